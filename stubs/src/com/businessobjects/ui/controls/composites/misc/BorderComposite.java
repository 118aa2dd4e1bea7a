// Stand-in for the widget toolkit's bordered composite.
package com.businessobjects.ui.controls.composites.misc;

import com.businessobjects.ui.controls.common.AbstractComposite;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite with a one-pixel line on each visible side (all visible at first). The lines lie
 * outside the client area, so children never cover them.
 */
public class BorderComposite extends AbstractComposite
{
    private boolean top = true;
    private boolean right = true;
    private boolean bottom = true;
    private boolean left = true;

    public BorderComposite(Composite parent, int style)
    {
        super(parent, style);
        addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                Point size = getSize();
                e.gc.setForeground(getBorderColor());
                if (top)
                {
                    e.gc.drawLine(0, 0, size.x - 1, 0);
                }
                if (bottom)
                {
                    e.gc.drawLine(0, size.y - 1, size.x - 1, size.y - 1);
                }
                if (left)
                {
                    e.gc.drawLine(0, 0, 0, size.y - 1);
                }
                if (right)
                {
                    e.gc.drawLine(size.x - 1, 0, size.x - 1, size.y - 1);
                }
            }
        });
    }

    public void setBordersVisible(boolean top, boolean right, boolean bottom, boolean left)
    {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
        layout(true);
        redraw();
    }

    public void setTopBorderVisible(boolean visible)
    {
        setBordersVisible(visible, right, bottom, left);
    }

    /**
     * The colour of the lines; the scheme's border colour unless a subclass says otherwise.
     */
    protected Color getBorderColor()
    {
        return scheme.primaryArea3Color;
    }

    public Rectangle getClientArea()
    {
        Rectangle area = super.getClientArea();
        int dx = (left ? 1 : 0);
        int dy = (top ? 1 : 0);
        return new Rectangle(area.x + dx, area.y + dy, Math.max(0, area.width - dx - (right ? 1 : 0)),
                Math.max(0, area.height - dy - (bottom ? 1 : 0)));
    }

    public Rectangle computeTrim(int x, int y, int width, int height)
    {
        Rectangle trim = super.computeTrim(x, y, width, height);
        int dx = (left ? 1 : 0);
        int dy = (top ? 1 : 0);
        return new Rectangle(trim.x - dx, trim.y - dy, trim.width + dx + (right ? 1 : 0), trim.height + dy + (bottom ? 1 : 0));
    }
}
