// Stand-in for SWT's removed TableTree (gone since SWT 3.112), so that JFace 3.3 links on SWT 3.132.
// Nothing here creates a table tree: the class is there only for JFace's viewers to load.
package org.eclipse.swt.custom;

import org.eclipse.swt.widgets.Composite;

public class TableTree extends Composite
{
    public TableTree(Composite parent, int style)
    {
        super(parent, style);
    }
}
