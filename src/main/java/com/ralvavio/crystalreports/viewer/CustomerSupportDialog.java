/*
 * Modal support dialog that shows a bold heading link followed by two bulleted links, each opening
 * a URL from the resource bundle in the external browser. The dialog area is a two-column grid.
 * The heading spans both columns, and each later row pairs a bullet label with a wrapping link.
 * The bold font comes from the caller, which creates and disposes it, and the only button is OK.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.rcputilities.dialogs.PrimaryModalDialog;
import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

class CustomerSupportDialog extends PrimaryModalDialog {

	/**
	 * Used by the heading and the bullets; the caller creates and disposes it, so it must stay
	 * valid while the dialog is open.
	 */
	private final Font boldFont;
	
	CustomerSupportDialog(Shell parentShell,Font boldFont) {
		super(parentShell);
		this.boldFont = boldFont;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ResourceHandler.CustomerSupportAction_dialog_title);
	}
	
	/**
	 * Failures to open, including a URL string that does not parse, go to ErrorService instead of
	 * propagating out of the selection listener.
	 */
	private void openURL(String url) {
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (PartInitException e) {
			ErrorService.handleError(e);
		} catch (MalformedURLException e) {
			ErrorService.handleError(e);
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		// Two columns of unequal width: the first holds the bullets and the second holds the link
		// text.
		GridLayout layout = new GridLayout(2,false);
		layout.marginHeight=15;
		layout.marginWidth=15;
		layout.verticalSpacing=20;
		c.setLayout(layout);
		
		// This heading link registers no selection listener, so clicking an anchor in it does
		// nothing here.
		Link link = new Link(c,SWT.WRAP);
		link.setText(ResourceHandler.CustomerSupportAction_item1_text);
		link.setFont(boldFont);
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = false;
		layoutData.horizontalSpan = 2;
		// With SWT.WRAP this width hint makes the heading wrap at 450 pixels instead of widening
		// the dialog to fit the whole text.
		layoutData.widthHint = 450;
		link.setLayoutData(layoutData);

		Label dot = new Label(c,SWT.NONE);
		dot.setText("\u25AA");
		dot.setFont(boldFont);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = false;
		// Top alignment keeps the bullet beside the first line when the link text next to it wraps
		// onto several lines.
		layoutData.verticalAlignment = SWT.TOP;
		dot.setLayoutData(layoutData);
		
		link = new Link(c,SWT.WRAP);
		link.setText(ResourceHandler.CustomerSupportAction_item2_text);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = false;
		link.setLayoutData(layoutData);
		// Any anchor in this item opens the same configured URL; the event's link text is not
		// consulted.
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openURL(ResourceHandler.CustomerSupportAction_link_url);
			}
		});

		dot = new Label(c,SWT.NONE);
		dot.setText("\u25AA");
		dot.setFont(boldFont);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = false;
		layoutData.verticalAlignment = SWT.TOP;
		dot.setLayoutData(layoutData);
		
		link = new Link(c,SWT.WRAP);
		link.setText(ResourceHandler.CustomerSupportAction_item3_text);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = false;
		link.setLayoutData(layoutData);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openURL(ResourceHandler.CustomerSupportAction_estore_url);
			}
		});
		
		return c;
	}
	
    /**
     * Replaces the default button set with a single OK button, made the default button and given
     * focus so Enter closes the dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        Button b = createButton(parent, IDialogConstants.OK_ID,ResourceHandler.Dialog_Button_Ok, true);
        b.setFocus();
    }
	
}
