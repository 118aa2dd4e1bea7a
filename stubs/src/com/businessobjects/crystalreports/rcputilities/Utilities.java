// Stand-in for the platform's workbench utilities.
package com.businessobjects.crystalreports.rcputilities;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class Utilities
{
    /** Page of the active workbench window; null when there is none. */
    public static IWorkbenchPage getActivePage()
    {
        IWorkbenchWindow window = getActiveWindow();
        return window == null ? null : window.getActivePage();
    }

    public static IEditorPart getActiveEditor()
    {
        IWorkbenchPage page = getActivePage();
        return page == null ? null : page.getActiveEditor();
    }

    public static boolean isOSX()
    {
        return "cocoa".equals(SWT.getPlatform()) || "carbon".equals(SWT.getPlatform()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The active workbench window, else the first one (a window hidden in the system tray is
     * never active); null when there is none.
     */
    static IWorkbenchWindow getActiveWindow()
    {
        if (!PlatformUI.isWorkbenchRunning())
            return null;
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        if (window == null && workbench.getWorkbenchWindowCount() > 0)
            window = workbench.getWorkbenchWindows()[0];
        return window;
    }
}
