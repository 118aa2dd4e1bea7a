// Stand-in for the designer's workbench error handler: logs the status and shows it in an error
// dialog when asked to (SHOW or BLOCK).
package com.businessobjects.crystalreports.designer.uibase.errors;

import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

public class DefaultErrorHandler extends AbstractStatusHandler
{
	public void handle(StatusAdapter statusAdapter, int style)
	{
		final IStatus status = statusAdapter.getStatus();
		if ((style & StatusManager.LOG) != 0)
		{
			UIBasePlugin.getDefault().getLog().log(status);
		}
		if ((style & (StatusManager.SHOW | StatusManager.BLOCK)) != 0)
		{
			Object title = statusAdapter.getProperty(StatusAdapter.TITLE_PROPERTY);
			final String dialogTitle = title == null ? "Error" : title.toString();
			Runnable show = new Runnable()
			{
				public void run()
				{
					ErrorDialog.openError(null, dialogTitle, null, status);
				}
			};
			Display display = Display.getDefault();
			if (Display.getCurrent() != null)
			{
				show.run();
			}
			else if ((style & StatusManager.BLOCK) != 0)
			{
				display.syncExec(show);
			}
			else
			{
				display.asyncExec(show);
			}
		}
	}

	/** Opens the dialog and waits until it is closed (UI thread). */
	public static void displayErrorDialog(ProblemReportingDialog dialog)
	{
		dialog.open();
	}
}
