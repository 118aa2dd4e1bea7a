package com.ralvavio.crystalreports.viewer.presentation;

import com.ralvavio.crystalreports.viewer.views.ISidePanelViewEventListener;
import com.ralvavio.crystalreports.viewer.views.SidePanelController;
import com.ralvavio.crystalreports.viewer.views.SidePanelExtensionManager;
import com.ralvavio.crystalreports.viewer.views.SidePanelSelector;
import com.businessobjects.ui.controls.common.Enums;
import com.businessobjects.ui.controls.composites.tabs.AbstractTabFolderBand;
import com.businessobjects.ui.controls.composites.tabs.AbstractTabItem;
import com.businessobjects.ui.controls.composites.tabs.ITabItem;
import com.businessobjects.ui.controls.composites.tabs.TabFolderListener;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Contains a list of available views. Hooks up to its controller to receive
 * events when the active view changes. Allows for selecting one view at a time.
 */
public class ViewTabFolderBand extends AbstractTabFolderBand implements ISidePanelViewEventListener
{
    /**
     * TAB_HEIGHT is what getTabsHeight reports, so it sets the band height and the rows of the
     * background's bottom border lines. TAB_WIDTH is the width of every tab, whatever its image.
     */
    private final static int TAB_HEIGHT = 34;
    private final static int TAB_WIDTH = 32;
    private final static int UPPER_MARGIN = 3;
    private final static int CORNER_RADIUS = 3;
    /**
     * A 24x24 image drawn 5 pixels in ends at 29, leaving 3 pixels before the 32-pixel tab edge.
     */
    private final static int TAB_PADDING = 5; // Padding on each side of the tab image

    private final static int MARGIN = 6; // Margin in tab band

    private SidePanelController controller = null;

    /**
     * Tabs are added in the order SidePanelExtensionManager.getSelectors() returns them. Each
     * tab's ID is its selector ID, which both showView and newActiveViewId match on.
     */
    public ViewTabFolderBand(Composite parent, SidePanelController controller)
    {
        super(parent, SWT.NONE);
        setPlacement(Enums.Placement.TOP);
        setMargin(MARGIN);
        setMenuButton(false);
        this.controller = controller;
        // The anonymous listener field is initialised after super() returns and before this line
        // runs, so it is non-null here.
        addTabFolderListener(tabFolderListener);
        controller.addSidePanelEventListener(this);
        // The controller lives as long as the window, so the band stops listening when disposed.
        addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                ViewTabFolderBand.this.controller.removeSidePanelEventListener(ViewTabFolderBand.this);
            }
        });

        // Add contributions
        for (SidePanelSelector selector : SidePanelExtensionManager.getSelectors())
        {
            add(new ViewTabItem(selector.getId(), selector.getToolTip(), selector.get24x24ImageDescriptor()));
        }
    }

    /**
     * Object used to listen to events from the tab band and control the selected
     * view.
     */
    private TabFolderListener tabFolderListener = new TabFolderListener() {
        public void tabItemSelected(Object origin, ITabItem item, int index)
        {
            // Use the ID of the item to identify it
            if (item != null)
            {
                // When the controller reports the view back through newActiveViewId,
                // setSelection(int) does nothing if that index is already selected, so the round
                // trip does not fire again.
                controller.showView(item.getID());
            }
        }

        /**
         * @see com.businessobjects.ui.controls.composites.tabs.TabFolderListener#tabItemClosed(java.lang.Object,com.businessobjects.ui.controls.composites.tabs.ITabItem,
         *      int)
         */
        public void tabItemClosed(Object origin, ITabItem item, int index)
        {
            // We don't allow views to be closed
        }

        /**
         * @see com.businessobjects.ui.controls.composites.tabs.TabFolderListener#tabItemMoved(java.lang.Object,com.businessobjects.ui.controls.composites.tabs.ITabItem,
         *      int, int)
         */
        public void tabItemMoved(Object origin, ITabItem item, int oldIndex, int newIndex)
        {
            // We don't allow these to be moved.
        }

        /**
         * @see com.businessobjects.ui.controls.composites.tabs.TabFolderListener#tabItemRenamed(java.lang.Object,com.businessobjects.ui.controls.composites.tabs.ITabItem,
         *      int, java.lang.String)
         */
        public void tabItemRenamed(Object origin, ITabItem item, int oldIndex, String newItemText)
        {
            // Do nothing
        }
    };

    /**
     * @see com.ralvavio.crystalreports.viewer.views.ISidePanelViewEventListener#newActiveViewId(java.lang.String)
     */
    public void newActiveViewId(String id)
    {
        // Redraw on a disposed SWT widget throws.
        if (isDisposed())
        {
            return;
        }

        // A null ID clears the selection. An ID that matches no tab leaves the selection as it was
        // but still repaints.
        if (null != id)
        {
            Iterator<ITabItem> iter = getTabs().toList().iterator();

            while (iter.hasNext())
            {
                ITabItem item = iter.next();

                // The first tab with a matching ID wins; a later tab with the same ID is never
                // selected.
                if (item.getID().equals(id))
                {
                    setSelection((ViewTabItem) item);
                    break;
                }
            }
        }
        else
        {
            // The cast picks which reference-typed overload receives the null.
            setSelection((ViewTabItem) null);
        }

        redraw();
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabFolderBand#computeTabWidth(com.businessobjects.ui.controls.composites.tabs.ITabItem)
     */
    protected int computeTabWidth(ITabItem tabItem)
    {
        return TAB_WIDTH;
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabFolderBand#setSelection(int)
     */
    public void setSelection(int index)
    {
        // A negative index means no selection. The assert only runs when assertions are enabled.
        assert (index < items.size());

        if (selectedIndex != index)
        {
            selectedIndex = index;
            // Clearing the selection only repaints and fires no selection event, so the controller
            // is not told.
            if (selectedIndex >= 0)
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
     * Sets the specified viewer item as the select item.
     * 
     * @param item
     */
    public void setSelection(AbstractTabItem item)
    {
        // If item is null this will return -1 which deselects any items.
        int selection = items.indexOf(item);
        setSelection(selection);
    }

    protected void drawInsertMark(GC gc, Rectangle rect, Enums.Placement placement)
    {
        // Nothing to do yet.
    }

    /**
     * Draws a tab.
     * 
     * @param gc gc
     * @param tabItemRect tabItemRect
     * @param placement placement
     * @param tabItem tabItem
     * @param isSelected isSelected
     * @param isHot isHot
     * @param isFocused isFocused
     * @param isCloseHot isCloseHot
     */
    protected void drawTab(GC gc, Rectangle tabItemRect, Enums.Placement placement, ITabItem tabItem, boolean isSelected, boolean isHot, boolean isFocused,
            boolean isCloseHot)
    {
        // Get the tab shape
        Path path = new Path(getDisplay());

        try
        {
            // The tab shape starts UPPER_MARGIN below the item's top, e.g. a 34-pixel item
            // rectangle gives a 31-pixel shape starting 3 pixels down.
            Rectangle rect = new Rectangle(tabItemRect.x, tabItemRect.y + UPPER_MARGIN, tabItemRect.width, tabItemRect.height - UPPER_MARGIN);
            int tabHeight = rect.height;

            // Draw a rectangle for the selected tab
            if (isSelected)
            {
                // Antialiasing stays off on this GC afterwards, including for the image drawn
                // below.
                gc.setAntialias(SWT.OFF);

                gc.setBackground(scheme.primaryArea0Color);

                // addArc takes the bounding box, so the box is the diameter: 6 pixels for a
                // 3-pixel corner. Starting at 180 and sweeping -90 draws the top-left quarter.
                int radius = 2 * CORNER_RADIUS;

                // The outline runs up the left side, around both top corners and down the right
                // side, and is closed along the bottom.
                path.moveTo(rect.x, rect.y + tabHeight);
                path.lineTo(rect.x, rect.y + CORNER_RADIUS);
                path.addArc(rect.x, rect.y, radius, radius, 180, -90);
                path.lineTo(rect.x + CORNER_RADIUS, rect.y);
                path.lineTo(rect.x + rect.width - CORNER_RADIUS, rect.y);
                path.addArc(rect.x + rect.width - radius, rect.y, radius, radius, 90, -90);
                path.lineTo(rect.x + rect.width, rect.y + CORNER_RADIUS);
                path.lineTo(rect.x + rect.width, rect.y + rect.height);
                path.close();

                gc.setClipping(path);

                gc.setForeground(scheme.primaryArea1Color);
                gc.setBackground(scheme.primaryArea0Color);
                // This fill is wider than the tab, but the path clip limits it to the tab shape.
                gc.fillRectangle(rect.x, rect.y, rect.width + rect.height, rect.height);

                // A vertical gradient from the foreground colour to the background colour over the
                // top 17 pixels.
                gc.fillGradientRectangle(rect.x, rect.y, rect.width + rect.height, 17, true);

                gc.setClipping((Path) null);

                // With the height cut to tabHeight - 1, the path's closing bottom line and the
                // last row of its sides are not drawn.
                gc.setClipping(new Rectangle(rect.x, rect.y, (rect.width + (rect.height / 2)), tabHeight - 1));
                gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));

                gc.drawPath(path);

                // Clipping is reset so later drawing on this GC is not clipped.
                gc.setClipping((Rectangle) null);
            }
            // else hot -- do nothing

            Image image = tabItem.getImage();
            // Every tab needs an image; ViewTabItem creates one from its descriptor.
            assert (image != null);
            // The image is centred vertically, e.g. (31 - 24) / 2 = 3 by integer division.
            gc.drawImage(image, rect.x + TAB_PADDING, rect.y + (rect.height - image.getBounds().height) / 2);
        } finally
        {
            // A Path holds a native resource, so it is disposed even if drawing throws.
            path.dispose();
        }
    }

    /**
     * Draws the tab folder background.
     * 
     * @param gc gc
     * @param drawRect drawRect
     * @param placement placement
     */
    protected void drawTabFolderBackground(GC gc, Rectangle drawRect, Enums.Placement placement)
    {
        // Draw the folder background from tab to border.
        int height = getTabsHeight();

        // The band is filled to the tab height, and two border lines go on its last two rows, e.g.
        // rows 32 and 33 for a height of 34.
        gc.setAntialias(SWT.OFF);

        gc.setBackground(scheme.secondaryArea2Color);
        gc.fillRectangle(drawRect.x, drawRect.y, drawRect.width, height);

        // Draw the bottom border lines
        gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
        gc.drawLine(drawRect.x, drawRect.y + height - 2, drawRect.width - 1, drawRect.y + height - 2);

        gc.setForeground(scheme.primaryArea3Color);
        gc.drawLine(drawRect.x, drawRect.y + height - 1, drawRect.width - 1, drawRect.y + height - 1);
    }

    /**
     * Returns empty close bounds, since the tabs cannot be closed.
     * 
     * @param tabItem tabItem
     * @param tabItemRect tabItemRect
     * @return the close bounds
     */
    protected Rectangle getCloseBounds(ITabItem tabItem, Rectangle tabItemRect)
    {
        // A zero-sized rectangle gives no close hit area.
        return new Rectangle(0, 0, 0, 0);

    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabFolderBand#getTabsHeight()
     */
    public int getTabsHeight()
    {
        return TAB_HEIGHT;
    }

}
