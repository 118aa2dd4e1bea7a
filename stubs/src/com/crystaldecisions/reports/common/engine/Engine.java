// Stand-in for the report engine: only its configuration (the engine flags) is kept.
package com.crystaldecisions.reports.common.engine;

public class Engine
{
    private static final Engine DEFAULT = new Engine();

    private final ConfigurationManager configurationManager = new ConfigurationManager();

    public static Engine getDefault()
    {
        return DEFAULT;
    }

    public ConfigurationManager getConfigurationManager()
    {
        return configurationManager;
    }
}
