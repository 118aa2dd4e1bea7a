/*
 * Collects feedback through CustomerFeedbackDialog and hands it to the attachment mailer as a
 * message with a generated subject and an optional report attachment. It takes the active editor's
 * file path, so the dialog can allow attaching only when a path exists. It then builds the subject
 * from the chosen feedback type and the application version, and reports mailing failures in
 * dialogs instead of throwing.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;
import com.businessobjects.crystalreports.designer.uibase.errors.DefaultErrorHandler;
import com.businessobjects.crystalreports.designer.uibase.errors.ProblemReportingDialog;
import com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources;
import com.businessobjects.crystalreports.rcputilities.AdapterHelper;
import com.businessobjects.crystalreports.rcputilities.Utilities;
import com.businessobjects.crystalreports.rcputilities.dialogs.PrimaryModalMessageDialog;
import com.businessobjects.crystalreports.rcputilities.mail.AttachmentMailerService;
import com.businessobjects.crystalreports.rcputilities.mail.ErrorMailingException;
import com.businessobjects.crystalreports.rcputilities.mail.MailingNotSupportedException;
import com.crystaldecisions.reports.common.StringUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPathEditorInput;

public class CustomerFeedbackHandler extends AbstractHandler
{

	@Override
	public boolean isEnabled() {
		// The command is offered only when an attachment mailer is available; execute still
		// handles the case where mailing turns out not to be supported.
		return AttachmentMailerService.hasAttachmentMailer();
	}
	
	@Override
	public Object execute(ExecutionEvent event)
	{
		String filename = null;
		
		IEditorPart editor = Utilities.getActiveEditor();
		if(null != editor) {
			IEditorInput input = editor.getEditorInput();
			// The editor input is adapted rather than cast, so inputs that expose a path only
			// through an adapter still yield a filename; inputs without a path leave filename
			// null.
			IPathEditorInput pathInput = (IPathEditorInput)AdapterHelper.getAdapter(input, IPathEditorInput.class);
			if(pathInput!=null)
				filename = pathInput.getPath().toString();

		}

		CustomerFeedbackDialog fd = new CustomerFeedbackDialog(Display.getCurrent().getActiveShell(),filename);
		// Any result other than OK, such as cancel or closing the window, ends the command without
		// sending mail.
		if(fd.open()==CustomerFeedbackDialog.OK) {
			String to = "feedback@mail.example";
			String subject = StringUtil.EMPTY_STRING;
			// Each subject has the form "Feedback (version V): Category", with V read from the
			// running application; for example, choosing FEATURE gives "Feedback (version V):
			// Suggestion".
			switch(fd.getType()) {
			case RENDER:
				subject = "Feedback (version "+UIBasePlugin.getDefault().getApplicationVersion()+"): Report Display/Printing"; //$NON-NLS-1$
				break;
			case NAV:
				subject = "Feedback (version "+UIBasePlugin.getDefault().getApplicationVersion()+"): Navigation "; //$NON-NLS-1$
				break;
			case FEATURE:
				subject = "Feedback (version "+UIBasePlugin.getDefault().getApplicationVersion()+"): Suggestion"; //$NON-NLS-1$
				break;
			case OTHER:
				subject = "Feedback (version "+UIBasePlugin.getDefault().getApplicationVersion()+"): Other"; //$NON-NLS-1$
				break;
			}
			
			// Clearing the path here means the mailer receives null as the attachment when the box
			// was left unchecked.
			if(!fd.isAttachReport())
				filename = null;
			
			String body = UIBaseResources.editor_error_reporting_message_body;
			// Both kinds of mailing failure are shown to the user here, and the command still
			// returns null.
			try {
				AttachmentMailerService.getAttachmentMailer().mailAttachment(to, subject, body, filename);
			} catch (MailingNotSupportedException e) {
				PrimaryModalMessageDialog.openError(null, UIBaseResources.editor_action_email_our_apologies,UIBaseResources.editor_action_email_not_supported);
				
			} catch (ErrorMailingException e) {
				DefaultErrorHandler.displayErrorDialog(new ProblemReportingDialog(UIBaseResources.editor_error_reporting_erorr_mailing_title,UIBaseResources.editor_error_reporting_erorr_mailing_desc,UIBaseResources.editor_error_reporting_erorr_mailing_res));
			}
		}
		
		return null;
	}

}
