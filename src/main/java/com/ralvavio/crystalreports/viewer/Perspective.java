/*
 * Sets up the initial layout: a folder left of the editor area, taking a quarter of the space,
 * holds the side panels listed by the extension manager.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.views.SidePanelExtensionManager;
import com.ralvavio.crystalreports.viewer.views.SidePanelSelector;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

    public void createInitialLayout(IPageLayout layout)
    {
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.25f, layout.getEditorArea());
		for(SidePanelSelector selector : SidePanelExtensionManager.getSelectors()) {
			String id = selector.getId();
			// Default panels appear at start; the rest get placeholders so they open in this
			// folder when shown later.
			if(selector.isDefault())
				left.addView(id);
			else
				left.addPlaceholder(id);
		}
    }
}
