// Stand-in for the report engine's group path: implemented by the stand-in model's GroupPath.
package com.crystaldecisions.reports.formatter.formatter;

public interface IXGroupPath
{
}
