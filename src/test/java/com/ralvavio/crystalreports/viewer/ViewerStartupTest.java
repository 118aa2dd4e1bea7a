/*
 * Checks what viewer startup leaves in the running process: three engine configuration flags, a
 * preference migration that ran once, and side-panel colours derived from the current colour
 * scheme. Source and Migration are contributed by the test fragment, so Migration.runs counts the
 * migrations run during the real startup before any test. The once-only test then runs startup
 * again and expects that count unchanged.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import com.businessobjects.crystalreports.rcputilities.IPreferenceMigration;
import com.businessobjects.crystalreports.rcputilities.IPreferenceSource;
import com.businessobjects.ui.controls.common.ColorScheme;
import com.businessobjects.ui.controls.common.Colors;
import com.businessobjects.ui.controls.common.RgbHelper;
import com.crystaldecisions.reports.common.engine.ConfigurationManager;
import com.crystaldecisions.reports.common.engine.Engine;

/**
 * The rules ViewerStartup applies when the designer starts the viewer.
 */
public class ViewerStartupTest
{
	/** Contributed to the preference sources by the test fragment. */
	public static class Source implements IPreferenceSource
	{
	}

	/** Contributed to the preference migrations by the test fragment; counts its runs. */
	public static class Migration implements IPreferenceMigration
	{
		/**
		 * Static, so the count from the real startup is still there when the test reads it.
		 */
		static int runs;

		public void migrate(IPreferenceSource source)
		{
			// Fails if startup hands the migration anything other than the fragment's Source.
			assertTrue(source instanceof Source);
			runs++;
		}
	}

	@Test
	public void engineFlagsAreSetForTheViewer()
	{
		ConfigurationManager cm = Engine.getDefault().getConfigurationManager();
		assertEquals(Boolean.TRUE, cm.getProperty("DisallowConnectionsToDBServer"));
		assertEquals(Boolean.TRUE, cm.getProperty("OnlyReportWithSavedDataCanLoad"));
		assertEquals(Boolean.FALSE, cm.getProperty("CanClientOpenNatively"));
	}

	@Test
	public void preferencesMigrateOnceOnly()
	{
		assertEquals("migrated at the first start", 1, Migration.runs);
		new ViewerStartup().startup();
		assertEquals("not again", 1, Migration.runs);
	}

	@Test
	public void viewerSchemeDerivesTheSidePanelColours()
	{
		ColorScheme scheme = ColorScheme.getCurrent();
		// secondaryArea1 must equal selectedItems made 0.4 transparent over white, by the helper's
		// own computation.
		assertEquals(RgbHelper.makeTransparentOverWhite(scheme.selectedItems, .4), scheme.secondaryArea1);
		RGB leftNav = scheme.secondaryArea3;
		// In high contrast the left navigation colour is the list background; otherwise its
		// lightness (HSL index 2) must be 0.96 within 0.01.
		if (Display.getCurrent().getHighContrast())
			assertEquals(Colors.ListBackground.getRGB(), leftNav);
		else
			assertEquals(.96, RgbHelper.rgbToHsl2(leftNav)[2], .01);
	}
}
