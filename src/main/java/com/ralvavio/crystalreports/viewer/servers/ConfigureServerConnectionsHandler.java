package com.ralvavio.crystalreports.viewer.servers;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * Command handler that opens one dialog showing the preference page of every enabled server
 * manager.
 */
public class ConfigureServerConnectionsHandler extends AbstractHandler 
{
	public Object execute(ExecutionEvent event) 
	{
		// open a property dialog with all the server manager nodes and show it
		PreferenceManager manager = new PreferenceManager();
		// Nodes must be in the manager before the dialog is built, because the tree is filled from
		// it.
		addPreferences(manager);
	
		ServerPropertyDialog dlg = new ServerPropertyDialog(manager);
		// The dialog is modal, so this returns only after it closes.
		dlg.open();

		return null;
	}

	/**
	 * Method that goes thru all the managers and add their node to root.
	 */
	private void addPreferences(PreferenceManager manager) 
	{
		// Managers with no preference node add no page, so with none the tree is empty.
		List<IServerManager> smList = ServersExtensionManager.getDefault().getManagers();
		for(IServerManager serverMgr : smList)
		{
			IPreferenceNode node = serverMgr.getPreferenceNode();
			if (null != node)
				manager.addToRoot(node);
		}
	}
	
	/**
	 * Subclass of JFace PreferenceDialog to add behaviors specific to the property page for server
	 * managers.
	 *
	 */
	private class ServerPropertyDialog extends PreferenceDialog
	{
		private Button localizedOkButton;
		private ISelectionChangedListener originalPostSelectionChangedListener;
		//save last successfully display preference node
		private IPreferenceNode lastSuccessfulNode;
		
		public ServerPropertyDialog(PreferenceManager manager)
		{
			// With a null parent shell the dialog opens as a top-level window.
			super(null, manager);
			setMinimumPageSize(600, 400);
		}

		/**
		 * Overriden to set OK and Cancel labels with the nls ones.
		 */
		@Override
		protected void createButtonsForButtonBar(Composite parent) 
		{
			// This override replaces the base class buttons, so updateButtons below has to enable
			// this reference instead.
			localizedOkButton = createButton(parent, IDialogConstants.OK_ID,
					ResourceHandler.Dialog_Button_Ok, true);
			createButton(parent, IDialogConstants.CANCEL_ID,
					ResourceHandler.Dialog_Button_Cancel, false);
		}

		/**
		 * Overriden to enable the localized OK button according to the current page validity.
		 */
		@Override
		public void updateButtons() 
		{
			// must update localized OK button
			localizedOkButton.setEnabled(isCurrentPageValid());
		}

		/**
		 * Overriden to handle server configuration errors. The post selection listener added by the
		 * PreferenceDialog class is captured and only called once the page has been shown successfully.
		 */
		@Override
		protected void addListeners(final TreeViewer viewer) 
		{
			//
			//let PreferenceDialog register its listeners on a throwaway viewer to capture its post selection listener
			//		
			TreeViewer fakeTreeViewer = new TreeViewer(viewer.getControl().getParent(), SWT.NONE)
			{
				@Override
				public void addPostSelectionChangedListener(ISelectionChangedListener listener)
				{
					// Only the post selection listener is kept; anything else the base class
					// registers goes to the throwaway viewer and is dropped with it.
					originalPostSelectionChangedListener = listener;
				}
			};
			try
			{
				super.addListeners(fakeTreeViewer);
				viewer.addPostSelectionChangedListener(new ISelectionChangedListener(){
					public void selectionChanged(final SelectionChangedEvent event){
						// A null or non-node selection fails the instanceof test and is ignored.
						final Object selection = getSingleSelection(event.getSelection());
						if (!(selection instanceof IPreferenceNode))
							return;
						BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
							public void run() {
								// validate current page before switching pages
								if(!isCurrentPageValid())
									handleError();
								else if(!showPage((IPreferenceNode) selection))
									handleError();
								else
								{
									// The base class listener runs only after the page is shown;
									// that node becomes the one restored after a later failure.
									originalPostSelectionChangedListener.selectionChanged(event);
									lastSuccessfulNode = (IPreferenceNode)selection;
								}
							}		
						});
					}
					
					// Detaches this listener while the last good node is reselected, so the
					// reselection does not fire it again. The finally block reattaches it even if
					// the error dialog throws.
					private void handleError()
					{	
						//
						//do not react to selection anymore
						//				
						try
						{
							viewer.removePostSelectionChangedListener(this);
							MessageDialog.openError(getShell(), 
									ResourceHandler.configure_server_error_title,
									ResourceHandler.configure_server_error_message);
							showCurrentPageAgain();
							//do not select a node anymore
							ServerPropertyDialog.this.setSelectedNodePreference(null);
						}
						finally
						{
							viewer.addPostSelectionChangedListener(this);						
						}
					}
				});
			}
			finally
			{
				// Runs even if registration throws; the real viewer keeps only the listener added
				// above.
				fakeTreeViewer.getControl().dispose();
			}		

			//
			//add a double click listener to the parent tree
			//
			((Tree) viewer.getControl()).addSelectionListener(new SelectionAdapter(){
				// Double-click or Enter toggles the expansion of the selected node.
				public void widgetDefaultSelected(SelectionEvent e){
					ISelection selection = viewer.getSelection();
				
					if(selection.isEmpty())
						return;
		
					final Object element = getSingleSelection(selection);
					boolean expanded = viewer.getExpandedState(element);
					viewer.setExpandedState(element, !expanded);
				}
			});	
		
			//
			//add our help listener 
			//
			viewer.getControl().addHelpListener(new HelpListener(){

				public void helpRequested(HelpEvent e) {
					// Pressing F1 in the tree gives the same help as the dialog's Help button.
					helpPressed();
				}
				
			});
		}

		/**
		 * Reselects the last successfully shown node in the tree and makes its page visible again.
		 */
		void showCurrentPageAgain()
		{
			// Nothing to restore until at least one page has been shown successfully.
			if (lastSuccessfulNode==null)
				return;			

			getTreeViewer().setSelection(new StructuredSelection(lastSuccessfulNode));
			getCurrentPage().setVisible(true);
		}
		
		/**
		 * Overriden to set title with nls one.
		 */
		@Override
		protected void configureShell(Shell newShell) 
		{
			// The base class sets up the shell first, then the localized title replaces its text.
			super.configureShell(newShell);
			newShell.setText(ResourceHandler.ConfigureServerConnectionsAction_Dialog_Title);
		}
	}
}
