package com.ralvavio.crystalreports.viewer.breadcrumb;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedEvent;
import com.businessobjects.crystalreports.designer.core.elements.formatted.IDrillableSubreport;
import com.businessobjects.crystalreports.designer.core.elements.formatted.NavigationLocation;
import com.businessobjects.crystalreports.designer.grouptree.GroupPathTypeHelper;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * An element in the bread crumb, which represents a report or a subreport.
 * 
 */
public class ReportBreadCrumb extends BreadCrumbItem
{
    /**
     * The subreport, <code>null</code> if this is the main report.
     */
    private final IDrillableSubreport subreport;
    
    /**
     * Creates a new report bread crumb item.
     * 
     * @param modeller The modeller instance.
     * @param subreport The subreport instance, <code>null</code> if this is the main report.
     */
    ReportBreadCrumb(FormattedDocumentModeller modeller, IDrillableSubreport subreport)
    {
        super(modeller);
        this.subreport = subreport;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#createSeparator(org.eclipse.swt.widgets.Composite)
     */
    protected void createSeparator(Composite parent)
    {
        // Report items have no separator.
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#getImage()
     */
    @Override
    protected Image getImage()
    {
        // A null subreport marks the main report.
        if (subreport == null)
        {
            return GroupPathTypeHelper.ROOT_IMAGE;
        }
        return GroupPathTypeHelper.SUBREPORT_IMAGE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#getText()
     */
    @Override
    protected String getText()
    {
        // The same null check picks the main document's name over the subreport name.
        if (subreport == null)
        {
            // Return the main document's name
            return getModeller().getMainDocument().getName();
        }
        return subreport.getSubreportName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#clicked()
     */
    @Override
    protected void clicked()
    {
        // Returns to the root of this report: the main report when subreport is null, otherwise
        // the subreport. NAVIGATION_GROUP is the only event type passed.
        getModeller().navigateTo(NavigationLocation.createRoot(subreport),
                new FormattedEvent.FormattedEventType[] { FormattedEvent.FormattedEventType.NAVIGATION_GROUP });
    }
}
