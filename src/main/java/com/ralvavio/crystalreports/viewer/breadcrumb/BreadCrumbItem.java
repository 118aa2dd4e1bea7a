package com.ralvavio.crystalreports.viewer.breadcrumb;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.ui.controls.composites.layouts.HorizontalFlowLayout;

import org.eclipse.draw2d.Cursors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Overall class for a single element in the breadcrumb. 
 *
 */
abstract class BreadCrumbItem
{
    /**
     * The breadcrumb icon.
     */
    private Label icon;
    
    /**
     * Link to an item in the breadcrumb.
     */
    private Link link;
    
    /**
     * Whether or not this is a link element.
     */
    private boolean isALink = false;

    /**
     * The modeller instance.
     */
    private final FormattedDocumentModeller modeller;

    /**
     * "<A>".
     */
    private static final String Open_Tag = "<A>";
    
    /**
     * "</A>".
     */
    private static final String Close_Tag = "</A>";

    /**
     * Constructs a new bread crumb item.
     * 
     * @param modeller The modeller instance.
     */
    BreadCrumbItem(FormattedDocumentModeller modeller)
    {
        // Subclasses read this through getModeller() in their getImage, getText and clicked
        // methods.
        this.modeller = modeller;
    }
    
    /**
     * Creates the control using the given composite as parent.
     * 
     * @param parent The parent composite.
     */
    protected void createControl(Composite parent)
    {
        // Separator, icon and link share one composite, so the item is a single child of the bar
        // and is hidden or shown as a unit.
        Composite composite = createComposite(parent);

        createSeparator(composite);
        
        icon = createImage(composite);
        // The tab list holds only the link, so keyboard focus skips the separator and the icon.
        link = createLink(composite); 

         // Set the correct tabing order
        composite.setTabList(new Control[] { link });
    }

    /**
     * @return The modeller.
     */
    FormattedDocumentModeller getModeller()
    {
        return modeller;
    }

    /**
     * Creates the actual composite.
     * 
     * @param parent The parent composite.
     * @return A composite.
     */
    private Composite createComposite(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        HorizontalFlowLayout linkLayout = new HorizontalFlowLayout();
        linkLayout.topMargin = 0;
        linkLayout.bottomMargin = 0;
        linkLayout.rightMargin = 3;
        linkLayout.leftMargin = 3;
        linkLayout.horizontalMargin = 3;
        linkLayout.verticalAlignment = SWT.CENTER;
        
        composite.setLayout(linkLayout);
        
        return composite;
    }
    
    /**
     * Creates the separator's symbol.
     * 
     * @param parent The parent composite.
     */
    protected abstract void createSeparator(Composite parent);
    
    /**
     * Creates the label holding the image.
     * 
     * @param parent The parent composite.
     * @return A label holding the image.
     */
    private Label createImage(Composite parent)
    {
        Label label = new Label(parent, SWT.NONE); 
        
        Image img = getImage();

        if (img != null)
        {
            label.setImage(img);
        }
        else
        {
            // The label is still created, only hidden, so icon is never null when enableLink uses
            // it.
            label.setVisible(false);
        }

        return label;
    }
    
    /**
     * @return The image or <code>null</code>.
     */
    protected abstract Image getImage();
    
    /**
     * Creates the actual link.
     * 
     * @param parent The parent composite.
     * @return the actual link.
     */
    private Link createLink(Composite parent)
    {
        Link newLink = new Link(parent, SWT.NONE);
        // We need to handle `&` escape sequence

        String text = getText();
        if (text != null)
        {
        	// Link reads a single & as a mnemonic marker. Doubling keeps it literal, so "R&D"
        	// becomes "R&&D".
        	text = text.replaceAll("&", "&&");
        }

        newLink.setText(text);

        return newLink;
    }
    
    /**
     * @return The text.
     */
    protected abstract String getText();
    
    /**
     * Creates this element as a link.
     */
    void enableLink()
    {
        // Guard against a second call, which would add duplicate listeners and wrap the tags
        // twice.
        if (isALink)
        {
            return;
        }
        
        MouseListener clickHandler = new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                clicked();
            }
        };
        
        icon.setCursor(Cursors.HAND);
        // Clicking the icon triggers the same action as selecting the link.
        icon.addMouseListener(clickHandler);
        
        link.setCursor(Cursors.HAND);
        link.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                clicked();
            }
        });
        // The tags make the already-escaped text render as a clickable link.
        link.setText(Open_Tag + link.getText() + Close_Tag);

        isALink = true;
    }
    
    /**
     * Action done when an element is clicked.
     */
    protected abstract void clicked();

}
