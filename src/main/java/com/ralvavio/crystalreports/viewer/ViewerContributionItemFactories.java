package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.views.ShowSidePanelViewHandler;
import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources;
import com.businessobjects.crystalreports.rcputilities.actions.CommandContributionItemFactory;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A set of contribution item factory methods to provide contribution items to
 * reuse in the Viewer Application.
 */
public class ViewerContributionItemFactories
{
    /**
     * This method provide a contribution item factory which will produce a contribution items
     * which will show a side panel view.
     * 
     * @param viewId the view to show
     * @param tooltipName text to display in the tooltip
     * @param image the icon to display on the contribution item
     * @return the associated contribution item factory
     */
    public static final CommandContributionItemFactory getShowSidePanelView(final String viewId, 
            final String tooltipName, final ImageDescriptor image)
    {
        CommandContributionItemFactory factory = new CommandContributionItemFactory()
        {
            /*
             * (non-Javadoc)
             * 
             * @see
             * com.businessobjects.crystalreports.rcputilities.actions.CommandContributionItemFactory
             * #createHandler(org.eclipse.ui.IWorkbenchWindow)
             */
            @Override
            public IHandler createHandler(IWorkbenchWindow window)
            {
                // A new handler is built for each workbench window, and it captures viewId so that
                // each factory opens its own view.
                return new ShowSidePanelViewHandler(window, viewId);
            }
        };

        // Every side panel item shares this one command id. The handler bound to viewId is what
        // tells them apart.
        factory.setCommandId("com.businessobjects.crystalreports.commands.showsidepanelview");
        factory.setIcon(image);
        factory.setTooltip(tooltipName);
        // The item id is the view id, so two factories made for the same view would share an id.
        factory.setId(viewId);

        return factory;
    }

    /**
     * This method provide a contribution item factory which will produce a contribution items
     * which will open a report. 
     * 
     * @return the associated contribution item factory
     */
    public static final CommandContributionItemFactory getOpenFile()
    {
        // Unlike the side panel items, this factory sets no id, so only the command id identifies
        // it.
        CommandContributionItemFactory factory = new CommandContributionItemFactory()
        {
            @Override
            public IHandler createHandler(IWorkbenchWindow window)
            {
                return new OpenFileHandler();
            }
        };

        factory.setCommandId("com.businessobjects.crystalreports.commands.openfile");
        factory.setIcon(Icons.OPEN_FILE);
        factory.setTooltip(UIBaseResources.editor_actions_openfile_tooltip);

        return factory;
    }
}
