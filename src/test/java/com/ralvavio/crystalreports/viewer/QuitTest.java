/*
 * Tests the quit command on the live workbench in two modes. In the normal mode, quit starts a
 * workbench close, which a listener vetoes so the run survives, and writes the shell's bounds to
 * the workbench preference store under KEY plus each GEOMETRY suffix. With the program arguments
 * set to -service, quit and closing the shell instead hide the window, close its editors and show
 * one tray item, and selecting that item shows the window again. Each test records what it changes
 * (bounds, stored geometry, program arguments, tray factory) and restores it in finally, since
 * every test shares the one open window.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.RCPSystemTrayFactory;
import com.businessobjects.crystalreports.rcputilities.ShellToSystemTrayManager;

/**
 * File > Quit, and the service mode (-service) in which Quit and closing the window send it to
 * the system tray.
 */
public class QuitTest
{
	/**
	 * Command id run through the window's handler service, the same path its menu item takes.
	 */
	private static final String QUIT = "com.businessobjects.crystalreports.commands.quit";

	/**
	 * Prefix of the preference keys for the saved geometry; each GEOMETRY entry is appended, e.g.
	 * KEY + "LEFT".
	 */
	private static final String KEY = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_";

	/**
	 * Suffixes read and written back as strings so the stored geometry ends as it began, MAXIMIZED
	 * included, though only the four bounds are asserted.
	 */
	private static final String[] GEOMETRY = { "LEFT", "TOP", "WIDTH", "HEIGHT", "MAXIMIZED" };

	@Test
	public void quitClosesTheWorkbenchAndSavesTheWindowGeometry() throws Exception
	{
		// One-element array so the anonymous listener can record that preShutdown was reached.
		final boolean[] closing = { false };
		// vetoes the close, so that the test run goes on
		IWorkbenchListener veto = new IWorkbenchListener()
		{
			public boolean preShutdown(IWorkbench workbench, boolean forced)
			{
				// Setting the flag proves that quit got as far as asking the workbench to close.
				closing[0] = true;
				return false;
			}

			public void postShutdown(IWorkbench workbench)
			{
			}
		};
		Shell shell = UiTestHelper.window().getShell();
		Rectangle bounds = shell.getBounds();
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		// Taken before the window moves, as strings, so each key is written back exactly as it was
		// read.
		String[] saved = new String[GEOMETRY.length];
		for (int i = 0; i < GEOMETRY.length; i++)
			saved[i] = store.getString(KEY + GEOMETRY[i]);
		PlatformUI.getWorkbench().addWorkbenchListener(veto);
		try
		{
			// Distinctive bounds, so a stored left of 33 can only come from this move being saved.
			shell.setBounds(33, 44, 700, 500);
			// Lets the move's events be processed before quitting.
			UiTestHelper.runEvents(200);
			UiTestHelper.execute(QUIT);
			assertTrue(closing[0]);
			assertEquals(33, store.getInt(KEY + "LEFT"));
			// Compared with the shell's actual bounds rather than 700 by 500, as the window
			// manager may adjust them.
			assertEquals(shell.getBounds(), new Rectangle(store.getInt(KEY + "LEFT"), store.getInt(KEY + "TOP"),
					store.getInt(KEY + "WIDTH"), store.getInt(KEY + "HEIGHT")));
		}
		finally
		{
			// Without removing the listener, the workbench close at the end of the test run would
			// still be vetoed.
			PlatformUI.getWorkbench().removeWorkbenchListener(veto);
			shell.setBounds(bounds);
			for (int i = 0; i < GEOMETRY.length; i++)
				store.setValue(KEY + GEOMETRY[i], saved[i]);
		}
	}

	@Test
	public void asServiceQuitAndClosingTheWindowCloseTheReportsAndGoToTheTray() throws Exception
	{
		// Application.isRunningAsService reads the program arguments: they say -service for a while.
		Field args = Platform.getBundle("org.eclipse.equinox.app")
				.loadClass("org.eclipse.equinox.internal.app.CommandLineArgs").getDeclaredField("appArgs");
		// appArgs is a private static field, hence setAccessible and the null target on get and
		// set.
		args.setAccessible(true);
		// Kept so finally can restore the real arguments; later tests would otherwise see the
		// viewer as a service.
		Object programArgs = args.get(null);
		File report = File.createTempFile("tray", ".rpt");
		Files.writeString(report.toPath(), "title: Tray\npage:\nText\n");
		IWorkbenchWindow window = UiTestHelper.window();
		try
		{
			// From here until finally, the viewer sees -service.
			args.set(null, new String[] { "-service" });
			// as postWindowOpen does with -service
			ShellToSystemTrayManager.getInstance().setTrayItemFactory(new RCPSystemTrayFactory(Icons.getReport(true)));

			// An open report lets assertInTrayAndBringBack check that going to the tray closed it.
			assertTrue(WorkbenchHelper.openDocument(report.getPath()));
			UiTestHelper.execute(QUIT);
			assertInTrayAndBringBack(window);

			assertTrue(WorkbenchHelper.openDocument(report.getPath()));
			// Second route: closing the shell, as the window's close box does, must end in the
			// tray too.
			window.getShell().close();
			assertInTrayAndBringBack(window);
		}
		finally
		{
			args.set(null, programArgs);
			// null takes the test's tray factory away again.
			ShellToSystemTrayManager.getInstance().setTrayItemFactory(null);
			// false closes without asking to save, in case an assertion failed while the report
			// was open.
			window.getActivePage().closeAllEditors(false);
			report.delete();
		}
	}

	/** The window is hidden without its reports and not closed; selecting the tray item shows it again. */
	private static void assertInTrayAndBringBack(final IWorkbenchWindow window)
	{
		// Still one window: the trip to the tray must neither close it nor open another.
		assertEquals(1, PlatformUI.getWorkbench().getWorkbenchWindowCount());
		assertFalse(window.getShell().isVisible());
		assertEquals(0, window.getActivePage().getEditorReferences().length);
		TrayItem[] items = Display.getCurrent().getSystemTray().getItems();
		assertEquals(1, items.length);
		// The item carries the icon given to the tray factory in the test.
		assertEquals(Icons.getReport(true), items[0].getImage());

		// Listeners run synchronously, so the checks right after already see the window shown.
		items[0].notifyListeners(SWT.Selection, new Event());
		assertTrue(window.getShell().isVisible());
		// Bringing the window back removes the item, so the next trip starts from an empty tray.
		assertEquals(0, Display.getCurrent().getSystemTray().getItemCount());
		// Activation arrives through events, so it is waited for, up to the 10 seconds of waitFor.
		assertTrue(UiTestHelper.waitFor(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow() == window));
	}
}
