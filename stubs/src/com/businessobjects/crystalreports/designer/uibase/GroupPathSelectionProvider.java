// Stand-in for the designer's group path selection: the group path selected in a report editor
// (an adapter of the editor); its listeners are told of every change.
package com.businessobjects.crystalreports.designer.uibase;

import com.businessobjects.crystalreports.designer.core.elements.formatted.GroupPath;
import com.crystaldecisions.reports.formatter.formatter.IXGroupPath;

import java.util.ArrayList;
import java.util.List;

public class GroupPathSelectionProvider
{
    public interface IGroupPathChangedListener
    {
        void groupPathChanged(GroupPathSelectionProvider selectionProvider);
    }

    private final List<IGroupPathChangedListener> listeners = new ArrayList<IGroupPathChangedListener>();

    private IXGroupPath path = GroupPath.ROOT;

    public void addListener(IGroupPathChangedListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(IGroupPathChangedListener listener)
    {
        listeners.remove(listener);
    }

    public IXGroupPath getXGroupPath()
    {
        return path;
    }

    public void setXGroupPath(IXGroupPath path)
    {
        this.path = path;
        for (IGroupPathChangedListener listener : new ArrayList<IGroupPathChangedListener>(listeners))
            listener.groupPathChanged(this);
    }
}
