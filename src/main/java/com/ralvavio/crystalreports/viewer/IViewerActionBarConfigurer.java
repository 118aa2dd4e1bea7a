package com.ralvavio.crystalreports.viewer;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Action bar configurer of the viewer window, which also hands out the toolbar of the top bar.
 */
public interface IViewerActionBarConfigurer extends IActionBarConfigurer
{
	IToolBarManager getToolBarManager();
}
