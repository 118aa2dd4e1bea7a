package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.After;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;

/**
 * Opening reports (toolbar, drop, program arguments), the side panel and the window title.
 */
public class OpenReportTest
{
	/** Contributed to the fileHandlers point (fragment.xml): takes the files named claimed.rpt. */
	public static class ClaimingHandler implements IFileHandler
	{
		static String claimed;

		public boolean handle(String filename)
		{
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
	public void aContributedFileHandlerGetsTheFileFirst() throws Exception
	{
		assertTrue(FileHandlerManager.getInstance().handleFile(data("claimed.rpt")));
		assertEquals(data("claimed.rpt"), ClaimingHandler.claimed);
		assertFalse(FileHandlerManager.getInstance().handleFile(data("plain.rpt")));
	}

	@Test
	public void droppedFilesOpenAndAFailedOneIsReported() throws Exception
	{
		DropTargetEvent event = dropEvent(data("plain.rpt"));
		new DropFileOntoViewerListener().drop(event);
		assertEquals(DND.DROP_LINK, event.detail);

		event = dropEvent(data("plain.rpt") + ".missing", data("groups.rpt"));
		UiTestHelper.answer("Open Report", IDialogConstants.OK_ID);
		new DropFileOntoViewerListener().drop(event);
		assertEquals(DND.DROP_NONE, event.detail);
		assertEquals(2, page().getEditorReferences().length);
	}

	@Test
	public void reportsNamedAtStartOpenAndOtherFilesAreRefused() throws Exception
	{
		Method method = WorkbenchWindow.class.getDeclaredMethod("getWindowAdvisor");
		method.setAccessible(true);
		ApplicationWorkbenchWindowAdvisor advisor = (ApplicationWorkbenchWindowAdvisor) method.invoke(UiTestHelper.window());
		assertFalse(advisor.doOpenDocument(data("note.txt")));
		assertNull(page().getActiveEditor());
		assertTrue(advisor.doOpenDocument(data("params.rpt")));
		assertEquals("Prompted", title());
	}

	@Test
	public void sidePanelFollowsTheOpenedReport() throws Exception
	{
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
		return FileLocator.toFileURL(Platform.getBundle("com.businessobjects.crystalreports.viewer.shell.tests")
				.getEntry("data/" + name)).getPath();
	}

	/** A drop event carrying these files, as FileTransfer delivers them. */
	private static DropTargetEvent dropEvent(String... files) throws Exception
	{
		Constructor<?> create = DropTargetEvent.class.getConstructors()[0];
		Constructor<?> dndEvent = create.getParameterTypes()[0].getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event event = (Event) dndEvent.newInstance();
		event.widget = UiTestHelper.window().getShell();
		DropTargetEvent dropEvent = (DropTargetEvent) create.newInstance(event);
		dropEvent.data = files;
		return dropEvent;
	}

}
