/*
 * Opens a help file with the program the system associates with it, and is enabled only when that
 * file exists under the install location. The constructor resolves the file once, trying a
 * locale-specific help folder, then the language folder, then English. A missing install location
 * or help folder leaves the handler disabled.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.rcputilities.actions.StateAwareHandler;

import java.io.File;
import java.util.Locale;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.program.Program;

public class OpenHelpHandler extends StateAwareHandler {
	
	/**
	 * Affects only handlers constructed afterwards, since each instance resolves its file in the
	 * constructor.
	 */
	public static void setFileName(String newFileName) {fileName = newFileName;}
	
	private static final String HELP_SUBDIRECTORY = "help";//$NON-NLS-1$
	private static final String HELP_DEFAULT_LANGUAGE = "en";//$NON-NLS-1$
	
	private File help = null;
	private static String fileName = "crviewer.chm";

    /**
     * Zero-arg constructor - everything is actually done in the init() method.
     */
    public OpenHelpHandler()
    {init();}
    
    /**
     * Locates the help file and enables the handler only if it exists.
     */
    private void init()
    {
        try
        {
            Location baseDir = Platform.getInstallLocation();
            if (baseDir == null)
            {
                // No install location; help stays disabled.
                return;
            }
            File helpDir = getHelpDir(new File(baseDir.getURL().getPath()));
            if (helpDir == null)
            {
                return;
            }
    		help = new File(helpDir, fileName);
        }
        finally
        {
        		// Because this runs in finally, the early returns above also set the enabled
        		// state, leaving the handler disabled when no file was found.
        		setEnabled(help!=null && help.exists());
        }
    }
    
    private static File getHelpDir(File baseDir)
    {
        File baseHelpDir = new File(baseDir, HELP_SUBDIRECTORY);
        if (!baseHelpDir.exists())
        {
            return null;
        }
        // For a default locale of fr_CA the search tries help/fr_CA, then help/fr, then help/en,
        // and returns null if none of them exists.
        Locale locale = Locale.getDefault();
        File helpDir = new File(baseHelpDir, locale.toString());
        if (helpDir.exists())
            return helpDir;
        helpDir = new File(baseHelpDir, locale.getLanguage());
        if (helpDir.exists())
            return helpDir;
        helpDir = new File(baseHelpDir, HELP_DEFAULT_LANGUAGE);
        if (helpDir.exists())
            return helpDir;
        return null;
    }

	// Opens the help file with the program the system associates with it.
	public void run(ExecutionEvent event) {
		boolean ok = Program.launch(help.toString());
		assert(ok);
	}
    

}
