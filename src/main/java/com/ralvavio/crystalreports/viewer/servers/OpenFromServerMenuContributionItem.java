package com.ralvavio.crystalreports.viewer.servers;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class OpenFromServerMenuContributionItem extends ContributionItem 
{

	public OpenFromServerMenuContributionItem()
	{
	}

	@Override
	public boolean isDynamic() 
	{
		// Dynamic, so fill runs again each time the menu is shown and picks up the current
		// servers.
		return true;
	}

	@Override
	public void fill(Menu menu, int index) 
	{
		List<IServerManager> managers = ServersExtensionManager.getDefault().getManagers();
		List<IServer> openFromServers = new ArrayList<IServer>();
		for(IServerManager manager : managers)
		{		 
			for(IServer server : manager.getServers())
			{
				if(server.canOpenFrom())
				{
					openFromServers.add(server);
				}
			}
		}

		// With no capable server, nothing is added to the menu.
		if (openFromServers.size() > 0)
		{
			// if we have multiple servers, then the menu item needs a sub-menu item for each of those
			if (openFromServers.size() > 1)
			{
				// have a sub-menu item for "Open From Server"
				MenuItem submenuItem = new MenuItem(menu, SWT.CASCADE, index);
				submenuItem.setText(ResourceHandler.OpenFromServerMenuContributionItem_Open_From_Server);
								
				Menu submenu = new Menu(menu);

				submenuItem.setMenu(submenu);
				
				// Items follow manager order, then server order within each manager.
				for(final IServer server : openFromServers)
				{
					// sub-menu item for each server name
					MenuItem serverItem = new MenuItem(submenu, SWT.NONE);
					serverItem.setText(server.getName());
					serverItem.addSelectionListener(new SelectionAdapter(){
						public void widgetSelected(SelectionEvent evt){
							server.openFrom();
						}
					});
				}
			}
			// otherwise just have one menu item for the server
			else
			{
				// otherwise, we only have one server
				final IServer server = openFromServers.get(0);

				// have a single menu item naming the server
				MenuItem serverItem = new MenuItem(menu, SWT.NONE, index);
				// With one server the label names it; the server name fills argument {0} of the
				// localized pattern.
				serverItem.setText(MessageFormat.format(ResourceHandler.OpenFromServerMenuContributionItem_Open_From_Server_Name, new Object[]{server.getName()}));
				serverItem.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent evt){
						server.openFrom();
					}
				});
			}
		}
	}


}
