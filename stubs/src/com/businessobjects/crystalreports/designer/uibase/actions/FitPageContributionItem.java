// Stand-in for the designer's "fit page" status line button. The stand-in editor has no page
// geometry: fitting the page means 75 %.
package com.businessobjects.crystalreports.designer.uibase.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FitPageContributionItem extends ReportContributionItem
{
	private static final int ZOOM = 75;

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
					editor.setZoom(ZOOM);
				}
			}
		});
		return button;
	}
}
