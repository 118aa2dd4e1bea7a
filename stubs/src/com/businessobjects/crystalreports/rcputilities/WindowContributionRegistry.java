// Stand-in for the platform's per-window registry of contribution items: items register
// themselves with put(window, KEY, this) and others find them with get(window, KEY).
package com.businessobjects.crystalreports.rcputilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.ui.IWorkbenchWindow;

public class WindowContributionRegistry
{
    private static final Map<IWorkbenchWindow, Map<String, Object>> registry =
        new WeakHashMap<IWorkbenchWindow, Map<String, Object>>();

    /** The item put for the window under the key; null when none. */
    public static synchronized Object get(IWorkbenchWindow window, String key)
    {
        Map<String, Object> items = registry.get(window);
        return items == null ? null : items.get(key);
    }

    public static synchronized void put(IWorkbenchWindow window, String key, Object item)
    {
        Map<String, Object> items = registry.get(window);
        if (items == null)
        {
            items = new HashMap<String, Object>();
            registry.put(window, items);
        }
        items.put(key, item);
    }
}
