// Stand-in for the designer's group tree helper: the type of a group in the stand-in model and
// blank placeholder images for the types.
package com.businessobjects.crystalreports.designer.grouptree;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPath;
import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class GroupPathTypeHelper
{
    public enum GroupType
    {
        /** The report's root. */
        ROOT,
        /** An ordinary group. */
        NONE,
        /** A group reached by drillTo. */
        DRILLED,
        /** A group marked hidden in the report file. */
        HIDDEN,
        /** A hidden group that is a parent of the selected group path. */
        HIDDEN_PARENT,
        /** A hidden group reached by drillTo. */
        HIDDEN_AND_DRILLED
    }

    public static final Image ROOT_IMAGE = image("icons/grouptree/root.gif");
    public static final Image SUBREPORT_IMAGE = image("icons/grouptree/subreport.gif");
    public static final Image HIDDEN_IMAGE = image("icons/grouptree/hidden.gif");
    public static final Image ISOLATED_IMAGE = image("icons/grouptree/isolated.gif");

    public static GroupType getGroupType(GroupPath path, FormattedDocumentModeller modeller)
    {
        if (path.getGroupLevel() < 0)
            return GroupType.ROOT;
        boolean drilled = modeller.isDrilled(path);
        if (modeller.isHidden(path))
        {
            if (drilled)
                return GroupType.HIDDEN_AND_DRILLED;
            return path.isParentOf(modeller.getCurrentGroupPath()) ? GroupType.HIDDEN_PARENT : GroupType.HIDDEN;
        }
        return drilled ? GroupType.DRILLED : GroupType.NONE;
    }

    private static Image image(String path)
    {
        ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(UIBasePlugin.PLUGIN_ID, path);
        return (descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor()).createImage();
    }
}
