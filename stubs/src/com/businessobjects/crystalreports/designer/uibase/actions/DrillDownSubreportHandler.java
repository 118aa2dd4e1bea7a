// Stand-in for the designer's drill-down-subreport handler: keeps the subreport elements
// selected in the window (the report editor offers its subreports as its selection), is enabled
// while a subreport is selected, and opens the selected subreport in its own report editor.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedSubreportElement;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.actions.StateAwareHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DrillDownSubreportHandler extends StateAwareHandler implements ISelectionListener
{
    /** The stand-in drill-down command (declared in the stand-in bundle's plugin.xml). */
    public static final String COMMAND_ID = "com.businessobjects.crystalreports.designer.uibase.commands.drilldownsubreport";

    private final List<Object> elementList = new ArrayList<Object>();

    private IWorkbenchWindow window;

    public DrillDownSubreportHandler()
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow active = workbench.getActiveWorkbenchWindow();
        if (active == null && workbench.getWorkbenchWindows().length > 0)
            active = workbench.getWorkbenchWindows()[0];
        if (active != null)
            listenTo(active);
        else
        {
            // Made while the workbench reads its handlers, before any window: follows the first one.
            setEnabled(false);
            workbench.addWindowListener(new IWindowListener()
            {
                public void windowOpened(IWorkbenchWindow opened)
                {
                    if (window == null)
                        listenTo(opened);
                }

                public void windowActivated(IWorkbenchWindow w) { }
                public void windowDeactivated(IWorkbenchWindow w) { }
                public void windowClosed(IWorkbenchWindow w) { }
            });
        }
    }

    private void listenTo(IWorkbenchWindow window)
    {
        this.window = window;
        window.getSelectionService().addSelectionListener(this);
        selectionChanged(null, window.getSelectionService().getSelection());
    }

    @SuppressWarnings("unchecked")
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        List<Object> elements = new ArrayList<Object>();
        if (selection instanceof IStructuredSelection)
            elements.addAll(((IStructuredSelection) selection).toList());
        if (elements.isEmpty())
        {
            clearElementList();
            setEnabled(false);
        }
        else
            processElementList(elements);
    }

    /** Keeps the selected elements (never empty); enabled when the first one is a subreport. */
    protected void processElementList(List<Object> elements)
    {
        elementList.clear();
        elementList.addAll(elements);
        setEnabled(elements.get(0) instanceof FormattedSubreportElement);
    }

    protected void clearElementList()
    {
        elementList.clear();
    }

    /** Opens the selected subreport in its own report editor. */
    protected void run(ExecutionEvent event)
    {
        if (!elementList.isEmpty() && elementList.get(0) instanceof FormattedSubreportElement)
            WorkbenchHelper.openDocument(((FormattedSubreportElement) elementList.get(0)).getSubreport());
    }

    public void dispose()
    {
        if (window != null)
            window.getSelectionService().removeSelectionListener(this);
        super.dispose();
    }
}
