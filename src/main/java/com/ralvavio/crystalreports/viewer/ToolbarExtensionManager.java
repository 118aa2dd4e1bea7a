/*
 * Lazily created singleton that instantiates the toolbar handlers contributed through an extension
 * point once and keeps them in a list.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the toolbar button handlers contributed through the toolbarAdditions extension point.
 *
 */

public class ToolbarExtensionManager
{
	private static ToolbarExtensionManager instance = null;
	
	public static synchronized ToolbarExtensionManager getDefault()
	{
		if(null == instance)
			instance = new ToolbarExtensionManager();
		return instance;
	}
	
	private List<IToolbarButtonHandler> buttonHandlers = null;

    private ToolbarExtensionManager() {
		List<IToolbarButtonHandler> extensions = ExtensionHelper.getClassExtensionInstances("com.businessobjects.crystalreports.viewer.shell.toolbarAdditions",IToolbarButtonHandler.class);
		
		buttonHandlers = new ArrayList<IToolbarButtonHandler>();
		// The contributions are copied into a new ArrayList in the order ExtensionHelper returned
		// them.
		for(IToolbarButtonHandler hdlr : extensions)
			buttonHandlers.add(hdlr);
    }
    
    /**
     * The stored list itself is returned, so a change made by one caller is seen by every later
     * caller.
     */
    public List<IToolbarButtonHandler> getHandlers() {
    	return buttonHandlers;
    }

}
