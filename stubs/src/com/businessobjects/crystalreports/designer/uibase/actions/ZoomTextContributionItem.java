// Stand-in for the designer's zoom text on the status line: the active report's zoom in percent.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.WindowContributionRegistry;

import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchWindow;

public class ZoomTextContributionItem extends ReportContributionItem
{
	/** Key of the window's zoom text item in WindowContributionRegistry. */
	public static final String ZOOM_TEXT_CONTRIBUTION_ITEM_KEY = "com.businessobjects.crystalreports.designer.uibase.actions.zoomText";

	public ZoomTextContributionItem()
	{
		super(ZOOM_TEXT_CONTRIBUTION_ITEM_KEY);
	}

	/** Makes this the window's zoom text item. */
	public void registerContribution(IWorkbenchWindow window)
	{
		WindowContributionRegistry.put(window, ZOOM_TEXT_CONTRIBUTION_ITEM_KEY, this);
	}

	protected Control createControl(Composite parent)
	{
		Label label = new Label(parent, SWT.CENTER);
		StatusLineLayoutData data = new StatusLineLayoutData();
		data.widthHint = 50;
		label.setLayoutData(data);
		return label;
	}

	protected void show(Control control, CrystalReportsEditor editor)
	{
		((Label) control).setText(editor == null ? "" : editor.getZoom() + "%");
	}
}
