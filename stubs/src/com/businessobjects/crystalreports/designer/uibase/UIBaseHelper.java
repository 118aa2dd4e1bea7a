// Stand-in for the designer's UI helper: image loading from a bundle.
package com.businessobjects.crystalreports.designer.uibase;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class UIBaseHelper
{
	/**
	 * Loads the image at path in the bundle pluginId; the caller disposes it.
	 * @return the image, or null when the bundle or the file is missing
	 */
	public static Image getImageFromPath(String pluginId, String path)
	{
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, path);
		return descriptor == null ? null : descriptor.createImage(false);
	}
}
