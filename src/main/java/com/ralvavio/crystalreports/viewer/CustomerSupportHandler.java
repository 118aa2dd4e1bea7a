/*
 * Opens the support dialog with a bold variant of the system font, creating the font before the
 * dialog and disposing it after open returns.
 */
package com.ralvavio.crystalreports.viewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class CustomerSupportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent e) {
		Display display = Display.getCurrent();
		// Only the first FontData is used, and the bold bit is ORed into its existing style so
		// that italic is kept.
		FontData fd = display.getSystemFont().getFontData()[0];
		fd.setStyle(fd.getStyle() | SWT.BOLD);
		Font boldFont = new Font(display,fd);
		CustomerSupportDialog d = new CustomerSupportDialog(Display.getCurrent().getActiveShell(),boldFont);
		d.open();
		// Disposed here because this handler created it; the dialog only borrows it.
		boldFont.dispose();
		return null;
	}
	
}
