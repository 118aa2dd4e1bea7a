/*
 * Opens reports through the toolbar's native file dialog, drag and drop, the window advisor and
 * the workbench helper. It then checks what follows: the window title, the last used directory,
 * the side-panel view shown for each kind of report, and that a contributed file handler gets the
 * file first. Report files come from the data folder of the tests bundle, resolved to local paths.
 * Internal workbench methods are reached by reflection through UiTestHelper.invoke, and editors
 * are closed without saving after each test.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.After;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.directory.SystemDirectoryHelper;

/**
 * Opening reports (toolbar, drop, program arguments), the side panel and the window title.
 */
public class OpenReportTest
{
	/** Contributed to the fileHandlers point (fragment.xml): takes the files named claimed.rpt. */
	public static class ClaimingHandler implements IFileHandler
	{
		/**
		 * Static so the test can read the path taken by whichever instance the extension registry
		 * created.
		 */
		static String claimed;

		public boolean handle(String filename)
		{
			// Only paths ending in /claimed.rpt are taken; every other file goes on to the viewer.
			boolean claim = filename.endsWith("/claimed.rpt");
			if (claim)
				claimed = filename;
			return claim;
		}
	}

	@After
	public void closeReports()
	{
		page().closeAllEditors(false);
	}

	@Test
	public void toolbarOpenOpensTheChosenReport() throws Exception
	{
		// Opening from the dialog changes the last directory, so the old value is saved here and
		// put back afterwards.
		String last = SystemDirectoryHelper.getLastDirectory();
		openFromToolbar(data("groups.rpt"));
		assertEquals("Grouped - Report Viewer", UiTestHelper.window().getShell().getText());
		assertEquals(new File(data("groups.rpt")).getParent(), SystemDirectoryHelper.getLastDirectory());
		SystemDirectoryHelper.setLastDirectory(last);
	}

	@Test
	public void aContributedFileHandlerGetsTheFileFirst() throws Exception
	{
		openFromToolbar(data("claimed.rpt"));
		assertEquals(data("claimed.rpt"), ClaimingHandler.claimed);
		// A file the handler has taken opens no editor.
		assertNull(page().getActiveEditor());
	}

	@Test
	public void droppedFilesOpenAndAFailedOneIsReported() throws Exception
	{
		// The window configurer and its drop listener are internal, so both are fetched by
		// reflection.
		Object configurer = UiTestHelper.invoke(UiTestHelper.window(), WorkbenchWindow.class, "getWindowConfigurer");
		DropTargetListener listener = (DropTargetListener) UiTestHelper.invoke(configurer, configurer.getClass(), "getDropTargetListener");
		DropTargetEvent event = dropEvent(data("plain.rpt"));
		listener.drop(event);
		assertEquals(DND.DROP_LINK, event.detail);

		event = dropEvent(data("plain.rpt") + ".missing", data("groups.rpt"));
		// The second drop lists a missing file before groups.rpt. The Open Report error is
		// answered with OK in advance. groups.rpt still opens, giving two editors in all, yet the
		// drop reports DROP_NONE.
		UiTestHelper.answer("Open Report", IDialogConstants.OK_ID);
		listener.drop(event);
		assertEquals(DND.DROP_NONE, event.detail);
		assertEquals(2, page().getEditorReferences().length);
	}

	@Test
	public void reportsNamedAtStartOpenAndOtherFilesAreRefused() throws Exception
	{
		ApplicationWorkbenchWindowAdvisor advisor = (ApplicationWorkbenchWindowAdvisor) UiTestHelper.invoke(UiTestHelper.window(), WorkbenchWindow.class, "getWindowAdvisor");
		// A non-report file is refused without opening an editor, while a report opens and returns
		// true.
		assertFalse(advisor.doOpenDocument(data("note.txt")));
		assertNull(page().getActiveEditor());
		assertTrue(advisor.doOpenDocument(data("params.rpt")));
		assertEquals("Prompted", title());
	}

	@Test
	public void sidePanelFollowsTheOpenedReport() throws Exception
	{
		// Each kind of report brings up its side panel: a grouped report the group tree, a plain
		// one the community panel, a prompted one the prompt panel.
		WorkbenchHelper.openDocument(data("groups.rpt"));
		assertTrue(shown("com.businessobjects.crystalreports.designer.grouptree"));
		WorkbenchHelper.openDocument(data("plain.rpt"));
		assertTrue(shown("com.businessobjects.crystalreports.communitypanel"));
		WorkbenchHelper.openDocument(data("params.rpt"));
		assertTrue(shown("com.businessobjects.crystalreports.designer.promptpanel"));
		// a subreport leaves the panel as it is
		WorkbenchHelper.openDocument(((ICrystalReportsEditor) page().getActiveEditor()).getReportClientDocument().getSubreports().get(0));
		assertEquals("Detail", title());
		assertTrue(shown("com.businessobjects.crystalreports.designer.promptpanel"));
		page().closeAllEditors(false);
		// With every report closed, the community panel is shown again.
		assertTrue(shown("com.businessobjects.crystalreports.communitypanel"));
	}

	@Test
	public void windowTitleFollowsTheActiveReport() throws Exception
	{
		Shell shell = UiTestHelper.window().getShell();
		WorkbenchHelper.openDocument(data("plain.rpt"));
		IEditorPart plain = page().getActiveEditor();
		WorkbenchHelper.openDocument(data("groups.rpt"));
		assertEquals("Grouped - Report Viewer", shell.getText());
		page().activate(plain);
		assertEquals("Plain - Report Viewer", shell.getText());
		page().closeAllEditors(false);
		assertEquals("Report Viewer", shell.getText());
	}

	private static IWorkbenchPage page()
	{
		return UiTestHelper.window().getActivePage();
	}

	private static String title()
	{
		return page().getActiveEditor().getTitle();
	}

	private static boolean shown(String viewId)
	{
		IViewPart view = page().findView(viewId);
		return view != null && page().isPartVisible(view);
	}

	private static String data(String name) throws Exception
	{
		// toFileURL gives a local file for the bundle entry, extracting it if needed, so the path
		// can be typed into a dialog or opened directly.
		return FileLocator.toFileURL(Platform.getBundle("com.businessobjects.crystalreports.viewer.shell.tests")
				.getEntry("data/" + name)).getPath();
	}

	/**
	 * Clicks the toolbar's Open button and answers its native file dialog: Ctrl+L, the path and
	 * Return, then Escape while it is still open (the test fails).
	 */
	private static void openFromToolbar(final String path)
	{
		final Display display = Display.getCurrent();
		final Shell shell = UiTestHelper.window().getShell();
		shell.forceActive(); // the handler parents its dialog on the active shell
		// The click below needs the window to be the active shell, so this waits until it is.
		UiTestHelper.waitFor(() -> display.getActiveShell() == shell);
		// step counts the answers: 0 types the form-feed control code, which is Ctrl+L, and the
		// path; 1 presses Return; later answers press Escape.
		final int[] step = { 0 };
		Runnable answer = new Runnable()
		{
			public void run()
			{
				UiTestHelper.type(step[0] == 0 ? "\f" + path : step[0] == 1 ? "\r" : "\u001b");
				// The next answer comes 1 s after the path is typed, then every 5 s while the
				// dialog stays open.
				display.timerExec(++step[0] == 1 ? 1000 : 5000, this);
			}
		};
		// The first answer comes 1.5 s after the click below opens the dialog.
		display.timerExec(1500, answer);
		// The Open item is found by its command id and clicked 5 pixels inside its bounds,
		// converted to display coordinates, as a real mouse click.
		for (ToolItem item : UiTestHelper.find(shell, ToolBar.class, null).getItems())
			if ("com.businessobjects.crystalreports.commands.openfile".equals(((IContributionItem) item.getData()).getId()))
				UiTestHelper.click(item.getParent().toDisplay(item.getBounds().x + 5, item.getBounds().y + 5));
		UiTestHelper.waitFor(() -> step[0] > 1); // the dialog runs inside the click
		// Cancels the pending Escape so it cannot reach the next test.
		display.timerExec(-1, answer);
	}

	/** A drop event carrying these files, as FileTransfer delivers them. */
	private static DropTargetEvent dropEvent(String... files) throws Exception
	{
		// The first public constructor of DropTargetEvent wraps another event, whose class comes
		// from that constructor's parameter type and is built through its hidden no-argument
		// constructor.
		Constructor<?> dropEventConstructor = DropTargetEvent.class.getConstructors()[0];
		Constructor<?> dndEventConstructor = dropEventConstructor.getParameterTypes()[0].getDeclaredConstructor();
		dndEventConstructor.setAccessible(true);
		Event event = (Event) dndEventConstructor.newInstance();
		event.widget = UiTestHelper.window().getShell();
		DropTargetEvent dropEvent = (DropTargetEvent) dropEventConstructor.newInstance(event);
		// data holds the file paths as a String array, the form FileTransfer delivers.
		dropEvent.data = files;
		return dropEvent;
	}

}
