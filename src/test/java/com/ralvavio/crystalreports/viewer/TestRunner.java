package com.ralvavio.crystalreports.viewer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.StartupThreading;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs every *Test class of the test fragment on the UI thread of the running viewer, once its
 * window is open, prints 'N passed, N failed' and closes the workbench. It accepts the licence
 * agreement through its dialog, as a user does; a window that opens without the agreement having
 * been asked for (the test workspace is fresh) fails the run.
 */
public class TestRunner implements Runnable
{
	public void run()
	{
		try
		{
			Display display = null;
			while (display == null)
			{
				Thread.sleep(100);
				for (Thread thread : Thread.getAllStackTraces().keySet())
					if ("main".equals(thread.getName()) && Display.findDisplay(thread) != null)
						display = Display.findDisplay(thread);
			}
			final boolean[] ready = { false }, asked = { false };
			while (!ready[0])
			{
				Thread.sleep(200);
				ui(display, new Runnable()
				{
					public void run()
					{
						asked[0] |= UiTestHelper.press("License Agreement", IDialogConstants.OK_ID);
						ready[0] = PlatformUI.isWorkbenchRunning()
								&& PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null;
					}
				}, true);
			}
			final List<Class<?>> classes = testClasses();
			final Result[] result = new Result[1];
			ui(display, new Runnable()
			{
				public void run()
				{
					UiTestHelper.runEvents(500);
					result[0] = new JUnitCore().run(classes.toArray(new Class<?>[0]));
				}
			}, false);
			for (Failure failure : result[0].getFailures())
				System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
			int failed = result[0].getFailureCount();
			if (!asked[0])
				System.out.println("FAILED the window opened without the licence agreement being asked for");
			System.out.println((result[0].getRunCount() - failed) + " passed, " + (asked[0] ? failed : failed + 1) + " failed");
			ui(display, new Runnable()
			{
				public void run()
				{
					PlatformUI.getWorkbench().close();
				}
			}, false);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			System.out.println("0 passed, 1 failed");
			Runtime.getRuntime().halt(1);
		}
	}

	/**
	 * Runs the runnable on the UI thread and waits for it; only a startup runnable runs while the
	 * workbench is still starting (the licence dialog), any other waits until it has started.
	 */
	private static void ui(Display display, final Runnable runnable, boolean whileStarting) throws InterruptedException
	{
		final CountDownLatch done = new CountDownLatch(1);
		StartupThreading.StartupRunnable task = new StartupThreading.StartupRunnable()
		{
			public void runWithException()
			{
				try
				{
					runnable.run();
				}
				finally
				{
					done.countDown();
				}
			}
		};
		display.asyncExec(whileStarting ? task : new Runnable()
		{
			public void run()
			{
				task.run();
			}
		});
		done.await();
	}

	private static List<Class<?>> testClasses() throws ClassNotFoundException
	{
		List<Class<?>> classes = new ArrayList<Class<?>>();
		Enumeration<?> entries = Platform.getBundle("com.businessobjects.crystalreports.viewer.shell.tests")
				.findEntries("/", "*Test.class", true);
		while (entries != null && entries.hasMoreElements())
		{
			String path = ((URL) entries.nextElement()).getPath();
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			classes.add(Activator.getDefault().getBundle().loadClass(name));
		}
		return classes;
	}
}
