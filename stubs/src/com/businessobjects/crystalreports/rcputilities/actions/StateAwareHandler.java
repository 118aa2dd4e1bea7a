// Stand-in for the platform's handler base that keeps its own enabled state (the 3.3
// AbstractHandler has none).
package com.businessobjects.crystalreports.rcputilities.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.HandlerEvent;

public abstract class StateAwareHandler extends AbstractHandler
{
    private boolean enabled = true;

    public Object execute(ExecutionEvent event)
    {
        run(event);
        return null;
    }

    protected abstract void run(ExecutionEvent event);

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Tells the handler's listeners when the state changes. */
    protected void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        fireHandlerChanged(new HandlerEvent(this, true, false));
    }
}
