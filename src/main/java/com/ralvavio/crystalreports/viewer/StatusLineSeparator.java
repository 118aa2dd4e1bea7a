package com.ralvavio.crystalreports.viewer;

import com.businessobjects.ui.controls.common.AbstractCanvas;

import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class StatusLineSeparator extends Separator
{

	 /**
		Fills the separator into the given parent composite as a narrow vertical bar.
		@param parent the parent composite
		*/
   public void fill(Composite parent){
   	
   	// Zero margins let the canvas fill the full height of the status line.
   	GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
   	
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(gridLayout);

		final AbstractCanvas canvas = new AbstractCanvas(comp, SWT.NONE) {};
		
		// GridData(2, 1) gives width and height hints. Two pixels wide matches the two lines drawn
		// at x=0 and x=1.
		GridData gridData = new GridData(2, 1);
		gridData.verticalAlignment = SWT.FILL;
		// Fills and grabs vertical space so the bar stretches to the height of the status line.
		gridData.grabExcessVerticalSpace = true;
		canvas.setLayoutData(gridData);
		
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// two adjacent vertical lines: scheme colour, then highlight shadow
				e.gc.setForeground(canvas.getScheme().primaryArea3Color);
				e.gc.drawLine(0,0,0,e.height);
				e.gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
				e.gc.drawLine(1,0,1,e.height);
			}
		});
   	
   }
    
}
