/*
 * A tab item that shows only an image and tooltip, with no content control, no close button and no
 * focus handling. The item owns the image it creates from the descriptor and frees it in dispose;
 * once a caller passes an image to setImage, ownership passes to that caller and the item stops
 * freeing images.
 */
package com.ralvavio.crystalreports.viewer.presentation;

import com.businessobjects.ui.controls.composites.tabs.AbstractTabItem;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Used in the tab folder band for each segment.
 * 
 */
class ViewTabItem extends AbstractTabItem
{
    public ViewTabItem(String id, String title, ImageDescriptor imageDescriptor)
    {
        // The descriptor must be non-null; the image created here belongs to this item until
        // setImage is called.
        super(imageDescriptor.createImage());
        setTooltipText(title);
        setID(id);
    }

    public void dispose()
    {
        super.dispose();
        disposeImage();
    }

    /**
     * True while the current image was created by this item; setImage clears it for good, so no
     * later image is freed here.
     */
    private boolean isImageDisposable = true;

    public void setImage(Image image)
    {
        // Frees the owned image before it is replaced; on a second setImage the flag is already
        // false, so the caller's previous image is left alone.
        disposeImage();
        isImageDisposable = false;
        super.setImage(image);
    }

    private void disposeImage()
    {
        if (isImageDisposable && (null != getImage()))
        {
            getImage().dispose();
        }
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabItem#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        // Nothing to do
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabItem#getControl()
     */
    public Control getControl()
    {
        return null;
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabItem#isCloseable()
     */
    public boolean isCloseable()
    {
        return false;
    }

    /**
     * @see com.businessobjects.ui.controls.composites.tabs.AbstractTabItem#setFocus()
     */
    public void setFocus()
    {
        // Nothing to do here.
    }

}
