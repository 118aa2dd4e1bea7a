/*
 * Supplies the save-to-server menu entry and a test for whether that entry should be shown. The
 * constructor creates one menu item, registers it with ActionState as a part-specific
 * contribution, and getContributionItems always returns that same instance.
 */
package com.ralvavio.crystalreports.viewer.servers;

import com.businessobjects.crystalreports.designer.uibase.actions.ActionState;
import com.businessobjects.crystalreports.rcputilities.actions.VisibilityPropertyTester;

import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;

public class SaveToServerCompoundContributionItem extends
		CompoundContributionItem 
{
	/**
	 * Created once and shared, so the registered object is the one that appears in the menu.
	 */
	private final IContributionItem item = new SaveToServerMenuContributionItem();
	
	public SaveToServerCompoundContributionItem()
	{
		 // This item supports PartSpecific actions, so register it. 
		 ActionState.getInstance().registerContribution(item, null);
	}

	 @Override
     protected IContributionItem[] getContributionItems() {
         return new IContributionItem[] { item };
     }

     /**
      * A visibility property tester that is visible only if at least one server can save reports.
      * 
      */
     public static final class SaveToServerVisibility implements VisibilityPropertyTester.HasVisibility{
    	     	 
         public boolean isVisible()
         {
    		 List<IServerManager> managers = ServersExtensionManager.getDefault().getManagers();
    		 for(IServerManager manager : managers)
    		 {
	    		 for(IServer server : manager.getServers())
	    		 {
	    			 // True as soon as any server of any enabled manager can save; false when
	    			 // there are no managers or servers.
	    			 if(server.canSaveTo())
	    				 return true;
    			 }
    		 }
         	return false;
         }
     }
}
