package com.ralvavio.crystalreports.viewer.views;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is a static class that's used to retrieve the list of side panel view selectors
 * that are defined for the viewer.
 */
public class SidePanelExtensionManager {
      
    private static final String SIDEPANELSELECTOR_EXTENSION = "com.businessobjects.crystalreports.viewer.shell.sidePanelViewSelectors"; //$NON-NLS-1$
   
    private static List<SidePanelSelector> selectors = null;
    
    /**
     * Gets all of the extensions of the side panel selectors. The list is built once
     * and cached.
     * 
     * @return A list of the extensions for side panel selectors on the viewer.
     */
    public static synchronized List<SidePanelSelector> getSelectors() {
        // The list is built on the first call and kept for the life of the class. Extensions added
        // later are not seen, and the returned mutable list is shared by all callers.
        if (null == selectors) {
            selectors = new ArrayList<SidePanelSelector>();
            for (IConfigurationElement config : ExtensionHelper.getConfigurationElements(SIDEPANELSELECTOR_EXTENSION)) {
                // A missing attribute gives null. "default" is true only for a case-insensitive
                // "true". The icon path is resolved against the contributing plug-in.
                selectors.add(new SidePanelSelector(config.getAttribute("viewID"), //$NON-NLS-1$
                        config.getAttribute("tooltip"),//$NON-NLS-1$
                        AbstractUIPlugin.imageDescriptorFromPlugin(config.getNamespaceIdentifier(),
                                config.getAttribute("icon")),//$NON-NLS-1$
                                Boolean.parseBoolean(config.getAttribute("default"))));//$NON-NLS-1$
            }
        }
        return selectors;
    }
    
    /**
     * Only static access is intended.
     */
    private SidePanelExtensionManager() {
    }

}
