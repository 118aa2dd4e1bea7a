/*
 * Editor stack presentation whose root is a borderless BorderComposite painted in the scheme's
 * primary area 5 color; the selected part is stretched over that composite's whole client area.
 */
package com.ralvavio.crystalreports.viewer.presentation;

import com.businessobjects.ui.controls.common.ColorScheme;
import com.businessobjects.ui.controls.composites.misc.BorderComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;

/**
 * An editor presentation that uses the color scheme's primary area 5 color for its background.
 *
 */
class EditorPresentation extends AbstractPresentation
{
	/**
	 * Standard constructor.
	 * 
     * @param parent
     * @param stackSite
     */
	protected EditorPresentation(Composite parent, IStackPresentationSite stackSite)
	{
		super(parent, stackSite);
	}

	/**
	 * Has no initializer, so the value set by makePresentationControl during the superclass
	 * constructor survives; an initializer would reset it after super returns.
	 */
	private BorderComposite presentationControl;
	
	@Override
	protected Composite makePresentationControl(Composite parent)
	{
        presentationControl = new BorderComposite(parent, SWT.NONE)
        {
            @Override
            protected void onColorSchemeChanged(ColorScheme colorScheme)
            {
                // Repaints the background on every scheme change so it keeps following primary
                // area 5.
                setBackground(scheme.primaryArea5Color);
            }
        };
        presentationControl.setBackground(presentationControl.getScheme().primaryArea5Color);
        presentationControl.setBordersVisible(false, false, false, false);
        return presentationControl;
	}

	@Override
	protected Rectangle getContentArea()
	{
		return presentationControl.getClientArea();
	}
}
