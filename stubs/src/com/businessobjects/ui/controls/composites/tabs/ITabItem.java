// Stand-in for the widget toolkit's tab item interface.
package com.businessobjects.ui.controls.composites.tabs;

import org.eclipse.swt.graphics.Image;

/**
 * A tab of an AbstractTabFolderBand.
 */
public interface ITabItem
{
    String getID();

    Image getImage();

    String getTooltipText();

    boolean isCloseable();

    /**
     * Called by the band when the tab is closed or the band is disposed.
     */
    void dispose();
}
