// Stand-in for the formatted model's group path: the levels of a group ("USA/Texas/Austin"),
// none for the report's root.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

import com.crystaldecisions.reports.formatter.formatter.IXGroupPath;

import java.util.Arrays;

public final class GroupPath implements IXGroupPath
{
    /** The root of a report (no group). */
    public static final GroupPath ROOT = new GroupPath(new String[0]);

    private final String[] levels;

    private GroupPath(String[] levels)
    {
        this.levels = levels;
    }

    /** @return the group path of "A/B/C" ("" = root). */
    public static GroupPath parse(String path)
    {
        if (path.trim().length() == 0)
            return ROOT;
        String[] levels = path.split("/");
        for (int i = 0; i < levels.length; i++)
            levels[i] = levels[i].trim();
        return new GroupPath(levels);
    }

    /** @return 0 for a top-level group, -1 for the root. */
    public int getGroupLevel()
    {
        return levels.length - 1;
    }

    /** @return the name of the last level ("" for the root). */
    public String getName()
    {
        return levels.length == 0 ? "" : levels[levels.length - 1];
    }

    /** @return the parent path (ROOT for a top-level group), null for the root. */
    public GroupPath getParent()
    {
        return levels.length == 0 ? null : new GroupPath(Arrays.copyOf(levels, levels.length - 1));
    }

    /** @return whether this path is a proper parent of the other. */
    public boolean isParentOf(GroupPath other)
    {
        return other.levels.length > levels.length
                && Arrays.equals(levels, Arrays.copyOf(other.levels, levels.length));
    }

    public String toString()
    {
        return String.join("/", levels);
    }

    public boolean equals(Object other)
    {
        return other instanceof GroupPath && Arrays.equals(levels, ((GroupPath) other).levels);
    }

    public int hashCode()
    {
        return Arrays.hashCode(levels);
    }
}
