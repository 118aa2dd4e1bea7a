// Stand-in for the platform's side-panel background composite.
package com.businessobjects.crystalreports.rcputilities.swt;

import com.businessobjects.ui.controls.common.AbstractComposite;
import com.businessobjects.ui.controls.common.ColorScheme;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite in the scheme's side-panel background colour (secondaryArea3).
 */
public class SidePanelComposite extends AbstractComposite
{
    public SidePanelComposite(Composite parent, int style)
    {
        super(parent, style);
        setBackground(scheme.secondaryArea3Color);
    }

    protected void onColorSchemeChanged(ColorScheme colorScheme)
    {
        setBackground(colorScheme.secondaryArea3Color);
    }
}
