// Stand-in for the platform's error service: errors go to the platform log and to the user.
package com.businessobjects.crystalreports.rcputilities.errorhandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public class ErrorService
{
    private static final String BUNDLE_ID = "com.businessobjects.crystalreports.designer.uibase"; //$NON-NLS-1$

    /** Logs the error and shows it in an error dialog, on the UI thread. */
    public static void handleError(final Throwable error)
    {
        log(error);
        if (!PlatformUI.isWorkbenchRunning())
            return;
        final Display display = PlatformUI.getWorkbench().getDisplay();
        Runnable show = new Runnable()
        {
            public void run()
            {
                MessageDialog.openError(display.getActiveShell(), "Error", message(error)); //$NON-NLS-1$
            }
        };
        if (display.getThread() == Thread.currentThread())
            show.run();
        else
            display.asyncExec(show);
    }

    /** Writes the error to the platform log (standard error outside the platform). */
    public static void log(Throwable error)
    {
        Bundle bundle = Platform.getBundle(BUNDLE_ID);
        if (bundle == null)
        {
            error.printStackTrace();
            return;
        }
        IStatus status = error instanceof CoreException ? ((CoreException) error).getStatus()
            : new Status(IStatus.ERROR, BUNDLE_ID, IStatus.OK, message(error), error);
        Platform.getLog(bundle).log(status);
    }

    private static String message(Throwable error)
    {
        String message = error.getLocalizedMessage();
        return message != null ? message : error.getClass().getName();
    }
}
