package com.ralvavio.crystalreports.viewer.servers;

import com.businessobjects.crystalreports.rcputilities.actions.VisibilityPropertyTester;

import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Shows the menu child item only if there is a server with a "open from server" capability.
 *
 */
public class OpenFromServerCompoundContributionItem extends
		CompoundContributionItem 
{
	 @Override
     protected IContributionItem[] getContributionItems() {
         // A new item is built each time the compound item is asked, so the server list is read
         // again.
         return new IContributionItem[] { new OpenFromServerMenuContributionItem() };
     }

     /**
      * A visibility property tester that is visible only if at least one server can open reports.
      */
     public static final class OpenFromServerVisibility implements VisibilityPropertyTester.HasVisibility 
     {
		 /**
		  * Returns true at the first server that can open reports; with no managers or no servers
		  * it returns false.
		  */
		 public boolean isVisible()
         {
    		 List<IServerManager> managers = ServersExtensionManager.getDefault().getManagers();
    		 for(IServerManager manager : managers)
    		 {   			 
	    		 for(IServer server : manager.getServers())
	    		 {
	    			 if(server.canOpenFrom())
	    				 return true;
    			 }
    		 }
         	 
         	return false;
         }
     }
}
