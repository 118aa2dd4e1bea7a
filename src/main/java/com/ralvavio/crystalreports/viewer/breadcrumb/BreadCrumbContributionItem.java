package com.ralvavio.crystalreports.viewer.breadcrumb;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.FullXGroupPath;
import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPathHierarchyNode;
import com.businessobjects.crystalreports.designer.core.elements.formatted.NavigationLocation;
import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.GroupPathSelectionProvider;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;
import com.businessobjects.ui.controls.composites.layouts.HorizontalFlowLayout;
import com.crystaldecisions.reports.formatter.formatter.IXGroupPath;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Contribution items to create the "breadcrumb" which allows the user to navigate up and down
 * through groups and subreport levels.
 */
public class BreadCrumbContributionItem extends ContributionItem implements PartSpecificAction
{

    /**
     * The modeller of the current report.
     */
    private FormattedDocumentModeller currentModeller;

    /**
     * The group path selection provider for the current page.
     */
    private GroupPathSelectionProvider groupPathSelection = null;

    /**
     * The tool item used for the cool bar.
     */
    private ToolItem toolItem;

    /**
     * Composite holding the breadcrumb.
     */
    private Composite theBar;

    /**
     * The composite holding all group links.
     */
    private Composite container;

    /**
     * The index of the ellipsis element in the breadcrumb bar.
     */
    private static final int ELLIPSIS_INDEX = 1;

    /**
     * The group path listener, this will update the toolbar whenever the group path has
     * changed.
     */
    private final GroupPathSelectionProvider.IGroupPathChangedListener groupPathListener = new GroupPathSelectionProvider.IGroupPathChangedListener()
    {

        /*
         * (non-Javadoc)
         * 
         * @see com.businessobjects.crystalreports.designer.uibase.GroupPathSelectionProvider.IGroupPathChangedListener#groupPathChanged(com.businessobjects.crystalreports.designer.uibase.GroupPathSelectionProvider)
         */
        public void groupPathChanged(GroupPathSelectionProvider selectionProvider)
        {
            // Any group path change rebuilds the whole breadcrumb from scratch.
            updateBreadCrumb();
        }

    };

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.Composite)
     */
    public void fill(Composite parent)
    {
        createControl(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.ToolBar, int)
     */
    public void fill(ToolBar parent, int index)
    {
        // A SEPARATOR-style tool item is used so that it can host the breadcrumb composite as its
        // control.
        toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
        Control toolbarCtrl = createControl(parent);
        toolItem.setControl(toolbarCtrl);
    }

    /**
     * Creates the control for this contribution item.
     * 
     * @param parent The parent composite.
     * @return The control for this contribution item.
     */
    private Control createControl(Composite parent)
    {
        // The container lives as long as this item. Only theBar inside it is disposed and rebuilt
        // on each update.
        container = new Composite(parent, SWT.NONE);

        HorizontalFlowLayout linkLayout = new HorizontalFlowLayout();
        linkLayout.bottomMargin = 1;
        linkLayout.topMargin = 1;
        linkLayout.verticalAlignment = SWT.CENTER;

        container.setLayout(linkLayout);

        // Resizing re-runs the fitting, so elements are hidden or shown again as the width
        // changes.
        container.addControlListener(new ControlAdapter()
        {
            public void controlResized(ControlEvent e)
            {
                BreadCrumbContributionItem.this.makeBreadCrumbFit();
            }
        });

        return container;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction#partChanged(org.eclipse.ui.IWorkbenchPart)
     */
    public void partChanged(IWorkbenchPart newPart)
    {
        boolean shouldUpdateBreadcrumb = false;

        // Detach from the previous provider first, so that a stale editor no longer triggers
        // updates.
        if (groupPathSelection != null)
        {
            groupPathSelection.removeListener(groupPathListener);
        }

        if (newPart == null)
        {
            currentModeller = null;
            groupPathSelection = null;
            shouldUpdateBreadcrumb = true;
        }
        else
        {
            // For any other non-null part, the modeller and provider stay as they were, the
            // listener is re-added to the same provider, and the breadcrumb is not rebuilt.
            if (newPart instanceof ICrystalReportsEditor)
            {
                ICrystalReportsEditor crEditor = (ICrystalReportsEditor) newPart;
                currentModeller = (FormattedDocumentModeller) crEditor
                        .getAdapter(FormattedDocumentModeller.class);
                groupPathSelection = (GroupPathSelectionProvider) newPart
                        .getAdapter(GroupPathSelectionProvider.class);

                shouldUpdateBreadcrumb = true;
            }
        }

        if (groupPathSelection != null)
        {
            groupPathSelection.addListener(groupPathListener);
        }

        if (shouldUpdateBreadcrumb)
        {
            updateBreadCrumb();
        }
    }

    /**
     * (non-Javadoc).
     * 
     * @see org.eclipse.jface.action.ContributionItem#dispose()
     */
    public void dispose()
    {
        super.dispose();
        if (groupPathSelection != null)
        {
            groupPathSelection.removeListener(groupPathListener);
        }

        groupPathSelection = null;
    }

    /**
     * Updates the breadcrumb based on the current group path selection.
     */
    private void updateBreadCrumb()
    {
        // The old bar is disposed even when no report is open, which leaves the breadcrumb empty.
        clearBreadCrumb();

        if (currentModeller != null && currentModeller.getMainDocument().isOpen())
        {
            NavigationLocation curLoc = currentModeller.getCurrentLocation();
            IXGroupPath path = groupPathSelection.getXGroupPath();

            FullXGroupPath drillPath = null;

            if (null != curLoc.getSubreport())
            {
                // If we're on a subreport, the group path is relative to that subreport
                //
                drillPath = new FullXGroupPath(curLoc.getSubreport(), path);
            }
            else
            {
                // If we're on the main report, the group path is relative to the main report
                //
                drillPath = new FullXGroupPath(path);
            }

            buildBreadCrumb(drillPath);
            // Fit right away, because replacing the bar's content raises no resize event on the
            // container.
            makeBreadCrumbFit();
        }

        // Lays out the new or removed bar within the container.
        if (container != null && !container.isDisposed())
        {
            container.layout();
        }
    }

    /**
     * Clears the current breadcrumb.
     */
    private void clearBreadCrumb()
    {
        if (theBar != null)
        {
            theBar.dispose();
        }

        theBar = null;
    }

    /**
     * Builds the bread crumb for the given path.
     * 
     * @param drillPath The current drill path.
     */
    private void buildBreadCrumb(FullXGroupPath drillPath)
    {
        assert container != null;
        theBar = new Composite(container, SWT.NONE);

        HorizontalFlowLayout linkLayout = new HorizontalFlowLayout();
        linkLayout.bottomMargin = 0;
        linkLayout.topMargin = 0;
        linkLayout.verticalAlignment = SWT.CENTER;

        theBar.setLayout(linkLayout);

        BreadCrumbItem main;

        boolean drillingSubreport = (null != drillPath.getSubreport());
        boolean atRootPath = (drillPath.getDepth() == 0);

        // The main report is always child 0 of theBar.
        main = new ReportBreadCrumb(currentModeller, null);
        main.createControl(theBar);

        // Always show the main document
        //
        if (!drillingSubreport && atRootPath)
        {
            // The main report stays a plain (non-link) element

            // Also, we're all set - no need to create symbols
            //
            return;
        }

        // We're definitely showing more than just the main report, so make it a link
        //
        main.enableLink();

        // Add our ellipsis (we set it invisible by default, and just make it all fit)
        //        
        Link ellipsis = new Link(theBar, SWT.NONE);
        // The ellipsis must stay child 1 (ELLIPSIS_INDEX). makeBreadCrumbFit finds it by that
        // index alone.
        ellipsis.setText(". . .");
        ellipsis.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
        // makeBreadCrumbFit decides later whether the ellipsis is visible.
        ellipsis.setVisible(false);

        // Show the subreport if we're drilling one
        // 
        if (drillingSubreport)
        {
            main = new ReportBreadCrumb(currentModeller, drillPath.getSubreport());
            main.createControl(theBar);

            // If we're showing the subreport, but that's all, that's all we want to do -- there
            // will be an element, but it will not be a link
            //
            if (atRootPath)
            {
                return;
            }

            // There's at least one level selected in this subreport, so make it a link
            //
            main.enableLink();
        }

        // Use proper subpath, depending on if the report or one of its subreports
        // is the root document
        //        
        IXGroupPath drillUpPath = drillingSubreport ? drillPath.getSubPath() : drillPath
                .getRootPath();

        // Walk the hierarchy of the last node to create one element per group level
        //
        GroupPathHierarchyNode lastNode = currentModeller.getGroupPathHierarchy(currentModeller
                .convertToGroupPath(drillUpPath));

        // One element per group level. The code assumes lastNode is yielded last, because only its
        // element stays plain text.
        for (GroupPathHierarchyNode cursor : lastNode)
        {
            BreadCrumbItem crumbItem = new GroupPathBreadCrumb(currentModeller, cursor);
            crumbItem.createControl(theBar);

            // Every element except the last one is a link
            //
            if (cursor != lastNode)
            {
                crumbItem.enableLink();
            }
        }
    }

    /**
     * Changes the size and visibility of the breadcrumb elements so that the breadcrumb fits
     * into the Composite
     */
    private void makeBreadCrumbFit()
    {
        assert container != null;

        // If the breadcrumb hasn't been initialized, abort now
        //
        if (theBar == null)
        {
            return;
        }

        // The ellipsis is an actual element in the horizontal flow layout, shown only
        // when some of the elements after it are hidden.
        //        
        HorizontalFlowLayout layout = (HorizontalFlowLayout) container.getLayout();

        Rectangle bounds = container.getClientArea();
        // Available width is the client width minus the container's margins and spacing.
        int maxWidth = bounds.width
                - (layout.leftMargin + layout.rightMargin + layout.horizontalMargin * 2);

        // The width is zero or less before the first layout. Fitting then waits for the resize
        // event.
        if (maxWidth <= 0)
        {
            // Eclipse is still initializing, go away now
            //
            return;
        }

        Control[] children = theBar.getChildren();

        // Only the main report exists, with no ellipsis and nothing to hide.
        if (children.length <= ELLIPSIS_INDEX)
        {

            // If we only have the main link, then we don't have to worry about a thing
            //
            return;
        }

        // First, add up the width of all the bar elements
        //
        layout = (HorizontalFlowLayout) theBar.getLayout();

        // Each child adds its width plus one spacing below, so one spacing is taken off here. This
        // leaves n-1 gaps for n children. Example: spacing 3, widths 50 and 40, margins 0 gives -3
        // + 53 + 43 = 93.
        int barWidth = layout.leftMargin + layout.rightMargin - layout.horizontalMargin;

        int childData[] = new int[children.length];

        // Add all the widths of all the children
        //
        for (int i = 0; i < children.length; ++i)
        {
            Control child = children[i];
            childData[i] = child.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + layout.horizontalMargin;
            barWidth += childData[i];
        }

        // If everything fits without the ellipsis, don't count its width
        //
        if (barWidth - childData[ELLIPSIS_INDEX] <= maxWidth)
        {
            barWidth -= childData[ELLIPSIS_INDEX];
        }

        boolean tooBigToFitAll = false;

        // Now start cutting off elements until we fit
        //
        for (int i = ELLIPSIS_INDEX + 1; i < children.length - 1; ++i)
        {
            boolean shouldBeVisible = barWidth <= maxWidth;

            tooBigToFitAll = tooBigToFitAll || !shouldBeVisible;

            children[i].setVisible(shouldBeVisible);

            // Subtracted whether or not the element was hidden. Once the width fits, every later
            // element stays visible.
            barWidth -= childData[i];
        }

        children[ELLIPSIS_INDEX].setVisible(tooBigToFitAll);
    }
}
