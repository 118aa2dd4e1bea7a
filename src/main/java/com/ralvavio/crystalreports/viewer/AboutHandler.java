/*
 * Command handler that opens the about dialog with no parent shell and returns null as the command
 * result.
 */
package com.ralvavio.crystalreports.viewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.Dialog;

public class AboutHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		// create and open about dialog
		Dialog dialog = new AboutDialog(null);
		dialog.open();

		return null;
	}

}
