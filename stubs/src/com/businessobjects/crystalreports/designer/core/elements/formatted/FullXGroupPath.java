// Stand-in for the formatted model's full group path: a group path in the main report, or in a
// subreport (the subreport's place in the main report is not modelled: its root path is the root).
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import com.crystaldecisions.reports.formatter.formatter.IXGroupPath;

public class FullXGroupPath
{
    private final IDrillableSubreport subreport;
    private final IXGroupPath path;

    /** A group path in a subreport. */
    public FullXGroupPath(IDrillableSubreport subreport, IXGroupPath subPath)
    {
        this.subreport = subreport;
        this.path = subPath == null ? GroupPath.ROOT : subPath;
    }

    /** A group path in the main report. */
    public FullXGroupPath(IXGroupPath rootPath)
    {
        this(null, rootPath);
    }

    /** @return the subreport, null for the main report. */
    public IDrillableSubreport getSubreport()
    {
        return subreport;
    }

    /** @return the number of group levels of the path (0 = the report's root). */
    public int getDepth()
    {
        return ((GroupPath) path).getGroupLevel() + 1;
    }

    /** @return the path within the subreport (the root for the main report). */
    public IXGroupPath getSubPath()
    {
        return subreport == null ? GroupPath.ROOT : path;
    }

    /** @return the path within the main report (the root for a subreport). */
    public IXGroupPath getRootPath()
    {
        return subreport == null ? path : GroupPath.ROOT;
    }
}
