package com.ralvavio.crystalreports.viewer.servers;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Save-to-server menu entry, enabled only while the active part is a Crystal Reports editor.
 */
public class SaveToServerMenuContributionItem extends ContributionItem implements PartSpecificAction
{
	/**
	 * Starts false, so the entry stays disabled until partChanged reports a CrystalReportsEditor.
	 */
	private boolean enabled = false;
	/**
	 * Only the top entry from the latest fill; the per-server submenu items are not tracked and
	 * are blocked through their disabled cascade parent.
	 */
	private MenuItem item = null;
	
	public SaveToServerMenuContributionItem(){
	}
	
	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public void fill(Menu menu, int index) 
	{
		List<IServerManager> managers = ServersExtensionManager.getDefault().getManagers();
		List<IServer> saveToServers = new ArrayList<IServer>();
		for(IServerManager serverManager : managers)
		{		 
			for(IServer server : serverManager.getServers())
			{
				if(server.canSaveTo())
				{
					saveToServers.add(server);
				}
			}
		}
		
		// With no capable server, nothing is created and item keeps any earlier, possibly
		// disposed, entry.
		if (saveToServers.size() > 0)
		{
			// if we have multiple servers, then the menu item needs a sub-menu item for each of those
			if (saveToServers.size() > 1)
			{
				// have a sub-menu item for "Save To Server"
				item = new MenuItem(menu, SWT.CASCADE, index);
				item.setText(ResourceHandler.SaveToServerMenuContributionItem_Save_To_Server);
				// Applies the last known state, since fill rebuilds the item after partChanged may
				// already have run.
				item.setEnabled(this.enabled);
								
				Menu submenu = new Menu(menu);

				item.setMenu(submenu);
				
				for(final IServer server : saveToServers)
				{
					// sub-menu item for each server name
					MenuItem serverItem = new MenuItem(submenu, SWT.NONE);
					serverItem.setText(server.getName());
					serverItem.addSelectionListener(new SelectionAdapter(){
						public void widgetSelected(SelectionEvent evt){
							server.saveTo();
						}			
					});
				}
			}
			// otherwise just have one menu item for the server
			else
			{
				// otherwise, we only have one server
				final IServer server = saveToServers.get(0);

				// have a single menu item naming the server
				item = new MenuItem(menu, SWT.NONE, index);
				item.setText(MessageFormat.format(ResourceHandler.SaveToServerMenuContributionItem_Save_To_Server_Name, new Object[]{server.getName()}));
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent evt){
						server.saveTo();
					}
				});
				item.setEnabled(this.enabled);
			}
		}
	}

	/**
	 * A null part disables. A non-editor part such as a view leaves the state unchanged. Any
	 * editor other than CrystalReportsEditor disables.
	 */
	public void partChanged(IWorkbenchPart part) 
	{
		if (part == null)
		{
			enabled = false;
		}
		else if (part instanceof IEditorPart)
		{
			if (part instanceof CrystalReportsEditor)
			{
				enabled = true;
			}
			else
			{
				enabled = false;
			}			
		}

		// Enable or disable the menu item based on whether the active editor is the Crystal Reports (Eclipse) editor.
		if (null != item && !item.isDisposed())
		{
			// The menu is rebuilt on each show, so item may already be disposed; the check above
			// prevents touching a dead widget.
			item.setEnabled(enabled);
		}
	}

}
