// Stand-in for the formatted model's subreport that can be drilled into.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

public interface IDrillableSubreport
{
    String getSubreportName();
}
