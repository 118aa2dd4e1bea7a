// Stand-in for the designer's "fit width" status line button: zooms the report editor so the
// page fills its width.
package com.businessobjects.crystalreports.designer.uibase.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FitWidthContributionItem extends ReportContributionItem
{
	public FitWidthContributionItem()
	{
		super("com.businessobjects.crystalreports.designer.uibase.actions.fitWidth");
	}

	protected Control createControl(Composite parent)
	{
		Button button = new Button(parent, SWT.PUSH | SWT.FLAT);
		button.setText("Fit Width");
		button.setToolTipText("Zoom the page to the width of the window");
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (editor != null)
				{
					editor.setZoom(editor.getFitZoom(false));
				}
			}
		});
		return button;
	}
}
