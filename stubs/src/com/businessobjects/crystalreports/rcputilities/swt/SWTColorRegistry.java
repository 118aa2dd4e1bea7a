// Stand-in for the platform's shared colour registry.
package com.businessobjects.crystalreports.rcputilities.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * One shared Color per RGB value; callers never dispose them.
 */
public class SWTColorRegistry
{
    private static final Map<RGB, Color> colors = new HashMap<RGB, Color>();

    public static synchronized Color getColor(int red, int green, int blue)
    {
        RGB rgb = new RGB(red, green, blue);
        Color color = colors.get(rgb);
        if (color == null)
        {
            // A Color made without a device needs no disposal.
            color = new Color(rgb);
            colors.put(rgb, color);
        }
        return color;
    }
}
