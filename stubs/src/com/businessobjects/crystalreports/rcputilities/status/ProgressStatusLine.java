// Stand-in for the platform's status line control: a message, a progress bar with a cancel button,
// and the controls of the status line's contribution items.
package com.businessobjects.crystalreports.rcputilities.status;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The status line. Its children are its columns, left to right: [0] the message label, [1] the
 * progress area (bar and cancel button, shown only while a task runs), then the controls the
 * contribution items fill in. It is the progress monitor of its manager (UI thread only).
 */
public class ProgressStatusLine extends Composite implements IProgressMonitor
{
    private static final int GAP = 3;
    private static final int PROGRESS_WIDTH = 100;

    private final CLabel messageLabel;
    private final Composite progressArea;
    private final ProgressIndicator progressBar;
    private final ToolItem cancelButton;
    private final Image stopImage;

    private String message;
    private Image messageImage;
    private String errorMessage;
    private Image errorImage;
    private String taskName;
    private boolean cancelEnabled;
    private boolean canceled;

    public ProgressStatusLine(Composite parent, int style)
    {
        super(parent, style);
        setLayout(createLayoutManager());

        messageLabel = new CLabel(this, SWT.SHADOW_NONE);

        progressArea = new Composite(this, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        progressArea.setLayout(layout);
        progressBar = new ProgressIndicator(progressArea);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, false, true);
        data.widthHint = PROGRESS_WIDTH;
        progressBar.setLayoutData(data);
        ToolBar toolBar = new ToolBar(progressArea, SWT.FLAT);
        cancelButton = new ToolItem(toolBar, SWT.PUSH);
        stopImage = ImageDescriptor.createFromFile(StatusLineManager.class, "images/stop.gif").createImage(); //$NON-NLS-1$
        cancelButton.setImage(stopImage);
        cancelButton.setToolTipText(IDialogConstants.CANCEL_LABEL);
        cancelButton.setEnabled(false);
        cancelButton.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                setCanceled(true);
            }
        });
        progressArea.setVisible(false);

        addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent(Event e)
            {
                stopImage.dispose();
            }
        });
    }

    /**
     * The layout of the columns; subclasses may return their own ProgressStatusLineLayout.
     */
    protected Layout createLayoutManager()
    {
        return new ProgressStatusLineLayout();
    }

    public void setMessage(String text)
    {
        setMessage(null, text);
    }

    public void setMessage(Image image, String text)
    {
        messageImage = image;
        message = text;
        updateMessage();
    }

    /**
     * An error message (text or image) is shown instead of the message until it is cleared with
     * null.
     */
    public void setErrorMessage(String text)
    {
        setErrorMessage(null, text);
    }

    public void setErrorMessage(Image image, String text)
    {
        errorImage = image;
        errorMessage = text;
        updateMessage();
    }

    public boolean isCancelEnabled()
    {
        return cancelEnabled;
    }

    public void setCancelEnabled(boolean enabled)
    {
        cancelEnabled = enabled;
        if (!isDisposed())
        {
            cancelButton.setEnabled(enabled && !canceled);
        }
    }

    public void beginTask(String name, int totalWork)
    {
        if (isDisposed())
        {
            return;
        }
        canceled = false;
        taskName = name == null ? "" : name; //$NON-NLS-1$
        if (totalWork == UNKNOWN || totalWork <= 0)
        {
            progressBar.beginAnimatedTask();
        }
        else
        {
            progressBar.beginTask(totalWork);
        }
        cancelButton.setEnabled(cancelEnabled);
        progressArea.setVisible(true);
        setMessage(taskName);
    }

    public void done()
    {
        if (isDisposed())
        {
            return;
        }
        progressBar.sendRemainingWork();
        progressBar.done();
        progressArea.setVisible(false);
        taskName = null;
        setMessage(null);
    }

    public void internalWorked(double work)
    {
        if (!isDisposed())
        {
            progressBar.worked(work);
        }
    }

    public void worked(int work)
    {
        internalWorked(work);
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
        setCancelEnabled(cancelEnabled);
    }

    public void setTaskName(String name)
    {
        taskName = name == null ? "" : name; //$NON-NLS-1$
        setMessage(taskName);
    }

    public void subTask(String name)
    {
        String text = name == null ? "" : name; //$NON-NLS-1$
        setMessage(taskName == null || taskName.length() == 0 ? text : taskName + ": " + text); //$NON-NLS-1$
    }

    private void updateMessage()
    {
        if (isDisposed())
        {
            return;
        }
        boolean error = errorMessage != null || errorImage != null;
        String text = error ? errorMessage : message;
        messageLabel.setImage(error ? errorImage : messageImage);
        messageLabel.setText(text == null ? "" : text); //$NON-NLS-1$
        layout();
    }

    /**
     * Gives each visible column its preferred width (or its StatusLineLayoutData width hint; hidden
     * ones get 0), GAP pixels apart, and the full height. enforceMinimumWidths then hands out the
     * difference to the width available; columns are cut at the right padding it returns.
     */
    protected class ProgressStatusLineLayout extends Layout
    {
        public ProgressStatusLineLayout()
        {
        }

        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
        {
            int width = 0;
            int height = 0;
            for (Control child : composite.getChildren())
            {
                if (child.getVisible())
                {
                    Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
                    width += preferredWidth(child, flushCache) + GAP;
                    height = Math.max(height, size.y);
                }
            }
            return new Point(wHint == SWT.DEFAULT ? Math.max(0, width - GAP) : wHint, hHint == SWT.DEFAULT ? height : hHint);
        }

        protected void layout(Composite composite, boolean flushCache)
        {
            Rectangle rect = composite.getClientArea();
            Control[] children = composite.getChildren();
            int[] widths = new int[children.length];
            int total = -GAP;
            for (int i = 0; i < children.length; i++)
            {
                if (children[i].getVisible())
                {
                    widths[i] = preferredWidth(children[i], flushCache);
                    total += widths[i] + GAP;
                }
            }
            int right = rect.x + rect.width - enforceMinimumWidths(widths, rect.width, rect.width - Math.max(0, total));
            int x = rect.x;
            for (int i = 0; i < children.length; i++)
            {
                int width = Math.max(0, Math.min(widths[i], right - x));
                children[i].setBounds(x, rect.y, width, rect.height);
                if (children[i].getVisible())
                {
                    x += width + GAP;
                }
            }
        }

        private int preferredWidth(Control child, boolean flushCache)
        {
            Object data = child.getLayoutData();
            if (data instanceof StatusLineLayoutData && ((StatusLineLayoutData) data).widthHint != SWT.DEFAULT)
            {
                return ((StatusLineLayoutData) data).widthHint;
            }
            return child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x;
        }

        /**
         * Hands out diff (the available width less the preferred widths, may be negative); the
         * default gives it to the message column. Returns the right padding.
         */
        protected int enforceMinimumWidths(int[] widths, int rectWidth, int diff)
        {
            widths[0] += diff;
            return 0;
        }
    }
}
