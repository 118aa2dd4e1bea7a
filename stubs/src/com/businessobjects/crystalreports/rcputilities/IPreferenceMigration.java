// Stand-in for the platform's preference migration step.
package com.businessobjects.crystalreports.rcputilities;

/**
 * Contributed to com.businessobjects.RCPRuntimeUtilities.migratePreferences.
 */
public interface IPreferenceMigration
{
    void migrate(IPreferenceSource source);
}
