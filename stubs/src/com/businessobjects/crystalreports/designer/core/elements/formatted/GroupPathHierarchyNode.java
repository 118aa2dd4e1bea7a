// Stand-in for the formatted model's group hierarchy node: iterating a node yields its
// ancestors from the top level down, then the node itself.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import java.util.Iterator;
import java.util.LinkedList;

public class GroupPathHierarchyNode implements Iterable<GroupPathHierarchyNode>
{
    private final GroupPath path;

    public GroupPathHierarchyNode(GroupPath path)
    {
        this.path = path;
    }

    public GroupPath getGroupPath()
    {
        return path;
    }

    public String getGroupName()
    {
        return path.getName();
    }

    public Iterator<GroupPathHierarchyNode> iterator()
    {
        LinkedList<GroupPathHierarchyNode> chain = new LinkedList<GroupPathHierarchyNode>();
        chain.add(this);
        for (GroupPath parent = path.getParent(); parent != null && parent.getGroupLevel() >= 0; parent = parent.getParent())
            chain.addFirst(new GroupPathHierarchyNode(parent));
        return chain.iterator();
    }
}
