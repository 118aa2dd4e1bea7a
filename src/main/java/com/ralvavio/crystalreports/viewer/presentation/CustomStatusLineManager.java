package com.ralvavio.crystalreports.viewer.presentation;

import com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLine;
import com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLineManager;
import com.businessobjects.crystalreports.rcputilities.swt.DynamicBackgroundImageComposite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * A progress status line manager that places the status line below a thin
 * shadow strip.
 *
 */
class CustomStatusLineManager extends ProgressStatusLineManager 
{
    ////////////////////////////////////////////////////////////
    // Static helper methods
    ////////////////////////////////////////////////////////////

    /**
     * Creates a tight grid layout without margins appropriate for use
     * as the layout of the control that will contain all the status line
     * infrastructure.
     * 
     * @return
     */
    private static GridLayout createTightGridLayout()
    {
        // Every margin is zeroed so the nested composites add no gaps around the status line.
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginRight = 0;
        layout.marginLeft = 0;
        layout.marginHeight = 0;
        layout.marginBottom = 0;
        layout.marginTop = 0;
        return layout;
    }
    
    /**
     * Creates a tight grid data layout data object that takes up all available horizontal & vertical real estate.
     * Use this object as the layout data for components that will occupy the entire status line.
     * 
     * @return
     */
    private static GridData createTightGridData()
    {
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessVerticalSpace = true;
        return data;
    }
    
    /**
     * Standard constructor.
     */
    public CustomStatusLineManager()
    {
        super();
    }
    
    /**
     * Creates the status line.
     * 
     * @param
     * @return
     * 
     * @see com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLineManager#createStatusLine
     */
    protected ProgressStatusLine createStatusLine(Composite parent, int style)
    {
    	// Create a top level control to contain all the status line infrastructure.
    	control = new Composite(parent, SWT.NULL);
    	// control is set only here, so getControl returns null until the status line has been
    	// created.
    	control.setLayout(createTightGridLayout());

    	// Create a little strip at the top to simulate a shadow.
    	final DynamicBackgroundImageComposite spacer = new DynamicBackgroundImageComposite(control, SWT.NULL);
        GridData spacerData = createTightGridData();
        // Two pixels high, matching the two-pixel background image below.
        spacerData.heightHint = 2;
    	spacer.setLayoutData(spacerData);
    	spacer.setBackgroundImageFactory(new DynamicBackgroundImageComposite.IBackgroundImageFactory()
    	{
            public Image createBackgroundImage()
            {
                // The image is 1 pixel wide and 2 high: the top row uses the system highlight
                // shadow color and the bottom row uses the scheme's primaryArea3Color.
                Image image = new Image(Display.getDefault(), 1, 2);
                GC gc = new GC(image);
                gc.setForeground(spacer.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
                gc.drawPoint(0, 0);
                gc.setForeground(spacer.getScheme().primaryArea3Color);
                gc.drawPoint(0, 1);
                // The GC is disposed, but the image stays alive and goes back to the factory's
                // caller.
                gc.dispose();
                return image;
            }
    	});

    	// Create a composite to contain the status line itself now that 
    	// we've added the top shadow.
        Composite statusArea = new Composite(control, SWT.NULL);
        statusArea.setLayout(createTightGridLayout());
        statusArea.setLayoutData(createTightGridData());

    	// Now create the status line and insert it into the composite
	    // above it.
	    ProgressStatusLine statusLine = new CustomStatusLine(statusArea, style);
	    // The status line is a grandchild of control, sitting beneath the shadow strip.
	    statusLine.setLayoutData(createTightGridData());
	    return statusLine;
    }
    
    /**
     * Outer composite holding both the shadow strip and the status area.
     */
    private Composite control;
    
    /**
     * Standard override.
     * 
     * @return
     * 
     * @see com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLineManager#getControl
     */
    public Control getControl()
    {
    	// Returns the wrapper composite rather than the status line, so whoever places this
    	// control also places the shadow strip.
    	return control;
    }

    /**
     * Uses the inherited control as the progress monitor delegate.
     * 
     * @return
     * 
     * @see com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLineManager#getProgressMonitorDelegate
     */
    @Override
    protected IProgressMonitor getProgressMonitorDelegate()
    {
        // Calls super.getControl() because the override above returns the wrapper composite. The
        // inherited control must implement IProgressMonitor, or this cast throws
        // ClassCastException.
        return (IProgressMonitor)super.getControl();
    }
}
