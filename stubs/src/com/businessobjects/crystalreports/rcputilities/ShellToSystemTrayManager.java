// Stand-in for the platform's tray manager: hides the workbench window in the system tray and
// brings it back when its tray item is selected.
package com.businessobjects.crystalreports.rcputilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IWorkbenchWindow;

public class ShellToSystemTrayManager
{
    private static ShellToSystemTrayManager instance;

    private RCPSystemTrayFactory trayItemFactory;

    /** Present while the shell is in the tray. */
    private TrayItem trayItem;

    private Shell shell;

    private final Listener restoreListener = new Listener()
    {
        public void handleEvent(Event event)
        {
            restore();
        }
    };

    public static synchronized ShellToSystemTrayManager getInstance()
    {
        if (instance == null)
            instance = new ShellToSystemTrayManager();
        return instance;
    }

    public void setTrayItemFactory(RCPSystemTrayFactory factory)
    {
        trayItemFactory = factory;
    }

    /**
     * Hides the shell of the active workbench window and shows the tray item. Without a factory or
     * a system tray the shell is only minimized, so that it can still be reached.
     */
    public void toSystemTray()
    {
        IWorkbenchWindow window = Utilities.getActiveWindow();
        if (window == null || window.getShell() == null)
            return;
        shell = window.getShell();
        if (trayItem == null || trayItem.isDisposed())
        {
            trayItem = trayItemFactory == null ? null : trayItemFactory.createTrayItem();
            if (trayItem == null)
            {
                shell.setMinimized(true);
                return;
            }
            trayItem.setToolTipText(shell.getText());
            trayItem.addListener(SWT.Selection, restoreListener);
            trayItem.addListener(SWT.DefaultSelection, restoreListener);
        }
        shell.setVisible(false);
    }

    /** Shows the shell again, un-minimized and active, and removes the tray item. */
    private void restore()
    {
        if (trayItem != null && !trayItem.isDisposed())
            trayItem.dispose();
        trayItem = null;
        if (shell != null && !shell.isDisposed())
        {
            shell.setVisible(true);
            shell.setMinimized(false);
            shell.setActive();
        }
    }
}
