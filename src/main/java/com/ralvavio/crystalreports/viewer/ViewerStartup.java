package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.core.ExportFormat;
import com.businessobjects.crystalreports.designer.core.ExportingUtilities;
import com.businessobjects.crystalreports.designer.core.prompting.LOVContextWrapper;
import com.businessobjects.crystalreports.designer.uibase.IDesignerStartup;
import com.businessobjects.crystalreports.designer.uibase.Images;
import com.businessobjects.crystalreports.designer.uibase.dialogs.ProgressMonitorDialog;
import com.businessobjects.crystalreports.designer.uibase.eula.EulaService;
import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;
import com.businessobjects.crystalreports.rcputilities.IPreferenceMigration;
import com.businessobjects.crystalreports.rcputilities.IPreferenceSource;
import com.businessobjects.ui.controls.common.ColorScheme;
import com.crystaldecisions.reports.common.engine.ConfigurationManager;
import com.crystaldecisions.reports.common.engine.Engine;

import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * This class ensure modifications to the designer platform are taken into account.
 */
public class ViewerStartup implements IDesignerStartup
{
    /**
     * Preference key that records that migration has run. Once it is true, migration is skipped on
     * every later startup.
     */
    private static final String MIGRATE_PREFERENCES = "com.ralvavio.crystalreports.viewer.MigratePreferences";

    /*
     * (non-Javadoc)
     * 
     * @see com.businessobjects.crystalreports.designer.uibase.IDesignerStartup#startup()
     */
    public void startup()
    {
        LOVContextWrapper.setDefaultFetchLiveData(false);

        // For the Viewer, we'll turn on a bunch of engine flags.
        ConfigurationManager cm =  Engine.getDefault().getConfigurationManager(); 

        // Use the PFJ Lite chart properties
        cm.setProperty("UsePFJLiteChartProperties", Boolean.TRUE);
        // Disallow reports with no saved data from loading.
        cm.setProperty("OnlyReportWithSavedDataCanLoad", Boolean.TRUE);
        // Lock the Print Date Time
        cm.setProperty("LockPrintDateTimeOnLoadingReport", Boolean.TRUE);
        // Disallow PushDown Grouping Accelerator from loading
        cm.setProperty("DisallowReportsUsingPushDownGroupingToLoad", Boolean.TRUE);
        // All Formulas must compiled successfully
        cm.setProperty("AllFormulasMustCompileAtLoadTime", Boolean.TRUE);

        // Disable connections to database servers.
        cm.setProperty("DisallowConnectionsToDBServer", Boolean.TRUE);

        // Use Default values for out of range formulas
        cm.setProperty("UseDefaultForOutOfRangFormattingFormulas", Boolean.TRUE);

        // In Viewer, disallow changes to the data foundation by default
        cm.setProperty("DisallowModificationsToTheDataFoundation", Boolean.TRUE);

        // Fail loading if the page size is exceeded
        cm.setProperty("FailLoadingOnMaxPageSizeError", Boolean.TRUE);
            
        // Fail loading if the report definition is inconsistent
        cm.setProperty("FailLoadingInconsistentReportDefinition", Boolean.TRUE);
        
        // Can Client Open Natively
        cm.setProperty("CanClientOpenNatively", Boolean.FALSE);
        
        // Support Opening Universe Reports
        cm.setProperty("SupportUniverseReport", 
                Boolean.TRUE);

        // Migrate preferences, but only once
        boolean needToMigratePrefs = !Activator.getDefault().getPreferenceStore()
                .getBoolean(MIGRATE_PREFERENCES);

        // Migration runs at most once per preference store.
        if (needToMigratePrefs)
        {
            IPreferenceSource prefSource = ExtensionHelper.getFirstClassExtensionInstance(
                    "com.businessobjects.RCPRuntimeUtilities.preferenceSources", IPreferenceSource.class);

            // With no preference source, no migration runs, but the flag below is still set, so it
            // is never retried.
            if (prefSource != null)
            {
                List<IPreferenceMigration> extensions = ExtensionHelper
                        .getClassExtensionInstances("com.businessobjects.RCPRuntimeUtilities.migratePreferences",
                                IPreferenceMigration.class);

                for (IPreferenceMigration preferenceMigration : extensions)
                {
                    // If a migration throws, the flag below is not set and all migrations run
                    // again on the next startup.
                    preferenceMigration.migrate(prefSource);
                }
            }

            // Set after the migration loop, so a run that completes is not repeated.
            Activator.getDefault().getPreferenceStore().setValue(MIGRATE_PREFERENCES, true);
        }

        // Deferred to the UI thread. The viewer scheme is therefore installed after startup()
        // returns, not during it.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                ColorScheme.getCurrent().setSchemeGenerator(new ViewerSchemeGenerator());
            }
        });
        
        Images.setUseLargeToolbarIcons(true);
        
        // The viewer offers only these three export formats.
        ExportFormat[] formats = new ExportFormat[] { ExportFormat.EXCEL, 
                                                      ExportFormat.PDF, 
                                                      ExportFormat.WORD };
        ExportingUtilities.setExportFormats(formats);
        
        ProgressMonitorDialog.configureLookAndFeel(0);  

        // The service is enabled and set to HTML help before the sign-up check, so the check runs
        // with that configuration.
        EulaService.setEnabled();
        EulaService.setUseHTMLHelp();
        EulaService.checkForEulaSignUp();
    }
}
