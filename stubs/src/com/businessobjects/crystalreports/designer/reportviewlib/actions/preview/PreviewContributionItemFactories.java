// Stand-in for the designer's toolbar factories for report navigation: back and forward in the
// page history, previous and next page. Their commands are declared in the stand-in plugin.xml;
// the handlers act on the window's active report editor and are enabled only when the step is
// possible.
package com.businessobjects.crystalreports.designer.reportviewlib.actions.preview;

import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.actions.ReportEditorHandler;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.CommandContributionItemFactory;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchWindow;

public class PreviewContributionItemFactories
{
	public static final String GO_BACK_COMMAND_ID = "com.businessobjects.crystalreports.designer.reportviewlib.commands.goBack";

	public static final String GO_FORWARD_COMMAND_ID = "com.businessobjects.crystalreports.designer.reportviewlib.commands.goForward";

	public static final String GOTO_PREVIOUS_PAGE_COMMAND_ID = "com.businessobjects.crystalreports.designer.reportviewlib.commands.gotoPreviousPage";

	public static final String GOTO_NEXT_PAGE_COMMAND_ID = "com.businessobjects.crystalreports.designer.reportviewlib.commands.gotoNextPage";

	private static final int BACK = 0, FORWARD = 1, PREVIOUS_PAGE = 2, NEXT_PAGE = 3;

	public static CommandContributionItemFactory getGoBack()
	{
		return create(BACK, GO_BACK_COMMAND_ID, Icons.BACK, "Back");
	}

	public static CommandContributionItemFactory getGoForward()
	{
		return create(FORWARD, GO_FORWARD_COMMAND_ID, Icons.FORWARD, "Forward");
	}

	public static CommandContributionItemFactory getGotoPreviousPage()
	{
		return create(PREVIOUS_PAGE, GOTO_PREVIOUS_PAGE_COMMAND_ID, Icons.PREVIOUS_PAGE, "Previous Page");
	}

	public static CommandContributionItemFactory getGotoNextPage()
	{
		return create(NEXT_PAGE, GOTO_NEXT_PAGE_COMMAND_ID, Icons.NEXT_PAGE, "Next Page");
	}

	private static CommandContributionItemFactory create(final int step, String commandId, ImageDescriptor icon, String tooltip)
	{
		CommandContributionItemFactory factory = new CommandContributionItemFactory()
		{
			public IHandler createHandler(IWorkbenchWindow window)
			{
				return new NavigationHandler(window, step);
			}
		};
		factory.setCommandId(commandId);
		factory.setIcon(icon);
		factory.setTooltip(tooltip);
		return factory;
	}

	private static class NavigationHandler extends ReportEditorHandler
	{
		private final int step;

		NavigationHandler(IWorkbenchWindow window, int step)
		{
			super(window);
			this.step = step;
		}

		protected boolean canRun(CrystalReportsEditor editor)
		{
			switch (step)
			{
			case BACK:
				return editor.canGoBack();
			case FORWARD:
				return editor.canGoForward();
			case PREVIOUS_PAGE:
				return editor.getPageNumber() > 1;
			default:
				return editor.getPageNumber() < editor.getPageCount();
			}
		}

		protected void run(CrystalReportsEditor editor)
		{
			switch (step)
			{
			case BACK:
				editor.goBack();
				break;
			case FORWARD:
				editor.goForward();
				break;
			case PREVIOUS_PAGE:
				editor.showPage(editor.getPageNumber() - 1);
				break;
			default:
				editor.showPage(editor.getPageNumber() + 1);
				break;
			}
		}
	}
}
