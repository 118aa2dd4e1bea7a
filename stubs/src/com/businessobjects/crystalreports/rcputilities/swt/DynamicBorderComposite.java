// Stand-in for the platform's bordered composite whose border colour comes from the scheme.
package com.businessobjects.crystalreports.rcputilities.swt;

import com.businessobjects.ui.controls.composites.misc.BorderComposite;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * A BorderComposite whose lines use the scheme RGB the subclass picks, read at every paint.
 */
public abstract class DynamicBorderComposite extends BorderComposite
{
    public DynamicBorderComposite(Composite parent, int style)
    {
        super(parent, style);
    }

    protected abstract RGB getSchemeRGB();

    protected Color getBorderColor()
    {
        RGB rgb = getSchemeRGB();
        return SWTColorRegistry.getColor(rgb.red, rgb.green, rgb.blue);
    }
}
