// Stand-in for the designer's UI base plug-in: the activator of the stand-in bundle, the product
// version and the designer startups.
package com.businessobjects.crystalreports.designer.uibase;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

public class UIBasePlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.businessobjects.crystalreports.designer.uibase";

	private static final String STARTUP_EXTENSION_POINT = PLUGIN_ID + ".designerStartup";

	private static UIBasePlugin plugin;

	private static boolean startupsRun;

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	public static UIBasePlugin getDefault()
	{
		return plugin;
	}

	/**
	 * The Bundle-Version of the bundle that defines the running product (this bundle's when no
	 * product runs).
	 */
	public String getApplicationVersion()
	{
		IProduct product = Platform.getProduct();
		Bundle bundle = (product != null && product.getDefiningBundle() != null) ? product.getDefiningBundle() : getBundle();
		return (String) bundle.getHeaders().get(Constants.BUNDLE_VERSION);
	}

	/**
	 * Runs every designer startup contribution, once per session; later calls do nothing. A
	 * startup that throws stops the start: its exception goes on to the caller, and no window
	 * opens.
	 */
	public static void runStartups()
	{
		if (startupsRun)
		{
			return;
		}
		startupsRun = true;
		for (IDesignerStartup startup : ExtensionHelper.getClassExtensionInstances(STARTUP_EXTENSION_POINT, IDesignerStartup.class))
		{
			startup.startup();
		}
	}
}
