/*
 * Configures the viewer workbench. Initialisation turns off multiple editor tabs and the saving
 * and restoring of window state, and each window gets an ApplicationWorkbenchWindowAdvisor that
 * opens in a fixed perspective. The viewer context is activated before startup, and shared SWT
 * resources are released after shutdown. The error handler is created on first request and reused
 * afterwards.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.uibase.errors.DefaultErrorHandler;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor
{
	private static final String PERSPECTIVE_ID = "ViewerShell.perspective";
	
	private static final String VIEWER_CONTEXT_ID = "com.businessobjects.crystalreports.viewerScope";

	private DefaultErrorHandler errorHandler;
	
	@Override
	public void initialize(IWorkbenchConfigurer configurer)
	{
		super.initialize(configurer);
		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
		store.setValue("SHOW_MULTIPLE_EDITOR_TABS", false);

		// With save and restore off, each start opens the initial perspective instead of restoring
		// the previous session's layout.
		getWorkbenchConfigurer().setSaveAndRestore(false);
	}
	
	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId()
	{
		return PERSPECTIVE_ID;
	}

	@Override
	public synchronized AbstractStatusHandler getWorkbenchErrorHandler() {
		// The method is synchronized, so callers racing on the first request share one handler
		// instead of each creating their own.
		if (errorHandler == null) {
			errorHandler = new DefaultErrorHandler();
		}

		return errorHandler;
	}

	@Override
	public void preStartup()
	{
		super.preStartup();

		// Activating the context before any window opens makes the commands and key bindings
		// scoped to it available from the start.
		IContextService contextService = (IContextService) PlatformUI.
				getWorkbench().getAdapter( IContextService.class );
		contextService.activateContext(VIEWER_CONTEXT_ID);
	}

	@Override
	public void postShutdown() 
	{
		// This runs after the workbench has closed, so no widget is left using the shared
		// resources being disposed.
		SWTResources.getInstance().dispose();
	}
}
