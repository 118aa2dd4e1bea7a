/*
 * Drives the running workbench's side panel with synthesized SWT events, a parameterized command
 * and reflection into private fields (the tab band's selectedIndex and RssService's static
 * runnables), then checks which views are open or active. Every test shares the window's active
 * page. The `request` field is filled by the loopback server that serve() starts and is read by
 * the headline test. Links opened outside the program are checked by reading the file named by
 * FIREFOX_RECORD. System properties, the community view and the saved feed are put back in finally
 * blocks or at the end of the tests that change them.
 */
package com.ralvavio.crystalreports.viewer.views;

import static com.ralvavio.crystalreports.viewer.UiTestHelper.waitFor;
import static com.ralvavio.crystalreports.viewer.UiTestHelper.window;
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.*;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.InternetProxyHelper;
import com.businessobjects.ui.controls.common.AbstractCanvas;
import com.businessobjects.ui.controls.composites.tabs.*;
import com.ralvavio.crystalreports.viewer.UiTestHelper;
import com.ralvavio.crystalreports.viewer.presentation.ViewTabFolderBand;
import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.ralvavio.crystalreports.viewer.rss.RssService;

/** Side panel. build/run-tests sets a recording firefox and http_proxy=http://u:p@127.0.0.1:port. */
public class SidePanelTest
{
	private static final String TREE = "com.businessobjects.crystalreports.designer.grouptree";
	private static final String PROMPTS = "com.businessobjects.crystalreports.designer.promptpanel";
	/**
	 * Preference key under which the last fetched feed text is kept; the headline test compares it
	 * with FEED and then resets it to its default.
	 */
	private static final String FEED_KEY = "com.ralvavio.crystalreports.viewer.community.RssService.LAST_FEED";
	/**
	 * Holds an item outside the channel, an escaped ampersand, a link with an escaped query, a
	 * title broken by a newline and a fourth item; the first three headline links are expected to
	 * read One && all, Two and Three.
	 */
	private static final String FEED = "<rss><item><title>Out</title></item><channel><title>N</title>\n<item><title>One &amp; all"
			+ "</title></item><item><title>Two</title><link>http://127.0.0.1:1/two?a=1&amp;b=2</link></item><item><title>Thr\nee</title>"
			+ "</item><item><title>Four</title></item></channel></rss>";
	/**
	 * JUnit builds a new instance for each test, so each test takes the page that is active when
	 * it starts.
	 */
	private final IWorkbenchPage page = window().getActivePage();
	/**
	 * Volatile because serve()'s connection threads write it and the test thread reads it.
	 */
	private volatile String request;

	@Test
	public void tabsAndCommandShowViewsAndFollowTheActiveOne() throws Exception
	{
		ViewTabFolderBand band = UiTestHelper.find(window().getShell(), ViewTabFolderBand.class, null);
		String ids = "";
		for (ITabItem tab : band.getTabs().toList())
			ids += tab.getID() + " ";
		// Each id is followed by a space, so the expected string ends with one too.
		assertEquals(CommunityView.ID + " " + TREE + " " + PROMPTS + " ", ids);
		// The band's private selected index is read by reflection to check that the band follows
		// the active view.
		Field selected = AbstractTabFolderBand.class.getDeclaredField("selectedIndex");
		selected.setAccessible(true);

		mouse(band, SWT.MouseDown, 6 + 32 + 16); // the second tab
		assertEquals(TREE, active());
		// Runs the show-side-panel-view command with its view id parameter; this must activate the
		// prompt panel and select the third tab (index 2).
		ICommandService commands = (ICommandService) window().getService(ICommandService.class);
		((IHandlerService) window().getService(IHandlerService.class)).executeCommand(commands.deserialize(
				"com.businessobjects.crystalreports.commands.showsidepanelview(com.businessobjects.crystalreports.commands.showsidepanel.viewid="
						+ PROMPTS + ")"), null);
		assertEquals(PROMPTS, active());
		assertEquals(2, selected.getInt(band));
		// Showing the view through the page, without a click, must also move the band's selection
		// back to the first tab.
		page.showView(CommunityView.ID);
		assertEquals(0, selected.getInt(band));

		for (IViewReference view : page.getViewReferences())
			page.hideView(view);
		page.showView(CommunityView.ID);
		page.hideView(page.findView(CommunityView.ID)); // the active view closed, then its tab clicked
		mouse(band, SWT.MouseDown, 6 + 16);
		assertNotNull(page.findView(CommunityView.ID));
	}

	@Test
	public void closeButtonZoomsTheReportOrHidesTheViews() throws Exception
	{
		assertTrue(WorkbenchHelper.openDocument(new File("stubs/example.rpt").getAbsolutePath()));
		page.showView(CommunityView.ID);
		press(ResourceHandler.CloseViewButton_tooltip);
		assertTrue(page.isPageZoomed());
		page.toggleZoom(page.getReference(page.getActiveEditor()));
		page.closeAllEditors(false);
		// With no editor open, the same button hides every view instead of zooming; the community
		// view is then shown again so later tests can find it.
		press(ResourceHandler.CloseViewButton_tooltip);
		assertEquals(0, page.getViewReferences().length);
		page.showView(CommunityView.ID);
	}

	@Test
	public void communityShowsBuiltInPageThenReachablePageWhoseLinksOpenOutside() throws Exception
	{
		assertTrue(waitFor(() -> browser().getText().contains("Free Trials")));
		// Port 0 lets the system choose a free port. The 900-pixel block link fills the page, so
		// the click at (20, 20) lands on it.
		ServerSocket server = serve(0, "<a target='_blank' href='http://link.example/clicked' style='display:block;height:900px'>Served</a>");
		// The previous value is kept and put back in the finally block.
		String before = System.setProperty("com.ralvavio.cr.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
		try
		{
			reopenCommunity();
			assertTrue(waitFor(() -> browser().getText().contains("Served")));
			UiTestHelper.runEvents(500);
			// Converts the browser-relative point to display coordinates for the click.
			UiTestHelper.click(browser().toDisplay(20, 20));
			assertTrue(waitFor(() -> opened().contains("http://link.example/clicked")));
		}
		finally
		{
			System.setProperty("com.ralvavio.cr.url", before);
			server.close();
			reopenCommunity();
		}
	}

	@Test
	public void headlinesComeThroughTheProxyAreKeptAndOpenOutside() throws Exception
	{
		String builtIn = "http://www.vendor.example/products/viewer/default.asp";
		// Before any feed is fetched, the first headline carries the built-in link as its data.
		assertTrue(waitFor(() -> builtIn.equals(links().get(0).getData())));
		// localhost bypasses the proxy while feeds.example.org uses it, so serving on the proxy's
		// port lets this test act as the proxy.
		assertNull(InternetProxyHelper.findProxy("http://localhost/feed"));
		String before = System.setProperty("com.ralvavio.cr.rss", "http://feeds.example.org/rss");
		try (ServerSocket server = serve(InternetProxyHelper.findProxy("http://feeds.example.org/rss").getPort(), FEED))
		{
			// Runs RssService's private static refresh task directly on the test thread.
			run("refreshRunnable");
		}
		finally
		{
			System.setProperty("com.ralvavio.cr.rss", before);
		}
		// The absolute URL in the request line shows that the fetch went through the proxy.
		// serve() rebuilds header lines ending in \n, so the header is matched with \n rather than
		// \r\n.
		assertTrue(request, request.startsWith("GET http://feeds.example.org/rss ") && request.contains("\nProxy-Authorization: Basic dTpw\n"));
		assertTrue(waitFor(() -> "<a>Three</a>".equals(links().get(2).getText())));
		assertEquals("<a>One && all</a> <a>Two</a>", links().get(0).getText() + " " + links().get(1).getText());
		assertEquals(FEED, PlatformUI.getPreferenceStore().getString(FEED_KEY));
		// Sends a Selection event straight to the second headline; its link is expected to open
		// with the &amp; unescaped.
		links().get(1).notifyListeners(SWT.Selection, new Event());
		assertTrue(waitFor(() -> opened().contains("http://127.0.0.1:1/two?a=1&b=2")));

		// With the saved feed cleared, the init task falls back to the single built-in headline.
		PlatformUI.getPreferenceStore().setToDefault(FEED_KEY);
		run("initRunnable"); // one item again: the other two are blanked
		assertTrue(waitFor(() -> builtIn.equals(links().get(0).getData())));
		// Links at indexes 1 and 2 must have no data and a height hint of 0.
		for (Link blank : links().subList(1, 3))
			assertEquals("null 0", blank.getData() + " " + ((GridData) blank.getLayoutData()).heightHint);
	}

	@Test
	public void moreStoriesShowsCommunityAndCollapseIsKept() throws Exception
	{
		page.showView(TREE);
		// Sends a Selection event to every link whose text is the more-stories label.
		for (Link link : UiTestHelper.all(window().getShell(), Link.class))
			if (link.getText().equals("<a>" + ResourceHandler.Community_more_stories + "</a>"))
				link.notifyListeners(SWT.Selection, new Event());
		assertEquals(CommunityView.ID, active());

		Control bar = press(ResourceHandler.Community_hide_headlines);
		for (IViewReference view : page.getViewReferences())
			page.hideView(view);
		page.showView(CommunityView.ID);
		// The old collapse control was disposed with the view, yet the next press finds the
		// show-headlines button, so the collapsed state outlived the view.
		assertTrue(bar.isDisposed());
		press(ResourceHandler.Community_show_headlines); // still collapsed; expands again
	}

	@Test
	public void partPropertiesHideHeadlinesAndRenameTheTitle() throws Exception
	{
		IViewPart view = page.showView(PartPropertiesView.ID);
		Control title = null;
		// Keeps the last label that reads Renamed; if none is found, title stays null and the next
		// line throws.
		for (Label label : UiTestHelper.all(window().getShell(), Label.class))
			title = label.getText().equals("Renamed") ? label : title;
		Control[] rows = title.getParent().getParent().getChildren();
		// The height of the last row under the title's grandparent is measured before hideView
		// disposes the view's controls.
		int height = rows[rows.length - 1].getSize().y;
		page.hideView(view);
		assertEquals(0, height);
	}

	private String active()
	{
		return page.getActivePart().getSite().getId();
	}

	private static Control press(String tooltip)
	{
		// Presses the first visible canvas with a matching tooltip. If none matches, the
		// AssertionError named after the tooltip fails the test.
		for (AbstractCanvas control : UiTestHelper.all(window().getShell(), AbstractCanvas.class))
			if (tooltip.equals(control.getToolTipText()) && control.isVisible())
			{
				mouse(control, SWT.MouseDown, 5);
				mouse(control, SWT.MouseUp, 5);
				return control;
			}
		throw new AssertionError(tooltip);
	}

	private static void mouse(Control control, int type, int x)
	{
		Event event = new Event();
		event.type = type;
		event.button = 1;
		event.x = x;
		event.y = 5;
		// Calls the control's listeners directly with button 1 at (x, 5); no operating-system
		// event is posted.
		control.notifyListeners(type, event);
	}

	private static List<Link> links()
	{
		List<Link> links = UiTestHelper.all(window().getShell(), Link.class);
		// Keeps only headline links, which are the ones with the story tooltip.
		links.removeIf(link -> !ResourceHandler.Community_story_tooltip.equals(link.getToolTipText()));
		return links;
	}

	private void reopenCommunity() throws PartInitException
	{
		page.hideView(page.findView(CommunityView.ID));
		page.showView(CommunityView.ID);
	}

	private static Browser browser()
	{
		return UiTestHelper.find(window().getShell(), Browser.class, null);
	}

	private static void run(String runnable) throws Exception
	{
		Field field = RssService.class.getDeclaredField(runnable);
		field.setAccessible(true);
		((Runnable) field.get(null)).run();
	}

	private static String opened()
	{
		try
		{
			return Files.readString(Path.of(System.getenv("FIREFOX_RECORD")));
		}
		catch (IOException e)
		{
			// Until the recording file exists, this returns an empty string, so waitFor keeps
			// polling.
			return "";
		}
	}

	/** Answers each request with the body and keeps the last request's head. */
	private ServerSocket serve(int port, String body) throws IOException
	{
		// Binds to the loopback address only, with a backlog of 5.
		ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// When the caller closes the server, accept() throws, the exception is swallowed and
			// the loop ends.
			while (!server.isClosed())
				try
				{
					Socket socket = server.accept(); // the community panel's probe sends nothing
					new Thread(() -> {
						try (socket)
						{
							BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
							String head = "", line;
							// On a connection that sends nothing, readLine returns null and
							// isEmpty throws. The catch below drops that connection without
							// touching request.
							while (!(line = in.readLine()).isEmpty())
								head += line + "\n";
							// Each connection overwrites the value, so the last request's head
							// wins.
							request = head;
							// The response has no length header; closing the socket when the try
							// block ends marks the end of the body.
							socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n" + body).getBytes());
						}
						catch (Exception e)
						{
						}
					}).start();
				}
				catch (IOException e)
				{
				}
		}).start();
		return server;
	}
}
