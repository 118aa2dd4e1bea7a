// Stand-in for the platform's proxy settings: read from the environment variables
// http_proxy / HTTP_PROXY (http://[user[:password]@]host[:port], port 80 when none is named) and
// no_proxy / NO_PROXY.
package com.businessobjects.crystalreports.rcputilities;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The callers use the "environment proxy" for every address when getEnvironmentProxySet() is
 * true, and otherwise ask findProxy(url). So the environment proxy counts as set only when it
 * applies to every address (http_proxy set and no no_proxy list); with a no_proxy list,
 * findProxy gives the proxy for the addresses that do not bypass it.
 */
public class InternetProxyHelper
{
    public static boolean getEnvironmentProxySet()
    {
        return proxy() != null && env("no_proxy") == null; //$NON-NLS-1$
    }

    public static String getEnvironmentProxyHost()
    {
        InternetProxy proxy = proxy();
        return proxy == null ? null : proxy.getHost();
    }

    /** -1 when no proxy is given. */
    public static int getEnvironmentProxyPort()
    {
        InternetProxy proxy = proxy();
        return proxy == null ? -1 : proxy.getPort();
    }

    public static String getEnvironmentProxyUser()
    {
        InternetProxy proxy = proxy();
        return proxy == null ? null : proxy.getProxyUser();
    }

    public static String getEnvironmentProxyPassword()
    {
        InternetProxy proxy = proxy();
        return proxy == null ? null : proxy.getProxyPassword();
    }

    /**
     * The proxy for the address, or null for a direct connection: no proxy set, or the host
     * matches a no_proxy entry ("*", a host name, or a domain suffix such as ".example.org").
     */
    public static InternetProxy findProxy(String url)
    {
        InternetProxy proxy = proxy();
        String noProxy = env("no_proxy"); //$NON-NLS-1$
        if (proxy == null || noProxy == null)
            return proxy;
        String host;
        try
        {
            host = new URI(url).getHost();
        }
        catch (Exception e)
        {
            return proxy;
        }
        if (host == null)
            return proxy;
        host = host.toLowerCase(Locale.ROOT);
        for (String entry : noProxy.toLowerCase(Locale.ROOT).split(",")) //$NON-NLS-1$
        {
            entry = entry.trim();
            if (entry.equals("*")) //$NON-NLS-1$
                return null;
            while (entry.startsWith("*") || entry.startsWith(".")) //$NON-NLS-1$ //$NON-NLS-2$
                entry = entry.substring(1);
            if (entry.length() > 0 && (host.equals(entry) || host.endsWith("." + entry))) //$NON-NLS-1$
                return null;
        }
        return proxy;
    }

    /** The proxy named by http_proxy, or null when unset or unreadable. */
    private static InternetProxy proxy()
    {
        String value = env("http_proxy"); //$NON-NLS-1$
        if (value == null)
            return null;
        try
        {
            URI uri = new URI(value.contains("://") ? value : "http://" + value); //$NON-NLS-1$ //$NON-NLS-2$
            if (uri.getHost() == null)
                return null;
            String user = null;
            String password = null;
            String userInfo = uri.getRawUserInfo();
            if (userInfo != null)
            {
                int colon = userInfo.indexOf(':');
                user = decode(colon < 0 ? userInfo : userInfo.substring(0, colon));
                password = colon < 0 ? null : decode(userInfo.substring(colon + 1));
            }
            return new InternetProxy(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort(), user, password);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static String decode(String s)
    {
        // percent escapes only: a '+' in the user info is a plain '+'
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** The lower-case variable, else the upper-case one; null when unset or empty. */
    private static String env(String name)
    {
        String value = System.getenv(name);
        if (value == null || value.trim().length() == 0)
            value = System.getenv(name.toUpperCase(Locale.ROOT));
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }
}
