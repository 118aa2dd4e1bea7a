/*
 * Builds a collapsible panel that lists up to N RSS headlines as bulleted links, plus a link that
 * opens the community view. createClientArea creates N fixed bullet-and-link rows once.
 * createControl registers the panel with RssService and immediately feeds it the items already
 * fetched. consumeRssItems may be called from another thread, so it moves to the UI thread, fills
 * the first rows and shrinks the rest to zero height. The collapsed state is kept in a static
 * field when the control is disposed and restored the next time it is created. Clicking a headline
 * opens the URL stored in its widget data in the external browser.
 */
package com.ralvavio.crystalreports.viewer.views;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.ralvavio.crystalreports.viewer.rss.IRssConsumer;
import com.ralvavio.crystalreports.viewer.rss.IRssItem;
import com.ralvavio.crystalreports.viewer.rss.RssService;
import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;
import com.businessobjects.crystalreports.rcputilities.swt.CollapsibleCompositeContainer;
import com.businessobjects.crystalreports.rcputilities.swt.DynamicBorderComposite;
import com.businessobjects.crystalreports.rcputilities.swt.SWTColorRegistry;
import com.businessobjects.ui.controls.composites.misc.BorderComposite;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ContentsHeadlinesManager extends CollapsibleCompositeContainer implements IRssConsumer
{
    /**
     * Sizes both slot arrays in the constructor and bounds every loop over them, so the arrays and
     * the loops have to agree on it.
     */
    private static int N = 3;

    /**
     * The control returned by the superclass; reused by createControl until it is disposed.
     */
    private Composite contents = null;

    /**
     * Filled in createClientArea; index i here pairs with the bullet at index i of topNDots.
     */
    private Link[] topNStories;

    private Label[] topNDots;

    /**
     * Static, so it carries the collapsed state from a disposed panel to the next one created.
     */
    private static boolean collapsed_on_last_closed = false;

    /**
     * Used as the fill of the stories area and of every label and link in it, so the block shows a
     * single background.
     */
    private static Color LINK_BACKGROUND_COLOR = SWTColorRegistry.getColor(0xf7, 0xf7, 0xff);

    private static Color LINK_FOREGROUND_COLOR = SWTColorRegistry.getColor(0x31, 0x51, 0x8c);

    private static Color LINK_BULLET_COLOR = SWTColorRegistry.getColor(0xff, 0x1c, 0x31);

    public ContentsHeadlinesManager()
    {
        super(ResourceHandler.Community_community_headlines, ResourceHandler.Community_hide_headlines,
                ResourceHandler.Community_show_headlines, true, CollapsibleCompositeContainer.BarType.gradient, true, true,
                false, null);
        // Only allocated here; the slots are filled by createClientArea.
        topNStories = new Link[N];
        topNDots = new Label[N];
    }

    @Override
    public Composite createControl(Composite c)
    {
        // Creates the control only when there is no live one; repeated calls return the same
        // composite.
        if (null == contents || contents.isDisposed())
        {
            contents = super.createControl(c);

            contents.addDisposeListener(new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent e)
                {
                    // Reads the collapsed state at the moment of disposal so the next control can
                    // start the same way.
                    collapsed_on_last_closed = getCollapsed();
                }
            });

            if (collapsed_on_last_closed)
                setCollapsed(true);

            // Add this component as an RSS consumer, and kick it off in case the update thread has already completed
            RssService.getDefault().addRssConsumer(this);
            // The runnable queued here indexes topNStories and topNDots, so the rows must exist
            // before it runs.
            consumeRssItems(RssService.getDefault().getRssItems());
        }
        return contents;
    }

    public void consumeRssItems(final java.util.List<IRssItem> items)
    {
        // Widgets may only be touched on the UI thread, so the update is queued there even when
        // the items arrive from a background update.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                // The panel may have been disposed while the runnable waited in the queue; if so,
                // nothing is updated.
                if (contents.isDisposed())
                    return;

                int i = 0;
                for (IRssItem item : items)
                {
                    // Link treats '&' as a mnemonic marker, so it is doubled; for example, "R&D"
                    // then shows as "R&D" without an underlined D. The <a> tags make the whole
                    // title clickable.
                    topNStories[i].setText("<a>" + item.getTitle().replace("&", "&&") + "</a>");//$NON-NLS-1$ //$NON-NLS-2$
                    // The URL stored here is what the shared selection listener later opens.
                    topNStories[i].setData(item.getLink());
                    ((GridData)topNStories[i].getLayoutData()).heightHint = SWT.DEFAULT;
                    ((GridData)topNDots[i].getLayoutData()).heightHint = SWT.DEFAULT;

                    i++;
                    // Caps the rows at N; for example, five items fill rows 0 to 2 and the other
                    // two are ignored.
                    if (i >= N)
                        break;
                }
                // Blanks the rows left over, with null data and zero height so they take no space;
                // for example, one item leaves rows 1 and 2 collapsed.
                for (; i < N; i++)
                {
                    topNStories[i].setText(" ");//$NON-NLS-1$ //$NON-NLS-2$
                    topNStories[i].setData(null);
                    ((GridData)topNStories[i].getLayoutData()).heightHint = 0;
                    ((GridData)topNDots[i].getLayoutData()).heightHint = 0;
                }
                // Lays out the parent again so the new height hints take effect.
                contents.getParent().layout();
            }
        });
    }

    public void dispose()
    {
        // Unregisters the panel so RssService stops feeding it.
        RssService.getDefault().removeRssConsumer(this);
    }

    @Override
    protected Composite createClientArea(Composite parent)
    {

        // create the top-level container for this set of controls
        BorderComposite storiesArea = new DynamicBorderComposite(parent, 8)
        {
            @Override
            protected RGB getSchemeRGB()
            {
                return getScheme().primaryArea2;
            }
        };

        storiesArea.setBackground(LINK_BACKGROUND_COLOR);
        storiesArea.setTopBorderVisible(false);

        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        storiesArea.setLayoutData(gd);

        // Two columns: each row holds a bullet followed by its headline link.
        GridLayout layout = new GridLayout(2, false);
        storiesArea.setLayout(layout);
        layout.marginLeft = 12;
        layout.marginRight = 12;
        layout.marginBottom = 12;
        layout.marginTop = 12;

        // create a selectionListener that is shared among each of the stories area
        SelectionListener listener = new SelectionListener()
        {

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

            public void widgetSelected(SelectionEvent e)
            {
                // Empty rows carry null data, so clicking them does nothing.
                if (e.widget.getData() instanceof String)
                {
                    try
                    {
                        PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(
                                new URL((String)e.widget.getData()));
                    }
                    catch (PartInitException ex)
                    {
                        // Exception can occur if it fails to create an external browser, should never
                        // happen.
                        ErrorService.handleError(ex);
                    }
                    catch (MalformedURLException ex)
                    {
                        // Exception can occur if the url is malformed, should not happen here as it is an
                        // actual link.
                        ErrorService.handleError(ex);
                    }
                }

            }

        };

        // Always display the top N full stories (i.e., leave space for them even if empty at the
        // moment)
        for (int i = 0; i < N; i++)
        {
            Label dot = new Label(storiesArea, SWT.NONE);
            dot.setText(String.valueOf((char)0x25AA));
            dot.setBackground(LINK_BACKGROUND_COLOR);
            dot.setForeground(LINK_BULLET_COLOR);
            gd = new GridData();
            // Aligns the bullet to the top of its row, so it sits beside the first line of the
            // headline.
            gd.verticalAlignment = SWT.TOP;
            dot.setLayoutData(gd);

            Link link = new Link(storiesArea, SWT.NONE);
            // A single space keeps the row in place until items arrive.
            link.setText(" ");//$NON-NLS-1$
            link.setBackground(LINK_BACKGROUND_COLOR);
            link.setForeground(LINK_FOREGROUND_COLOR);
            link.setToolTipText(ResourceHandler.Community_story_tooltip);

            gd = new GridData();
            gd.grabExcessHorizontalSpace = true;
            gd.horizontalAlignment = SWT.FILL;
            link.setLayoutData(gd);
            link.setData(null);
            link.addSelectionListener(listener);

            topNStories[i] = link;
            topNDots[i] = dot;
        }

        // Blank separator
        Label blankLine = new Label(storiesArea, SWT.NONE);
        blankLine.setText(" ");//$NON-NLS-1$
        blankLine.setBackground(LINK_BACKGROUND_COLOR);
        gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.END;
        // Spans both columns so the separator takes a row of its own.
        gd.horizontalSpan = 2;
        blankLine.setLayoutData(gd);
        blankLine.setData(null);

        // Create the "More Stories" link
        Link link = new Link(storiesArea, SWT.NONE);
        // This link has no data and does not use the shared listener; it gets its own handler
        // below.
        link.setText("<a>" + ResourceHandler.Community_more_stories + "</a>");//$NON-NLS-1$ //$NON-NLS-2$
        link.setToolTipText(ResourceHandler.Community_all_headlines);
        link.setBackground(LINK_BACKGROUND_COLOR);
        link.setForeground(LINK_FOREGROUND_COLOR);

        gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.END;
        gd.horizontalSpan = 2;
        link.setLayoutData(gd);
        link.setData(null);
        link.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                SidePanelController controller = SidePanelController.getInstance(PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow());
                // The controller lookup can return null, and then the click does nothing.
                if (null != controller)
                {
                    controller.showView(CommunityView.ID);
                }
            }
        });

        // Sizes the area to its rows, including the ones that are still empty.
        storiesArea.pack();

        return storiesArea;
    }

}
