// Stand-in for the widget toolkit's colour arithmetic: HSL <-> RGB and blending over white.
package com.businessobjects.ui.controls.common;

import org.eclipse.swt.graphics.RGB;

/**
 * HSL values use h in [0, 360) degrees and s, l in [0, 1].
 */
public class RgbHelper
{
    /**
     * @return {h, s, l}
     */
    public static double[] rgbToHsl2(RGB rgb)
    {
        double r = rgb.red / 255.0;
        double g = rgb.green / 255.0;
        double b = rgb.blue / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double d = max - min;
        double l = (max + min) / 2;
        double h = 0;
        double s = 0;
        if (d > 0)
        {
            s = d / (1 - Math.abs(2 * l - 1));
            if (max == r)
            {
                h = 60 * ((g - b) / d);
            }
            else if (max == g)
            {
                h = 60 * ((b - r) / d + 2);
            }
            else
            {
                h = 60 * ((r - g) / d + 4);
            }
            if (h < 0)
            {
                h += 360;
            }
        }
        return new double[] { h, Math.min(1, s), l };
    }

    /**
     * s and l are clamped to [0, 1]; any h is taken modulo 360.
     */
    public static RGB hslToRgb2(double h, double s, double l)
    {
        s = Math.max(0, Math.min(1, s));
        l = Math.max(0, Math.min(1, l));
        h = ((h % 360) + 360) % 360;
        double c = (1 - Math.abs(2 * l - 1)) * s;
        double x = c * (1 - Math.abs((h / 60) % 2 - 1));
        double m = l - c / 2;
        double r;
        double g;
        double b;
        switch ((int) (h / 60))
        {
        case 0: r = c; g = x; b = 0; break;
        case 1: r = x; g = c; b = 0; break;
        case 2: r = 0; g = c; b = x; break;
        case 3: r = 0; g = x; b = c; break;
        case 4: r = x; g = 0; b = c; break;
        default: r = c; g = 0; b = x; break;
        }
        return new RGB(toByte(r + m), toByte(g + m), toByte(b + m));
    }

    /**
     * The colour seen when rgb is drawn with the given opacity (0..1) over white.
     */
    public static RGB makeTransparentOverWhite(RGB rgb, double alpha)
    {
        return new RGB(blend(rgb.red, alpha), blend(rgb.green, alpha), blend(rgb.blue, alpha));
    }

    private static int blend(int value, double alpha)
    {
        return Math.max(0, Math.min(255, (int) Math.round(value * alpha + 255 * (1 - alpha))));
    }

    private static int toByte(double value)
    {
        return Math.max(0, Math.min(255, (int) Math.round(value * 255)));
    }
}
