/*
 * Modal dialog that asks which kind of feedback the user is giving and whether to attach the open
 * report, and keeps the answers for the caller after it closes. createDialogArea builds four radio
 * buttons and an attach check box, and createButtonBar relabels the OK button. okPressed copies
 * the widget states into plain fields before the dialog closes. Callers read getType and
 * isAttachReport only after open has returned OK.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources;
import com.businessobjects.crystalreports.rcputilities.dialogs.PrimaryModalDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class CustomerFeedbackDialog extends PrimaryModalDialog
{	
	/**
	 * Path of the report in the active editor, or null when there is none; null disables the
	 * attach check box.
	 */
	private final String filename;
	
	/**
	 * One value per radio button, in the same order; OTHER also covers the case where no button is
	 * selected.
	 */
	enum FeedbackType {RENDER,NAV,FEATURE,OTHER};
	
	private Button renderingIssue = null;
	private Button navIssue = null;
	private Button featureIdea = null;
	private Button other = null;
	private Button attachReport = null;
	
	/**
	 * These defaults stand until okPressed runs, so after a cancel getType returns OTHER and
	 * isAttachReport returns false.
	 */
	private FeedbackType type = FeedbackType.OTHER;
	private boolean attach = false;
	
	CustomerFeedbackDialog(Shell parentShell,String filename) {
		super(parentShell);
		this.filename = filename;
	}
	
	FeedbackType getType() {return type;}
	boolean isAttachReport() {return attach;}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ResourceHandler.CustomerFeedbackAction_general_feedback);
		shell.setMinimumSize(450, -1);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight=15;
		layout.marginWidth=15;
		layout.verticalSpacing=20;
		c.setLayout(layout);
		
		Label lab = new Label(c,SWT.NONE);
		lab.setText(ResourceHandler.CustomerFeedbackAction_tell_us_about_your_experience);
		
		// The four radio buttons share this composite, so SWT treats them as one group in which
		// selecting one clears the others; none starts selected.
		Composite buttonGroup = new Composite(c,SWT.NONE);
		layout = new GridLayout(1, true);
		layout.marginHeight=0;
		layout.marginWidth=0;
		layout.marginLeft=25;
		buttonGroup.setLayout(layout);
		renderingIssue = new Button(buttonGroup,SWT.RADIO);
		renderingIssue.setText(ResourceHandler.CustomerFeedbackAction_comment_rendering);
		navIssue = new Button(buttonGroup,SWT.RADIO);
		navIssue.setText(ResourceHandler.CustomerFeedbackAction_comment_navigation);
		featureIdea = new Button(buttonGroup,SWT.RADIO);
		featureIdea.setText(ResourceHandler.CustomerFeedbackAction_comment_idea);
		other = new Button(buttonGroup,SWT.RADIO);
		other.setText(ResourceHandler.CustomerFeedbackAction_comment_other);
		
		attachReport = new Button(c, SWT.CHECK);
		attachReport.setText(UIBaseResources.editor_error_reporting_attach_report);
		// Attaching needs a file path, so without one the box stays disabled and cannot be
		// checked.
		attachReport.setEnabled(null != filename);
		
		return c;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		Button b = getButton(IDialogConstants.OK_ID);
		// getButton returns null when no OK button was created, and the relabel is then skipped.
		if(null != b) {
			b.setText(ResourceHandler.CustomerFeedbackAction_compose_email);
			GridData data = (GridData)b.getLayoutData();
			// SWT.DEFAULT lets the button size itself to the longer label rather than keep the
			// width hint set by the base class.
			data.widthHint = SWT.DEFAULT;
		}
		return c;
	}

	@Override
	protected void okPressed() {
		// Widget states are read here, before super.okPressed closes the dialog and disposes the
		// buttons, because the buttons can no longer be read once open has returned.
		if(renderingIssue.getSelection())
			type = FeedbackType.RENDER;
		else if(navIssue.getSelection())
			type = FeedbackType.NAV;
		else if(featureIdea.getSelection())
			type = FeedbackType.FEATURE;
		else
			type = FeedbackType.OTHER;
		
		attach = attachReport.getSelection();
		super.okPressed();
	}
	
}
