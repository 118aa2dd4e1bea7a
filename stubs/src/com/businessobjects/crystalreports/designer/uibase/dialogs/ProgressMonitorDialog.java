// Stand-in for the designer's progress dialog settings. The look-and-feel number is kept; the
// stand-in shows JFace's own progress dialog look.
package com.businessobjects.crystalreports.designer.uibase.dialogs;

public class ProgressMonitorDialog
{
	private static int lookAndFeel;

	public static void configureLookAndFeel(int style)
	{
		lookAndFeel = style;
	}
}
