package com.ralvavio.crystalreports.viewer.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import com.businessobjects.crystalreports.rcputilities.partProperties.PartPropertiesService;

/** Applies its part properties (from the test fragment) as the community view does. */
public class PartPropertiesView extends ViewPart
{
	public static final String ID = "com.ralvavio.crystalreports.viewer.tests.partproperties";

	public PartPropertiesView()
	{
		PartPropertiesService.applyProperties(this, ID);
	}

	public void createPartControl(Composite parent)
	{
	}

	public void setFocus()
	{
	}
}
