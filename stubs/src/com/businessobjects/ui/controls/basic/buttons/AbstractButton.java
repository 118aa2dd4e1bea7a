// Stand-in for the widget toolkit's owner-drawn button.
package com.businessobjects.ui.controls.basic.buttons;

import com.businessobjects.ui.controls.common.AbstractCanvas;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A button drawn by its subclass. Only presses inside {@link #computeButtonRegion()} count: a
 * left press released inside the region is a left click, a right release inside it a right click.
 * The state passed to the paint hooks is CLICKED while the left button is held, HOT while the
 * mouse is over the button.
 */
public abstract class AbstractButton extends AbstractCanvas
{
    public enum ButtonState
    {
        NORMAL, HOT, CLICKED
    }

    private final List<ButtonListener> listeners = new ArrayList<ButtonListener>();
    private ButtonState state = ButtonState.NORMAL;
    private boolean pressed;

    public AbstractButton(Composite parent, int style)
    {
        super(parent, style);
        Listener listener = new Listener()
        {
            public void handleEvent(Event e)
            {
                handle(e);
            }
        };
        addListener(SWT.Paint, listener);
        addListener(SWT.MouseDown, listener);
        addListener(SWT.MouseUp, listener);
        addListener(SWT.MouseDoubleClick, listener);
        addListener(SWT.MouseEnter, listener);
        addListener(SWT.MouseExit, listener);
    }

    public void addButtonListener(ButtonListener listener)
    {
        listeners.add(listener);
    }

    /**
     * The clickable area, in the button's coordinates. The subclass owns the region.
     */
    protected abstract Region computeButtonRegion();

    protected abstract Point getPreferredSize();

    protected abstract void paintBackground(GC gc, Rectangle rect, ButtonState state);

    /**
     * rect is a copy of the client area that the callee may change.
     */
    protected abstract void paintContent(GC gc, Rectangle rect, ButtonState state, boolean isFocused);

    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        Point size = getPreferredSize();
        return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
    }

    private void handle(Event e)
    {
        switch (e.type)
        {
        case SWT.Paint:
            Rectangle area = getClientArea();
            paintBackground(e.gc, new Rectangle(area.x, area.y, area.width, area.height), state);
            paintContent(e.gc, new Rectangle(area.x, area.y, area.width, area.height), state, isFocusControl());
            break;
        case SWT.MouseEnter:
            setState(pressed ? ButtonState.CLICKED : ButtonState.HOT);
            break;
        case SWT.MouseExit:
            setState(ButtonState.NORMAL);
            break;
        case SWT.MouseDown:
            if (e.button == 1 && contains(e.x, e.y))
            {
                pressed = true;
                setState(ButtonState.CLICKED);
            }
            break;
        case SWT.MouseUp:
            boolean inside = contains(e.x, e.y);
            if (e.button == 1 && pressed)
            {
                pressed = false;
                setState(inside ? ButtonState.HOT : ButtonState.NORMAL);
                if (inside)
                {
                    fire(1, e.x, e.y);
                }
            }
            else if (e.button == 3 && inside)
            {
                fire(3, e.x, e.y);
            }
            break;
        case SWT.MouseDoubleClick:
            if (e.button == 1 && contains(e.x, e.y))
            {
                fire(2, e.x, e.y);
            }
            break;
        default:
            break;
        }
    }

    private boolean contains(int x, int y)
    {
        Region region = computeButtonRegion();
        return region != null && region.contains(x, y);
    }

    private void setState(ButtonState newState)
    {
        if (state != newState && !isDisposed())
        {
            state = newState;
            redraw();
        }
    }

    /**
     * kind: 1 left click, 2 double click, 3 right click. A listener may dispose the button.
     */
    private void fire(int kind, int x, int y)
    {
        for (ButtonListener listener : new ArrayList<ButtonListener>(listeners))
        {
            if (kind == 1)
            {
                listener.buttonLeftClicked(this, x, y);
            }
            else if (kind == 2)
            {
                listener.buttonDoubleClicked(this, x, y);
            }
            else
            {
                listener.buttonRightClicked(this, x, y);
            }
        }
    }
}
