/*
 * Checks the live viewer window after startup: its title, the order of its toolbar items, the
 * number of side-panel tabs, the kinds of status line items and the community view. name() turns
 * each toolbar item into a short name, and the list's toString is compared with one expected
 * string, so any added, removed or reordered item fails the test. A second test only builds a
 * status line provider, initialises it and disposes it, passing when nothing throws.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

import com.ralvavio.crystalreports.viewer.export.ExportDropDownAction;
import com.ralvavio.crystalreports.viewer.presentation.ViewTabFolderBand;
import com.ralvavio.crystalreports.viewer.presentation.ViewerStatusLineProvider;
import com.ralvavio.crystalreports.viewer.views.CommunityView;

/**
 * The viewer as it starts: title, toolbar, side-panel tabs, status line, community view.
 */
public class StartupTest
{
	@Test
	public void windowIsBuiltAsTheViewerDescribesIt()
	{
		Shell shell = UiTestHelper.window().getShell();
		assertEquals("Report Viewer", shell.getText());

		List<String> toolbar = new ArrayList<String>();
		// find returns the first ToolBar in depth-first order, so only that toolbar is listed.
		for (ToolItem item : UiTestHelper.find(shell, ToolBar.class, null).getItems())
			toolbar.add(name((IContributionItem) item.getData()));
		// testAddition is ServersTest.ToolbarAddition, contributed by the test fragment and placed
		// after the viewer's own items.
		assertEquals("[goBack, goForward, |, openfile, printCurrent, Export, copy, |, gotoPreviousPage, gotoNextPage, pageNumber, |, refresh, |, testAddition]",
				toolbar.toString());

		assertEquals(3, UiTestHelper.find(shell, ViewTabFolderBand.class, null).getTabs().toList().size());

		List<String> statusLine = new ArrayList<String>();
		// Cast to the internal WorkbenchWindow to reach its status line manager.
		for (IContributionItem item : ((WorkbenchWindow) UiTestHelper.window()).getStatusLineManager().getItems())
			statusLine.add(item.getClass().getSimpleName());
		// containsAll, so other items and any order are allowed; the message shows the actual list
		// on failure.
		assertTrue(statusLine.toString(), statusLine.containsAll(List.of("StatusLineSeparator", "BreadCrumbContributionItem",
				"FitWidthContributionItem", "FitPageContributionItem", "ZoomTextContributionItem", "ZoomSliderContributionItem")));

		assertNotNull(UiTestHelper.window().getActivePage().findView(CommunityView.ID));
	}

	@Test
	public void statusLineProviderDisposesBeforeItsListenerListsWereAskedFor()
	{
		ViewerStatusLineProvider provider = new ViewerStatusLineProvider();
		provider.init(new StatusLineManager(), null); // no window: the window's shared items stay as they are
		provider.dispose();
	}

	/**
	 * Short name of an item: "|" for a separator, "Export" for the export drop-down, otherwise the
	 * id after its last dot, e.g. an id ending ".goBack" gives "goBack"; an id without a dot stays
	 * whole, as lastIndexOf gives -1.
	 */
	private static String name(IContributionItem item)
	{
		if (item instanceof Separator)
			return "|";
		if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof ExportDropDownAction)
			return "Export";
		String id = item.getId();
		return id.substring(id.lastIndexOf('.') + 1);
	}
}
