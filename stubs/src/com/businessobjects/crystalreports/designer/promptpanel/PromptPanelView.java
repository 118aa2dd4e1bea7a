// Stand-in for the designer's prompt panel view: lists the interactive parameters of the active
// report.
package com.businessobjects.crystalreports.designer.promptpanel;

import com.businessobjects.crystalreports.designer.uibase.views.AbstractReportView;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class PromptPanelView extends AbstractReportView
{
    public static final String ID = "com.businessobjects.crystalreports.designer.promptpanel";

    private List list;

    protected void createControl(Composite parent)
    {
        list = new List(parent, SWT.SINGLE | SWT.V_SCROLL);
    }

    protected void show(IReportClientDocument document)
    {
        list.removeAll();
        if (document != null)
            for (String parameter : document.getParameters())
                list.add(parameter);
    }

    public void setFocus()
    {
        list.setFocus();
    }
}
