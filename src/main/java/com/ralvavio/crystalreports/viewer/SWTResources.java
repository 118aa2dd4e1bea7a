package com.ralvavio.crystalreports.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Resource;

/**
 * Owner of the SWT resources the viewer shares for the life of the workbench; they are disposed
 * once, after the workbench has shut down.
 */
public class SWTResources
{
	private static SWTResources instance = null;

	private final List<Resource> resources = new ArrayList<Resource>();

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
		for (Resource resource : resources)
			resource.dispose();
		resources.clear();
	}
}
