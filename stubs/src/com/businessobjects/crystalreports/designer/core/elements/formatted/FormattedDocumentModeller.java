// Stand-in for the designer's formatted document model: the navigation of one report editor
// (the stand-in CrystalReportsEditor) through the groups of its report.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import com.businessobjects.crystalreports.designer.uibase.GroupPathSelectionProvider;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.crystaldecisions.reports.formatter.formatter.IXGroupPath;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.util.HashSet;
import java.util.Set;

public class FormattedDocumentModeller
{
    /** The main report of the editor (the report holding it, for a subreport). */
    public class MainDocument
    {
        public boolean isOpen()
        {
            return open;
        }

        public String getName()
        {
            return getMainReport().getTitle();
        }
    }

    private final CrystalReportsEditor editor;
    private final GroupPathSelectionProvider selection;
    private final Set<GroupPath> drilled = new HashSet<GroupPath>();
    private boolean open = true;

    public FormattedDocumentModeller(CrystalReportsEditor editor, GroupPathSelectionProvider selection)
    {
        this.editor = editor;
        this.selection = selection;
    }

    public MainDocument getMainDocument()
    {
        return new MainDocument();
    }

    /** @return the location of the editor: its subreport, or the main report. */
    public NavigationLocation getCurrentLocation()
    {
        IReportClientDocument document = editor.getReportClientDocument();
        return NavigationLocation.createRoot(document.getParent() == null ? null
                : FormattedSubreportElement.create(document));
    }

    public GroupPath convertToGroupPath(IXGroupPath path)
    {
        return path == null ? GroupPath.ROOT : (GroupPath) path;
    }

    public GroupPathHierarchyNode getGroupPathHierarchy(GroupPath path)
    {
        return new GroupPathHierarchyNode(path);
    }

    /**
     * Goes to the root of the editor's report; the main report asked for in a subreport's editor
     * is shown in its own editor.
     */
    public void navigateTo(NavigationLocation location, FormattedEvent.FormattedEventType[] types)
    {
        if (location.getSubreport() == null && editor.getReportClientDocument().getParent() != null)
        {
            WorkbenchHelper.openDocument(getMainReport());
            return;
        }
        drilled.clear();
        goToGroup(GroupPath.ROOT);
    }

    /** Shows the group's first page (if a page names it) and makes it the selected group path. */
    public void goToGroup(GroupPath path)
    {
        int page = path.getGroupLevel() < 0 ? 0 : editor.getReportClientDocument().getGroupPage(path.toString());
        if (page >= 0)
            editor.showPage(page + 1);
        selection.setXGroupPath(path);
    }

    /** Goes to the group and marks it drilled. */
    public void drillTo(GroupPath path)
    {
        drilled.add(path);
        goToGroup(path);
    }

    /** @return the selected group path. */
    public GroupPath getCurrentGroupPath()
    {
        return convertToGroupPath(selection.getXGroupPath());
    }

    public boolean isHidden(GroupPath path)
    {
        return editor.getReportClientDocument().isHiddenGroup(path.toString());
    }

    public boolean isDrilled(GroupPath path)
    {
        return drilled.contains(path);
    }

    /** Called by the editor when it closes. */
    public void dispose()
    {
        open = false;
    }

    private IReportClientDocument getMainReport()
    {
        IReportClientDocument document = editor.getReportClientDocument();
        while (document.getParent() != null)
            document = document.getParent();
        return document;
    }
}
