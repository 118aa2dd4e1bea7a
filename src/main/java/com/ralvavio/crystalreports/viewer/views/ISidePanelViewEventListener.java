package com.ralvavio.crystalreports.viewer.views;

/**
 * Told by the side panel controller which side-panel view is active now.
 */
public interface ISidePanelViewEventListener {
    /**
     * @param id the id of the active side-panel view, or null when none is active.
     */
    void newActiveViewId(String id);
}
