// Stand-in for the widget toolkit's shared enumerations.
package com.businessobjects.ui.controls.common;

public class Enums
{
    /**
     * Where the tabs of a tab band sit. Only tabs on top are supported.
     */
    public enum Placement
    {
        TOP
    }
}
