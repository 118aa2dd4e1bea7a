// Stand-in for the formatted model's subreport element: a subreport of the open report, as
// offered in the report editor's selection.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

public class FormattedSubreportElement implements IDrillableSubreport
{
    private final IReportClientDocument subreport;

    public FormattedSubreportElement(IReportClientDocument subreport)
    {
        this.subreport = subreport;
    }

    /** @return an element of the right kind (on-demand or not) for the subreport. */
    public static FormattedSubreportElement create(IReportClientDocument subreport)
    {
        return subreport.isOnDemand() ? new FormattedOnDemandSubreportElement(subreport)
                : new FormattedSubreportElement(subreport);
    }

    public IReportClientDocument getSubreport()
    {
        return subreport;
    }

    public String getSubreportName()
    {
        return subreport.getTitle();
    }

    /** The label shown in the editor's subreport list. */
    public String toString()
    {
        return getSubreportName();
    }
}
