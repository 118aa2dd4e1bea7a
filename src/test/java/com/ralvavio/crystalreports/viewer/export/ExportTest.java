/*
 * Drives the toolbar's export drop-down on the live window. The first test opens the example
 * report, selects the drop-down's second menu item, types a path into the file dialog this opens
 * and reads the file produced. The second test follows the item's enabled state as a report opens,
 * a view is shown and the editors close. exportItem looks the tool item up afresh on each call,
 * and closeReports runs after every test so the next one starts with no editors.
 */
package com.ralvavio.crystalreports.viewer.export;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.ralvavio.crystalreports.viewer.UiTestHelper;
import com.ralvavio.crystalreports.viewer.views.CommunityView;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.After;
import org.junit.Test;

/**
 * The toolbar's export drop-down exports the active report to the file the user types in
 * the file dialog; it is enabled only while a report editor is active.
 */
public class ExportTest
{
	/**
	 * Initialised for each test instance from the one window all tests share.
	 */
	private final IWorkbenchPage page = UiTestHelper.window().getActivePage();

	@After
	public void closeReports()
	{
		page.closeAllEditors(false);
	}

	@Test
	public void choosingAFormatExportsTheReportToTheFileTyped() throws Exception
	{
		File dir = Files.createTempDirectory("export").toFile();
		WorkbenchHelper.openDocument("stubs/example.rpt");
		ToolItem item = exportItem();
		// The menu is built as the toolbar would show it, and its item is then selected directly
		// without opening the menu.
		MenuItem pdf = ((ExportDropDownAction) ((ActionContributionItem) item.getData()).getAction()).getMenu(item.getParent()).getItem(1); // Excel, PDF, Word
		// The file dialog is modal and selecting the format blocks until it closes, so the keys
		// are queued first; the carriage return confirms, and the .pdf expected below comes from
		// the chosen format.
		Display.getCurrent().timerExec(1500, () -> UiTestHelper.type(dir + "/sales\r")); // over the proposed name (selected)
		pdf.notifyListeners(SWT.Selection, new Event());
		File file = new File(dir, "sales.pdf");
		// The exported file is read as text and must begin with the report's title line.
		assertTrue(Files.readString(file.toPath()).startsWith("Sales by Region\n"));
		file.delete();
		dir.delete();
	}

	@Test
	public void enabledOnlyWhileAReportEditorIsActive() throws Exception
	{
		assertFalse(exportItem().getEnabled());
		WorkbenchHelper.openDocument("stubs/example.rpt");
		assertTrue(exportItem().getEnabled());
		// Showing a view keeps export enabled, as the report editor stays the page's active
		// editor.
		page.showView(CommunityView.ID);
		assertTrue(exportItem().getEnabled());
		page.closeAllEditors(false);
		assertFalse(exportItem().getEnabled());
	}

	/**
	 * Scans the first toolbar for the item whose contribution wraps an ExportDropDownAction; with
	 * none, null is returned and the callers' getEnabled throws.
	 */
	public static ToolItem exportItem()
	{
		for (ToolItem item : UiTestHelper.find(UiTestHelper.window().getShell(), ToolBar.class, null).getItems())
			if (item.getData() instanceof ActionContributionItem
					&& ((ActionContributionItem) item.getData()).getAction() instanceof ExportDropDownAction)
				return item;
		return null;
	}
}
