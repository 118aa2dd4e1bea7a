// Stand-in for the platform's status line manager that shows a ProgressStatusLine.
package com.businessobjects.crystalreports.rcputilities.status;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A StatusLineManager whose control is the ProgressStatusLine made by createStatusLine.
 * StatusLineManager keeps its own line private, so messages, cancel state, the progress monitor
 * and the filling of contribution items all go to this manager's line here.
 */
public class ProgressStatusLineManager extends StatusLineManager
{
    private ProgressStatusLine statusLine;

    public ProgressStatusLineManager()
    {
    }

    public Control createControl(Composite parent, int style)
    {
        if (!exists() && parent != null)
        {
            statusLine = createStatusLine(parent, style);
            update(false);
        }
        return statusLine;
    }

    /**
     * Makes the status line in parent; subclasses may wrap it in further composites.
     */
    protected ProgressStatusLine createStatusLine(Composite parent, int style)
    {
        return new ProgressStatusLine(parent, style);
    }

    public Control getControl()
    {
        return statusLine;
    }

    /**
     * The delegate itself (getProgressMonitorDelegate), on the UI thread.
     */
    public IProgressMonitor getProgressMonitor()
    {
        return getProgressMonitorDelegate();
    }

    public boolean isCancelEnabled()
    {
        return exists() && statusLine.isCancelEnabled();
    }

    public void setCancelEnabled(boolean enabled)
    {
        if (exists())
        {
            statusLine.setCancelEnabled(enabled);
        }
    }

    public void setErrorMessage(String message)
    {
        if (exists())
        {
            statusLine.setErrorMessage(message);
        }
    }

    public void setErrorMessage(Image image, String message)
    {
        if (exists())
        {
            statusLine.setErrorMessage(image, message);
        }
    }

    public void setMessage(String message)
    {
        if (exists())
        {
            statusLine.setMessage(message);
        }
    }

    public void setMessage(Image image, String message)
    {
        if (exists())
        {
            statusLine.setMessage(image, message);
        }
    }

    /**
     * Rebuilds the item controls: disposes the old ones (marked with their item as data), lets
     * every visible item fill the line and marks the new controls, then lays the line out.
     */
    public void update(boolean force)
    {
        if (!(isDirty() || force) || !exists())
        {
            return;
        }
        statusLine.setRedraw(false);
        for (Control child : statusLine.getChildren())
        {
            if (child.getData() instanceof IContributionItem)
            {
                child.dispose();
            }
        }
        int count = statusLine.getChildren().length;
        for (IContributionItem item : getItems())
        {
            if (item.isVisible())
            {
                item.fill(statusLine);
                Control[] children = statusLine.getChildren();
                for (int i = count; i < children.length; i++)
                {
                    children[i].setData(item);
                }
                count = children.length;
            }
        }
        setDirty(false);
        statusLine.layout();
        statusLine.setRedraw(true);
    }

    private boolean exists()
    {
        return statusLine != null && !statusLine.isDisposed();
    }
}
