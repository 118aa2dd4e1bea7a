// Stand-in for SWT's removed TableTreeItem (gone since SWT 3.112), so that JFace 3.3 links on
// SWT 3.132. Only the members JFace 3.3 references; it holds its values without showing them.
package org.eclipse.swt.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class TableTreeItem extends Item
{
    private final TableTreeItem parentItem;
    private final List<TableTreeItem> items = new ArrayList<TableTreeItem>();
    private final Map<Integer, Image> images = new HashMap<Integer, Image>();
    private boolean expanded;

    public TableTreeItem(TableTree parent, int style)
    {
        this(parent, style, parent.items.size());
    }

    public TableTreeItem(TableTree parent, int style, int index)
    {
        super(parent, style);
        parentItem = null;
        parent.items.add(index, this);
    }

    public TableTreeItem(TableTreeItem parent, int style)
    {
        this(parent, style, parent.items.size());
    }

    public TableTreeItem(TableTreeItem parent, int style, int index)
    {
        super(parent, style);
        parentItem = parent;
        parent.items.add(index, this);
    }

    public Rectangle getBounds(int index)
    {
        return new Rectangle(0, 0, 0, 0);
    }

    public boolean getExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public Image getImage(int index)
    {
        return images.get(index);
    }

    public void setImage(int index, Image image)
    {
        images.put(index, image);
    }

    public void setText(int index, String text)
    {
        if (index == 0)
        {
            setText(text);
        }
    }

    public TableTreeItem getItem(int index)
    {
        return items.get(index);
    }

    public int getItemCount()
    {
        return items.size();
    }

    public TableTreeItem[] getItems()
    {
        return items.toArray(new TableTreeItem[items.size()]);
    }

    public TableTreeItem getParentItem()
    {
        return parentItem;
    }

    public void setBackground(Color color)
    {
    }

    public void setForeground(Color color)
    {
    }

    public void setFont(Font font)
    {
    }
}
