// Stand-in for the platform's proxy description: host, port and credentials of an HTTP proxy.
package com.businessobjects.crystalreports.rcputilities;

public class InternetProxy
{
    private final String host;
    private final int port;
    private final String user;
    private final String password;

    public InternetProxy(String host, int port, String user, String password)
    {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getHost()
    {
        return host;
    }

    public int getPort()
    {
        return port;
    }

    /** null when the proxy address names no user. */
    public String getProxyUser()
    {
        return user;
    }

    public String getProxyPassword()
    {
        return password;
    }
}
