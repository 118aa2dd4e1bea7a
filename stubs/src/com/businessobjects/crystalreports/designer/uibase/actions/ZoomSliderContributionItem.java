// Stand-in for the designer's zoom slider on the status line (an SWT Scale, 25 % to 400 %).
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;

import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scale;

public class ZoomSliderContributionItem extends ReportContributionItem
{
	public ZoomSliderContributionItem()
	{
		super("com.businessobjects.crystalreports.designer.uibase.actions.zoomSlider");
	}

	protected Control createControl(Composite parent)
	{
		final Scale scale = new Scale(parent, SWT.HORIZONTAL);
		scale.setMinimum(25);
		scale.setMaximum(400);
		scale.setIncrement(5);
		scale.setPageIncrement(25);
		scale.setToolTipText("Zoom");
		StatusLineLayoutData data = new StatusLineLayoutData();
		data.widthHint = 120;
		scale.setLayoutData(data);
		scale.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (editor != null && editor.getZoom() != scale.getSelection())
				{
					editor.setZoom(scale.getSelection());
				}
			}
		});
		return scale;
	}

	protected void show(Control control, CrystalReportsEditor editor)
	{
		((Scale) control).setSelection(editor == null ? 100 : editor.getZoom());
	}
}
