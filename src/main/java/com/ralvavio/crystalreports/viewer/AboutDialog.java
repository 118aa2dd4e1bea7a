/*
 * Builds the application's about dialog on a base dialog that also shows the EULA, supplying the
 * legal text, the product name and a banner image. The banner is loaded when the base asks for it
 * and is disposed when the dialog closes.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.uibase.UIBaseHelper;
import com.businessobjects.crystalreports.designer.uibase.dialogs.AbstractAboutDialog;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends AbstractAboutDialog
{
	private Image productBanner;
	
	private static final String PRODUCT_BANNER = "icons/about_dialog_image.bmp";

	/**
	 * Creates the about dialog, which also shows the EULA.
	 * @param parentShell the parent shell.
	 */
	protected AboutDialog(Shell parentShell) 
	{
		super(parentShell);
		setShowEULA(true);
	}


	
	@Override
	protected String getLegalString() {
		return ResourceHandler.AboutDialog_Copyright_Info_Label;
	}

	@Override
	protected String getProductName() {
		return ResourceHandler.ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI;
	}

	@Override
	protected Image getProductBannerImage() 
	{
		// The loaded image is kept in the field so that close can dispose it, and a later call
		// replaces the reference.
		productBanner = UIBaseHelper.getImageFromPath("com.businessobjects.crystalreports.viewer.shell", PRODUCT_BANNER);
		
		return productBanner;
	}
	
	@Override
	public boolean close() 
	{
		// Guards against close running before the banner was ever requested, or after the image
		// was already disposed.
		if ((null != productBanner) && (!productBanner.isDisposed()))
		{
			productBanner.dispose();
		}
		
		return super.close();
	}
}
