/*
 * Lazily builds one shared list of server managers from the serverManagers extension point,
 * keeping only managers enabled at construction.
 */
package com.ralvavio.crystalreports.viewer.servers;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import java.util.ArrayList;
import java.util.List;

public class ServersExtensionManager 
{
	private static ServersExtensionManager instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ServersExtensionManager getDefault()
	{
		if(null == instance)
		{
			instance = new ServersExtensionManager();
		}
		
		return instance;		
	}

	private List<IServerManager> managers = null;
	
	private ServersExtensionManager()
	{
		List<IServerManager> extensions = ExtensionHelper.getClassExtensionInstances(
			"com.businessobjects.crystalreports.viewer.shell.serverManagers", //$NON-NLS-1$
			IServerManager.class );
		managers = new ArrayList<IServerManager>();
		for( IServerManager mgr : extensions )
		{
			if(mgr.isEnabled())
			{
				managers.add( mgr );
			}
		}
	}
	
	public List<IServerManager> getManagers()
	{
		// Returns the list built once in the constructor, so later changes to a manager's enabled
		// state are not reflected.
		return this.managers;
	}
}
