package com.ralvavio.crystalreports.viewer.views;

import com.businessobjects.crystalreports.designer.uibase.views.IViewPartWithId;
import com.businessobjects.crystalreports.gefutilities.editor.DefaultPartListener;
import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * Keeps one controller per workbench window, created by attach and removed by detach. It tracks
 * the last activated view that has an id and reports changes to listeners.
 */
public class SidePanelController {
    /**
     * Map of controllers for each workbench window.
     */
    private static Map<IWorkbenchWindow, SidePanelController> controllers = new HashMap<IWorkbenchWindow,SidePanelController>();
    
    /**
     * This is called to create a new controller for the window or to get the controller
     * if it already exists.
     * 
     * @param window The workbench window.
     * @return The controller for the workbench window.
     */
    public static synchronized SidePanelController attach(IWorkbenchWindow window) {
        // Repeated attach calls return the same instance, so the part listener is registered once
        // per window.
        SidePanelController controller = controllers.get(window);
        if (null == controller) {
            controller = new SidePanelController(window);
            controllers.put(window, controller);
        }
        return controller;
    }
    
    /**
     * This is called to clean-up the controller for a workbench window.
     * 
     * @param window The workbench window.
     */
    public static synchronized void detach(IWorkbenchWindow window) {
        SidePanelController controller = controllers.get(window);
        if (null != controller) {
            // The controller is removed from the map before dispose, so getInstance never returns
            // a controller whose part listener is already gone.
            controllers.remove(window);
            controller.dispose();
        }
    }
    
    /**
     * Gets the controller for the side panel area within the specified workbench window.
     * 
     * @param window The workbench window to check for the controller. 
     * @return The controller for the side panel view area, or null if it doesn't exist.
     */
    public static synchronized SidePanelController getInstance(IWorkbenchWindow window) {
        return controllers.get(window);
    }

    /**
     * The listeners for new active views in the side panel.
     */
    private final List<ISidePanelViewEventListener> listeners = new ArrayList<ISidePanelViewEventListener>();

    private final IWorkbenchWindow window;
    private IViewPartWithId activeView = null;
    private final IPartListener2 partListener = new DefaultPartListener() {
        @Override
        public void partActivated(IWorkbenchPartReference partRef) {
            // Passing false does not restore a part that has not been created, so only live parts
            // can become the active view.
            IWorkbenchPart part = partRef.getPart(false);
            // Editors and views without an id leave activeView unchanged.
            if (part instanceof IViewPartWithId) {
                setActiveView((IViewPartWithId) part);
            }
        }

        @Override
        public void partClosed(IWorkbenchPartReference partRef) {
            // A closed active view is forgotten, so a later request for it opens it again.
            if (null != activeView && partRef.getPart(false) == activeView) {
                setActiveView(null);
            }
        }
    };
    
    private SidePanelController(IWorkbenchWindow window) {
        this.window = window;
        this.window.getPartService().addPartListener(partListener);
    }
    
    private void dispose() {
        window.getPartService().removePartListener(partListener);
    }
    
    private void setActiveView(IViewPartWithId view) {
        activeView = view;
        // Clearing the view sends listeners a null id.
        String id = (null==activeView) ? null : activeView.getId();
        // Iterating over a copy lets a listener add or remove listeners during notification
        // without a ConcurrentModificationException.
        List<ISidePanelViewEventListener> cp = new ArrayList<ISidePanelViewEventListener>(listeners);
        for (ISidePanelViewEventListener listener : cp) {
            listener.newActiveViewId(id);
        }
    }
    
    /**
     * Shows the view as specified by the id in the current perspective. This will activate the view only if it's not already active.
     * Errors while opening the view are passed to the error service.
     * 
     * @param id The id of the view that we want to show.
     */
    public void showView(String id) {   
        if( null == window.getActivePage()) {
        	return;
        }
        // A request for the view that is already active is skipped, so it is not activated again.
        if (null != activeView && activeView.getId().equals(id)) {
            return;
        }
        try {        
            window.getActivePage().showView(id);
        }
        catch (PartInitException e) {
            // Open failures go to the error service and are not thrown to the caller.
            ErrorService.handleError(e);
        }
    }
    
    public void hideSidePanel() {
        if( null == window.getActivePage()) {
        	return;
        }
    	// Nothing is hidden until some view with an id has been activated.
    	if(null != activeView){
    		IWorkbenchPage page = this.activeView.getSite().getPage();
    		
    		IEditorPart editor =  page.getActiveEditor();
    		if (null != editor) {
    			// With an editor open, its zoom is toggled instead of closing views.
    			page.toggleZoom( page.getReference(editor) );
    		}
    		else {
    			// Without an editor, every view on the page is hidden, not only side panel views.
    			IViewReference[] viewReferences = page.getViewReferences();
    			for (int i = 0; i < viewReferences.length; i++) {
    				page.hideView(viewReferences[i]);
    			}
    		}
    		
    		
    		setActiveView(null);
    	}
    }
    
    /**
     * A null listener is ignored. Duplicates are not checked, so a listener added twice is
     * notified twice.
     */
    public void addSidePanelEventListener(ISidePanelViewEventListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }
    
    public void removeSidePanelEventListener(ISidePanelViewEventListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

}
