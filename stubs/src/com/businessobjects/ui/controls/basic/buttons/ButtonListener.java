// Stand-in for the widget toolkit's button listener.
package com.businessobjects.ui.controls.basic.buttons;

/**
 * Told about clicks on an AbstractButton; x and y are in the button's coordinates.
 */
public interface ButtonListener
{
    void buttonLeftClicked(Object source, int x, int y);

    void buttonDoubleClicked(Object source, int x, int y);

    void buttonRightClicked(Object source, int x, int y);
}
