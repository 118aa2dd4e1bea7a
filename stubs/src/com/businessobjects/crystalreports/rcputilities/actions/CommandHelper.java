// Stand-in for the platform's command helper.
package com.businessobjects.crystalreports.rcputilities.actions;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class CommandHelper
{
    /** Lets the handler of the command update every menu and toolbar element showing it. */
    public static void refreshCommandElements(String commandId)
    {
        ICommandService service = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
        service.refreshElements(commandId, null);
    }
}
