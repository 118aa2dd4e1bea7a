// Stand-in for the report engine's open report: what the stand-in report file carries
// (see ReportClientDocument for the file format).
package com.crystaldecisions.sdk.occa.report.application;

import java.util.List;

public interface IReportClientDocument
{
    /** @return the title (a subreport's name for a subreport). */
    String getTitle();

    /** @return the report file's path (the main report's file for a subreport). */
    String getPath();

    /** @return the text of each page, at least one page. */
    List<String> getPages();

    /** @return the names of the interactive parameters. */
    List<String> getParameters();

    /** @return every group path ("USA/Texas/Austin"), parents before their children. */
    List<String> getGroups();

    /** @return whether the group with this path is marked hidden. */
    boolean isHiddenGroup(String groupPath);

    /** @return the index (0-based) of the first page showing the group or one of its children, -1 if none. */
    int getGroupPage(String groupPath);

    /** @return the subreports, in file order. */
    List<IReportClientDocument> getSubreports();

    /** @return the report holding this subreport, null for a main report. */
    IReportClientDocument getParent();

    /** @return whether this is an on-demand subreport. */
    boolean isOnDemand();
}
