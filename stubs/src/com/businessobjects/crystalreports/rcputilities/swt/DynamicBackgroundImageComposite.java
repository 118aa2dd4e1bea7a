// Stand-in for the platform's composite with a scheme-coloured background image.
package com.businessobjects.crystalreports.rcputilities.swt;

import com.businessobjects.ui.controls.common.AbstractComposite;
import com.businessobjects.ui.controls.common.ColorScheme;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A composite whose background image (tiled) comes from a factory. The image is made again when
 * the composite is resized or the colour scheme changes; the composite disposes the images.
 */
public class DynamicBackgroundImageComposite extends AbstractComposite
{
    /**
     * Makes a new background image; the composite owns it.
     */
    public interface IBackgroundImageFactory
    {
        Image createBackgroundImage();
    }

    private IBackgroundImageFactory factory;
    private Image image;

    public DynamicBackgroundImageComposite(Composite parent, int style)
    {
        super(parent, style);
        Listener listener = new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.type == SWT.Resize)
                {
                    updateImage();
                }
                else if (image != null)
                {
                    image.dispose();
                    image = null;
                }
            }
        };
        addListener(SWT.Resize, listener);
        addListener(SWT.Dispose, listener);
    }

    public void setBackgroundImageFactory(IBackgroundImageFactory factory)
    {
        this.factory = factory;
        updateImage();
    }

    protected void onColorSchemeChanged(ColorScheme colorScheme)
    {
        updateImage();
    }

    private void updateImage()
    {
        if (factory == null || isDisposed())
        {
            return;
        }
        Image old = image;
        image = factory.createBackgroundImage();
        setBackgroundImage(image);
        if (old != null)
        {
            old.dispose();
        }
    }
}
