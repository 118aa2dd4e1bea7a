// Stand-in for the designer's about dialog: banner image, product name, legal text and, when
// asked, the licence agreement text.
package com.businessobjects.crystalreports.designer.uibase.dialogs;

import com.businessobjects.crystalreports.designer.uibase.eula.EulaService;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractAboutDialog extends Dialog
{
	private boolean showEULA;

	public AbstractAboutDialog(Shell parentShell)
	{
		super(parentShell);
	}

	public void setShowEULA(boolean showEULA)
	{
		this.showEULA = showEULA;
	}

	protected abstract String getLegalString();

	protected abstract String getProductName();

	/** The banner shown at the top (may be null); the subclass owns and disposes it. */
	protected abstract Image getProductBannerImage();

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("About " + getProductName());
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Image banner = getProductBannerImage();
		if (banner != null)
		{
			new Label(area, SWT.NONE).setImage(banner);
		}
		Label name = new Label(area, SWT.NONE);
		name.setText(getProductName());
		name.setFont(JFaceResources.getHeaderFont());
		Label legal = new Label(area, SWT.WRAP);
		legal.setText(getLegalString());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 450;
		legal.setLayoutData(data);
		if (showEULA)
		{
			Text eula = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			eula.setText(EulaService.getAgreementText());
			data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 450;
			data.heightHint = 150;
			eula.setLayoutData(data);
		}
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
