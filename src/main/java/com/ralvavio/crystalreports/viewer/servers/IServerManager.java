package com.ralvavio.crystalreports.viewer.servers;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;

/**
 * A kind of server, contributed to the serverManagers extension point.
 */
public interface IServerManager
{
	boolean isEnabled();

	/**
	 * @return the page that configures this manager's servers, or null when it has none.
	 */
	IPreferenceNode getPreferenceNode();

	List<IServer> getServers();
}
