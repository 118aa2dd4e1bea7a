/*
 * Builds the viewer window's toolbar and status line. fillActionBars calls makeActions to create
 * the actions and then fillToolBar to place them, so the action fields stay null until makeActions
 * runs. The page number, export and refresh items and the status line items are registered with
 * this advisor's ActionState against the window. That is why makeActions stores the window before
 * registering anything. dispose unregisters the window and those items and detaches the side
 * panel, and extension handlers from ToolbarExtensionManager add their buttons after the built-in
 * ones.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.export.ExportDropDownAction;
import com.ralvavio.crystalreports.viewer.views.SidePanelController;
import com.businessobjects.crystalreports.designer.reportviewlib.actions.preview.PageNumberContributionItem;
import com.businessobjects.crystalreports.designer.reportviewlib.actions.preview.PreviewContributionItemFactories;
import com.businessobjects.crystalreports.designer.reportviewlib.actions.preview.RefreshDropDownAction;
import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.ReportDocumentChangeListener;
import com.businessobjects.crystalreports.designer.uibase.actions.ActionState;
import com.businessobjects.crystalreports.designer.uibase.actions.UIBaseContributionItemFactories;
import com.businessobjects.crystalreports.designer.uibase.statusline.IStatusLineProvider;
import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;
import com.businessobjects.crystalreports.rcputilities.actions.AbstractAction;
import com.businessobjects.crystalreports.rcputilities.actions.CommandContributionItemFactory;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{
	// actions - allocated only in makeActions, and then used in the fill methods.

	// The open file action
	private IAction openFileAction;

	// The action to go to the previous page
	private IAction prevPageAction;

	// The action to go to the next page
	private IAction nextPageAction;

	// The action to show the previous viewed page
	private IAction goBackAction;

	// The action to show the next viewed page
	private IAction goForwardAction;

	// The page number item
	private PageNumberContributionItem pageNumberContributionItem;
	
	private IAction copyAction;
	
	// Refresh drop down action
	private RefreshDropDownAction refreshAction;

	private IViewerActionBarConfigurer configurer;
	
	private IWorkbenchWindow workbenchWindow;
	
	private ActionState actionState = new ActionState();
	
	private IAction printAction;
	
	private ExportDropDownAction exportAction;

	public ApplicationActionBarAdvisor(IViewerActionBarConfigurer p_oConfigurer)
	{
		super(p_oConfigurer);
		this.configurer = p_oConfigurer;
	}

	/**
	 * Invokes the make and the fill methods for each type of actions
	 *
	 */
	@Override
	public void fillActionBars(int p_iFlags)
	{
		// makeActions must run first, because fillToolBar adds the fields it assigns and reads the
		// window it stores.
		makeActions(this.configurer.getWindowConfigurer().getWindow());
		fillToolBar(this.configurer.getToolBarManager());
	}


	/**
	 * Creates toolbar actions.
	 *
	 * @param p_oWindow the workbench window the actions belong to
	 */
	protected void makeActions(IWorkbenchWindow p_oWindow)
	{
		this.workbenchWindow = p_oWindow;
		// The window is stored and registered before any item, since registerInActionState passes
		// workbenchWindow along with each action or contribution.
		actionState.registerWorkbenchWindow(p_oWindow);
		
		this.openFileAction = ViewerContributionItemFactories.getOpenFile().createForToolbar(p_oWindow);
		this.printAction = UIBaseContributionItemFactories.getPrintCurrent().createForToolbar(p_oWindow);
		

		//Navigation actions
		this.goBackAction = PreviewContributionItemFactories.getGoBack().createForToolbar(p_oWindow);
		this.goForwardAction = PreviewContributionItemFactories.getGoForward().createForToolbar(p_oWindow);
		this.prevPageAction = PreviewContributionItemFactories.getGotoPreviousPage().createForToolbar(p_oWindow);
		this.nextPageAction = PreviewContributionItemFactories.getGotoNextPage().createForToolbar(p_oWindow);
		
		CommandContributionItemFactory copyFactory = UIBaseContributionItemFactories.getCopy();
		// The copy factory is given explicit enabled and disabled icons before it creates the
		// toolbar action, and the disabled icon is derived from the same COPY image.
		copyFactory.setIcon(Icons.COPY);
		copyFactory.setDisabledIcon(AbstractAction.getDisabledImageDescriptor(Icons.COPY));
		this.copyAction = copyFactory.createForToolbar(p_oWindow);
		
		//Creates and registers the standard actions
		register(ActionFactory.CLOSE.create(p_oWindow));
		register(ActionFactory.QUIT.create(p_oWindow));
		register(ActionFactory.ABOUT.create(p_oWindow));
		register(ActionFactory.SAVE_AS.create(p_oWindow));
		register(ActionFactory.SAVE.create(p_oWindow));

		//Page Number action.
		this.pageNumberContributionItem = new PageNumberContributionItem();
		registerInActionState(pageNumberContributionItem);
		pageNumberContributionItem.registerContribution(p_oWindow);
				
		this.exportAction = new ExportDropDownAction();
		registerInActionState(exportAction);
		
		//Refresh actions
		this.refreshAction = new RefreshDropDownAction();
		registerInActionState(this.refreshAction);
		
		//Status line actions
		IStatusLineProvider statusLineProvider = ExtensionHelper.getFirstClassExtensionInstance("com.businessobjects.crystalreports.designer.uibase.StatusLineProvider", IStatusLineProvider.class);
		statusLineProvider.init(this.configurer.getStatusLineManager(), p_oWindow);
		statusLineProvider.updateStatusLine();
		
		for (IContributionItem contributionItem : statusLineProvider.getContributionItems()) {
			registerInActionState(contributionItem);
		}
	}
	


	/**
	 * Adds the actions to the toolbar.
	 *
	 * @param p_oToolBar the toolbar to fill
	 */
	protected void fillToolBar(IToolBarManager p_oToolBar)
	{
		// The toolbar groups are history navigation, then file actions, then page navigation with
		// the page number, then refresh, with separators between them. Two separators in a row
		// come before refresh.
		p_oToolBar.add(this.goBackAction);
		p_oToolBar.add(this.goForwardAction);
		p_oToolBar.add(new Separator());

		p_oToolBar.add(this.openFileAction);
		p_oToolBar.add(this.printAction);
		p_oToolBar.add(this.exportAction);
		p_oToolBar.add(this.copyAction);
		p_oToolBar.add(new Separator());

		p_oToolBar.add(this.prevPageAction);
		p_oToolBar.add(this.nextPageAction);
		
		p_oToolBar.add(this.pageNumberContributionItem);
		p_oToolBar.add(new Separator());
		
		p_oToolBar.add(new Separator());
		p_oToolBar.add(this.refreshAction);
		p_oToolBar.add(new Separator());
		
		// Extension handlers add their buttons last, and each one gets the same window the
		// built-in actions were made for.
		List<IToolbarButtonHandler> handlers = ToolbarExtensionManager.getDefault().getHandlers();
		for (IToolbarButtonHandler handler : handlers) {
			handler.addButton(p_oToolBar, this.workbenchWindow);
		}
		
	}

	@Override
	public void dispose()
	{
		// The window and the page number, export and refresh listeners are unregistered from the
		// action state. The refresh drop-down is then disposed and the side panel detached from
		// the window.
		super.dispose();
		actionState.unregisterWorkbenchWindow(workbenchWindow);
		actionState.unregisterListener(this.pageNumberContributionItem);
		actionState.unregisterListener(this.exportAction);
		actionState.unregisterListener(this.refreshAction);
		this.refreshAction.dispose();
		SidePanelController.detach(workbenchWindow);

	}
	
	/**
	 * Registers an action against the window stored by makeActions, so it is only meaningful after
	 * that assignment.
	 */
	private void registerInActionState(IAction p_oAction)
	{
		actionState.registerAction(p_oAction, workbenchWindow);
	}
	
	/**
	 * After registration, an item that listens for document or part changes is called once with
	 * null, so it starts from no document and no active part.
	 */
	private void registerInActionState(IContributionItem p_oContributionItem)
	{
		actionState.registerContribution(p_oContributionItem, workbenchWindow);
		if (p_oContributionItem instanceof ReportDocumentChangeListener)
		{
			((ReportDocumentChangeListener)p_oContributionItem).setDocument(null);
		}
		if(p_oContributionItem instanceof PartSpecificAction )
		{
			((PartSpecificAction)p_oContributionItem).partChanged(null);
		}
	}

}
