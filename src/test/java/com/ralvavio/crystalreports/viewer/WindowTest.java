/*
 * Checks two window behaviours on the live workbench. Bounds set on the shell are saved when the
 * window advisor is asked whether the shell may close, and are applied to the next window opened.
 * An error status handled with SHOW brings up a dialog titled Error. The advisor is asked through
 * reflection instead of closing the window, so the window shared by all tests stays open.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.statushandlers.StatusManager;
import org.junit.Test;

/**
 * Window geometry kept across starts, and workbench errors shown to the user.
 */
public class WindowTest
{
	@Test
	public void geometryIsSavedOnCloseAndRestoredByTheNextWindow() throws Exception
	{
		IWorkbenchWindow window = UiTestHelper.window();
		Shell shell = window.getShell();
		// Unmaximised first, so the saved geometry is the plain bounds set next.
		shell.setMaximized(false);
		shell.setBounds(50, 60, 700, 500);
		// getWindowAdvisor is not public, hence invoke; true means the advisor lets the shell
		// close.
		assertTrue(((WorkbenchWindowAdvisor) UiTestHelper.invoke(window, WorkbenchWindow.class, "getWindowAdvisor")).preWindowShellClose());

		IWorkbenchWindow next = PlatformUI.getWorkbench().openWorkbenchWindow(null);
		Rectangle bounds = next.getShell().getBounds();
		next.close();
		// Bounds are read before closing and asserted after, so the extra window is closed even
		// when they differ.
		assertEquals(new Rectangle(50, 60, 700, 500), bounds);
	}

	@Test
	public void workbenchErrorsReachTheUser()
	{
		final String[] shown = new String[1];
		shown[0] = "";
		// Queued before handle, since a modal dialog would keep handle from returning until it is
		// dismissed; the timer fires in the dialog's event loop.
		UiTestHelper.window().getShell().getDisplay().timerExec(200, new Runnable()
		{
			public void run()
			{
				Shell dialog = UiTestHelper.shell("Error");
				if (dialog != null)
					shown[0] = dialog.getText();
				UiTestHelper.press("Error", IDialogConstants.OK_ID);
			}
		});
		StatusManager.getManager().handle(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "broken"), StatusManager.SHOW);
		// shown starts empty, so a dialog that never appeared fails here.
		assertEquals("Error", shown[0]);
	}
}
