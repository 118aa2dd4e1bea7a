// Stand-in for the formatted model's navigation location: the report (main report or a
// subreport) being shown.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

public class NavigationLocation
{
    private final IDrillableSubreport subreport;

    private NavigationLocation(IDrillableSubreport subreport)
    {
        this.subreport = subreport;
    }

    /** @return the root of the subreport, or of the main report for null. */
    public static NavigationLocation createRoot(IDrillableSubreport subreport)
    {
        return new NavigationLocation(subreport);
    }

    /** @return the subreport, null for the main report. */
    public IDrillableSubreport getSubreport()
    {
        return subreport;
    }
}
