// Stand-in base of the designer's side-panel views (group tree, prompt panel): a view showing
// something of the report in the page's active report editor.
package com.businessobjects.crystalreports.designer.uibase.views;

import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractReportView extends ViewPart implements IViewPartWithId, IPartListener
{
    private ICrystalReportsEditor editor;

    public String getId()
    {
        return getViewSite().getId();
    }

    public void createPartControl(Composite parent)
    {
        createControl(parent);
        getSite().getPage().addPartListener(this);
        update();
    }

    public void dispose()
    {
        getSite().getPage().removePartListener(this);
        super.dispose();
    }

    /** @return the report editor whose report is shown, or null. */
    protected ICrystalReportsEditor getEditor()
    {
        return editor;
    }

    /** Creates the view's controls. */
    protected abstract void createControl(Composite parent);

    /** Shows the report (null = none). */
    protected abstract void show(IReportClientDocument document);

    private void update()
    {
        IEditorPart active = getSite().getPage().getActiveEditor();
        ICrystalReportsEditor newEditor = active instanceof ICrystalReportsEditor ? (ICrystalReportsEditor) active : null;
        if (newEditor != editor)
        {
            editor = newEditor;
            show(editor == null ? null : editor.getReportClientDocument());
        }
    }

    public void partActivated(IWorkbenchPart part)
    {
        update();
    }

    public void partBroughtToTop(IWorkbenchPart part)
    {
        update();
    }

    public void partClosed(IWorkbenchPart part)
    {
        if (part == editor)
        {
            editor = null;
            show(null);
        }
    }

    public void partDeactivated(IWorkbenchPart part)
    {
    }

    public void partOpened(IWorkbenchPart part)
    {
        update();
    }
}
