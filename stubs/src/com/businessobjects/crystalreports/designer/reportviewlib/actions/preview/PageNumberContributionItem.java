// Stand-in for the designer's page number item: shows "n of m" of the active report editor on the
// toolbar, and "Page n of m" as the message of the status line it is given.
package com.businessobjects.crystalreports.designer.reportviewlib.actions.preview;

import com.businessobjects.crystalreports.designer.uibase.ReportDocumentChangeListener;
import com.businessobjects.crystalreports.designer.uibase.actions.ReportContributionItem;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.WindowContributionRegistry;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchWindow;

public class PageNumberContributionItem extends ReportContributionItem implements ReportDocumentChangeListener
{
	/** Key of the window's page number item in WindowContributionRegistry. */
	public static final String PAGE_NUMBER_CONTRIBUTION_ITEM_ID = "com.businessobjects.crystalreports.designer.reportviewlib.pageNumber";

	private IStatusLineManager statusLineManager;

	public PageNumberContributionItem()
	{
		super(PAGE_NUMBER_CONTRIBUTION_ITEM_ID);
	}

	/** Makes this the window's page number item. */
	public void registerContribution(IWorkbenchWindow window)
	{
		WindowContributionRegistry.put(window, PAGE_NUMBER_CONTRIBUTION_ITEM_ID, this);
	}

	public void setStatusLineManager(IStatusLineManager statusLineManager)
	{
		this.statusLineManager = statusLineManager;
		refresh();
	}

	/** A null document means no report: the item is cleared. */
	public void setDocument(IReportClientDocument doc)
	{
		if (doc == null)
		{
			partChanged(null);
		}
	}

	public void fill(ToolBar parent, int index)
	{
		ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
		control = createControl(parent);
		item.setControl(control);
		item.setWidth(80);
		refresh();
	}

	protected Control createControl(Composite parent)
	{
		Label label = new Label(parent, SWT.CENTER);
		label.setToolTipText("Page number");
		return label;
	}

	protected void refresh()
	{
		super.refresh();
		if (statusLineManager != null)
		{
			statusLineManager.setMessage(editor == null ? null : "Page " + getText());
		}
	}

	protected void show(Control control, CrystalReportsEditor editor)
	{
		((Label) control).setText(editor == null ? "" : getText());
	}

	private String getText()
	{
		return editor.getPageNumber() + " of " + editor.getPageCount();
	}
}
