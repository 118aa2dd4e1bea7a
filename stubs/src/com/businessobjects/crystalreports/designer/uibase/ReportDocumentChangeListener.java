// Stand-in for the designer's listener of the active report document.
package com.businessobjects.crystalreports.designer.uibase;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

public interface ReportDocumentChangeListener
{
	/** @param doc the active report's document, or null when no report editor is active */
	void setDocument(IReportClientDocument doc);
}
