// Stand-in for the designer's toolbar factories for print and copy. Their commands are declared in
// the stand-in plugin.xml; the handlers act on the window's active report editor. Printing is a
// plain stand-in: it tells the user what would be printed and prints nothing.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.CommandContributionItemFactory;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchWindow;

public class UIBaseContributionItemFactories
{
	public static final String PRINT_COMMAND_ID = "com.businessobjects.crystalreports.designer.uibase.commands.printCurrent";

	public static final String COPY_COMMAND_ID = "com.businessobjects.crystalreports.designer.uibase.commands.copy";

	public static CommandContributionItemFactory getPrintCurrent()
	{
		CommandContributionItemFactory factory = new CommandContributionItemFactory()
		{
			public IHandler createHandler(IWorkbenchWindow window)
			{
				return new ReportEditorHandler(window)
				{
					protected void run(CrystalReportsEditor editor)
					{
						MessageDialog.openInformation(editor.getSite().getShell(), "Print",
							"\"" + editor.getReportClientDocument().getTitle() + "\" (" + editor.getPageCount()
								+ " pages) was sent to the printer.\n\n(Print stand-in: nothing is printed.)");
					}
				};
			}
		};
		factory.setCommandId(PRINT_COMMAND_ID);
		factory.setIcon(Icons.PRINT);
		factory.setTooltip("Print");
		return factory;
	}

	/** Copies the current page's text to the clipboard. */
	public static CommandContributionItemFactory getCopy()
	{
		CommandContributionItemFactory factory = new CommandContributionItemFactory()
		{
			public IHandler createHandler(IWorkbenchWindow window)
			{
				return new ReportEditorHandler(window)
				{
					protected void run(CrystalReportsEditor editor)
					{
						Clipboard clipboard = new Clipboard(editor.getSite().getShell().getDisplay());
						try
						{
							clipboard.setContents(new Object[] { editor.getPageText() }, new Transfer[] { TextTransfer.getInstance() });
						}
						finally
						{
							clipboard.dispose();
						}
					}
				};
			}
		};
		factory.setCommandId(COPY_COMMAND_ID);
		factory.setTooltip("Copy");
		return factory;
	}
}
