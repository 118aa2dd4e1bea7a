// Stand-in for the designer's file extension helper: the Open dialog's filters.
package com.businessobjects.crystalreports.designer.sdk.internal.input;

public class FileExtensionUtils
{
    public static String[] filterExtensions_rpt_all = { "*.rpt", "*.*" };

    public static String[] filterNames_rpt_all = { "Reports (*.rpt)", "All Files (*.*)" };
}
