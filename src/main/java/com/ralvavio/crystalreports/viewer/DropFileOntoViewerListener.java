/*
 * Drop target listener that accepts files dragged onto the viewer and opens each one as a
 * document, showing the link cursor while dragging.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;

import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;

public class DropFileOntoViewerListener implements
		TransferDropTargetListener {

	public DropFileOntoViewerListener() {}
	
	public Transfer getTransfer() {
		return FileTransfer.getInstance();
	}

	public boolean isEnabled(DropTargetEvent event) {
		return true;
	}

	public void dragEnter(DropTargetEvent event) {
		event.detail = DND.DROP_LINK;
	}

	public void dragLeave(DropTargetEvent event) {}
	public void dragOperationChanged(DropTargetEvent event) {}
	public void dragOver(DropTargetEvent event) {}
	public void drop(DropTargetEvent event) {
		if (!(event.data instanceof String[]))
			return;

		boolean ok = true;
		// The &= operator does not short-circuit, so every file is still opened after a failure;
		// with three files where the second fails, all three are attempted and ok ends false.
		for(String filename : (String[])event.data)
			ok &= WorkbenchHelper.openDocument(filename);
	    
		// DROP_NONE tells the drag source the drop failed whenever any file did not open.
		event.detail = ok ? DND.DROP_LINK : DND.DROP_NONE;
	}
	
	public void dropAccept(DropTargetEvent event) {}
}
