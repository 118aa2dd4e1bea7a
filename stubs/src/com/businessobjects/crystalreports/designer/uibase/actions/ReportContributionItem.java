// Stand-in base of the designer's report items (status line and toolbar): one control that
// follows the active report editor and is disabled while none is active.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;

public abstract class ReportContributionItem extends ContributionItem implements PartSpecificAction
{
	/** the report editor followed, or null */
	protected CrystalReportsEditor editor;

	/** the control of the latest fill, or null */
	protected Control control;

	protected ReportContributionItem(String id)
	{
		super(id);
	}

	public void partChanged(IWorkbenchPart part)
	{
		editor = ActionState.followReportEditor(part, editor);
		refresh();
	}

	/** Status line fill: one control. */
	public void fill(Composite parent)
	{
		control = createControl(parent);
		refresh();
	}

	protected abstract Control createControl(Composite parent);

	/** Shows the editor's state (editor may be null) on the control; the base only enables. */
	protected void show(Control control, CrystalReportsEditor editor)
	{
	}

	protected void refresh()
	{
		if (control != null && !control.isDisposed())
		{
			control.setEnabled(editor != null);
			show(control, editor);
		}
	}
}
