// Stand-in for an outside server manager: its servers are folders on this machine, set up (up to
// two, each a name and a folder path) on its preference page.
package stubs.services;

import com.ralvavio.crystalreports.viewer.servers.IServer;
import com.ralvavio.crystalreports.viewer.servers.IServerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class FolderServerManager implements IServerManager
{
    /** The bundle id, also the instance-scope preference node of the settings. */
    public static final String PLUGIN_ID = "stubs.services"; //$NON-NLS-1$

    static final int SERVER_COUNT = 2;

    private static ScopedPreferenceStore store;

    /** Preference key of server n's name (1-based); blank = named after its folder. */
    public static String nameKey(int n)
    {
        return "server" + n + ".name"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Preference key of server n's folder path (1-based); blank = no server. */
    public static String pathKey(int n)
    {
        return "server" + n + ".path"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    static synchronized ScopedPreferenceStore getStore()
    {
        if (store == null)
            store = new ScopedPreferenceStore(new InstanceScope(), PLUGIN_ID);
        return store;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public IPreferenceNode getPreferenceNode()
    {
        // A new page each time: the dialog disposes its pages when it closes.
        return new PreferenceNode(PLUGIN_ID + ".folders", new FoldersPage()); //$NON-NLS-1$
    }

    /** The configured folders, read from the preferences at each call. */
    public List<IServer> getServers()
    {
        List<IServer> servers = new ArrayList<IServer>();
        for (int n = 1; n <= SERVER_COUNT; n++)
        {
            String path = getStore().getString(pathKey(n)).trim();
            if (path.length() > 0)
                servers.add(new FolderServer(getStore().getString(nameKey(n)).trim(), path));
        }
        return servers;
    }

    /** The page: a name and a folder per server; a folder that does not exist makes it invalid. */
    private static class FoldersPage extends FieldEditorPreferencePage
    {
        FoldersPage()
        {
            super("Folder Servers", GRID);
            setDescription("Each folder is a server to open reports from and save them to. Leave the folder empty for no server.");
        }

        @Override
        protected IPreferenceStore doGetPreferenceStore()
        {
            return getStore();
        }

        @Override
        protected void createFieldEditors()
        {
            for (int n = 1; n <= SERVER_COUNT; n++)
            {
                addField(new StringFieldEditor(nameKey(n), "Server " + n + " name:", getFieldEditorParent()));
                addField(new FolderFieldEditor(n, getFieldEditorParent()));
            }
        }

        @Override
        public boolean performOk()
        {
            super.performOk();
            try
            {
                getStore().save();
                return true;
            }
            catch (IOException e)
            {
                setErrorMessage(e.getMessage());
                return false;
            }
        }
    }

    /** Server n's folder, checked at every change of its text (not only on typed keys). */
    private static class FolderFieldEditor extends DirectoryFieldEditor
    {
        FolderFieldEditor(int n, Composite parent)
        {
            super(pathKey(n), "Server " + n + " folder:", parent);
            setErrorMessage("The folder of server " + n + " does not exist.");
            getTextControl(parent).addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    valueChanged();
                }
            });
        }
    }
}
