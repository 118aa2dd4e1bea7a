// Stand-in for the designer's image settings. The flag is kept; the stand-in has one size of
// toolbar icons (24x24 placeholders), the large ones the viewer asks for.
package com.businessobjects.crystalreports.designer.uibase;

public class Images
{
	private static boolean useLargeToolbarIcons;

	public static void setUseLargeToolbarIcons(boolean useLarge)
	{
		useLargeToolbarIcons = useLarge;
	}
}
