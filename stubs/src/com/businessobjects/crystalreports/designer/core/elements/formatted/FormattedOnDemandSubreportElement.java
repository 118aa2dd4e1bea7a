// Stand-in for the formatted model's on-demand subreport element.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

public class FormattedOnDemandSubreportElement extends FormattedSubreportElement
{
    public FormattedOnDemandSubreportElement(IReportClientDocument subreport)
    {
        super(subreport);
    }

    public String toString()
    {
        return getSubreportName() + " (on demand)";
    }
}
