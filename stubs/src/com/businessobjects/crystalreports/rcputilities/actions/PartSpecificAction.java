// Stand-in for the platform's interface of items that follow the active part.
package com.businessobjects.crystalreports.rcputilities.actions;

import org.eclipse.ui.IWorkbenchPart;

public interface PartSpecificAction
{
    /** The active part changed; null when there is none. */
    void partChanged(IWorkbenchPart part);
}
