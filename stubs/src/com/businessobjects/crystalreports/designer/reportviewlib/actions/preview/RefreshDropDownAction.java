// Stand-in for the designer's refresh drop-down: refreshes the active report (the button and the
// one menu entry do the same); enabled only while a report editor is active.
package com.businessobjects.crystalreports.designer.reportviewlib.actions.preview;

import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.actions.ActionState;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPart;

public class RefreshDropDownAction extends Action implements PartSpecificAction, IMenuCreator
{
	private CrystalReportsEditor editor;

	private Menu menu;

	public RefreshDropDownAction()
	{
		super("Refresh", AS_DROP_DOWN_MENU);
		setId("com.businessobjects.crystalreports.designer.reportviewlib.refresh");
		setToolTipText("Refresh the report");
		setImageDescriptor(Icons.REFRESH);
		setMenuCreator(this);
		setEnabled(false);
	}

	public void partChanged(IWorkbenchPart part)
	{
		editor = ActionState.followReportEditor(part, editor);
		setEnabled(editor != null);
	}

	public void run()
	{
		if (editor != null)
		{
			editor.refresh();
		}
	}

	public Menu getMenu(Control parent)
	{
		dispose();
		menu = new Menu(parent);
		Action refresh = new Action("Refresh Report")
		{
			public void run()
			{
				RefreshDropDownAction.this.run();
			}
		};
		refresh.setEnabled(isEnabled());
		new ActionContributionItem(refresh).fill(menu, -1);
		return menu;
	}

	public Menu getMenu(Menu parent)
	{
		return null;
	}

	public void dispose()
	{
		if (menu != null && !menu.isDisposed())
		{
			menu.dispose();
		}
		menu = null;
	}
}
