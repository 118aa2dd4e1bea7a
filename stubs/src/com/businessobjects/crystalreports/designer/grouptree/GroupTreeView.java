// Stand-in for the designer's group tree view: lists the groups of the active report as a tree;
// choosing a group moves the report editor to it.
package com.businessobjects.crystalreports.designer.grouptree;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPath;
import com.businessobjects.crystalreports.designer.uibase.views.AbstractReportView;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class GroupTreeView extends AbstractReportView
{
    public static final String ID = "com.businessobjects.crystalreports.designer.grouptree";

    private Tree tree;

    protected void createControl(Composite parent)
    {
        tree = new Tree(parent, SWT.SINGLE);
        tree.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (getEditor() != null && e.item != null)
                    goToGroup((GroupPath) e.item.getData());
            }
        });
    }

    /** Moves the report editor to the group, as choosing it in the tree does. */
    public void goToGroup(GroupPath path)
    {
        ((FormattedDocumentModeller) getEditor().getAdapter(FormattedDocumentModeller.class)).goToGroup(path);
    }

    /** @return the tree of groups (item data: GroupPath). */
    public Tree getTree()
    {
        return tree;
    }

    protected void show(IReportClientDocument document)
    {
        tree.removeAll();
        if (document == null)
            return;
        Map<String, TreeItem> items = new HashMap<String, TreeItem>();
        for (String group : document.getGroups())
        {
            GroupPath path = GroupPath.parse(group);
            TreeItem parent = items.get(path.getParent().toString());
            TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
            item.setText(path.getName());
            item.setData(path);
            items.put(path.toString(), item);
        }
        for (TreeItem item : items.values())
            item.setExpanded(true);
        // Gives the tree its cursor without a selection, so GTK does not select (and so choose)
        // the first group when the tree takes the focus.
        if (tree.getItemCount() > 0)
        {
            tree.setSelection(tree.getItem(0));
            tree.deselectAll();
        }
    }

    public void setFocus()
    {
        tree.setFocus();
    }
}
