// Stand-in for the designer's icon set: blank placeholder images in this bundle's icons folder.
package com.businessobjects.crystalreports.designer.uibase;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class Icons
{
	public static final ImageDescriptor OPEN_FILE = descriptor("icons/open_file.gif");
	public static final ImageDescriptor COPY = descriptor("icons/copy.gif");
	public static final ImageDescriptor PRINT = descriptor("icons/print.gif");
	public static final ImageDescriptor BACK = descriptor("icons/back.gif");
	public static final ImageDescriptor FORWARD = descriptor("icons/forward.gif");
	public static final ImageDescriptor PREVIOUS_PAGE = descriptor("icons/previous_page.gif");
	public static final ImageDescriptor NEXT_PAGE = descriptor("icons/next_page.gif");
	public static final ImageDescriptor REFRESH = descriptor("icons/refresh.gif");

	/**
	 * The report image, shared: callers must not dispose it.
	 * @param large true for 32x32, false for 16x16
	 */
	public static Image getReport(boolean large)
	{
		String path = large ? "icons/report_32.gif" : "icons/report_16.gif";
		ImageRegistry registry = UIBasePlugin.getDefault().getImageRegistry();
		if (registry.getDescriptor(path) == null)
		{
			registry.put(path, descriptor(path));
		}
		return registry.get(path);
	}

	private static ImageDescriptor descriptor(String path)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(UIBasePlugin.PLUGIN_ID, path);
	}
}
