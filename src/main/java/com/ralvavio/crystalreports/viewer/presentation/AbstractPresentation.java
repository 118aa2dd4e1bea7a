/*
 * Base stack presentation that shows at most one part at a time inside a root composite that the
 * subclass supplies. The constructor asks the subclass for that composite and routes its disposal
 * to presentationDisposed. selectPart, setBounds and setVisible(true) end in layout, which
 * stretches the selected part over the subclass's getContentArea rectangle. Adding parts,
 * dragging, menus and active or minimized state are accepted but change nothing.
 */
package com.ralvavio.crystalreports.viewer.presentation;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

public abstract class AbstractPresentation extends StackPresentation
{
    /**
     * Created once by makePresentationControl during construction; disposing it is how dispose
     * tears the presentation down.
     */
    private final Composite presentationControl;

    /**
     * The only part shown; null when nothing is selected or when the selected part was removed.
     */
    private IPresentablePart currentPart;

    protected AbstractPresentation(Composite parent,
            IStackPresentationSite stackSite)
    {
        super(stackSite);

        // Runs inside this constructor, before any subclass field initializers, so an override may
        // only assign subclass fields that have no initializer of their own.
        presentationControl = makePresentationControl(parent);
        // Disposal by any route, including disposal of the parent, reaches presentationDisposed.
        presentationControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                presentationDisposed();
            }
        });
    }

    /**
     * Returns a Composite that should be the root for this presentation
     * 
     * @param parent
     *            The parent of the control
     * 
     * @return the root for this presentation.
     */
    protected abstract Composite makePresentationControl(Composite parent);

    protected abstract Rectangle getContentArea();

    public void dispose()
    {
        presentationControl.dispose();
    }

    protected void presentationDisposed()
    {

    }

    public Control getControl()
    {
        return presentationControl;
    }

    public Control[] getTabList(IPresentablePart part)
    {
        return new Control[]
        { part.getControl() };
    }

    public void selectPart(IPresentablePart toSelect)
    {
        // Reselecting the current part returns before layout, so its bounds are left as they are.
        if (toSelect == currentPart)
        {
            return;
        }

        if (currentPart != null)
        {
            currentPart.setVisible(false);
        }

        currentPart = toSelect;

        if (currentPart != null)
        {
            currentPart.setVisible(true);
        }

        // Give the newly selected part its bounds.
        layout();
    }

    protected IPresentablePart getCurrentPart()
    {
        return currentPart;
    }

    public Point computeMinimumSize()
    {
        return new Point(16, 16);
    }

    public void setActive(int newState)
    {

    }

    public void setState(int state)
    {

    }

    /**
     * Nothing is needed on add because parts stay hidden until selectPart makes one visible.
     */
    public void addPart(IPresentablePart newPart, Object cookie)
    {

    }

    public void removePart(IPresentablePart oldPart)
    {
        // The removed part is not hidden here; only the reference is dropped, so layout stops
        // positioning it.
        if (oldPart == currentPart)
        {
            currentPart = null;
        }
    }

    public StackDropResult dragOver(Control currentControl, Point location)
    {
        // Returning null accepts no drop on this stack.
        return null;
    }

    public void showSystemMenu()
    {

    }

    public void showPaneMenu()
    {

    }

    public void setBounds(Rectangle bounds)
    {
        presentationControl.setBounds(bounds);
        layout();
    }

    /**
     * Repositions the contents of the presentation to fill the presentation
     */
    protected void layout()
    {
        // Only the selected part is visible so we only have to layout that
        // one.
        if (currentPart != null)
        {
            currentPart.setBounds(getContentArea());
        }
    }

    public void setVisible(boolean isVisible)
    {
        presentationControl.setVisible(isVisible);

        if (currentPart != null)
        {
            currentPart.setVisible(isVisible);
        }

        // If we're being made visible, make sure the layout is correct.
        if (isVisible)
        {
            layout();
        }
    }
}
