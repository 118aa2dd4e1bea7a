// Stand-in for the platform's system tray item factory: a tray item showing the given icon.
package com.businessobjects.crystalreports.rcputilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class RCPSystemTrayFactory
{
    private final Image icon;

    public RCPSystemTrayFactory(Image icon)
    {
        this.icon = icon;
    }

    /** A new item in the system tray; null when the system has no tray. */
    public TrayItem createTrayItem()
    {
        Tray tray = Display.getCurrent().getSystemTray();
        if (tray == null)
            return null;
        TrayItem item = new TrayItem(tray, SWT.NONE);
        item.setImage(icon);
        return item;
    }
}
