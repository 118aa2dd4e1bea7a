// Stand-in for an outside update service: keeps only the auto-update setting; there is nothing to
// update.
package stubs.services;

import com.ralvavio.crystalreports.viewer.updateservice.IUpdateService;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public class UpdateService implements IUpdateService
{
    /** Preference key (instance scope, node "stubs.services") of the auto-update setting; default off. */
    public static final String AUTO_UPDATE = "autoUpdate"; //$NON-NLS-1$

    private static IEclipsePreferences getPreferences()
    {
        return new InstanceScope().getNode(FolderServerManager.PLUGIN_ID);
    }

    /** Nothing calls it (UpdateManager.doUpdate has no caller), so it does nothing. */
    public void runUpdateService()
    {
    }

    public void setAutoUpdateEnabled(boolean isEnabled)
    {
        IEclipsePreferences preferences = getPreferences();
        preferences.putBoolean(AUTO_UPDATE, isEnabled);
        try
        {
            preferences.flush();
        }
        catch (BackingStoreException e)
        {
            // the setting still holds for this run
        }
    }

    public boolean isAutoUpdateEnabled()
    {
        return getPreferences().getBoolean(AUTO_UPDATE, false);
    }
}
