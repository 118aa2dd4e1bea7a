// Stand-in for the designer's document helper: answers from the stand-in report document.
package com.businessobjects.crystalreports.designer.core;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

public class ReportClientDocumentHelper
{
    public static boolean isSubreport(IReportClientDocument document)
    {
        return document.getParent() != null;
    }

    public static boolean hasInteractiveParamaters(IReportClientDocument document)
    {
        return !document.getParameters().isEmpty();
    }

    public static boolean hasGroups(IReportClientDocument document)
    {
        return !document.getGroups().isEmpty();
    }
}
