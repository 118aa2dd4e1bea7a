// Stand-in for the platform's modal message dialogs.
package com.businessobjects.crystalreports.rcputilities.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class PrimaryModalMessageDialog
{
    /** An error message box; the parent may be null. */
    public static void openError(Shell parent, String title, String message)
    {
        MessageDialog.openError(parent, title, message);
    }
}
