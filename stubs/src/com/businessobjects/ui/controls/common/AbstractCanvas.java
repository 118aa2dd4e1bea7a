// Stand-in for the widget toolkit's base canvas: a Canvas that follows the colour scheme.
package com.businessobjects.ui.controls.common;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A canvas that repaints when the colour scheme changes.
 */
public abstract class AbstractCanvas extends Canvas
{
    protected ColorScheme scheme = ColorScheme.getCurrent();

    public AbstractCanvas(Composite parent, int style)
    {
        super(parent, style);
        scheme.follow(this, new Runnable()
        {
            public void run()
            {
                onColorSchemeChanged(scheme);
            }
        });
    }

    public ColorScheme getScheme()
    {
        return scheme;
    }

    /**
     * Called after the scheme's colours changed, before the repaint.
     */
    protected void onColorSchemeChanged(ColorScheme colorScheme)
    {
    }
}
