// Stand-in for the platform's modal dialog base: an application-modal JFace dialog (the parent
// may be null).
package com.businessobjects.crystalreports.rcputilities.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class PrimaryModalDialog extends Dialog
{
    public PrimaryModalDialog(Shell parentShell)
    {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
    }
}
