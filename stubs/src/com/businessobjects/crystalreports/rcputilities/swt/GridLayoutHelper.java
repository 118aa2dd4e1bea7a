// Stand-in for the platform's GridLayout builder.
package com.businessobjects.crystalreports.rcputilities.swt;

import org.eclipse.swt.layout.GridLayout;

/**
 * Builds GridLayouts: {@code GridLayoutHelper.noMargins().create()}.
 */
public class GridLayoutHelper
{
    private final GridLayout layout = new GridLayout();

    private GridLayoutHelper()
    {
    }

    /**
     * A builder for a one-column layout without margins.
     */
    public static GridLayoutHelper noMargins()
    {
        GridLayoutHelper helper = new GridLayoutHelper();
        helper.layout.marginWidth = 0;
        helper.layout.marginHeight = 0;
        return helper;
    }

    public GridLayout create()
    {
        return layout;
    }
}
