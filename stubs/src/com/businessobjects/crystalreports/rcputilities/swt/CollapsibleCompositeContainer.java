// Stand-in for the platform's collapsible panel: a title bar above a client area that the bar's
// toggle hides and shows.
package com.businessobjects.crystalreports.rcputilities.swt;

import com.businessobjects.ui.controls.common.AbstractCanvas;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Builds a composite holding a title bar and, below it, the subclass's client area. When the
 * container is collapsible the bar ends in a toggle (a triangle) that collapses the client area
 * (hidden, taking no space) or expands it again; its tooltip is the hide or show text.
 */
public abstract class CollapsibleCompositeContainer
{
    public enum BarType
    {
        /** A vertical gradient in the scheme's primary colours. */
        gradient
    }

    private static final int PADDING = 4;
    private static final int TOGGLE_SIZE = 8;

    private final String title;
    private final String hideTooltip;
    private final String showTooltip;
    private final boolean collapsible;
    private final BarType barType;
    private final boolean boldTitle;
    private final boolean titleToggles;
    private final Image image;
    private boolean collapsed;

    private Composite control;
    private AbstractCanvas bar;
    private Composite clientArea;

    /**
     * @param collapsible whether the bar has the toggle
     * @param boldTitle whether the title is bold
     * @param titleToggles whether a click anywhere on the bar toggles, not only on the toggle
     * @param collapsed the state at the start
     * @param image drawn before the title, or null
     */
    public CollapsibleCompositeContainer(String title, String hideTooltip, String showTooltip, boolean collapsible, BarType barType,
            boolean boldTitle, boolean titleToggles, boolean collapsed, Image image)
    {
        this.title = title;
        this.hideTooltip = hideTooltip;
        this.showTooltip = showTooltip;
        this.collapsible = collapsible;
        this.barType = barType;
        this.boldTitle = boldTitle;
        this.titleToggles = titleToggles;
        this.collapsed = collapsed;
        this.image = image;
    }

    /**
     * Creates the client area in the given parent (which has a one-column GridLayout).
     */
    protected abstract Composite createClientArea(Composite parent);

    public Composite createControl(Composite parent)
    {
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        control.setLayout(layout);

        bar = new AbstractCanvas(control, SWT.DOUBLE_BUFFERED)
        {
            public Point computeSize(int wHint, int hHint, boolean changed)
            {
                Point text = textExtent(this);
                int width = 2 * PADDING + text.x + (image == null ? 0 : image.getBounds().width + PADDING) + TOGGLE_SIZE + PADDING;
                int height = Math.max(text.y, image == null ? 0 : image.getBounds().height) + 2 * PADDING;
                return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height : hHint);
            }
        };
        bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Listener listener = new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.type == SWT.Paint)
                {
                    paintBar(e.gc);
                }
                else if (e.button == 1 && collapsible && (titleToggles || getToggleBounds().contains(e.x, e.y)))
                {
                    setCollapsed(!collapsed);
                }
            }
        };
        bar.addListener(SWT.Paint, listener);
        bar.addListener(SWT.MouseUp, listener);

        clientArea = createClientArea(control);
        if (!(clientArea.getLayoutData() instanceof GridData))
        {
            clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }

        control.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                control = null;
                dispose();
            }
        });
        update(false);
        return control;
    }

    public boolean getCollapsed()
    {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
        update(true);
    }

    /**
     * Disposes the control; also called when the control is disposed otherwise.
     */
    public void dispose()
    {
        if (control != null && !control.isDisposed())
        {
            control.dispose();
        }
    }

    /**
     * Applies the state; with relayout the parent is laid out again so the change takes space.
     */
    private void update(boolean relayout)
    {
        if (control == null || control.isDisposed())
        {
            return;
        }
        ((GridData) clientArea.getLayoutData()).exclude = collapsed;
        clientArea.setVisible(!collapsed);
        bar.setToolTipText(collapsible ? (collapsed ? showTooltip : hideTooltip) : null);
        bar.redraw();
        if (relayout)
        {
            control.getParent().layout(true, true);
        }
    }

    private Font getFont()
    {
        return boldTitle ? JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT) : JFaceResources.getDefaultFont();
    }

    private Point textExtent(AbstractCanvas canvas)
    {
        GC gc = new GC(canvas);
        gc.setFont(getFont());
        Point extent = gc.textExtent(title == null ? "" : title); //$NON-NLS-1$
        gc.dispose();
        return extent;
    }

    private Rectangle getToggleBounds()
    {
        Point size = bar.getSize();
        return new Rectangle(size.x - PADDING - TOGGLE_SIZE, (size.y - TOGGLE_SIZE) / 2, TOGGLE_SIZE, TOGGLE_SIZE);
    }

    private void paintBar(GC gc)
    {
        Point size = bar.getSize();
        if (barType == BarType.gradient)
        {
            gc.setForeground(bar.getScheme().primaryArea0Color);
            gc.setBackground(bar.getScheme().primaryArea1Color);
            gc.fillGradientRectangle(0, 0, size.x, size.y, true);
        }
        gc.setForeground(bar.getScheme().primaryArea3Color);
        gc.drawLine(0, 0, size.x - 1, 0);
        gc.drawLine(0, size.y - 1, size.x - 1, size.y - 1);

        int x = PADDING;
        if (image != null)
        {
            gc.drawImage(image, x, (size.y - image.getBounds().height) / 2);
            x += image.getBounds().width + PADDING;
        }
        gc.setFont(getFont());
        gc.setForeground(bar.getScheme().textColor);
        String text = title == null ? "" : title; //$NON-NLS-1$
        gc.drawText(text, x, (size.y - gc.textExtent(text).y) / 2, true);

        if (collapsible)
        {
            // Pointing down hides the area below; pointing up shows it.
            Rectangle t = getToggleBounds();
            int[] triangle = collapsed
                ? new int[] { t.x, t.y + t.height - 2, t.x + t.width, t.y + t.height - 2, t.x + t.width / 2, t.y + 2 }
                : new int[] { t.x, t.y + 2, t.x + t.width, t.y + 2, t.x + t.width / 2, t.y + t.height - 2 };
            gc.setBackground(bar.getScheme().textColor);
            gc.fillPolygon(triangle);
        }
    }
}
