// Stand-in for the platform's factory of toolbar items that run a command.
package com.businessobjects.crystalreports.rcputilities.actions;

import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandEvent;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Set the command id (and icon, tooltip, id), then createForToolbar(window) for each window.
 * A subclass may give a handler per window in createHandler; without one the command's own
 * handler (plugin.xml) runs.
 */
public abstract class CommandContributionItemFactory
{
    private String commandId;
    private ImageDescriptor icon;
    private ImageDescriptor disabledIcon;
    private String tooltip;
    private String id;

    public void setCommandId(String commandId)
    {
        this.commandId = commandId;
    }

    public void setIcon(ImageDescriptor icon)
    {
        this.icon = icon;
    }

    public void setDisabledIcon(ImageDescriptor disabledIcon)
    {
        this.disabledIcon = disabledIcon;
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    /** Id of the created actions; the command id when not set. */
    public void setId(String id)
    {
        this.id = id;
    }

    /** The handler of the command in the window; null to use the command's own handler. */
    public IHandler createHandler(IWorkbenchWindow window)
    {
        return null;
    }

    /**
     * A push action running the command. A handler from createHandler is activated for the command
     * in the window's handler service (so menus and keys of that window use it too); the action
     * runs it directly and follows its enabled state. Without one, the action executes the command
     * through the handler service and follows the command's enabled state.
     */
    public IAction createForToolbar(IWorkbenchWindow window)
    {
        final IHandlerService handlerService = (IHandlerService) window.getService(IHandlerService.class);
        final Command command = ((ICommandService) window.getService(ICommandService.class)).getCommand(commandId);
        final IHandler handler = createHandler(window);
        if (handler != null)
            handlerService.activateHandler(commandId, handler);

        final Action action = new Action(null, IAction.AS_PUSH_BUTTON)
        {
            public void run()
            {
                try
                {
                    if (handler == null)
                        handlerService.executeCommand(commandId, null);
                    else if (handler.isEnabled())
                        // (the Command form gives a null parameter map, which the event refuses)
                        handler.execute(handlerService.createExecutionEvent(new ParameterizedCommand(command, null), null));
                }
                catch (Exception e)
                {
                    ErrorService.handleError(e);
                }
            }
        };
        action.setId(id != null ? id : commandId);
        action.setToolTipText(tooltip);
        action.setImageDescriptor(icon);
        action.setDisabledImageDescriptor(disabledIcon);

        if (handler != null)
        {
            handler.addHandlerListener(new IHandlerListener()
            {
                public void handlerChanged(HandlerEvent event)
                {
                    action.setEnabled(handler.isEnabled());
                }
            });
            action.setEnabled(handler.isEnabled());
        }
        else
        {
            command.addCommandListener(new ICommandListener()
            {
                public void commandChanged(CommandEvent event)
                {
                    action.setEnabled(command.isEnabled());
                }
            });
            action.setEnabled(command.isEnabled());
        }
        return action;
    }
}
