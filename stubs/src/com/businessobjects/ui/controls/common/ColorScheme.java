// Stand-in for the widget toolkit's colour scheme: the one global set of theme colours, computed by
// a scheme generator from the system colours.
package com.businessobjects.ui.controls.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The current colour scheme. A generator fills the RGB fields; each {@code xxxColor} field is the
 * Color of the RGB field {@code xxx} and is rebuilt whenever a generator is set. Widgets of this
 * toolkit listen and repaint when that happens.
 */
public class ColorScheme
{
    private static ColorScheme current;

    public RGB primaryArea0;
    public RGB primaryArea1;
    public RGB primaryArea2;
    public RGB primaryArea3;
    public RGB primaryArea5;
    public RGB secondaryArea1;
    public RGB secondaryArea2;
    public RGB secondaryArea3;
    public RGB secondaryArea4;
    public RGB secondaryArea5;
    public RGB selectedItems;
    public RGB text;

    public Color primaryArea0Color;
    public Color primaryArea1Color;
    public Color primaryArea3Color;
    public Color primaryArea5Color;
    public Color secondaryArea2Color;
    public Color secondaryArea3Color;
    public Color textColor;

    private final List<Runnable> listeners = new ArrayList<Runnable>();

    /**
     * Returns the scheme, made with the default generator at the first call (on the UI thread).
     */
    public static ColorScheme getCurrent()
    {
        if (current == null)
        {
            current = new ColorScheme();
            current.generate(new DynamicSchemeGenerator());
        }
        return current;
    }

    /**
     * Recomputes every colour with the given generator and tells the widgets.
     */
    public void setSchemeGenerator(DynamicSchemeGenerator generator)
    {
        generate(generator);
        for (Runnable listener : new ArrayList<Runnable>(listeners))
        {
            listener.run();
        }
    }

    private void generate(DynamicSchemeGenerator generator)
    {
        generator.populateSchemeRGB(this);
        // Colours made without a device need no disposal, so widgets still holding the old ones
        // are safe.
        primaryArea0Color = new Color(primaryArea0);
        primaryArea1Color = new Color(primaryArea1);
        primaryArea3Color = new Color(primaryArea3);
        primaryArea5Color = new Color(primaryArea5);
        secondaryArea2Color = new Color(secondaryArea2);
        secondaryArea3Color = new Color(secondaryArea3);
        textColor = new Color(text);
    }

    /**
     * Tells the control's owner of every scheme change (then repaints it) until it is disposed.
     */
    void follow(final Control control, final Runnable changed)
    {
        final Runnable listener = new Runnable()
        {
            public void run()
            {
                if (!control.isDisposed())
                {
                    changed.run();
                    control.redraw();
                }
            }
        };
        listeners.add(listener);
        control.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                listeners.remove(listener);
            }
        });
    }

    /**
     * The default generator: derives the scheme from the system selection colour, or uses the
     * plain system colours under high contrast. Subclasses call super and adjust.
     */
    public static class DynamicSchemeGenerator
    {
        public void populateSchemeRGB(ColorScheme main)
        {
            Display display = Display.getDefault();
            main.selectedItems = display.getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB();
            main.text = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND).getRGB();

            if (display.getHighContrast())
            {
                RGB background = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB();
                RGB shadow = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW).getRGB();
                RGB list = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND).getRGB();
                main.primaryArea0 = background;
                main.primaryArea1 = background;
                main.primaryArea2 = shadow;
                main.primaryArea3 = shadow;
                main.primaryArea5 = background;
                main.secondaryArea1 = background;
                main.secondaryArea2 = background;
                main.secondaryArea3 = list;
                main.secondaryArea4 = background;
                main.secondaryArea5 = list;
                return;
            }

            // Tints of the selection hue: the saturation is scaled down and the lightness fixed.
            double[] hsl = RgbHelper.rgbToHsl2(main.selectedItems);
            double h = hsl[0];
            double s = hsl[1];
            main.primaryArea0 = RgbHelper.hslToRgb2(h, s * 0.3, 0.97);
            main.primaryArea1 = RgbHelper.hslToRgb2(h, s * 0.4, 0.88);
            main.primaryArea2 = RgbHelper.hslToRgb2(h, s * 0.4, 0.80);
            main.primaryArea3 = RgbHelper.hslToRgb2(h, s * 0.35, 0.62);
            main.primaryArea5 = RgbHelper.hslToRgb2(h, s * 0.15, 0.86);
            main.secondaryArea1 = RgbHelper.hslToRgb2(h, s * 0.5, 0.85);
            main.secondaryArea2 = RgbHelper.hslToRgb2(h, s * 0.45, 0.78);
            main.secondaryArea3 = RgbHelper.hslToRgb2(h, s * 0.3, 0.94);
            main.secondaryArea4 = RgbHelper.hslToRgb2(h, s * 0.5, 0.70);
            main.secondaryArea5 = RgbHelper.hslToRgb2(h, s * 0.3, 0.90);
        }
    }
}
