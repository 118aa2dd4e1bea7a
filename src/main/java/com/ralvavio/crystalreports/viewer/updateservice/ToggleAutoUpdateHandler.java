/*
 * Flips the update service's auto-update setting from a workbench command and keeps the command's
 * menu text in step with it. run toggles the flag through UpdateManager, then asks CommandHelper
 * to refresh the elements bound to COMMAND_ID so that updateElement can relabel them from the new
 * flag.
 */
package com.ralvavio.crystalreports.viewer.updateservice;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.rcputilities.actions.CommandHelper;
import com.businessobjects.crystalreports.rcputilities.actions.StateAwareHandler;

import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ToggleAutoUpdateHandler extends StateAwareHandler implements IElementUpdater
{
    public static final String COMMAND_ID = "com.businessobjects.crystalreports.commands.toggleautoupdate";
    
    public ToggleAutoUpdateHandler()
    {
        super();
        // Enablement is decided once, when the handler is built: with no update service extension
        // found, the command starts disabled.
        setEnabled(UpdateManager.updateServiceExists());
    }
    
    @Override
	public void run(ExecutionEvent event)
    {
        UpdateManager.setAutoUpdateEnabled(!UpdateManager.isAutoUpdateEnabled());
        // Make sure to refresh the commands
        CommandHelper.refreshCommandElements(COMMAND_ID);
    }

    @SuppressWarnings("unchecked")
	public void updateElement(UIElement element, Map parameters)
    {
        String label = ResourceHandler.ToggleAutoUpdateAction_Enable_Auto_Update;
        // isAutoUpdateEnabled is false when no service exists, so the label then offers to enable.
        if (UpdateManager.isAutoUpdateEnabled())
        {
            label = ResourceHandler.ToggleAutoUpdateAction_Disable_Auto_Update;
        }
        element.setText(label);
    }
}
