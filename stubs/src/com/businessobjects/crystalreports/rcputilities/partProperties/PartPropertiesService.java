// Stand-in for the platform's part properties: the properties declared for a part id in the
// extension point com.businessobjects.RCPRuntimeUtilities.partProperties,
// <part id="..."><property name="..." value="..."/></part>, are set on the part.
package com.businessobjects.crystalreports.rcputilities.partProperties;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.part.WorkbenchPart;

public class PartPropertiesService
{
    private static final String EXTENSION_POINT = "com.businessobjects.RCPRuntimeUtilities.partProperties"; //$NON-NLS-1$

    public static void applyProperties(WorkbenchPart part, String partId)
    {
        for (IConfigurationElement element : ExtensionHelper.getConfigurationElements(EXTENSION_POINT))
        {
            if (!"part".equals(element.getName()) || !partId.equals(element.getAttribute("id"))) //$NON-NLS-1$ //$NON-NLS-2$
                continue;
            for (IConfigurationElement property : element.getChildren("property")) //$NON-NLS-1$
                part.setPartProperty(property.getAttribute("name"), property.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
