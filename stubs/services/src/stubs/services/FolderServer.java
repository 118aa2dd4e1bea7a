// Stand-in for an outside report server: a folder on this machine that reports are opened from
// and copied to.
package stubs.services;

import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.Utilities;
import com.ralvavio.crystalreports.viewer.servers.IServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class FolderServer implements IServer
{
    private final String name;
    private final File folder;

    /** A blank name names the server after its folder. */
    public FolderServer(String name, String path)
    {
        folder = new File(path);
        this.name = name.length() > 0 ? name : folder.getName();
    }

    public String getName()
    {
        return name;
    }

    public boolean canOpenFrom()
    {
        return true;
    }

    public boolean canSaveTo()
    {
        return true;
    }

    /** Lets the user choose a report in the folder and opens it. */
    public void openFrom()
    {
        IWorkbenchPage page = Utilities.getActivePage();
        if (page == null)
            return;
        FileDialog dialog = new FileDialog(page.getWorkbenchWindow().getShell(), SWT.OPEN);
        dialog.setText("Open from " + name);
        dialog.setFilterPath(folder.getPath());
        dialog.setFilterExtensions(new String[] { "*.rpt" }); //$NON-NLS-1$
        dialog.setFilterNames(new String[] { "Reports (*.rpt)" });
        String path = dialog.open();
        if (path != null)
            WorkbenchHelper.openDocument(path);
    }

    /** Copies the active report's file into the folder, replacing a file of the same name. */
    public void saveTo()
    {
        IEditorPart editor = Utilities.getActiveEditor();
        if (!(editor instanceof ICrystalReportsEditor))
            return;
        File source = new File(((ICrystalReportsEditor) editor).getReportClientDocument().getPath());
        try
        {
            Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            MessageDialog.openError(editor.getSite().getShell(), "Save to " + name,
                    "The report could not be copied to " + folder + ":\n" + e.getMessage());
        }
    }
}
