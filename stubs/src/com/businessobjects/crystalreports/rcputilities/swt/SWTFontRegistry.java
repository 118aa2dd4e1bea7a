// Stand-in for the platform's shared font registry.
package com.businessobjects.crystalreports.rcputilities.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Shared fonts derived from a base font; they live as long as the display and callers never
 * dispose them. Use on the UI thread.
 */
public class SWTFontRegistry
{
    private static final Map<String, Font> fonts = new HashMap<String, Font>();

    /**
     * The display's system font.
     */
    public static Font getDefaultFont()
    {
        return Display.getDefault().getSystemFont();
    }

    /**
     * The base font's face at the given height (points) and style (SWT.NORMAL, SWT.BOLD,
     * SWT.ITALIC).
     */
    public static Font getFont(Font base, int height, int style)
    {
        String name = base.getFontData()[0].getName();
        String key = name + '|' + height + '|' + style;
        Font font = fonts.get(key);
        if (font == null || font.isDisposed())
        {
            font = new Font(Display.getDefault(), name, height, style);
            fonts.put(key, font);
        }
        return font;
    }
}
