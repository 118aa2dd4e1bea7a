// Stand-in for the designer's workbench helper: opens report files in the stand-in report editor.
package com.businessobjects.crystalreports.designer.uibase.workbench;

import com.businessobjects.crystalreports.designer.sdk.internal.input.ReportEditorInput;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class WorkbenchHelper
{
    /**
     * Opens the report file in a report editor; a file that cannot be read or is no report is
     * reported to the user in an error dialog.
     * 
     * @return whether the report is open.
     */
    public static boolean openDocument(String path)
    {
        try
        {
            return openDocument(ReportClientDocument.open(path));
        }
        catch (IOException e)
        {
            showError(path, e.getMessage());
            return false;
        }
    }

    /**
     * Opens the report (or subreport) in a report editor, or activates the editor already
     * showing it.
     * 
     * @return whether the report is open.
     */
    public static boolean openDocument(IReportClientDocument document)
    {
        try
        {
            getWindow().getActivePage().openEditor(new ReportEditorInput(document), CrystalReportsEditor.ID);
            return true;
        }
        catch (PartInitException e)
        {
            showError(document.getPath(), e.getMessage());
            return false;
        }
    }

    private static void showError(String path, String reason)
    {
        MessageDialog.openError(getWindow().getShell(), "Open Report",
                "The report " + path + " cannot be opened.\n" + reason);
    }

    private static IWorkbenchWindow getWindow()
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        return window != null ? window : workbench.getWorkbenchWindows()[0];
    }
}
