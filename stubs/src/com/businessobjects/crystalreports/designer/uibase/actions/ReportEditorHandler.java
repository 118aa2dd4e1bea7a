// Stand-in base of the designer's report command handlers: acts on the window's active report
// editor; enabled only while one is active and the action is possible there.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class ReportEditorHandler extends AbstractHandler implements PartSpecificAction
{
	private CrystalReportsEditor editor;

	/** Registers with ActionState for the window's parts. */
	protected ReportEditorHandler(IWorkbenchWindow window)
	{
		ActionState.getInstance().registerListener(this, window);
	}

	public void partChanged(IWorkbenchPart part)
	{
		editor = ActionState.followReportEditor(part, editor);
		fireHandlerChanged(new HandlerEvent(this, true, false));
	}

	public boolean isEnabled()
	{
		return editor != null && canRun(editor);
	}

	public Object execute(ExecutionEvent event)
	{
		if (isEnabled())
		{
			run(editor);
		}
		return null;
	}

	protected boolean canRun(CrystalReportsEditor editor)
	{
		return true;
	}

	protected abstract void run(CrystalReportsEditor editor);
}
