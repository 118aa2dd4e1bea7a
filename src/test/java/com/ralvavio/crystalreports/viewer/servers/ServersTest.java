/*
 * Tests the server features through the live File and Help menus. The fragment contributes
 * Manager, whose server list is the static servers field, and ToolbarAddition, and each test fills
 * that list through configure before reading the menus. Menus are read by sending SWT.Show and
 * rendering their items as text, and chosen by sending SWT.Selection to an item found by a text
 * path. The stub servers append to the static calls string, which the tests compare whole. Modal
 * dialogs are answered by timers queued before the command that opens them, and restore empties
 * editors and servers after each test.
 */
package com.ralvavio.crystalreports.viewer.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.ralvavio.crystalreports.viewer.IToolbarButtonHandler;
import com.ralvavio.crystalreports.viewer.UiTestHelper;
import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.ralvavio.crystalreports.viewer.updateservice.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.After;
import org.junit.Test;

/**
 * Server dialog, File menu server items (servers of the fragment's manager), auto
 * update. The fragment's toolbar addition shows in StartupTest.
 */
public class ServersTest
{
	/**
	 * Shared with the Manager the workbench creates, so tests change its servers without reaching
	 * that instance.
	 */
	static final List<IServer> servers = new ArrayList<IServer>();
	/**
	 * Record of stub calls and dialog observations, reset by configure; tests compare it whole, so
	 * each appended text keeps its exact spelling.
	 */
	static String calls = "";

	public static class Manager implements IServerManager
	{
		public boolean isEnabled() { return true; }
		public List<IServer> getServers() { return servers; }
		/**
		 * A page with an empty body whose title, Test Servers, the dialog test expects among the
		 * nodes.
		 */
		public IPreferenceNode getPreferenceNode()
		{
			return new PreferenceNode("test", new PreferencePage("Test Servers") {
				protected Control createContents(Composite parent) { return new Composite(parent, SWT.NONE); }
			});
		}
	}

	public static class ToolbarAddition implements IToolbarButtonHandler
	{
		public boolean addButton(IToolBarManager manager, IWorkbenchWindow window)
		{
			// The instance initialiser sets the id that StartupTest expects at the end of the
			// toolbar.
			manager.add(new Action() { { setId("testAddition"); } });
			return true;
		}
	}

	/**
	 * Stub server that can always open from and can save only when canSave; openFrom and saveTo
	 * append "open name" or "save name" with no separator, so each test makes one such call.
	 */
	static IServer server(final String name, final boolean canSave)
	{
		return new IServer()
		{
			public String getName() { return name; }
			public boolean canOpenFrom() { return true; }
			public boolean canSaveTo() { return canSave; }
			public void openFrom() { calls += "open " + name; }
			public void saveTo() { calls += "save " + name; }
		};
	}

	@After
	public void restore() throws Exception
	{
		// Editors close first; configure with no arguments then empties the servers and refreshes
		// the menus for the next test.
		UiTestHelper.window().getActivePage().closeAllEditors(false);
		configure();
	}

	/** Sets the servers; opens and cancels the dialog: menus follow when the window is activated again. */
	private static void configure(IServer... configured) throws Exception
	{
		calls = "";
		servers.clear();
		servers.addAll(List.of(configured));
		// Queued before execute, because the dialog is modal and execute returns only once Cancel
		// is pressed.
		UiTestHelper.answer(ResourceHandler.ConfigureServerConnectionsAction_Dialog_Title, IDialogConstants.CANCEL_ID);
		execute("configureservers");
		// a shell of no workbench window in between, so that the window's activation is new
		final Shell shell = UiTestHelper.window().getShell();
		final Shell other = new Shell(shell.getDisplay());
		other.open();
		other.forceActive();
		// Each switch is waited for, so the window's reactivation really comes after another shell
		// was active.
		UiTestHelper.waitFor(() -> shell.getDisplay().getActiveShell() == other);
		other.dispose();
		shell.forceActive();
		UiTestHelper.waitFor(() -> shell.getDisplay().getActiveShell() == shell);
		// Extra event time for the menu updates that follow the activation.
		UiTestHelper.runEvents(100);
	}

	@Test
	public void oneServerGivesItemsNamedAfterItAndOpenCallsIt() throws Exception
	{
		configure(server("Alpha", true));
		// One server gives flat items named after it; the save item is disabled because no report
		// editor is open.
		assertEquals("[&Open..., Open from Alpha, -Save to Alpha, E&xit]", menu("file"));
		select("Open from Alpha");
		assertEquals("open Alpha", calls);
	}

	@Test
	public void twoServersGiveCascades() throws Exception
	{
		configure(server("Alpha", true), server("Beta", true));
		// Two servers turn each item into a cascade of server names, rendered in brackets by
		// items().
		assertEquals("[&Open..., Open from Server[Alpha, Beta], -Save to Server[Alpha, Beta], E&xit]", menu("file"));
		select("Open from Server", "Beta");
		assertEquals("open Beta", calls);
	}

	@Test
	public void itemsAreVisibleOnlyWhenSomeServerCanOpenOrSave() throws Exception
	{
		// With no servers both compound items are hidden.
		assertEquals("false false ", visible());
		configure(server("Alpha", false));
		// Alpha cannot save, so only the open item shows.
		assertEquals("true false ", visible());
	}

	/** Whether the open and the save items are visible. */
	private static String visible()
	{
		String visible = "";
		// Only compound items count, in menu order: the open item, then the save item.
		for (IContributionItem item : ((WorkbenchWindow) UiTestHelper.window()).getMenuBarManager().findMenuUsingPath("file").getItems())
			if (item instanceof CompoundContributionItem)
				visible += item.isVisible() + " ";
		return visible;
	}

	@Test
	public void saveIsEnabledOnlyWhileAReportEditorIsActive() throws Exception
	{
		configure(server("Alpha", true));
		assertTrue(WorkbenchHelper.openDocument("stubs/example.rpt"));
		// With an active report editor the save item loses its "-" mark.
		assertEquals("[&Open..., Open from Alpha, Save to Alpha, E&xit]", menu("file"));
		select("Save to Alpha");
		assertEquals("save Alpha", calls);
		UiTestHelper.window().getActivePage().closeAllEditors(false);
		// Closing the editors disables the save item again.
		assertTrue(menu("file").contains("-Save to Alpha"));
	}

	@Test
	public void dialogShowsEachManagersPageAndReturnsFromAnInvalidOneWithAnError() throws Exception
	{
		// Queued before the command so it runs inside the modal preference dialog, building the
		// record asserted at the end.
		whenOpen(PreferenceDialog.class, shell -> {
			PreferenceDialog dialog = (PreferenceDialog) shell.getData();
			try
			{
				calls = UiTestHelper.find(shell, Button.class, IDialogConstants.OK_ID).getText() + " "
						+ UiTestHelper.find(shell, Button.class, IDialogConstants.CANCEL_ID).getText();
				Object[] nodes = dialog.getPreferenceManager().getRootSubNodes();
				for (Object node : nodes)
					calls += ", " + ((IPreferenceNode) node).getLabelText();
				((PreferencePage) dialog.getSelectedPage()).setValid(false);
				// Queued before the selection change, whose modal error dialog blocks setSelection
				// until it is closed.
				whenOpen(MessageDialog.class, error -> {
					calls += ", error " + error.getText();
					((MessageDialog) error.getData()).close();
				});
				// Tries the second node; the invalid page keeps the dialog on Test Servers, which
				// the next line records.
				dialog.getTreeViewer().setSelection(new StructuredSelection(nodes[1]));
				calls += ", back to " + ((PreferencePage) dialog.getSelectedPage()).getTitle();
			}
			finally
			{
				// Closing in finally lets execute return even when a step above throws.
				dialog.close();
			}
		});
		execute("configureservers");
		assertEquals("OK Cancel, Test Servers, Folder Servers, error Server Connections, back to Test Servers", calls);
	}

	/** Runs the code once a window of that type is open (modal dialogs). */
	private static void whenOpen(final Class<?> type, final Consumer<Shell> code)
	{
		final Display display = Display.getCurrent();
		// Polls every 100 ms until a visible shell's data is a window of that type, runs the code
		// once and stops; it goes on polling for as long as no such shell appears.
		display.timerExec(100, new Runnable()
		{
			public void run()
			{
				for (Shell shell : display.getShells())
					if (shell.isVisible() && type.isInstance(shell.getData()))
					{
						code.accept(shell);
						return;
					}
				display.timerExec(100, this);
			}
		});
	}

	@Test
	public void toggleAutoUpdateFlipsItAndTheLabelNamesTheNextAction() throws Exception
	{
		// Starts from the current setting; three rounds check it before, after one toggle and
		// after a second, which leaves it as it was.
		boolean on = UpdateManager.isAutoUpdateEnabled();
		for (int i = 0; i < 3; i++, on = !on)
		{
			if (i > 0)
				execute("toggleautoupdate");
			assertEquals(on, UpdateManager.isAutoUpdateEnabled());
			// The help menu names the action the next toggle would take.
			assertTrue(menu("help").contains(on ? "Disable Auto Update" : "Enable Auto Update"));
		}
	}

	private static void execute(String command) throws Exception
	{
		UiTestHelper.execute("com.businessobjects.crystalreports.commands." + command);
	}

	private static Menu open(String id)
	{
		// The cast to MenuManager gives access to its SWT menu.
		Menu menu = ((MenuManager) ((WorkbenchWindow) UiTestHelper.window()).getMenuBarManager().findMenuUsingPath(id)).getMenu();
		// SWT.Show makes the menu manager fill and update its items as opening the menu does.
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/** The menu as it opens: item texts, disabled ones with "-", cascades with their items. */
	private static String menu(String id)
	{
		return items(open(id)).toString();
	}

	/**
	 * Items with empty text, such as separators, are skipped; disabled items get a "-" prefix and
	 * a cascade's items follow in brackets, e.g. "Open from Server[Alpha, Beta]".
	 */
	private static List<String> items(Menu menu)
	{
		List<String> items = new ArrayList<String>();
		for (MenuItem item : menu.getItems())
			if (item.getText().length() > 0)
				items.add((item.getEnabled() ? "" : "-") + item.getText() + (item.getMenu() == null ? "" : items(item.getMenu())));
		return items;
	}

	/**
	 * Walks the path from the File menu, keeping at each level the last item with that text and
	 * descending into its submenu; the first text must match an item or found.getMenu() throws.
	 */
	private static void select(String... path)
	{
		Menu menu = open("file");
		MenuItem found = null;
		for (String text : path)
		{
			for (MenuItem item : menu.getItems())
				if (item.getText().equals(text))
					found = item;
			menu = found.getMenu();
		}
		// Selection goes straight to the item; the cascade menus are never shown.
		found.notifyListeners(SWT.Selection, new Event());
	}
}
