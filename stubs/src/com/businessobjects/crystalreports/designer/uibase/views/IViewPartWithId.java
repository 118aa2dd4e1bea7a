// Stand-in for the designer's view interface: a view that tells its id.
package com.businessobjects.crystalreports.designer.uibase.views;

import org.eclipse.ui.IViewPart;

public interface IViewPartWithId extends IViewPart
{
    String getId();
}
