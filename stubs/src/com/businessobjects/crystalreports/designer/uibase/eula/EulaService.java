// Stand-in for the designer's licence-agreement service: asks once, in a modal "License
// Agreement" dialog, for acceptance and keeps the answer in this bundle's preference store;
// declining ends the program.
package com.businessobjects.crystalreports.designer.uibase.eula;

import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EulaService
{
	/** Preference (boolean) of this bundle's store: true once the agreement was accepted. */
	private static final String ACCEPTED_KEY = "eulaAccepted";

	private static final String AGREEMENT_TEXT =
		"LICENSE AGREEMENT\n\n"
		+ "This software is licensed, not sold. You may install and use it to view reports.\n\n"
		+ "You may not rent, lease or resell the software, nor remove any notice from it.\n\n"
		+ "The software is provided \"as is\", without warranty of any kind, express or implied. "
		+ "In no event shall the authors be liable for any claim, damages or other liability "
		+ "arising from the use of the software.\n\n"
		+ "By choosing Accept you agree to these terms. If you do not agree, choose Decline; "
		+ "the program then closes.";

	private static boolean enabled;

	private static boolean useHTMLHelp;

	public static void setEnabled()
	{
		enabled = true;
	}

	/** Kept as a setting; the stand-in agreement has no help page. */
	public static void setUseHTMLHelp()
	{
		useHTMLHelp = true;
	}

	public static String getAgreementText()
	{
		return AGREEMENT_TEXT;
	}

	/**
	 * When enabled and not yet accepted, shows the agreement (UI thread). Accepting is stored;
	 * declining or closing the dialog exits the program.
	 */
	public static void checkForEulaSignUp()
	{
		if (!enabled)
		{
			return;
		}
		IPreferenceStore store = UIBasePlugin.getDefault().getPreferenceStore();
		if (store.getBoolean(ACCEPTED_KEY))
		{
			return;
		}
		if (new EulaDialog(null).open() != Window.OK)
		{
			// Runs inside the workbench start, before the first window: there is no workbench to
			// close yet. The launcher's splash goes first: its exit hook would wait for the UI thread.
			Platform.endSplash();
			System.exit(0);
		}
		store.setValue(ACCEPTED_KEY, true);
		try
		{
			((IPersistentPreferenceStore) store).save();
		}
		catch (IOException e)
		{
			UIBasePlugin.getDefault().getLog().log(new Status(IStatus.ERROR, UIBasePlugin.PLUGIN_ID, "Could not save the licence answer", e));
		}
	}

	/** Accept = IDialogConstants.OK_ID, Decline = IDialogConstants.CANCEL_ID. */
	private static class EulaDialog extends Dialog
	{
		EulaDialog(Shell parentShell)
		{
			super(parentShell);
		}

		protected void configureShell(Shell shell)
		{
			super.configureShell(shell);
			shell.setText("License Agreement");
		}

		protected Control createDialogArea(Composite parent)
		{
			Composite area = (Composite) super.createDialogArea(parent);
			new Label(area, SWT.WRAP).setText("Please read the following license agreement.");
			Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			text.setText(AGREEMENT_TEXT);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 450;
			data.heightHint = 220;
			text.setLayoutData(data);
			return area;
		}

		protected void createButtonsForButtonBar(Composite parent)
		{
			createButton(parent, IDialogConstants.OK_ID, "Accept", true);
			createButton(parent, IDialogConstants.CANCEL_ID, "Decline", false);
		}
	}
}
