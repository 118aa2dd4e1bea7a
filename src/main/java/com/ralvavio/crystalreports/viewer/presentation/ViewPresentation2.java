/*
 * View stack presentation built as a three-row grid: a 42-pixel title row with the selected part's
 * name and a close button, a client area that the part is laid over, and a headlines area from
 * ContentsHeadlinesManager beneath it. Selecting a part moves a property listener onto it,
 * refreshes the title, and collapses or restores the headlines row depending on the part's
 * noHeadlines property. Title changes arrive through that listener. A resize of the client area,
 * for example when the headlines collapse, lays the part out again. The close button hides the
 * side panel of the current part's workbench window.
 */
package com.ralvavio.crystalreports.viewer.presentation;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.ralvavio.crystalreports.viewer.views.ContentsHeadlinesManager;
import com.ralvavio.crystalreports.viewer.views.SidePanelController;
import com.businessobjects.crystalreports.rcputilities.swt.DynamicBackgroundImageComposite;
import com.businessobjects.crystalreports.rcputilities.swt.GridLayoutHelper;
import com.businessobjects.ui.controls.basic.buttons.AbstractButton;
import com.businessobjects.ui.controls.basic.buttons.ButtonListener;
import com.businessobjects.ui.controls.common.AbstractComposite;
import com.crystaldecisions.reports.common.StringUtil;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;

/**
 * Presentation for views, with a title bar holding the part name and a close
 * button, a client area for the part and a headlines area below it.
 * 
 */
final class ViewPresentation2 extends AbstractPresentation
{
    /**
     * Part property whose value, when present, replaces the part's name in the title.
     */
    private static final String NAME_OVERRIDE = "nameOverride"; //$NON-NLS-1$
    /**
     * Part property whose mere presence, whatever its value, hides the headlines row.
     */
    private static final String NO_HEADLINES = "noHeadlines"; //$NON-NLS-1$

	/**
	 * These widget fields have no initializers because they are filled in during the superclass
	 * constructor via makePresentationControl; an initializer would overwrite them after super
	 * returns.
	 */
	private PresentationComposite presentationControl;
	private DynamicBackgroundImageComposite titleControl;
	private Label titleLabel;
	private CloseButton closeButton;
	private Composite clientArea;
    private Composite headlinesArea;
    /**
     * Its heightHint doubles as the headlines visibility flag: SWT.DEFAULT, the GridData default,
     * shows the row and 0 collapses it.
     */
    private GridData headlinesLayoutData;
	
	private final class CloseButton extends AbstractButton
	{
		/**
		 * Built on first use and disposed together with the button.
		 */
		private Region region;
		public CloseButton(Composite parent, int style)
		{
			super(parent, style);
			setToolTipText(ResourceHandler.CloseViewButton_tooltip);
			addDisposeListener(new DisposeListener()
			{
                public void widgetDisposed(DisposeEvent e)
                {
                    if (region != null)
                    {
                        region.dispose();
                    }
                }
			});
			
			addButtonListener(new ButtonListener()
            {
                public void buttonLeftClicked(Object source, int x, int y)
                {
                    // Hides the side panel of the window that owns the selected part rather than
                    // closing the part itself.
                    SidePanelController.getInstance(getWorkbenchWindow()).hideSidePanel();
                }
                
                public void buttonDoubleClicked(Object source, int x, int y)
                {
                   // Do nothing.
                }
                
                public void buttonRightClicked(Object source, int x, int y)
                {
                   // Do nothing.
                }
            });
		}
		
		protected Region computeButtonRegion()
		{
			// Computed once from the client area at first call and then reused, so later size
			// changes do not alter it.
			if(region == null)
			{
				region = new Region();
				region.add(getClientArea());
			}
			return region;
		}
		
		protected Point getPreferredSize()
		{
			return new Point(10, 10);
		}
		
		protected void paintBackground(GC gc, Rectangle rect, ButtonState state)
		{
			//we'll just use the title's background so this is intentionally empty.
		}
		
		protected void paintContent(GC gc, Rectangle rect, ButtonState state, boolean isFocused)
		{
			final int PADDING = 2;
			final int CLICK_OFFSET = 1;
			gc.setForeground(scheme.textColor);
				
			// Width and height are used as the right and bottom coordinates: for a 10 by 10 rect
			// the cross runs from (2,2) to (8,8) and from (8,2) to (2,8).
			rect.x = PADDING;
			rect.y = PADDING;
			rect.width -= PADDING;
			rect.height -= PADDING;
			
			if (ButtonState.CLICKED == state)
			{
				// When pressed, every endpoint shifts one pixel down and right, for example to
				// (3,3)-(9,9), so the cross appears to sink.
				rect.x += CLICK_OFFSET;
				rect.width += CLICK_OFFSET;
				
				rect.y += CLICK_OFFSET;
				rect.height += CLICK_OFFSET;
			}
			
			gc.setLineWidth(2);
			gc.drawLine(rect.x, rect.y, rect.width, rect.height);
			gc.drawLine(rect.width, rect.y, rect.x, rect.height);
			gc.drawPoint(rect.width, rect.height);
			gc.drawPoint(rect.width, rect.y);
		}

		@Override
		public void redraw()
		{
			// Skips the redraw once disposed, since SWT throws when a disposed widget is used.
			if (!isDisposed())
			{
				super.redraw();
			}
		}
	}
	
	private class PresentationComposite extends AbstractComposite
	{
	    /**
	     * A 30-pixel title band plus a 12-pixel gradient strip, matching the rows drawn in the
	     * background image.
	     */
	    private static final int VIEW_TITLE_HEIGHT = 30 + 12;
	    
		public PresentationComposite(Composite parent, int style)
        {
            super(parent, style);
            initialize();
        }
		
		private void initialize()
		{
			GridLayout layout = GridLayoutHelper.noMargins().create();
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			setLayout(layout);
			
			addDisposeListener(new DisposeListener()
			{
                public void widgetDisposed(DisposeEvent e)
                {
                    PresentationComposite.this.widgetDisposed(e);
                }
			});
			
			titleControl = new DynamicBackgroundImageComposite(this, SWT.NULL);
			
			// Children that default to inheriting take the title's background, letting the image
			// show behind the label.
			titleControl.setBackgroundMode(SWT.INHERIT_DEFAULT);
			
			titleControl.setBackgroundImageFactory(new DynamicBackgroundImageComposite.IBackgroundImageFactory()
			{
                public org.eclipse.swt.graphics.Image createBackgroundImage()
                {
                    // One pixel wide and 42 tall: rows 0 to 29 get the primary area 0 color and
                    // rows 30 to 41 a vertical gradient from primary area 0 to primary area 1;
                    // Math.max keeps the height at least 1.
                    Image backgroundImage = new Image(Display.getDefault(), 1, Math.max(1, VIEW_TITLE_HEIGHT));
                    GC gc = new GC(backgroundImage);
                    
                    gc.setAntialias(SWT.OFF);
                    // create our left border
                    gc.setForeground(PresentationComposite.this.scheme.primaryArea0Color);
                    gc.drawLine(0, 0, 0, 29);
                    
                    // create our left gradient
                    gc.setForeground(PresentationComposite.this.scheme.primaryArea0Color);
                    gc.setBackground(PresentationComposite.this.scheme.primaryArea1Color);
                    gc.fillGradientRectangle(0, 30, 1, 12, true);

                    gc.dispose();
                    
                    return backgroundImage;
                }
			});
			
			GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
            layoutData.heightHint = VIEW_TITLE_HEIGHT;
            titleControl.setLayoutData(layoutData);            
            
			GridLayout titleLayout = new GridLayout(2, false);
			titleControl.setLayout(titleLayout);
			
            GridData labelLayoutData = new GridData();
            labelLayoutData.horizontalAlignment = SWT.LEFT;
            labelLayoutData.horizontalIndent = 2;
            labelLayoutData.grabExcessHorizontalSpace = true;
            // The label spans the full title height but is top-aligned and indented 6 pixels, so
            // its text sits in the upper band.
            labelLayoutData.heightHint = VIEW_TITLE_HEIGHT;
            labelLayoutData.verticalAlignment = SWT.TOP;
            labelLayoutData.verticalIndent = 6;
            titleLabel = new Label(titleControl, SWT.NULL);
            titleLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));      
            titleLabel.setLayoutData(labelLayoutData);

			GridData closeButtonLayoutData = new GridData();
			closeButtonLayoutData.horizontalAlignment = SWT.RIGHT;
			closeButtonLayoutData.verticalAlignment = SWT.TOP;
            closeButton = new CloseButton(titleControl, SWT.NULL);
			closeButton.setLayoutData(closeButtonLayoutData);
			
			clientArea = new Composite(this, SWT.NULL);
			clientArea.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			/*
			 * Make sure we layout the presentation when the client area is changed.
			 */
			clientArea.addControlListener(new ControlListener()
            {
                public void controlMoved(ControlEvent e)
                {
                    // Do nothing
                }
                
                public void controlResized(ControlEvent e)
                {
                    // A resize of the client area, such as when the headlines row collapses or
                    // returns, fits the selected part to the new bounds.
                    ViewPresentation2.this.layout();
                }
            });
			
			ContentsHeadlinesManager manager = new ContentsHeadlinesManager();
			headlinesArea = manager.createControl(this);
            headlinesLayoutData = new GridData(GridData.FILL_HORIZONTAL);
            headlinesArea.setLayoutData(headlinesLayoutData);
		}
		
		private void widgetDisposed(DisposeEvent event)
		{
			titleControl.dispose();
			titleLabel.dispose();
			closeButton.dispose();
			clientArea.dispose();
			headlinesArea.dispose();
		}
	}

    protected ViewPresentation2(Composite parent, IStackPresentationSite stackSite)
	{
		super(parent, stackSite);
	}
	
	@Override
	public void selectPart(IPresentablePart toSelect)
	{
		IPresentablePart currentPart = getCurrentPart();
		
		if (currentPart == toSelect)
		{
			return;
		}
		
        // The old part's listener is removed first, so title changes from a part no longer shown
        // cannot rewrite the label.
        if (currentPart != null)
        {
            // Deregister from the previously selected part - we no longer care about it's property changes.
            currentPart.removePropertyListener(propertyListener);
        }

        // The title is set before super.selectPart lays out the new part; a null selection leaves
        // an empty title.
        updateTitle(toSelect);

        super.selectPart(toSelect);
        
        // React to the property changes of the newly selected part
        if (toSelect != null)
        {
            toSelect.addPropertyListener(propertyListener);
        }
        
        /*
         * Hide the headlines area for parts that set the noHeadlines property
         * and show it for all others.
         */
        
        boolean isHeadlinesVisible = SWT.DEFAULT == headlinesLayoutData.heightHint;
        // Only the presence of noHeadlines is checked. The layout reruns only on a change: moving
        // between two parts that both lack the property leaves heightHint at SWT.DEFAULT and skips
        // it.
        boolean hideHeadlines = toSelect != null && null != toSelect.getPartProperty(NO_HEADLINES);
		if (hideHeadlines && isHeadlinesVisible)
		{
	        headlinesLayoutData.heightHint = 0;
	        // Recomputing the grid lets the client area take up or give back the headlines row,
	        // which in turn fires its resize listener.
	        presentationControl.layout(true);
		}
		else if(!hideHeadlines && !isHeadlinesVisible)
		{
		    headlinesLayoutData.heightHint = SWT.DEFAULT;
		    presentationControl.layout(true);
		}
	}
	
	private IWorkbenchWindow getWorkbenchWindow()
    {
        PresentablePart part =  (PresentablePart)getCurrentPart();
        // Walks from the current part to its page's window, so it needs a selected part that is a
        // PresentablePart, as the cast requires.
        return part.getPane().getPartReference().getPage().getWorkbenchWindow();
    }

    @Override
	protected Composite makePresentationControl(Composite parent)
	{
		presentationControl = new PresentationComposite(parent, SWT.NULL);
		return presentationControl;
	}
	
	private void updateTitle(IPresentablePart part)
	{
		String desc = StringUtil.EMPTY_STRING;
		
		if (part != null)
		{
			desc = part.getPartProperty(NAME_OVERRIDE);
			
			if (desc == null)
			{
				desc = part.getName();
			}
			assert(desc != null);
		}
		titleLabel.setText(desc);
		// Lays out the title again so the label is sized to the new text.
		titleControl.layout();
	}
	
	/**
	 * Built by a field initializer, so it exists only once the superclass constructor has
	 * returned; selectPart is the first to use it.
	 */
	private final IPropertyListener propertyListener = new IPropertyListener()
    {
        public void propertyChanged(Object source, int propId)
        {
            // Only title changes matter, and the title is reread from the current part rather than
            // from the event source.
            if (IWorkbenchPartConstants.PROP_TITLE == propId)
            {
                updateTitle(getCurrentPart());
            }
        }
    };

    @Override
    protected Rectangle getContentArea()
    {
        // Bounds of the client area inside the presentation composite, below the title row and
        // above any headlines.
        return clientArea.getBounds();
    }
}
