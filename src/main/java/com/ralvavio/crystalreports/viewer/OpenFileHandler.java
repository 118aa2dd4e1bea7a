/*
 * Shows an open-file dialog filtered to report files, starting in the last used directory, and
 * then opens the chosen file.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.sdk.internal.input.FileExtensionUtils;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.rcputilities.directory.SystemDirectoryHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class OpenFileHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		FileDialog fd = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN | SWT.APPLICATION_MODAL);
		fd.setFilterExtensions(FileExtensionUtils.filterExtensions_rpt_all);
		fd.setFilterNames(FileExtensionUtils.filterNames_rpt_all);
		fd.setFilterPath(SystemDirectoryHelper.getLastDirectory());
		String filename = fd.open();
		// Saved even when the dialog is cancelled, so the next dialog starts where the user last
		// browsed.
		SystemDirectoryHelper.setLastDirectory(fd.getFilterPath());
		
		if (filename != null)
		{
			// Contributed file handlers get the first chance; the workbench opens the file as a
			// document only when none of them takes it.
			if(!FileHandlerManager.getInstance().handleFile(filename))
				WorkbenchHelper.openDocument(filename);
		}
		return null;
	}
}
