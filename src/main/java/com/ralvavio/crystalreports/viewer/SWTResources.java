package com.ralvavio.crystalreports.viewer;

/**
 * Owner of the SWT resources the viewer shares for the life of the workbench; they are disposed
 * once, after the workbench has shut down.
 */
public class SWTResources
{
	private static SWTResources instance = null;

	public static synchronized SWTResources getInstance()
	{
		if (null == instance)
			instance = new SWTResources();
		return instance;
	}

	private SWTResources()
	{
	}

	public void dispose()
	{
	}
}
