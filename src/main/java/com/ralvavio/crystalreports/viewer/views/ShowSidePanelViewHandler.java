package com.ralvavio.crystalreports.viewer.views;

import com.businessobjects.crystalreports.rcputilities.actions.StateAwareHandler;
import com.crystaldecisions.reports.common.StringUtil;

import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Handles the command to show a specific view in the side panel.
 */
public class ShowSidePanelViewHandler extends StateAwareHandler {

    private final String viewId;
    
    private static final String PARAMETER_SHOW_VIEWID = "com.businessobjects.crystalreports.commands.showsidepanel.viewid";
    
    private IWorkbenchWindow window;
    
    /**
     * Constructs the handler attached to the specified view as defined by the
     * specified id. The view will be shown in the specified window. If either object
     * is null, a default value will be used when the action executes.
     * 
     * @param window The IWorkbenchWindow containing the side panel. If null, the active window
     *  will be used at the time the handler is run.
     * @param viewId The extension plug-in id of a view contributed to the side panel. If null,
     *  an empty id is used unless the command supplies one.
     */
    public ShowSidePanelViewHandler(IWorkbenchWindow window, String viewId) {
        setEnabled(true);
        this.window = window;
        if (null != viewId) {
            this.viewId = viewId;
        }
        else {
            this.viewId = StringUtil.EMPTY_STRING;
        }
    }
    
    /**
     * Constructs the handler to target a view in the active window as defined by the
     * view id.
     */
    public ShowSidePanelViewHandler() {
        this(null, null);
    }

    @Override
    protected void run(ExecutionEvent event) {
        String vId = viewId;
        // Without a window given to the constructor, each run targets the window active then.
        IWorkbenchWindow window = this.window;
        if ( null == window ) {
            window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        }
        if (null != event) {
            Map parameters = event.getParameters();
            // A view id passed as a command parameter overrides the constructor id. Without one,
            // the constructor id is used, which may be the empty string but is never null.
            String id = (String) parameters.get(PARAMETER_SHOW_VIEWID);
            if (null != id) {
                vId = id;
            }
        }
        // No controller means the window was never attached or has been detached, and the command
        // then does nothing.
        if(null != SidePanelController.getInstance(window)){
            SidePanelController.getInstance(window).showView(vId);
        }
    }
}
