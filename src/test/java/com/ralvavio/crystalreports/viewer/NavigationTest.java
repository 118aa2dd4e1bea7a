/*
 * Checks that the toolbar items, the status line's zoom buttons, labels and breadcrumb follow the
 * active report editor, and that subreports drill down. open writes a temporary report in the test
 * format and opens it through the workbench. That report has a title, the group path A/B/C, a
 * normal and an on-demand subreport, and two pages; events are then pumped so the parts update.
 * Helpers find widgets in the window's toolbar by the end of their contribution id, or among the
 * status line's children by their text. closeReports runs after each test and is also called
 * within tests to check the emptied state.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.After;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPath;
import com.businessobjects.crystalreports.designer.grouptree.GroupTreeView;
import com.businessobjects.crystalreports.designer.uibase.actions.DrillDownSubreportHandler;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.ralvavio.crystalreports.viewer.export.ExportTest;

/**
 * Toolbar and status line items follow the active report; breadcrumb; drill-down of subreports.
 */
public class NavigationTest
{
	/**
	 * Written by open; closeReports deletes it, and a second delete of the same file just returns
	 * false.
	 */
	private File file;

	@After
	public void closeReports()
	{
		UiTestHelper.window().getActivePage().closeAllEditors(false);
		// Running events for 100 ms gives part listeners time to reset the toolbar and status line
		// before anything reads them.
		UiTestHelper.runEvents(100);
		file.delete();
	}

	@Test
	public void toolbarItemsFollowTheActiveReport() throws Exception
	{
		ToolItem next = toolItem("gotoNextPage");
		Label pageNumber = (Label) toolItem("pageNumber").getControl();
		assertFalse(next.isEnabled());
		CrystalReportsEditor editor = open();
		assertTrue(next.isEnabled());
		// If stepping fails, the viewer shows an Error dialog that would block the selection call;
		// this timer closes it after two seconds so the assertions report the failure.
		Runnable closeError = new Runnable()
		{
			public void run()
			{
				UiTestHelper.shell("Error").close(); // the step failed
			}
		};
		Display.getCurrent().timerExec(2000, closeError);
		next.notifyListeners(SWT.Selection, new Event());
		// A negative delay cancels the pending timer so it cannot fire during a later test.
		Display.getCurrent().timerExec(-1, closeError);
		assertEquals(2, editor.getPageNumber());
		// The label shows the current page of the total; the report has two pages, so one step
		// forward reads "2 of 2".
		assertEquals("2 of 2", pageNumber.getText());
		// Called directly to check the emptied state: a disabled item and a blank page label.
		closeReports();
		assertFalse(next.isEnabled());
		assertEquals("", pageNumber.getText());
	}

	@Test
	public void toolbarFollowsTheReportBroughtToTopWhenOneClosesUnderAView() throws Exception
	{
		// Drilling into the first subreport opens a second editor above the main report.
		select(open(), 0);
		UiTestHelper.execute(DrillDownSubreportHandler.COMMAND_ID);
		IWorkbenchPage page = UiTestHelper.window().getActivePage();
		// With the group tree view active, closing the subreport's editor leaves the main report
		// on top while a view holds focus; the toolbar must then show that report's first page.
		page.showView(GroupTreeView.ID);
		page.closeEditor(page.getActiveEditor(), false);
		assertEquals("1 of 2", ((Label) toolItem("pageNumber").getControl()).getText());
		assertTrue(toolItem("gotoNextPage").isEnabled() && ExportTest.exportItem().getEnabled());
	}

	@Test
	public void fitWidthAndFitPageFollowTheActiveReportAndItsVisibleArea() throws Exception
	{
		Button fitPage = button("Fit Page"), fitWidth = button("Fit Width");
		assertFalse(fitPage.isEnabled());
		CrystalReportsEditor editor = open();
		assertTrue(fitPage.isEnabled());
		Shell shell = UiTestHelper.window().getShell();
		Point size = shell.getSize();
		// Fit Width is measured at two window widths: the wider window must give the larger zoom,
		// shown as a percentage label in the status line.
		shell.setSize(700, 800);
		fitWidth.notifyListeners(SWT.Selection, new Event());
		int narrow = editor.getZoom();
		shell.setSize(1200, 800);
		fitWidth.notifyListeners(SWT.Selection, new Event());
		int wide = editor.getZoom();
		assertTrue(wide > narrow && labels().contains(wide + "%"));

		// Fit Page must zoom below the fit-width zoom so that every line of the tall first page
		// fits in the text widget's client area.
		fitPage.notifyListeners(SWT.Selection, new Event());
		StyledText text = UiTestHelper.find(shell, StyledText.class, null);
		assertTrue(editor.getZoom() < wide && text.getLineCount() * text.getLineHeight() <= text.getClientArea().height);
		// Restoring the window size keeps the layout unchanged for later tests.
		shell.setSize(size);
	}

	@Test
	public void breadcrumbShowsTheChosenGroupAndNavigates() throws Exception
	{
		open();
		Tree tree = ((GroupTreeView) UiTestHelper.window().getActivePage().findView(GroupTreeView.ID)).getTree();
		// The first top-level item and its first descendants follow the group path A/B/C, so c is
		// group C.
		TreeItem c = tree.getItem(0).getItem(0).getItem(0);
		tree.setSelection(c);
		// Setting the selection programmatically fires no event, so a Selection event carrying the
		// item is sent by hand.
		Event event = new Event();
		event.item = c;
		tree.notifyListeners(SWT.Selection, event);
		// Each crumb except the last is a link; the current group is plain text without anchor
		// tags.
		assertEquals("[<A>Nav</A>, <A>A</A>, <A>B</A>, C]", crumbs().toString());

		// Clicking a crumb navigates to that group and drops the deeper crumbs.
		link("<A>A</A>").notifyListeners(SWT.Selection, new Event());
		assertEquals("[<A>Nav</A>, A]", crumbs().toString());
		closeReports();
		assertEquals("[]", crumbs().toString());
	}

	@Test
	public void breadcrumbEllipsisShowsOnlyWhenItemsAreHidden() throws Exception
	{
		((FormattedDocumentModeller) open().getAdapter(FormattedDocumentModeller.class)).goToGroup(GroupPath.parse("A/B/C"));
		// Each crumb link sits in its own composite, and the composite two levels above is the
		// container whose width is changed.
		Control a = link("<A>A</A>").getParent(), b = link("<A>B</A>").getParent();
		Composite container = a.getParent().getParent();
		Link ellipsis = link(". . .");
		// At 10 pixels wide the middle crumbs are hidden and the ellipsis shows; at 2000 pixels
		// all crumbs fit and the ellipsis hides.
		container.setSize(10, container.getSize().y);
		assertTrue(ellipsis.getVisible() && !a.getVisible() && !b.getVisible());
		container.setSize(2000, container.getSize().y);
		assertTrue(!ellipsis.getVisible() && a.getVisible() && b.getVisible());
		// A fresh layout gives the container back the size its parent assigns, undoing the manual
		// sizes.
		container.getParent().layout();
	}

	@Test
	public void drillDownOpensTheSubreport() throws Exception
	{
		// Index 0 of the editor's selection list is the normal subreport, and index 1 is the
		// on-demand one.
		select(open(), 0);
		UiTestHelper.execute(DrillDownSubreportHandler.COMMAND_ID);
		CrystalReportsEditor sub = (CrystalReportsEditor) UiTestHelper.window().getActivePage().getActiveEditor();
		assertEquals("Sub", sub.getReportClientDocument().getTitle());
		// The subreport's crumb follows a link to its parent report.
		assertEquals("[<A>Nav</A>, Sub]", crumbs().toString());
	}

	@Test
	public void drillDownIsDisabledForAnOnDemandSubreport() throws Exception
	{
		CrystalReportsEditor editor = open();
		select(editor, 0);
		assertTrue(command(DrillDownSubreportHandler.COMMAND_ID).isEnabled());
		select(editor, 1);
		assertFalse(command(DrillDownSubreportHandler.COMMAND_ID).isEnabled());
	}

	private CrystalReportsEditor open() throws Exception
	{
		// In the test format, each "page:" line starts a page, optionally tied to a group path;
		// the 30 repeated lines make the first page tall enough for the zoom checks.
		file = File.createTempFile("nav", ".rpt");
		Files.writeString(file.toPath(), "title: Nav\ngroup: A/B/C\nsubreport: Sub\nondemand-subreport: Late\n"
				+ "page:\n" + "one two three four five six seven\n".repeat(30) + "page: A/B/C\ntwo\n");
		assertTrue(WorkbenchHelper.openDocument(file.getPath()));
		// Events must run so the new editor becomes active and part listeners update before the
		// caller reads anything.
		UiTestHelper.runEvents(100);
		return (CrystalReportsEditor) UiTestHelper.window().getActivePage().getActiveEditor();
	}

	private static void select(CrystalReportsEditor editor, int index)
	{
		StructuredViewer list = (StructuredViewer) editor.getSite().getSelectionProvider();
		// The editor's selection provider is a structured viewer whose input is a list; selecting
		// one of its elements sets what the drill-down command acts on.
		list.setSelection(new StructuredSelection(((List<?>) list.getInput()).get(index)));
	}

	private static Command command(String id)
	{
		return ((ICommandService) UiTestHelper.window().getService(ICommandService.class)).getCommand(id);
	}

	private static ToolItem toolItem(String idEnd)
	{
		// Items without contribution data are skipped; String.valueOf turns a null id into the
		// text null instead of failing.
		for (ToolItem item : UiTestHelper.find(UiTestHelper.window().getShell(), ToolBar.class, null).getItems())
			if (item.getData() != null && String.valueOf(((IContributionItem) item.getData()).getId()).endsWith(idEnd))
				return item;
		return null;
	}

	private static Composite statusLine()
	{
		// The status line's control is reached through the internal WorkbenchWindow's status line
		// manager.
		return (Composite) ((WorkbenchWindow) UiTestHelper.window()).getStatusLineManager().getControl();
	}

	/** The visible links of the status line: the breadcrumb. */
	private static List<String> crumbs()
	{
		List<String> texts = new ArrayList<String>();
		for (Link link : UiTestHelper.all(statusLine(), Link.class))
			if (link.isVisible())
				texts.add(link.getText());
		return texts;
	}

	private static Link link(String text)
	{
		for (Link link : UiTestHelper.all(statusLine(), Link.class))
			if (link.getText().equals(text))
				return link;
		return null;
	}

	private static Button button(String text)
	{
		for (Button button : UiTestHelper.all(statusLine(), Button.class))
			if (button.getText().equals(text))
				return button;
		return null;
	}

	private static List<String> labels()
	{
		List<String> texts = new ArrayList<String>();
		for (Label label : UiTestHelper.all(statusLine(), Label.class))
			texts.add(label.getText());
		return texts;
	}
}
