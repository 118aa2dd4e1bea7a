/*
 * Keeps the current list of community feed items and hands each new list to registered consumers.
 * The first call to getDefault creates the single instance and queues two tasks on a shared
 * executor. The first task parses the feed cached in the preference store, or a built-in one-item
 * feed when nothing is cached. The second downloads the live feed, parses it and stores it as the
 * new cache. Both tasks end in fillItemsFromString, which swaps in a fresh list and notifies every
 * consumer on the executor's thread.
 */
package com.ralvavio.crystalreports.viewer.rss;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.core.util.thread.OnDemandThreadPoolExecutor;
import com.businessobjects.crystalreports.rcputilities.InternetProxy;
import com.businessobjects.crystalreports.rcputilities.InternetProxyHelper;
import com.crystaldecisions.reports.common.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.ui.PlatformUI;

/**
 * The <code>RssService</code> loads the community RSS feed, caches it in the
 * preference store and notifies the registered consumers of its items.
 */
public class RssService {

	/** The shared Rss service executor. */
	private static final OnDemandThreadPoolExecutor RSS_EXECUTOR = new OnDemandThreadPoolExecutor("RssService", 1, 500);

	/**
	 * The key used to store the last feed into the
	 * <code>IPreferenceStore</code>.
	 */
	private static final String LAST_FEED = "com.ralvavio.crystalreports.viewer.community.RssService.LAST_FEED";

	/** The default <code>RssService</code> for the system. */
	private static RssService service = null;

	/** The current list of <code>IRssItem</code>s. */
	private List<IRssItem> items = new ArrayList<IRssItem>();

	/** The current list of <code>IRssConsumers</code>. */
	private final List<IRssConsumer> consumers = new CopyOnWriteArrayList<IRssConsumer>();

	/**
	 * Gets the default <code>RssService</code> for the system.
	 * 
	 * @return The default <code>RssService</code> for the system.
	 */
	public static synchronized RssService getDefault() {
		// The method is synchronized so that two concurrent first callers cannot create two
		// instances and queue both tasks twice.
		if (null == service) {
			createService();
		}
		return service;
	}

	/**
	 * Fills the item array with <code>RssItem</code>s found in the passed in
	 * string.
	 * 
	 * @param rss
	 *            The string to parse.
	 */
	private void fillItemsFromString(String rss) {
		List<IRssItem> newItems = new ArrayList<IRssItem>();

		// All line and paragraph terminators are stripped so that '.' in the reluctant patterns
		// can span what were multi-line elements.
		rss = rss.replaceAll("\n", StringUtil.EMPTY_STRING);
		rss = rss.replaceAll("\r", StringUtil.EMPTY_STRING);
		rss = rss.replaceAll("\u2028", StringUtil.EMPTY_STRING);
		rss = rss.replaceAll("\u2029", StringUtil.EMPTY_STRING);
		rss = rss.replaceAll("\u0085", StringUtil.EMPTY_STRING);

		// Only the first channel is used; without one, the item list becomes empty and consumers
		// are still notified.
		Pattern p = Pattern.compile("<channel>.*?</channel>");
		Matcher m = p.matcher(rss);

		if (m.find()) {
			rss = rss.substring(m.start(), m.end());

			p = Pattern.compile("<item>.*?</item>");
			m = p.matcher(rss);

			Pattern pTitle = Pattern.compile("<title>.*?</title>");
			Pattern pDesc = Pattern.compile("<description>.*?</description>");
			Pattern pLink = Pattern.compile("<link>.*?</link>");

			// Each item becomes an RssItem; a missing title, description or link is passed on as
			// an empty string.
			while (m.find()) {
				String item = rss.substring(m.start(), m.end());

				// find the title
				Matcher mTitle = pTitle.matcher(item);
				String sTitle = StringUtil.EMPTY_STRING;
				if (mTitle.find()) {
					sTitle = item.substring(mTitle.start(), mTitle.end());
					sTitle = sTitle.replaceAll("</*title>", StringUtil.EMPTY_STRING);
				}

				// find the description
				Matcher mDesc = pDesc.matcher(item);
				String sDesc = StringUtil.EMPTY_STRING;
				if (mDesc.find()) {
					sDesc = item.substring(mDesc.start(), mDesc.end());
					sDesc = sDesc.replaceAll("</*description>", StringUtil.EMPTY_STRING);
				}

				// find the link
				Matcher mLink = pLink.matcher(item);
				String sLink = StringUtil.EMPTY_STRING;
				if (mLink.find()) {
					sLink = item.substring(mLink.start(), mLink.end());
					sLink = sLink.replaceAll("</*link>", "");
				}

				newItems.add(new RssItem(sTitle, sDesc, sLink));
			}
		}

		// A new list replaces the old one instead of changing it, so lists already handed to
		// consumers stay as they were.
		this.items = newItems;

		fireConsume();
	}

	private static URLConnection openURL(String URLtoCall) throws IOException {
		// Proxy settings from the environment take priority; otherwise a proxy is looked up for
		// this URL, and with neither the connection is direct.
		URL url = new URL(URLtoCall);
		URLConnection urlConnection = null;
		boolean doProxy = false;
		String proxyHost = null;
		int proxyPort = -1;
		String proxyUser = null;
		String proxyPassword = null;
		SocketAddress address = null;

		// try the environment proxy first
		boolean proxySet = InternetProxyHelper.getEnvironmentProxySet();
		if (proxySet) {
			doProxy = true;
			proxyHost = InternetProxyHelper.getEnvironmentProxyHost();
			if (proxyHost != null) {
				proxyPort = InternetProxyHelper.getEnvironmentProxyPort();
				// Credentials are read only when both a host and a non-negative port were found.
				if (proxyPort > -1) {
					proxyUser = InternetProxyHelper.getEnvironmentProxyUser();
					proxyPassword = InternetProxyHelper.getEnvironmentProxyPassword();
				}
			}
		} else {
			InternetProxy proxyData = InternetProxyHelper.findProxy(URLtoCall);

			if (proxyData != null) {
				doProxy = true;
				proxyHost = proxyData.getHost();
				proxyPort = proxyData.getPort();
				proxyUser = proxyData.getProxyUser();
				proxyPassword = proxyData.getProxyPassword();
			}
		}

		if (doProxy) {
			address = new InetSocketAddress(proxyHost, proxyPort);

			Proxy proxy = new Proxy(Proxy.Type.HTTP, address);

			urlConnection = url.openConnection(proxy);
		} else {
			urlConnection = url.openConnection();
		}

		if (doProxy) {
			// This static setting applies to every HttpURLConnection in the process, not only this
			// one.
			HttpURLConnection.setFollowRedirects(true);

			if (proxyUser != null) {
				// Basic authentication encodes "user:password" as UTF-8 Base64; for example "a"
				// and "b" give "a:b", which encodes to "YTpi".
				String credentials = proxyUser + ":" + proxyPassword;
				urlConnection.setRequestProperty("Proxy-Authorization",
						"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			}
		}

		return urlConnection;
	}

	private static void createService() {
		// The instance is assigned before the tasks are queued, because both tasks read the static
		// field.
		service = new RssService();
		RSS_EXECUTOR.execute(initRunnable);
		RSS_EXECUTOR.execute(refreshRunnable);
	}

	/** Loads the last cached RSS feed. */
	private static final Runnable initRunnable = new Runnable() {
		public void run() {
			// An unset key yields an empty string, which selects the built-in feed below.
			String cachedRSS = PlatformUI.getPreferenceStore().getString(LAST_FEED);

			// if there is no cached RSS (first use or unreachable site)
			if (0 == cachedRSS.length()) {
				// create a generic blip
				cachedRSS = "<rss"
						+ "version=\"2.0\">"
						+ "<channel>"
						+ "<title></title>"
						+ "<link></link>"
						+ "<description></description>"
						+ "<item>"
						+ "<title>Find out more about the Crystal Report Viewer.</title>"
						+ "<description>The Crystal Report Viewer is a stand alone viewer used to view your reports "
						+ "offline. Download your reports and view them offline. Connect to the Diamond Community "
						+ "for news and notes on the Crystal Report Viewer. Meet others who are using the viewer in "
						+ "production.</description>"
						+ "<link>http://www.vendor.example/products/viewer/default.asp</link>"
						+ "</item>" + "</channel>" + "</rss>";
			}

			// Parsing the cached feed notifies consumers right away, before the slower network
			// refresh finishes.
			service.fillItemsFromString(cachedRSS);
		}
	};

	/** Retrieving the RSS feed from the source and persisting it */
	private static final Runnable refreshRunnable = new Runnable() {

		public void run() {
			try {
				// A system property, when set, overrides the address loaded from the resource
				// bundle.
				String feedAddress = System.getProperty("com.ralvavio.cr.rss"); //$NON-NLS-1$
				if (null == feedAddress) {
					feedAddress = ResourceHandler.Community_panel_mini_url;
				}

				BufferedReader in = null;

				URLConnection feed = openURL(feedAddress);
				StringBuilder rss = new StringBuilder();
				try {
					in = new BufferedReader(new InputStreamReader(feed.getInputStream(), "UTF-8"));
					char[] buffer = new char[4096];

					int bytesRead = 0;
					// The loop reads up to 4096 chars per call until read returns -1 at the end of
					// the stream.
					while (-1 != (bytesRead = in.read(buffer, 0, buffer.length))) {
						rss.append(buffer, 0, bytesRead);
					}
				} finally {
					// closed also when reading fails
					if (null != in) {
						in.close();
					}
				}

				String sRss = rss.toString();
				// The cache is written only after a full read and parse; any exception earlier
				// skips the write.
				service.fillItemsFromString(sRss);

				PlatformUI.getPreferenceStore().setValue(LAST_FEED, sRss);
			} catch (Throwable e) {
				// the cached feed stays in use when the refresh fails
			}
		}
	};

	private RssService() {
	}

	//
	// Public Interface
	//

	public List<IRssItem> getRssItems() {
		// Returns the current list object itself; each fill replaces it with a new list rather
		// than changing it.
		return this.items;
	}

	public void addRssConsumer(IRssConsumer rssConsumer) {
		if (null != rssConsumer) {
			// Null is ignored, but the same consumer can be added twice and is then notified
			// twice; the copy-on-write list lets consumers change while a notification is
			// iterating.
			this.consumers.add(rssConsumer);
		}
	}

	public void removeRssConsumer(IRssConsumer rssConsumer) {
		if (null != rssConsumer) {
			this.consumers.remove(rssConsumer);
		}
	}

	//
	// Private Interface
	//

	private void fireConsume() {
		List<IRssItem> i = getRssItems();
		// Iteration works on a snapshot of the consumers; each one is called on the executor
		// thread that ran the fill.
		for (IRssConsumer consumer : consumers) {
			consumer.consumeRssItems(i);
		}
	}
}
