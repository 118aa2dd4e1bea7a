// Stand-in for the platform's extension registry helper.
package com.businessobjects.crystalreports.rcputilities;

import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads extension points by their full id. Class contributions are elements with a "class"
 * attribute; they are created in registry order, and ones that fail or are of another type are
 * skipped (failures go to the log).
 */
public class ExtensionHelper
{
    private static final String CLASS = "class"; //$NON-NLS-1$

    /** Every configuration element of the point; empty when there is none. */
    public static IConfigurationElement[] getConfigurationElements(String extensionPointId)
    {
        return Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId);
    }

    public static <T> List<T> getClassExtensionInstances(String extensionPointId, Class<T> type)
    {
        return createInstances(extensionPointId, type, false);
    }

    /** The first contribution that can be created, or null. */
    public static <T> T getFirstClassExtensionInstance(String extensionPointId, Class<T> type)
    {
        List<T> instances = createInstances(extensionPointId, type, true);
        return instances.isEmpty() ? null : instances.get(0);
    }

    private static <T> List<T> createInstances(String extensionPointId, Class<T> type, boolean firstOnly)
    {
        List<T> instances = new ArrayList<T>();
        for (IConfigurationElement element : getConfigurationElements(extensionPointId))
        {
            if (element.getAttribute(CLASS) == null)
                continue;
            try
            {
                Object instance = element.createExecutableExtension(CLASS);
                if (type.isInstance(instance))
                {
                    instances.add(type.cast(instance));
                    if (firstOnly)
                        break;
                }
            }
            catch (Exception e)
            {
                ErrorService.log(e);
            }
        }
        return instances;
    }
}
