package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.rcputilities.ShellToSystemTrayManager;
import com.businessobjects.crystalreports.rcputilities.Utilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * When the application runs as a service, closes all editors and moves the shell
 * to the system tray; otherwise closes the workbench.
 */

public class QuitHandler extends AbstractHandler
{

    public QuitHandler()
    {
    }


    public Object execute(ExecutionEvent event) throws ExecutionException
    {
		// In service mode the application keeps running: editors are closed and the shell goes to
		// the system tray.
		if (Application.isRunningAsService()) 
		{
			IWorkbenchPage activePage = Utilities.getActivePage();
			if(activePage!=null)
			{
				//close editor
				activePage.closeAllEditors(true); //true prompts to save modified editors
			}
			ShellToSystemTrayManager systemTrayMgr = ShellToSystemTrayManager.getInstance();
			// The shell moves to the tray even when there is no active page.
			systemTrayMgr.toSystemTray();
		}
        else 
        {
        	IWorkbenchWindow activeWorkbenchWindow =  HandlerUtil.getActiveWorkbenchWindow(event);
        	if(activeWorkbenchWindow != null)
        	{
        		// Closes the whole workbench, not only this window. Nothing happens if there is no
        		// active window.
        		activeWorkbenchWindow.getWorkbench().close();
        	}
        	
        }
        return null;
    }


}
