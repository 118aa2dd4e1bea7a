// Stand-in for the designer's "fit width" status line button. The stand-in editor has no page
// geometry: fitting the width means 100 %.
package com.businessobjects.crystalreports.designer.uibase.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FitWidthContributionItem extends ReportContributionItem
{
	private static final int ZOOM = 100;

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
					editor.setZoom(ZOOM);
				}
			}
		});
		return button;
	}
}
