// Stand-in for the widget toolkit's tab band listener.
package com.businessobjects.ui.controls.composites.tabs;

/**
 * Told about changes of an AbstractTabFolderBand; origin is the band.
 */
public interface TabFolderListener
{
    void tabItemSelected(Object origin, ITabItem item, int index);

    void tabItemClosed(Object origin, ITabItem item, int index);

    void tabItemMoved(Object origin, ITabItem item, int oldIndex, int newIndex);

    void tabItemRenamed(Object origin, ITabItem item, int oldIndex, String newItemText);
}
