// Stand-in for the report engine's report loading: reads the plain text report file of the
// stand-in engine (no rendering, no data access).
//
// Report file format: UTF-8 text, one entry per line.
//   # comment                      ignored, like blank lines (only before the first page)
//   title: Sales by Region         the report's title (default: the file name without .rpt)
//   parameter: Country             an interactive parameter (any number)
//   group: USA/Texas/Austin        a group path, levels separated by '/'; the parents are implied
//   hidden-group: Canada/Ontario   the same, the group itself marked hidden
//   subreport: Top Customers       a subreport; the lines right after it that are indented (or
//   ondemand-subreport: Returns    blank) are its own content in this same format
//   page:                          starts a page; every following line up to the next line
//   page: USA/Texas/Austin         starting with "page:" is its text; a group path after
//                                  "page:" names the group the page shows
// Everything from the first page on is page text. A file with an unknown line before its first
// page, or without a page, is refused (a subreport without content gets one empty page).
package com.crystaldecisions.sdk.occa.report.application;

import java.io.File;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ReportClientDocument implements IReportClientDocument
{
    private final String path;
    private String title;
    private final IReportClientDocument parent;
    private final boolean onDemand;
    private final List<String> pages = new ArrayList<String>();
    private final List<String> pageGroups = new ArrayList<String>();
    private final List<String> parameters = new ArrayList<String>();
    private final Set<String> groups = new LinkedHashSet<String>();
    private final Set<String> hiddenGroups = new HashSet<String>();
    private final List<IReportClientDocument> subreports = new ArrayList<IReportClientDocument>();

    /**
     * Reads a report file.
     * 
     * @throws IOException when the file cannot be read or is not a report file of this format.
     */
    public static ReportClientDocument open(String path) throws IOException
    {
        File file = new File(path);
        if (!file.isFile())
            throw new IOException("The file does not exist.");
        List<String> lines;
        try
        {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        }
        catch (CharacterCodingException e)
        {
            throw new IOException("This is not a text report file.");
        }
        String name = file.getName();
        if (name.toLowerCase().endsWith(".rpt"))
            name = name.substring(0, name.length() - 4);
        return new ReportClientDocument(path, name, null, false, lines);
    }

    private ReportClientDocument(String path, String title, IReportClientDocument parent,
            boolean onDemand, List<String> lines) throws IOException
    {
        this.path = path;
        this.title = title;
        this.parent = parent;
        this.onDemand = onDemand;

        List<StringBuilder> texts = new ArrayList<StringBuilder>();
        for (int i = 0; i < lines.size(); i++)
        {
            String line = lines.get(i);
            if (line.startsWith("page:"))
            {
                String group = line.substring(5).trim();
                pageGroups.add(group.length() == 0 ? null : group);
                texts.add(new StringBuilder());
                continue;
            }
            if (!texts.isEmpty())
            {
                texts.get(texts.size() - 1).append(line).append('\n');
                continue;
            }
            if (line.trim().length() == 0 || line.startsWith("#"))
                continue;

            int colon = line.indexOf(':');
            String key = colon < 0 || Character.isWhitespace(line.charAt(0)) ? "" : line.substring(0, colon).trim();
            String value = colon < 0 ? "" : line.substring(colon + 1).trim();
            if (key.equals("title"))
                this.title = value;
            else if (key.equals("parameter"))
                parameters.add(value);
            else if (key.equals("group") || key.equals("hidden-group"))
            {
                String groupPath = "";
                for (String level : value.split("/"))
                {
                    groupPath = groupPath.length() == 0 ? level.trim() : groupPath + "/" + level.trim();
                    groups.add(groupPath);
                }
                if (key.equals("hidden-group"))
                    hiddenGroups.add(groupPath);
            }
            else if (key.equals("subreport") || key.equals("ondemand-subreport"))
            {
                List<String> block = new ArrayList<String>();
                while (i + 1 < lines.size() && (lines.get(i + 1).trim().length() == 0
                        || Character.isWhitespace(lines.get(i + 1).charAt(0))))
                    block.add(lines.get(++i));
                subreports.add(new ReportClientDocument(path, value, this,
                        key.equals("ondemand-subreport"), removeIndent(block)));
            }
            else
                throw new IOException("Line " + (i + 1) + " is not a report entry: " + line.trim());
        }

        for (StringBuilder text : texts)
        {
            int end = text.length() > 0 ? text.length() - 1 : 0;
            pages.add(text.substring(0, end));
        }
        if (pages.isEmpty())
        {
            if (parent == null)
                throw new IOException("The report has no page.");
            pages.add("");
            pageGroups.add(null);
        }
    }

    /** Removes the indentation common to the non-blank lines of a subreport's block. */
    private static List<String> removeIndent(List<String> block)
    {
        int indent = Integer.MAX_VALUE;
        for (String line : block)
            if (line.trim().length() > 0)
                indent = Math.min(indent, line.length() - line.stripLeading().length());
        List<String> result = new ArrayList<String>();
        for (String line : block)
            result.add(line.trim().length() == 0 ? "" : line.substring(indent));
        return result;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPath()
    {
        return path;
    }

    public List<String> getPages()
    {
        return Collections.unmodifiableList(pages);
    }

    public List<String> getParameters()
    {
        return Collections.unmodifiableList(parameters);
    }

    public List<String> getGroups()
    {
        return Collections.unmodifiableList(new ArrayList<String>(groups));
    }

    public boolean isHiddenGroup(String groupPath)
    {
        return hiddenGroups.contains(groupPath);
    }

    public int getGroupPage(String groupPath)
    {
        for (int i = 0; i < pageGroups.size(); i++)
        {
            String group = pageGroups.get(i);
            if (group != null && (group.equals(groupPath) || group.startsWith(groupPath + "/")))
                return i;
        }
        return -1;
    }

    public List<IReportClientDocument> getSubreports()
    {
        return Collections.unmodifiableList(subreports);
    }

    public IReportClientDocument getParent()
    {
        return parent;
    }

    public boolean isOnDemand()
    {
        return onDemand;
    }
}
