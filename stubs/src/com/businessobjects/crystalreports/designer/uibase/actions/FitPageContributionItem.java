// Stand-in for the designer's "fit page" status line button: zooms the report editor so the
// whole page shows.
package com.businessobjects.crystalreports.designer.uibase.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FitPageContributionItem extends ReportContributionItem
{
	public FitPageContributionItem()
	{
		super("com.businessobjects.crystalreports.designer.uibase.actions.fitPage");
	}

	protected Control createControl(Composite parent)
	{
		Button button = new Button(parent, SWT.PUSH | SWT.FLAT);
		button.setText("Fit Page");
		button.setToolTipText("Zoom so the whole page shows");
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (editor != null)
				{
					editor.setZoom(editor.getFitZoom(true));
				}
			}
		});
		return button;
	}
}
