// Stand-in for the platform's preference source: where migrations read old preferences from.
package com.businessobjects.crystalreports.rcputilities;

/**
 * Contributed to com.businessobjects.RCPRuntimeUtilities.preferenceSources; no member is used.
 */
public interface IPreferenceSource
{
}
