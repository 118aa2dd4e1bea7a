package com.ralvavio.crystalreports.viewer.presentation;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.AbstractPresentationFactory;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * Builds presentations for the workbench
 *
 */
public class PresentationFactory extends AbstractPresentationFactory
{
    /**
     * Standard constructor.
     */
    public PresentationFactory()
    {
        super();
    }

    /**
     * Override to return an editor presentation that uses the color scheme
     * for its background.
     * 
     * @param parent
     * @param stackSite
     * @return
     * 
     * @see org.eclipse.ui.presentations.AbstractPresentationFactory#createEditorPresentation
     */
    @Override
    public StackPresentation createEditorPresentation(Composite parent,
            IStackPresentationSite stackSite)
    {
        // Editors get a plain background with no title bar.
        return new EditorPresentation(parent, stackSite);
    }
    
    /**
     * Creates presentation for use as a standalone view.  The regular view
     * presentation is used here too, regardless of showTitle.
     * 
     * @param parent
     * @param site
     * @param showTitle
     * @return
     * 
     * @see org.eclipse.ui.presentations.AbstractPresentationFactory#createStandaloneViewPresentation
     */
    @Override
    public StackPresentation createStandaloneViewPresentation(Composite parent,
            IStackPresentationSite site, boolean showTitle)
    {
        // showTitle is ignored, so standalone views always get the full title bar with its close
        // button.
        return new ViewPresentation2(parent, site);
    }

    /**
     * Standard override.
     * 
     * @param parent
     * @param site
     * @return
     * 
     * @see org.eclipse.ui.presentations.AbstractPresentationFactory#createViewPresentation
     */
    @Override
    public StackPresentation createViewPresentation(Composite parent,
            IStackPresentationSite site)
    {
        // Same presentation as standalone views.
        return new ViewPresentation2(parent, site);
    }
    
    /**
     * Override to return a status line manager that uses the primary area colors of our scheme
     * to paint the manager.
     * 
     * @return
     * 
     * @see org.eclipse.ui.presentations.AbstractPresentationFactory#createStatusLineManager
     */
    @Override
    public IStatusLineManager createStatusLineManager()
    {
    	// The returned manager wraps the status line beneath a two-pixel shadow strip.
    	return new CustomStatusLineManager();
    }
}
