package com.ralvavio.crystalreports.viewer.export;

import com.ralvavio.crystalreports.viewer.Activator;
import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.core.ExportFormat;
import com.businessobjects.crystalreports.designer.core.ExportingUtilities;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;
import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.io.IOException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toolbar drop-down that exports the active report. The menu lists the formats set through
 * ExportingUtilities; the button itself exports in the first of them. ActionState enables it
 * through partChanged while a report editor is active.
 */
public class ExportDropDownAction extends Action implements IMenuCreator, PartSpecificAction
{
	// The report editor to export, or null while none is active
	private CrystalReportsEditor editor;

	// The menu of the last drop-down, disposed when the next one is built
	private Menu menu;

	public ExportDropDownAction()
	{
		super(ResourceHandler.editor_action_export_menuText, AS_DROP_DOWN_MENU);
		setToolTipText(ResourceHandler.editor_action_export);
		setImageDescriptor(Activator.getImageDescriptor("icons/export.gif"));
		setMenuCreator(this);
		setEnabled(false);
	}

	/**
	 * A null part or an editor other than a report editor disables; a view leaves the state
	 * unchanged.
	 */
	public void partChanged(IWorkbenchPart p_oPart)
	{
		if (p_oPart instanceof CrystalReportsEditor)
		{
			this.editor = (CrystalReportsEditor) p_oPart;
		}
		else if (p_oPart == null || p_oPart instanceof IEditorPart)
		{
			this.editor = null;
		}
		setEnabled(this.editor != null);
	}

	/**
	 * The button: exports in the first format.
	 */
	@Override
	public void run()
	{
		ExportFormat[] formats = ExportingUtilities.getExportFormats();
		if (formats.length > 0)
		{
			export(formats[0]);
		}
	}

	/**
	 * Asks for the target file and exports the active report to it; a cancelled dialog exports
	 * nothing.
	 */
	private void export(ExportFormat p_oFormat)
	{
		if (this.editor == null)
		{
			return;
		}
		IReportClientDocument document = this.editor.getReportClientDocument();
		String extension = "." + p_oFormat.getExtension();

		FileDialog dialog = new FileDialog(this.editor.getSite().getShell(), SWT.SAVE);
		dialog.setText(getToolTipText());
		dialog.setFilterExtensions(new String[] { "*" + extension });
		dialog.setFilterNames(new String[] { p_oFormat.getDisplayName() });
		dialog.setFileName(document.getTitle() + extension);
		String path = dialog.open();
		if (path == null)
		{
			return;
		}
		if (!path.toLowerCase().endsWith(extension))
		{
			path += extension;
		}

		try
		{
			ExportingUtilities.export(document, p_oFormat, path);
		}
		catch (IOException e)
		{
			ErrorService.handleError(e);
		}
	}

	public Menu getMenu(Control p_oParent)
	{
		dispose();
		this.menu = new Menu(p_oParent);
		for (final ExportFormat format : ExportingUtilities.getExportFormats())
		{
			MenuItem item = new MenuItem(this.menu, SWT.PUSH);
			item.setText(format.getDisplayName());
			item.setEnabled(isEnabled());
			item.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					export(format);
				}
			});
		}
		return this.menu;
	}

	public Menu getMenu(Menu p_oParent)
	{
		return null;
	}

	public void dispose()
	{
		if (this.menu != null && !this.menu.isDisposed())
		{
			this.menu.dispose();
		}
		this.menu = null;
	}
}
