// Stand-in for the report engine's configuration: the engine flags, kept in a map.
package com.crystaldecisions.reports.common.engine;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationManager
{
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public synchronized void setProperty(String key, Object value)
    {
        properties.put(key, value);
    }

    /** @return the value set for the key, or null. */
    public synchronized Object getProperty(String key)
    {
        return properties.get(key);
    }
}
