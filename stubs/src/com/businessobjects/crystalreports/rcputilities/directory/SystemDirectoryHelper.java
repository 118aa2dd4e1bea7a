// Stand-in for the platform's last-directory memory: kept in the instance preferences of the
// stand-in bundle, so it lasts across starts.
package com.businessobjects.crystalreports.rcputilities.directory;

import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public class SystemDirectoryHelper
{
    private static final String NODE = "com.businessobjects.crystalreports.designer.uibase"; //$NON-NLS-1$
    private static final String LAST_DIRECTORY = "lastDirectory"; //$NON-NLS-1$

    /** The directory last set; the user's home directory at first. */
    public static String getLastDirectory()
    {
        return preferences().get(LAST_DIRECTORY, System.getProperty("user.home")); //$NON-NLS-1$
    }

    /** Null or empty leaves the last directory as it is. */
    public static void setLastDirectory(String directory)
    {
        if (directory == null || directory.length() == 0)
            return;
        IEclipsePreferences preferences = preferences();
        preferences.put(LAST_DIRECTORY, directory);
        try
        {
            preferences.flush();
        }
        catch (BackingStoreException e)
        {
            ErrorService.log(e);
        }
    }

    private static IEclipsePreferences preferences()
    {
        return new InstanceScope().getNode(NODE);
    }
}
