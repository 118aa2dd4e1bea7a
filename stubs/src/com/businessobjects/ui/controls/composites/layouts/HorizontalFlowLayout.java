// Stand-in for the widget toolkit's horizontal flow layout.
package com.businessobjects.ui.controls.composites.layouts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays the visible children out left to right at their preferred sizes, horizontalMargin apart,
 * inside the four margins. Hidden children take no space. verticalAlignment places each child in
 * the height between the top and bottom margins: SWT.TOP (default), SWT.CENTER, SWT.BOTTOM or
 * SWT.FILL.
 */
public class HorizontalFlowLayout extends Layout
{
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;
    public int horizontalMargin;
    public int verticalAlignment = SWT.TOP;

    public HorizontalFlowLayout()
    {
    }

    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
        int width = leftMargin + rightMargin - horizontalMargin;
        int height = 0;
        int count = 0;
        for (Control child : composite.getChildren())
        {
            if (child.getVisible())
            {
                Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
                width += size.x + horizontalMargin;
                height = Math.max(height, size.y);
                count++;
            }
        }
        if (count == 0)
        {
            width = leftMargin + rightMargin;
        }
        height += topMargin + bottomMargin;
        return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height : hHint);
    }

    protected void layout(Composite composite, boolean flushCache)
    {
        Rectangle area = composite.getClientArea();
        int available = area.height - topMargin - bottomMargin;
        int x = area.x + leftMargin;
        for (Control child : composite.getChildren())
        {
            if (!child.getVisible())
            {
                continue;
            }
            Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
            int height = verticalAlignment == SWT.FILL ? available : size.y;
            int y = area.y + topMargin;
            if (verticalAlignment == SWT.CENTER)
            {
                y += (available - height) / 2;
            }
            else if (verticalAlignment == SWT.BOTTOM || verticalAlignment == SWT.END)
            {
                y += available - height;
            }
            child.setBounds(x, y, size.x, height);
            x += size.x + horizontalMargin;
        }
    }
}
