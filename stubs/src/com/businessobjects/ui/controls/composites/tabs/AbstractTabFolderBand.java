// Stand-in for the widget toolkit's tab band: a row of owner-drawn tabs.
package com.businessobjects.ui.controls.composites.tabs;

import com.businessobjects.ui.controls.common.AbstractCanvas;
import com.businessobjects.ui.controls.common.Enums;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A band of tabs laid out left to right after the margin, each computeTabWidth wide and
 * getTabsHeight high. The subclass draws the background and the tabs. A left click on a tab's
 * close bounds closes a closeable tab; a left click elsewhere on a tab selects it. Listeners hear
 * about selections and closes. The band disposes its items when it is disposed.
 */
public abstract class AbstractTabFolderBand extends AbstractCanvas
{
    protected List<ITabItem> items = new ArrayList<ITabItem>();
    /** -1 when no tab is selected. */
    protected int selectedIndex = -1;

    private final List<TabFolderListener> listeners = new ArrayList<TabFolderListener>();
    private Enums.Placement placement = Enums.Placement.TOP;
    private int margin;
    private int hotIndex = -1;
    private boolean closeHot;

    public AbstractTabFolderBand(Composite parent, int style)
    {
        super(parent, style | SWT.DOUBLE_BUFFERED);
        Listener listener = new Listener()
        {
            public void handleEvent(Event e)
            {
                handle(e);
            }
        };
        addListener(SWT.Paint, listener);
        addListener(SWT.MouseDown, listener);
        addListener(SWT.MouseMove, listener);
        addListener(SWT.MouseExit, listener);
        addListener(SWT.Dispose, listener);
    }

    /**
     * The list view of the band's tabs.
     */
    public class Tabs
    {
        public List<ITabItem> toList()
        {
            return new ArrayList<ITabItem>(items);
        }
    }

    public Tabs getTabs()
    {
        return new Tabs();
    }

    public void setPlacement(Enums.Placement placement)
    {
        this.placement = placement;
        redraw();
    }

    /**
     * Space before the first tab and after the last.
     */
    public void setMargin(int margin)
    {
        this.margin = margin;
        redraw();
    }

    /**
     * The band has no overflow menu button; only false is supported.
     */
    public void setMenuButton(boolean show)
    {
    }

    public void addTabFolderListener(TabFolderListener listener)
    {
        listeners.add(listener);
    }

    public void add(ITabItem item)
    {
        items.add(item);
        redraw();
    }

    /**
     * Selects the tab at index (-1: none), shows it and tells the listeners.
     */
    public void setSelection(int index)
    {
        if (index != selectedIndex)
        {
            selectedIndex = index;
            if (index >= 0)
            {
                showTab(index);
                fireSelectionChanged();
            }
            else
            {
                redraw();
            }
        }
    }

    /**
     * Makes the tab at index visible and repaints; all tabs are always in view here.
     */
    protected void showTab(int index)
    {
        redraw();
    }

    protected void fireSelectionChanged()
    {
        ITabItem item = selectedIndex >= 0 ? items.get(selectedIndex) : null;
        for (TabFolderListener listener : new ArrayList<TabFolderListener>(listeners))
        {
            listener.tabItemSelected(this, item, selectedIndex);
        }
    }

    public abstract int getTabsHeight();

    protected abstract int computeTabWidth(ITabItem tabItem);

    protected abstract void drawTabFolderBackground(GC gc, Rectangle drawRect, Enums.Placement placement);

    protected abstract void drawTab(GC gc, Rectangle tabItemRect, Enums.Placement placement, ITabItem tabItem, boolean isSelected,
            boolean isHot, boolean isFocused, boolean isCloseHot);

    /**
     * The close button's area within a tab, in band coordinates.
     */
    protected abstract Rectangle getCloseBounds(ITabItem tabItem, Rectangle tabItemRect);

    /**
     * Marks a drop position when tabs are dragged; this band does not reorder tabs, so it is
     * never called.
     */
    protected abstract void drawInsertMark(GC gc, Rectangle rect, Enums.Placement placement);

    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        int width = 2 * margin;
        for (ITabItem item : items)
        {
            width += computeTabWidth(item);
        }
        return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? getTabsHeight() : hHint);
    }

    private Rectangle getTabBounds(int index)
    {
        Rectangle area = getClientArea();
        int x = area.x + margin;
        for (int i = 0; i < index; i++)
        {
            x += computeTabWidth(items.get(i));
        }
        return new Rectangle(x, area.y, computeTabWidth(items.get(index)), getTabsHeight());
    }

    private int indexAt(int x, int y)
    {
        for (int i = 0; i < items.size(); i++)
        {
            if (getTabBounds(i).contains(x, y))
            {
                return i;
            }
        }
        return -1;
    }

    private boolean isOnClose(int index, int x, int y)
    {
        ITabItem item = items.get(index);
        return item.isCloseable() && getCloseBounds(item, getTabBounds(index)).contains(x, y);
    }

    private void handle(Event e)
    {
        switch (e.type)
        {
        case SWT.Paint:
            drawTabFolderBackground(e.gc, getClientArea(), placement);
            for (int i = 0; i < items.size(); i++)
            {
                boolean selected = i == selectedIndex;
                drawTab(e.gc, getTabBounds(i), placement, items.get(i), selected, i == hotIndex, selected && isFocusControl(),
                        i == hotIndex && closeHot);
            }
            break;
        case SWT.MouseMove:
        case SWT.MouseExit:
            int hot = e.type == SWT.MouseMove ? indexAt(e.x, e.y) : -1;
            boolean onClose = hot >= 0 && isOnClose(hot, e.x, e.y);
            if (hot != hotIndex || onClose != closeHot)
            {
                hotIndex = hot;
                closeHot = onClose;
                setToolTipText(hot >= 0 ? items.get(hot).getTooltipText() : null);
                redraw();
            }
            break;
        case SWT.MouseDown:
            int index = e.button == 1 ? indexAt(e.x, e.y) : -1;
            if (index >= 0)
            {
                if (isOnClose(index, e.x, e.y))
                {
                    close(index);
                }
                else
                {
                    setSelection(index);
                }
            }
            break;
        case SWT.Dispose:
            for (ITabItem item : items)
            {
                item.dispose();
            }
            break;
        default:
            break;
        }
    }

    private void close(int index)
    {
        ITabItem item = items.remove(index);
        if (selectedIndex == index)
        {
            selectedIndex = -1;
        }
        else if (selectedIndex > index)
        {
            selectedIndex--;
        }
        hotIndex = -1;
        for (TabFolderListener listener : new ArrayList<TabFolderListener>(listeners))
        {
            listener.tabItemClosed(this, item, index);
        }
        item.dispose();
        redraw();
    }
}
