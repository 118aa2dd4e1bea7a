package com.ralvavio.crystalreports.viewer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication
{
	/**
	 * Program argument that starts the viewer as a service, living in the system tray.
	 */
	private static final String SERVICE_ARGUMENT = "-service"; //$NON-NLS-1$

	public Object start(IApplicationContext context) throws Exception
	{
		Display display = PlatformUI.createDisplay();
		try
		{
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			return IApplication.EXIT_OK;
		}
		finally
		{
			display.dispose();
		}
	}

	public void stop()
	{
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable()
		{
			public void run()
			{
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}

	/**
	 * @return true when the program was started with the argument -service.
	 */
	public static boolean isRunningAsService()
	{
		for (String argument : Platform.getApplicationArgs())
		{
			if (SERVICE_ARGUMENT.equalsIgnoreCase(argument))
				return true;
		}
		return false;
	}
}
