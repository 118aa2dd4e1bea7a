// Stand-in for the designer's list-of-values context: keeps the "fetch live data" default.
package com.businessobjects.crystalreports.designer.core.prompting;

public class LOVContextWrapper
{
    private static boolean defaultFetchLiveData = true;

    public static void setDefaultFetchLiveData(boolean fetch)
    {
        defaultFetchLiveData = fetch;
    }
}
