// Stand-in for the platform's action base; only the disabled-icon helper is used.
package com.businessobjects.crystalreports.rcputilities.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

public abstract class AbstractAction extends Action
{
    /** The grayed form of the image. */
    public static ImageDescriptor getDisabledImageDescriptor(ImageDescriptor image)
    {
        return ImageDescriptor.createWithFlags(image, SWT.IMAGE_DISABLE);
    }
}
