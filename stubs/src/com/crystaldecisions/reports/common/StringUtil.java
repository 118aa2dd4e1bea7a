// Stand-in for the report engine's string helpers: only the empty-string constant is used.
package com.crystaldecisions.reports.common;

public final class StringUtil
{
    public static final String EMPTY_STRING = "";
}
