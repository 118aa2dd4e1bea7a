/*
 * Shows a side panel whose browser first displays built-in HTML and then, if a probe connection to
 * the configured URL succeeds, loads that remote page instead. The probe goes through openURL,
 * which takes its proxy from the environment settings or from a per-URL lookup. The shared
 * listenable flag decides whether navigations are sent out. It stays false until a page other than
 * about:blank finishes loading or the probe fails, so the panel's own loading is not sent out.
 * Once it is true, clicked links open in the external browser and the in-panel navigation is
 * cancelled. Links that ask for a new window go through a short-lived hidden browser that uses the
 * same forwarding listener.
 */
package com.ralvavio.crystalreports.viewer.views;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.uibase.views.IViewPartWithId;
import com.businessobjects.crystalreports.rcputilities.InternetProxy;
import com.businessobjects.crystalreports.rcputilities.InternetProxyHelper;
import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;
import com.businessobjects.crystalreports.rcputilities.partProperties.PartPropertiesService;
import com.businessobjects.crystalreports.rcputilities.swt.SidePanelComposite;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class CommunityView extends ViewPart implements IViewPartWithId
{
    public static final String ID = "com.businessobjects.crystalreports.communitypanel";

    /**
     * Created in createPartControl; null before that.
     */
    private Browser browser = null;

    /**
     * Written by the progress listener and the probe's catch blocks, read by the location
     * listener; while false, every navigation stays inside the panel.
     */
    private boolean listenable = false;

    public CommunityView()
    {
        // Runs in the constructor, so the part's registered properties are applied before any
        // control exists.
        PartPropertiesService.applyProperties(this, ID);
    }

    @Override
    public void createPartControl(Composite parent)
    {
        // Fallback page, shown at once and kept when the probe fails; its links use
        // target="_blank", so clicking them raises the open-window listener rather than a plain
        // navigation.
        String cannedHTML = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\r\n"
                + "<html>\r\n"
                + "<head>\r\n"
                + "    <title></title>\r\n"
                + "    <style type=\"text/css\">\r\n"
                + "        div.title\r\n"
                + "        {\r\n"
                + "            color: #325087;\r\n"
                + "            margin-top: 10px;\r\n"
                + "            font: bold 9pt sans-serif;\r\n"
                + "        }\r\n"
                + "        div.description\r\n"
                + "        {\r\n"
                + "            padding-bottom: 5px;\r\n"
                + "            color: #000000;\r\n"
                + "            font: 8.5pt sans-serif;\r\n"
                + "        }\r\n"
                + "        div.image\r\n"
                + "        {\r\n"
                + "            padding-bottom: 10px;\r\n"
                + "        }\r\n"
                + "        html\r\n"
                + "        {\r\n"
                + "            height: 100%;\r\n"
                + "            width: auto;\r\n"
                + "            overflow: hidden;\r\n"
                + "        }\r\n"
                + "        body\r\n"
                + "        {\r\n"
                + "            width: auto;\r\n"
                + "            height: 100%;\r\n"
                + "            overflow: hidden;\r\n"
                + "            background-color: #F5F7F9;\r\n"
                + "            margin-left: 10px;\r\n"
                + "            margin-right: 4px;\r\n"
                + "            color: #000000;\r\n"
                + "            font: 8.5pt sans-serif;\r\n"
                + "        }\r\n"
                + "        a.link, a.visited, a.active, a.hover, div.link\r\n"
                + "        {\r\n"
                + "            color: #325087;\r\n"
                + "        }\r\n"
                + "    </style>\r\n" + "</head>\r\n"
                + "<body oncontextmenu=\"return false;\">\r\n"
                + "    <div class=\"title\">\r\n"
                + "        Find our more about Crystal Report Viewer</div>\r\n"
                + "    <div class=\"link\">\r\n"
                + "        <span style=\"color: #E80611\">&#x25AA;</span> <a target=\"_blank\" href=\"http://www.vendor.example/reporting/designer/index.html\">\r\n"
                + "            Learn more</a></div>\r\n"
                + "    <div class=\"title\">\r\n"
                + "        Take your reports to the next level</div>\r\n"
                + "    <div class=\"description\">\r\n"
                + "        <ul>\r\n"
                + "            <li>Design interactive reports with <a target=\"_blank\" href=\"http://www.vendor.example/reporting/designer/index.html\">\r\n"
                + "                Crystal Reports</a></li><li>Build and embed what-if scenarios in report with\r\n"
                + "                    <a href=\"http://store.vendor.example/products/visualadvantage\"\r\n"
                + "                        target=\"_blank\">Crystal Reports Visual Advantage</a></li><li>Get a single solution for\r\n"
                + "                            reporting and dashboarding with <a href=\"http://www.vendor.example/reporting/server/index.html\"\r\n"
                + "                                target=\"_blank\">Crystal Reports Server</a></li></ul>\r\n"
                + "    </div>\r\n"
                + "    <div class=\"link\">\r\n"
                + "        <span style=\"color: #E80611\">&#x25AA;</span> <a target=\"_blank\" href=\"http://www.vendor.example/reporting/index.html\">\r\n"
                + "            Learn more</a></div>\r\n"
                + "    <div class=\"link\">\r\n"
                + "        <span style=\"color: #E80611\">&#x25AA;</span> <a target=\"_blank\" href=\"http://www.vendor.example/freetrials/index.html\">\r\n"
                + "            Free Trials</a></div>\r\n"
                + "    <div class=\"link\">\r\n"
                + "        <span style=\"color: #E80611\">&#x25AA;</span> <a target=\"_blank\" href=\"http://store.vendor.example/countryselector\">\r\n"
                + "            Buy Crystal Reports</a></div>\r\n" + "</body>\r\n" + "</html>\r\n";

        Composite control = new SidePanelComposite(parent, SWT.NONE);
        FillLayout layout = new FillLayout();
        control.setLayout(layout);
        // The FillLayout makes this browser fill the whole side-panel composite.
        browser = new Browser(control, SWT.NONE);
        // SWT reports content set this way as about:blank, which the progress listener below
        // relies on.
        browser.setText(cannedHTML);

        browser.addProgressListener(new ProgressListener()
        {

            @Override
            public void changed(ProgressEvent event)
            {
                // noop

            }

            @Override
            public void completed(ProgressEvent event)
            {
                // start forwarding link clicks once a real page has finished loading
                Browser browser = (Browser)event.getSource();
                String url = browser.getUrl();
                // Finishing the built-in page reports about:blank and leaves forwarding off; only
                // completion of the remote page turns it on.
                if (!url.equals("about:blank"))
                    listenable = true;
            }

        });

        // A system property, for example -Dcom.ralvavio.cr.url=..., overrides the resource URL;
        // without it the resource value is used.
        String urlAddress = System.getProperty("com.ralvavio.cr.url");
        if (null == urlAddress)
        {
            urlAddress = ResourceHandler.Community_panel_url;
        }

        try
        {
            // Builds the connection, through a proxy when one is configured, but does not open it.
            URLConnection connection = openURL(urlAddress);
            connection.connect(); // will throw exception if it can't connect to URL
            // The probe's connection is not used further.
            if (connection instanceof HttpURLConnection)
                ((HttpURLConnection) connection).disconnect();

            // Navigation away from the built-in page happens only after a successful probe;
            // listenable stays false until this page completes.
            browser.setUrl(urlAddress);
        }
        catch (MalformedURLException ex)
        {
            // MalformedURLException extends IOException, so it has to be caught before
            // IOException. No remote page will load here, so forwarding is enabled at once for the
            // built-in page's links.
            listenable = true;
        }
        catch (IOException ex)
        {
            // For example, an unreachable host or a refused connection; the built-in page stays
            // and its links are forwarded from now on.
            listenable = true;
        }
        catch (IllegalArgumentException ex)
        {
            // A proxy without a known host or port cannot be used; the built-in page stays.
            listenable = true;
        }

        // Declared final so the open-window listener below can attach the same instance to its
        // hidden browsers.
        final LocationListener forward = new LocationListener()
        {
            public void changing(LocationEvent e)
            {
                if (e.location != null && e.location.trim().length() > 0 && !e.location.equals("file:///")
                        && !e.location.equals("about:blank") && e.location.indexOf("applewebdata://") != 0
                        && listenable)
                {
                    try
                    {
                        // Hands the URL to the workbench's external browser instead of loading it
                        // in the panel.
                        PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(e.location));
                    }
                    catch (PartInitException ex)
                    {
                        // Exception can occur if it fails to create an external browser,
                        // should never happen.
                        ErrorService.handleError(ex);
                    }
                    catch (MalformedURLException ex)
                    {
                        // Exception can occur if the url is malformed, should not happen
                        // here as it is an actual link.
                        ErrorService.handleError(ex);
                    }

                    // Cancelling keeps the panel on its current page; this runs even when opening
                    // failed, after the error has been reported.
                    e.doit = false;
                }
            }

            public void changed(LocationEvent e)
            {
                // nil

            }
        };
        // Added after setUrl; the panel's own first navigation still proceeds because listenable
        // remains false until that page completes.
        browser.addLocationListener(forward);
        // Links with target="_blank" ask for a new window, and on WebKit that navigation never
        // reaches changing() above: a hidden browser takes it, forwards it the same way, then goes.
        browser.addOpenWindowListener(new OpenWindowListener()
        {
            public void open(WindowEvent e)
            {
                // The hidden browser sits in a new child Shell of the view's shell that is never
                // opened, so the new window is never shown.
                final Browser hidden = new Browser(new Shell(browser.getShell()), SWT.NONE);
                // Sharing forward means the new window's first real navigation is sent to the
                // external browser and cancelled.
                hidden.addLocationListener(forward);
                hidden.addLocationListener(new LocationAdapter()
                {
                    public void changing(LocationEvent c)
                    {
                        // This adapter was added after forward, so doit has already been cleared
                        // when forward handled the location. Disposal is deferred with asyncExec
                        // rather than done inside the event callback.
                        if (!c.doit)
                            hidden.getDisplay().asyncExec(new Runnable()
                            {
                                public void run()
                                {
                                    // Disposing the shell also disposes the hidden browser inside
                                    // it.
                                    hidden.getShell().dispose();
                                }
                            });
                    }
                });
                // Giving the event this browser makes the engine load the requested window into it
                // instead of opening a visible one.
                e.browser = hidden;
            }
        });
    }

    public void dispose()
    {
        super.dispose();
    }

    public void setFocus()
    {
        // Focuses the workbench shell rather than the browser itself.
        getSite().getShell().setFocus();
    }

    public String getId()
    {
        return ID;
    }

    /**
     * Returns an unconnected connection; the caller calls connect. Environment proxy settings win
     * over the per-URL lookup, and with neither a direct connection is opened. For example, an
     * environment proxy with a null host leaves the port at -1, and the socket address below then
     * throws IllegalArgumentException.
     */
    private URLConnection openURL(String URLtoCall) throws IOException
    {
        URL myURL = new URL(URLtoCall);

        URLConnection urlConnection = null;

        boolean doProxy = false;
        String proxyHost = null;
        int proxyPort = -1;
        String proxyUser = null;
        String proxyPassword = null;

        SocketAddress address = null;

        Proxy proxy = null;

        boolean proxySet = InternetProxyHelper.getEnvironmentProxySet();

        if (proxySet)
        {
            doProxy = true;

            proxyHost = InternetProxyHelper.getEnvironmentProxyHost();

            if (proxyHost != null)
            {
                proxyPort = InternetProxyHelper.getEnvironmentProxyPort();

                // User and password are read only when a port was found; otherwise they stay null.
                if (proxyPort > -1)
                {
                    proxyUser = InternetProxyHelper.getEnvironmentProxyUser();
                    proxyPassword = InternetProxyHelper.getEnvironmentProxyPassword();
                }
            }
        }
        else
        {
            // A null result means no proxy applies to this URL.
            InternetProxy proxyData = InternetProxyHelper.findProxy(URLtoCall);

            if (proxyData != null)
            {
                doProxy = true;

                proxyHost = proxyData.getHost();
                proxyPort = proxyData.getPort();
                proxyUser = proxyData.getProxyUser();
                proxyPassword = proxyData.getProxyPassword();
            }
        }

        if (doProxy)
        {
            // InetSocketAddress rejects ports outside 0 to 65535, so a port of -1 throws
            // IllegalArgumentException here.
            address = new InetSocketAddress(proxyHost, proxyPort);
            proxy = new Proxy(Proxy.Type.HTTP, address);

            urlConnection = myURL.openConnection(proxy);
        }
        else
        {
            urlConnection = myURL.openConnection();
        }

        if (doProxy)
        {
            // setFollowRedirects is static, so it changes redirect handling for every
            // HttpURLConnection in the JVM, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            // Basic authentication expects the credentials Base64-encoded
            String credentials = proxyUser + ":" + proxyPassword;
            // Sent on every proxied connection. For example, user "u" and password "p" give "u:p",
            // which is sent as "Basic dTpw".
            urlConnection.setRequestProperty("Proxy-Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }

        return urlConnection;
    }

}
