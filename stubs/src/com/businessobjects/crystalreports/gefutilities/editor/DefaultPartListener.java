// Stand-in for the designer's part listener adapter: every IPartListener2 method does nothing.
package com.businessobjects.crystalreports.gefutilities.editor;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Lets subclasses implement IPartListener2 by overriding only the callbacks they need.
 */
public class DefaultPartListener implements IPartListener2
{
    public void partActivated(IWorkbenchPartReference partRef) {}

    public void partBroughtToTop(IWorkbenchPartReference partRef) {}

    public void partClosed(IWorkbenchPartReference partRef) {}

    public void partDeactivated(IWorkbenchPartReference partRef) {}

    public void partOpened(IWorkbenchPartReference partRef) {}

    public void partHidden(IWorkbenchPartReference partRef) {}

    public void partVisible(IWorkbenchPartReference partRef) {}

    public void partInputChanged(IWorkbenchPartReference partRef) {}
}
