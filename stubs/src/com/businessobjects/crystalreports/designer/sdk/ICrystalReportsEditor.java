// Stand-in for the designer's report editor API: an editor showing an open report.
package com.businessobjects.crystalreports.designer.sdk;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import org.eclipse.ui.IEditorPart;

public interface ICrystalReportsEditor extends IEditorPart
{
    IReportClientDocument getReportClientDocument();
}
