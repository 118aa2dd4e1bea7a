// Stand-in for the platform's window advisor base: runs the designer startups, sets the window
// icon, opens the documents named at start or sent by the system, and lets the window save its
// state (preWindowShellClose) when the workbench closes without closing the shell first (Quit).
package com.businessobjects.crystalreports.rcputilities;

import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public abstract class AbstractWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    /** Set by the first postWindowOpen of the application. */
    private static boolean openedBefore = false;

    private Image icon;

    private Display display;

    /** Opens the documents the system sends (SWT.OpenDocument, e.text = file name). */
    private final Listener openDocumentListener = new Listener()
    {
        public void handleEvent(Event event)
        {
            if (event.text != null)
                doOpenDocument(event.text);
        }
    };

    /** Calls preWindowShellClose while the shell is still open; its answer does not stop the close. */
    private final IWorkbenchListener shutdownListener = new IWorkbenchListener()
    {
        public boolean preShutdown(IWorkbench workbench, boolean forced)
        {
            Shell shell = getWindowConfigurer().getWindow().getShell();
            if (shell != null && !shell.isDisposed())
                preWindowShellClose();
            return true;
        }

        public void postShutdown(IWorkbench workbench)
        {
        }
    };

    public AbstractWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
        UIBasePlugin.runStartups();
    }

    /**
     * False until the first window of the application has been opened (its postWindowOpen has
     * run), true after.
     */
    protected boolean isOpenedFirstTime()
    {
        return openedBefore;
    }

    /**
     * Sets the window icon; the first time, opens the existing files named among the program
     * arguments (arguments that are not options).
     */
    public void postWindowOpen()
    {
        Shell shell = getWindowConfigurer().getWindow().getShell();
        if (icon == null)
        {
            icon = getApplicationIcon();
            shell.setImage(icon);
        }
        if (display == null)
        {
            display = shell.getDisplay();
            display.addListener(SWT.OpenDocument, openDocumentListener);
            PlatformUI.getWorkbench().addWorkbenchListener(shutdownListener);
        }
        if (!openedBefore)
        {
            openedBefore = true;
            for (String arg : Platform.getApplicationArgs())
            {
                File file = new File(arg);
                // a refused document (false) is skipped
                if (!arg.startsWith("-") && file.isFile()) //$NON-NLS-1$
                    doOpenDocument(file.getAbsolutePath());
            }
        }
    }

    public void dispose()
    {
        if (display != null)
        {
            if (!display.isDisposed())
                display.removeListener(SWT.OpenDocument, openDocumentListener);
            PlatformUI.getWorkbench().removeWorkbenchListener(shutdownListener);
        }
        display = null;
        if (icon != null)
            icon.dispose();
        icon = null;
        super.dispose();
    }

    /** Opens the document; false when it is refused. */
    protected abstract boolean doOpenDocument(String docName);

    /** A new image for the window icon; disposed by this advisor. */
    protected abstract Image getApplicationIcon();
}
