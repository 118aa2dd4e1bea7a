// Stand-in for SWT's removed TableTreeEditor (gone since SWT 3.112), so that JFace 3.3 links on
// SWT 3.132. Only the members JFace 3.3 references.
package org.eclipse.swt.custom;

import org.eclipse.swt.widgets.Control;

public class TableTreeEditor extends ControlEditor
{
    public TableTreeEditor(TableTree tableTree)
    {
        super(tableTree.getTable());
    }

    public void setEditor(Control editor, TableTreeItem item, int column)
    {
        setEditor(editor);
    }
}
