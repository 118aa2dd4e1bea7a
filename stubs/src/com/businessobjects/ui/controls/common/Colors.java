// Stand-in for the widget toolkit's shared colours.
package com.businessobjects.ui.controls.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colours; never disposed. Load this class on the UI thread.
 */
public class Colors
{
    public static final Color White = new Color(255, 255, 255);
    public static final Color Black = new Color(0, 0, 0);
    public static final Color ListBackground = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
}
