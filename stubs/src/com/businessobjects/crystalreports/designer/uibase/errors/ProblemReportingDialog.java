// Stand-in for the designer's problem dialog: an error message with the problem and what to do.
package com.businessobjects.crystalreports.designer.uibase.errors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

public class ProblemReportingDialog extends MessageDialog
{
	public ProblemReportingDialog(String title, String description, String resolution)
	{
		super(null, title, null, description + "\n\n" + resolution, ERROR, new String[] { IDialogConstants.OK_LABEL }, 0);
	}
}
