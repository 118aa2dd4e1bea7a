/*
 * Builds the viewer's status line for one workbench window and hands the same item objects out as
 * document-change listeners, part-changed listeners and contribution items. The page number and
 * zoom text items are reused from the window's registry when present, while the other four are
 * created per provider. init must run before any getter, because each getter copies the item
 * fields into its list on first call and keeps that list. dispose clears the listener lists, drops
 * the item references and empties the status line manager.
 */
package com.ralvavio.crystalreports.viewer.presentation;

import com.ralvavio.crystalreports.viewer.StatusLineSeparator;
import com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbContributionItem;
import com.businessobjects.crystalreports.designer.reportviewlib.actions.preview.PageNumberContributionItem;
import com.businessobjects.crystalreports.designer.uibase.ReportDocumentChangeListener;
import com.businessobjects.crystalreports.designer.uibase.actions.FitPageContributionItem;
import com.businessobjects.crystalreports.designer.uibase.actions.FitWidthContributionItem;
import com.businessobjects.crystalreports.designer.uibase.actions.ZoomSliderContributionItem;
import com.businessobjects.crystalreports.designer.uibase.actions.ZoomTextContributionItem;
import com.businessobjects.crystalreports.designer.uibase.statusline.IStatusLineProvider;
import com.businessobjects.crystalreports.designer.uibase.statusline.StatusLineUpdateListener;
import com.businessobjects.crystalreports.rcputilities.WindowContributionRegistry;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.ui.IWorkbenchWindow;

public class ViewerStatusLineProvider implements IStatusLineProvider
{
    private BreadCrumbContributionItem breadCrumbContributionItem;
    private PageNumberContributionItem pageNumberContributionItem;
    private ZoomSliderContributionItem zoomSliderContributionItem;
    private ZoomTextContributionItem zoomTextContributionItem;
    private FitWidthContributionItem fitWidthContributionItem;
    private FitPageContributionItem fitPageContributionItem;
    private List<ReportDocumentChangeListener> documentChangedListeners;
    private List<PartSpecificAction> partChangedListeners;
    private List<IContributionItem> contributionItems;
    private IContributionManager parentStatusLine;

    /**
     * All item fields stay null until init, so a getter called earlier would fill its list with
     * null entries.
     */
    public ViewerStatusLineProvider()
    {
        // init is called later
    }

    public void init(IStatusLineManager statusLineManager, IWorkbenchWindow window)
    {
        // Reuse the page number item registered for the window, if any
        Object item = WindowContributionRegistry.get(window, PageNumberContributionItem.PAGE_NUMBER_CONTRIBUTION_ITEM_ID);
        // The assert only runs with assertions enabled; otherwise a wrong registry type fails at
        // the cast below with a ClassCastException.
        assert null == item || item instanceof PageNumberContributionItem;
        pageNumberContributionItem = null == item ? new PageNumberContributionItem() : (PageNumberContributionItem) item;
        // Called on the item whether it was reused from the registry or created just now.
        pageNumberContributionItem.registerContribution(window);

        // Reuse the zoom text item registered for the window, if any
        item = WindowContributionRegistry.get(window, ZoomTextContributionItem.ZOOM_TEXT_CONTRIBUTION_ITEM_KEY);
        assert null == item || item instanceof ZoomTextContributionItem;
        zoomTextContributionItem = null == item ? new ZoomTextContributionItem() : (ZoomTextContributionItem) item;
        zoomTextContributionItem.registerContribution(window);

        // new contribution items
        breadCrumbContributionItem = new BreadCrumbContributionItem();

        zoomSliderContributionItem = new ZoomSliderContributionItem();
        fitWidthContributionItem = new FitWidthContributionItem();
        fitPageContributionItem = new FitPageContributionItem();

        parentStatusLine = statusLineManager;

        // Items are appended in this order; the page number item is not added to the manager here,
        // it only receives the manager below.
        parentStatusLine.add(new StatusLineSeparator());
        parentStatusLine.add(breadCrumbContributionItem);
        parentStatusLine.add(new StatusLineSeparator());
        parentStatusLine.add(fitWidthContributionItem);
        parentStatusLine.add(fitPageContributionItem);
        parentStatusLine.add(zoomTextContributionItem);
        parentStatusLine.add(zoomSliderContributionItem);

        pageNumberContributionItem.setStatusLineManager((IStatusLineManager) parentStatusLine);

        // Forcing the update makes the manager rebuild its widgets so the newly added items show.
        parentStatusLine.update(true);
    }

    public void dispose()
    {
        // The bread crumb item is the only one disposed here; the rest are just dereferenced.
        if (breadCrumbContributionItem != null)
        {
            breadCrumbContributionItem.dispose();
        }
        breadCrumbContributionItem = null;

        pageNumberContributionItem = null;
        zoomSliderContributionItem = null;
        zoomTextContributionItem = null;
        fitWidthContributionItem = null;
        fitPageContributionItem = null;
        // The lists exist only once their getters were called.
        if (documentChangedListeners != null)
        {
            // Clears the list object the getter handed out, so callers that kept it see it empty;
            // because the field stays non-null, later getter calls return this empty list rather
            // than rebuilding it.
            documentChangedListeners.clear();
        }
        if (partChangedListeners != null)
        {
            partChangedListeners.clear();
        }

        // Removes every item in the manager, including ones this provider did not add.
        parentStatusLine.removeAll();
    }

    /*
     * contributionItems are added to status line in init method
     */
    public void updateStatusLine()
    {

    }

    /**
     * Listeners are ignored and never notified.
     */
    public void addStatusLineUpdateListener(StatusLineUpdateListener listener)
    {
    }

    public void removeStatusLineUpdateListener(StatusLineUpdateListener listener)
    {
    }

    public List<ReportDocumentChangeListener> getDocumentChangeListeners()
    {
        if (null == documentChangedListeners)
        {
            // The raw List cast skips the generic type check when adding the page number item; the
            // list is built once and reused on later calls.
            documentChangedListeners = new ArrayList<ReportDocumentChangeListener>();
            ((List) documentChangedListeners).add(pageNumberContributionItem);
        }
        return documentChangedListeners;
    }

    public List<ISelectionChangedListener> getSelectionChangeListeners()
    {
        // A fixed empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    public List<PartSpecificAction> getPartChangedListeners()
    {
        if (null == partChangedListeners)
        {
            // Built once from the current fields, so it holds whatever items init set; calling it
            // before init stores nulls.
            partChangedListeners = new ArrayList<PartSpecificAction>();
            ((List) partChangedListeners).add(pageNumberContributionItem);
            partChangedListeners.add(breadCrumbContributionItem);
            ((List) partChangedListeners).add(fitWidthContributionItem);
            ((List) partChangedListeners).add(fitPageContributionItem);
            ((List) partChangedListeners).add(zoomTextContributionItem);
            ((List) partChangedListeners).add(zoomSliderContributionItem);
        }
        return partChangedListeners;
    }

    public Object getAdapter(Class adapter)
    {
        // No adapters are offered for any type.
        return null;
    }

    public List<IContributionItem> getContributionItems()
    {
        // Unlike the listener lists, this list is never cleared by dispose, so after dispose it
        // still holds the old items.
        if (null == contributionItems)
        {
            contributionItems = new ArrayList<IContributionItem>();

            contributionItems.add(pageNumberContributionItem);
            contributionItems.add(breadCrumbContributionItem);
            contributionItems.add(fitWidthContributionItem);
            contributionItems.add(fitPageContributionItem);
            contributionItems.add(zoomTextContributionItem);
            contributionItems.add(zoomSliderContributionItem);
        }
        return contributionItems;
    }
}
