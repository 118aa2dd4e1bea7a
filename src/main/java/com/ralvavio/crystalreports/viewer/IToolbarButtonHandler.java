package com.ralvavio.crystalreports.viewer;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Any extension to the main toolbar should implement this interface, and then be referenced from the toolbarAdditions 
 * extension point attached to this plug-in.
 */
public interface IToolbarButtonHandler {
	/**
	 * Adds appropriate buttons to the toolbar manager passed to the method.
	 * Return true if buttons were added, and false if not.
	 */
	boolean addButton(IToolBarManager manager, IWorkbenchWindow window); 
	
}
