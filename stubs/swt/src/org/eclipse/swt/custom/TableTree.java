// Stand-in for SWT's removed TableTree (gone since SWT 3.112), so that JFace 3.3 links on SWT 3.132.
// Only the members JFace 3.3 references; the items are kept but not shown.
package org.eclipse.swt.custom;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class TableTree extends Composite
{
    private final Table table;
    final List<TableTreeItem> items = new ArrayList<TableTreeItem>();
    private TableTreeItem[] selection = new TableTreeItem[0];

    public TableTree(Composite parent, int style)
    {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        table = new Table(this, style);
    }

    public Table getTable()
    {
        return table;
    }

    public void addTreeListener(TreeListener listener)
    {
        addTypedListener(listener, SWT.Expand, SWT.Collapse);
    }

    public TableTreeItem getItem(int index)
    {
        return items.get(index);
    }

    public TableTreeItem getItem(Point point)
    {
        return null;
    }

    public int getItemCount()
    {
        return items.size();
    }

    public int getItemHeight()
    {
        return table.getItemHeight();
    }

    public TableTreeItem[] getItems()
    {
        return items.toArray(new TableTreeItem[items.size()]);
    }

    public TableTreeItem[] getSelection()
    {
        return selection.clone();
    }

    public void setSelection(TableTreeItem[] items)
    {
        selection = items.clone();
    }

    public void removeAll()
    {
        for (TableTreeItem item : getItems())
        {
            item.dispose();
        }
        items.clear();
        selection = new TableTreeItem[0];
    }

    public void showItem(TableTreeItem item)
    {
    }

    public void showSelection()
    {
    }
}
