// Stand-in for SWT's removed TableTreeEditor (gone since SWT 3.112), so that JFace 3.3 links on
// SWT 3.132. Nothing here creates one: the class is there only for JFace's viewers to load.
package org.eclipse.swt.custom;

public class TableTreeEditor extends ControlEditor
{
    public TableTreeEditor(TableTree tableTree)
    {
        super(tableTree);
    }
}
