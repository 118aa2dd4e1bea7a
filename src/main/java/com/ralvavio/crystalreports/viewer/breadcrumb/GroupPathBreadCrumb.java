/*
 * Supplies one group level of the breadcrumb: BreadCrumbItem's createControl calls
 * createSeparator, getImage and getText to build the element, and clicked runs once enableLink has
 * made it a link. The group type that GroupPathTypeHelper works out from the node's group path and
 * the modeller decides both the icon shown and what a click does.
 */
package com.ralvavio.crystalreports.viewer.breadcrumb;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPathHierarchyNode;
import com.businessobjects.crystalreports.designer.grouptree.GroupPathTypeHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An element in the breadcrumb, which represents a group.
 * 
 *
 */
public class GroupPathBreadCrumb extends BreadCrumbItem
{
    /** The group path hierarchy node. */
    private final GroupPathHierarchyNode node;
    
    /**
     * Constructor.
     * 
     * @param modeller The modeller instance.
     * @param node The node.
     */
    GroupPathBreadCrumb(FormattedDocumentModeller modeller, GroupPathHierarchyNode node)
    {
        super(modeller);
        this.node = node;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#createSeparator(org.eclipse.swt.widgets.Composite)
     */
    protected void createSeparator(Composite parent)
    {
        // Only groups below level 0 get the "> " marker, so a level-0 group sits straight after
        // the report element with no separator.
        if (node.getGroupPath().getGroupLevel() > 0)
        {
            Label label = new Label(parent, SWT.NONE);
            label.setText("> ");
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#getImage()
     */
    protected Image getImage()
    {
        // The group type is looked up again on each call, not stored, so the icon reflects the
        // state at the time the control is built.
        switch(GroupPathTypeHelper.getGroupType(node.getGroupPath(), getModeller()))
        {
            case ROOT:
            {
                // noimage for root groups
                return null;
            }
            
            case HIDDEN_PARENT:
            {
                return GroupPathTypeHelper.HIDDEN_IMAGE;
            }
            
            case DRILLED:
            {
                return GroupPathTypeHelper.ISOLATED_IMAGE;
            }
            
            // A group that is both hidden and drilled gets the hidden icon, not the isolated one.
            case HIDDEN_AND_DRILLED:
            {
                return GroupPathTypeHelper.HIDDEN_IMAGE;
            }
            
            // Returning null here makes createImage hide the icon label, so the element shows text
            // only.
            case NONE:
            case HIDDEN:
            {
                return null;
            }
            
            default:
            {
                assert false;
                return null;
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#getText()
     */
    @Override
    protected String getText()
    {
        // The name is passed through createLink, which doubles any '&' so the Link does not read
        // it as a mnemonic.
        return node.getGroupName();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralvavio.crystalreports.viewer.breadcrumb.BreadCrumbItem#clicked()
     */
    @Override
    protected void clicked()
    {
        // Every type except HIDDEN_PARENT jumps to the group in place; HIDDEN_PARENT drills to it
        // instead.
        switch(GroupPathTypeHelper.getGroupType(node.getGroupPath(), getModeller()))
        {
            case ROOT:
            case NONE:
            case DRILLED:
            case HIDDEN:
            case HIDDEN_AND_DRILLED:
            {
                getModeller().goToGroup(node.getGroupPath()); 
                break;
            }
            
            case HIDDEN_PARENT:
            {
                getModeller().drillTo(node.getGroupPath());
                break;
            }
            
            default:
            {
                break;
            }
        }
    }

}
