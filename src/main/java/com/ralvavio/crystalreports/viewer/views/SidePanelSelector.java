package com.ralvavio.crystalreports.viewer.views;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class represents 1 of the side panel view selectors of the Viewer.
 * Each selector corresponds to a specific view id that can be shown when
 * selected, and has a tooltip and an image that identify it on the UI.
 */
public final class SidePanelSelector {
    /**
     * The fields are final and never validated, so any of them may be null when the extension
     * omits that attribute.
     */
    private final String id;
    private final String tooltip;
    private final ImageDescriptor image;
    private final boolean isDefault;
    
    public SidePanelSelector(String id, String tooltip, ImageDescriptor image, boolean isDefault) {
        this.id = id;
        this.tooltip = tooltip;
        this.image = image;
        this.isDefault = isDefault;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * The image is returned as given, and its size is not checked here.
     */
    public ImageDescriptor get24x24ImageDescriptor() {
        return image;
    }
    
    public String getToolTip() {
        return tooltip;
    }
    
    /**
     * @return true if this is marked as the default side panel view.
     */
    public boolean isDefault() {
        // Nothing here stops several selectors from being marked default.
        return isDefault;
    }
}
