package com.ralvavio.crystalreports.viewer;

import org.eclipse.ui.internal.layout.TrimLayout;

/**
 * The workbench's trim layout without margins and spacing, so the top bar and the status line
 * sit flush with the window's edges and the page area.
 */
public class HackedTrimLayout extends TrimLayout
{
	public HackedTrimLayout()
	{
		super();
		setMargins(0, 0);
		setSpacing(0, 0, 0, 0);
	}
}
