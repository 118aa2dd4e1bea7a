// Stand-in for the widget toolkit's base tab item.
package com.businessobjects.ui.controls.composites.tabs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A tab with an image, an id and a tooltip. The image stays the caller's.
 */
public abstract class AbstractTabItem implements ITabItem
{
    private Image image;
    private String id;
    private String tooltipText;

    public AbstractTabItem(Image image)
    {
        this.image = image;
    }

    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }

    public String getTooltipText()
    {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText)
    {
        this.tooltipText = tooltipText;
    }

    /**
     * Disposes the item's control, if it has one.
     */
    public void dispose()
    {
        Control control = getControl();
        if (control != null && !control.isDisposed())
        {
            control.dispose();
        }
    }

    /**
     * Creates the content shown for this tab, if any.
     */
    public abstract void createControl(Composite parent);

    public abstract Control getControl();

    public abstract void setFocus();
}
