// Stand-in for the designer's status line provider, contributed through the extension point
// com.businessobjects.crystalreports.designer.uibase.StatusLineProvider.
package com.businessobjects.crystalreports.designer.uibase.statusline;

import com.businessobjects.crystalreports.designer.uibase.ReportDocumentChangeListener;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Contract only: implementations supply status line items, plus the document, selection and
 * part-change listeners the getters return.
 */
public interface IStatusLineProvider extends IAdaptable
{
	/** Adds the provider's items to the window's status line. */
	void init(IStatusLineManager statusLineManager, IWorkbenchWindow window);

	void updateStatusLine();

	void dispose();

	void addStatusLineUpdateListener(StatusLineUpdateListener listener);

	void removeStatusLineUpdateListener(StatusLineUpdateListener listener);

	List<IContributionItem> getContributionItems();

	List<ReportDocumentChangeListener> getDocumentChangeListeners();

	List<ISelectionChangedListener> getSelectionChangeListeners();

	List<PartSpecificAction> getPartChangedListeners();
}
