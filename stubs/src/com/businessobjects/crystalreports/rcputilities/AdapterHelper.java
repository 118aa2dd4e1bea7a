// Stand-in for the platform's adapter helper.
package com.businessobjects.crystalreports.rcputilities;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public class AdapterHelper
{
    /**
     * The object itself when it is of the type, else its own adapter, else one from the adapter
     * manager; null when none.
     */
    public static Object getAdapter(Object object, Class<?> type)
    {
        if (object == null || type.isInstance(object))
            return object;
        if (object instanceof IAdaptable)
        {
            Object adapter = ((IAdaptable) object).getAdapter(type);
            if (adapter != null)
                return adapter;
        }
        return Platform.getAdapterManager().getAdapter(object, type);
    }
}
