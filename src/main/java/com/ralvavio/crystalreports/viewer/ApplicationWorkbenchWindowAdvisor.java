/*
 * Sets up and runs the viewer's main workbench window: it builds the shell by hand with a custom
 * top bar (view tabs, an edge image and a toolbar) and a status line, restores and saves window
 * bounds through the preference store, and keeps the window title in step with the active editor.
 * preWindowOpen must run before createWindowContents, because it creates the toolbarManager that
 * createToolbar turns into a control. A nested part listener switches the side panel view as
 * report editors open and close. When the application runs as a service, closing the window moves
 * it to the system tray instead of ending the workbench.
 */
package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.presentation.ViewTabFolderBand;
import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.ralvavio.crystalreports.viewer.views.SidePanelController;
import com.businessobjects.crystalreports.designer.core.ReportClientDocumentHelper;
import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.Icons;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;
import com.businessobjects.crystalreports.gefutilities.editor.DefaultPartListener;
import com.businessobjects.crystalreports.rcputilities.AbstractWorkbenchWindowAdvisor;
import com.businessobjects.crystalreports.rcputilities.RCPSystemTrayFactory;
import com.businessobjects.crystalreports.rcputilities.ShellToSystemTrayManager;
import com.businessobjects.crystalreports.rcputilities.Utilities;
import com.businessobjects.crystalreports.rcputilities.swt.DynamicBackgroundImageComposite;
import com.businessobjects.ui.controls.composites.tabs.AbstractTabFolderBand;
import com.crystaldecisions.reports.common.StringUtil;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.text.MessageFormat;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.WindowTrimProxy;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * Workbench window advisor of the viewer.
 */
public class ApplicationWorkbenchWindowAdvisor extends AbstractWorkbenchWindowAdvisor
{
    /**
     * Created in preWindowOpen and handed to the action bar advisor through
     * ViewerActionBarConfigurer; createToolbar builds its widget and dispose releases it.
     */
    private ToolBarManager toolbarManager;
    
    /**
     * Preference keys for the saved window state. preWindowOpen registers their defaults,
     * createWindowContents reads them and preWindowShellClose writes them.
     */
    private final String WINDOW_MAXIMIZED = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_MAXIMIZED";
    private final String WINDOW_TOP = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_TOP";
    private final String WINDOW_LEFT = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_LEFT";
    private final String WINDOW_WIDTH = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_WIDTH";
    private final String WINDOW_HEIGHT = "com.ralvavio.crystalreports.viewer.ApplicationWorkbenchWindowAdvisor.WINDOW_HEIGHT";
    
    /**
     * Used only as the preference defaults, so they apply until a size has first been saved on
     * close.
     */
    private final int DEFAULT_WIDTH = 640;
    private final int DEFAULT_HEIGHT = 480;
    
    /**
     * Assigned in createWindowContents and cleared in dispose; preWindowShellClose saves no bounds
     * while it is null.
     */
    private Shell shell = null;

    /**
     * The one editor that carries editorPropertyListener; updateTitle moves the listener whenever
     * the active editor changes.
     */
    private IEditorPart lastActiveEditor = null;
    
    /**
     * Title seen by the last computeTitle call; it is never null and is empty when no editor is
     * active.
     */
    private String lastEditorTitle = StringUtil.EMPTY_STRING;

    private PartListener partListener;

    /**
     * Recomputes the window title only when the tracked editor's title property fires with a title
     * that differs from the cached one. For example, a rename from "a.rpt" to "b.rpt" recomputes,
     * while a repeat event with "b.rpt" does nothing.
     */
    private IPropertyListener editorPropertyListener =
        new IPropertyListener()
    {
        public void propertyChanged (Object source, int propId)
        {
            if (propId == IEditorPart.PROP_TITLE && lastActiveEditor != null)
            {
                String newTitle = lastActiveEditor.getTitle ();

                if ( !lastEditorTitle.equals (newTitle))
                    recomputeTitle ();
            }
        }
    };

    /**
     * Registers itself with the window's part service when constructed and stays registered until
     * dispose. It picks the side panel view when report editors open or close.
     */
    private class PartListener
        extends DefaultPartListener
    {
        private IPartService partService;

        public PartListener ()
        {
            super ();
            // Needs the window from the configurer, which is why it is only built in
            // preWindowOpen.
            partService = getWindowConfigurer ().getWindow ().getPartService ();
            partService.addPartListener (this);
        }


        public void dispose ()
        {
            partService.removePartListener (this);
            partService = null;
        }

        public void partClosed (IWorkbenchPartReference partRef)
        {
            // getPart(false) does not restore a part that was never created, so such a reference
            // gives null and fails the editor check.
            IWorkbenchPart part = partRef.getPart (false);
            if (part instanceof ICrystalReportsEditor)
                showView ("com.businessobjects.crystalreports.communitypanel");
        }

        public void partOpened (IWorkbenchPartReference partRef)
        {
            IWorkbenchPart part = partRef.getPart (false);
            if (part instanceof ICrystalReportsEditor)
            {
                ICrystalReportsEditor editor = (ICrystalReportsEditor) part;
                showContentView (editor.getReportClientDocument ());
            }
        }
    };

    /**
     * Chooses the side panel view from the report's content. Interactive parameters win, then
     * groups, then the community panel; a report with both parameters and groups shows the prompt
     * panel. A null report or a subreport leaves the panel as it is.
     */
    private void showContentView (IReportClientDocument report)
    {
        if ((report == null) || ReportClientDocumentHelper.isSubreport (report))
            return;

        String id = "com.businessobjects.crystalreports.communitypanel";
        if (ReportClientDocumentHelper.hasInteractiveParamaters (report))
            id = "com.businessobjects.crystalreports.designer.promptpanel";
        else if (ReportClientDocumentHelper.hasGroups (report))
            id = "com.businessobjects.crystalreports.designer.grouptree";

        showView (id);
    }

    private void showView (String id)
    {
        // Does nothing when no controller is found for this window.
        SidePanelController controller = SidePanelController.getInstance (getWindowConfigurer ().getWindow ());
        if (null != controller)
            controller.showView (id);
    }

    public ApplicationWorkbenchWindowAdvisor (IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor (
        IActionBarConfigurer configurer)
    {
        // Wraps the configurer so that toolbar contributions go into this window's own
        // toolbarManager rather than the hidden cool bar.
        return new ApplicationActionBarAdvisor
            (new ViewerActionBarConfigurer (configurer));
    }

    public void preWindowOpen ()
    {
        IWorkbenchWindowConfigurer configurer =
            getWindowConfigurer();

        // The cool bar stays hidden because the toolbar is placed in its own top trim in
        // setupShell.
        configurer.setShowCoolBar(false);
        configurer.setShowMenuBar(true);
        configurer.setShowStatusLine(true);

        configurer.setTitle(computeTitle ());

        // Lets files dropped onto the editor area be handed to the drop listener.
        DropFileOntoViewerListener drop = new DropFileOntoViewerListener ();
        configurer.addEditorAreaTransfer (drop.getTransfer ());
        configurer.configureEditorAreaDropListener (drop);

        // Must exist before createWindowContents, where createToolbar builds its control.
        toolbarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        hookTitleUpdateListeners ();

        IPreferenceStore store = PlatformUI.getPreferenceStore ();
        
        // setDefault only affects keys with no stored value, so a first launch opens maximized,
        // with a restore size of 640x480 at (10,10).
        store.setDefault(WINDOW_MAXIMIZED, true);
        store.setDefault(WINDOW_TOP, 10);
        store.setDefault(WINDOW_LEFT, 10);
        store.setDefault(WINDOW_WIDTH, DEFAULT_WIDTH);
        store.setDefault(WINDOW_HEIGHT, DEFAULT_HEIGHT);

        partListener = new PartListener ();
    }

    public void postWindowOpen ()
    {
        // Captured before the superclass call, and the tray step below relies on this captured
        // value.
        boolean hasViewerOpenedBefore = isOpenedFirstTime ();

        super.postWindowOpen ();

        // and now we can setup the systray item
        ShellToSystemTrayManager systemTrayMgr =
            ShellToSystemTrayManager.getInstance ();
        // As a service, the tray item uses the report icon. The window goes to the tray when the
        // captured flag is false, the same case in which createWindowContents starts the shell
        // minimized.
        if (Application.isRunningAsService ())
        {
            systemTrayMgr.setTrayItemFactory (
                new RCPSystemTrayFactory (
                    Icons.getReport (true)));

            if (!hasViewerOpenedBefore)
                systemTrayMgr.toSystemTray ();
        }
    }

    /**
     * Adds an anonymous page listener and part listener that keep the title current; this class
     * never removes them.
     */
    private void hookTitleUpdateListeners()
    {
        IWorkbenchWindowConfigurer configurer =
            getWindowConfigurer();

        // hook up listeners to update the window title
        configurer.getWindow ().addPageListener (new IPageListener ()
        {
            public void pageActivated (IWorkbenchPage page)
            {
                updateTitle();
            }

            public void pageClosed (IWorkbenchPage page)
            {
                updateTitle();
            }

            public void pageOpened (IWorkbenchPage page)
            {
            }
        });
        configurer.getWindow().getPartService ().addPartListener (
            new IPartListener2()
        {
            public void partActivated (IWorkbenchPartReference ref)
            {
                // Only editor references count for activation, since only they can change the
                // active editor. Any closed part triggers an update, because closing can leave a
                // different editor active.
                if ( ref instanceof IEditorReference )
                    updateTitle();
            }

            public void partBroughtToTop (IWorkbenchPartReference ref)
            {
                if ( ref instanceof IEditorReference )
                    updateTitle();
            }

            public void partClosed (IWorkbenchPartReference ref)
            {
                updateTitle();
            }

            public void partDeactivated (IWorkbenchPartReference ref)
            { }

            public void partOpened (IWorkbenchPartReference ref)
            { }

            public void partHidden (IWorkbenchPartReference ref)
            { }

            public void partVisible (IWorkbenchPartReference ref)
            { }

            public void partInputChanged (IWorkbenchPartReference ref)
            { }
        });
    }

    /**
     * Returns early when the active editor is unchanged, because that editor's own title changes
     * reach editorPropertyListener instead. Otherwise it moves the property listener from the old
     * editor to the new one, so at most one editor is observed.
     */
    private void updateTitle ()
    {
        IEditorPart activeEditor = getActiveEditor ();

        // look if nothing has changed
        if (activeEditor == lastActiveEditor)
            return;

        if (lastActiveEditor != null)
            lastActiveEditor.removePropertyListener (editorPropertyListener);

        lastActiveEditor = activeEditor;

        if (activeEditor != null)
            activeEditor.addPropertyListener (editorPropertyListener);

        recomputeTitle ();
    }

    /**
     * Returns null when the window has no active page, for example after its last page closed.
     */
    private IEditorPart getActiveEditor ()
    {
        IWorkbenchPage currentPage = getWindowConfigurer ().getWindow ().getActivePage ();
        if(currentPage != null)
            return currentPage.getActiveEditor ();

        return null;
    }

    /**
     * Only calls setTitle when the computed title differs from the current one.
     */
    private void recomputeTitle ()
    {
        IWorkbenchWindowConfigurer configurer =
            getWindowConfigurer();

        String oldTitle = configurer.getTitle ();
        String newTitle = computeTitle();

        if (!newTitle.equals(oldTitle))
            configurer.setTitle(newTitle);
    }

    /**
     * Besides building the title, it refreshes lastEditorTitle as a side effect, which the
     * property listener compares against. A non-empty editor title is inserted into the resource's
     * filename pattern; a null or empty one gives the plain application title.
     */
    private String computeTitle ()
    {
        IEditorPart activeEditor = getActiveEditor ();
        String title = null;
        if (activeEditor != null)
        {
            title = activeEditor.getTitle ();
        }
        // kept for the editor's title listener, which compares against it
        lastEditorTitle = (title == null) ? StringUtil.EMPTY_STRING : title;

        String windowTitle;
        if ( !(title == null || title.length() <= 0))
            windowTitle =
                MessageFormat.format (
                    ResourceHandler.ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI_Filename,
                    title);

        else
            windowTitle = ResourceHandler.ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI;

        return windowTitle;
    }

    /**
     * Lays out the top bar as three cells: the tab band, a 3-pixel edge image and the toolbar,
     * which takes the remaining width. Both background images are drawn to the tab band's height.
     * The shell field and toolbarManager must already be set.
     */
    private Control createToolbar ()
    {
        // Create a three column layout with no spacing between the cells.
        GridLayout gridLayout = new GridLayout (3, false);
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;

        // container holding the tabs, the edge image and the toolbar
        final DynamicBackgroundImageComposite container =
            new DynamicBackgroundImageComposite (shell, SWT.NONE);
        container.setLayout (gridLayout);
        // Lets child widgets show the container's background image behind them.
        container.setBackgroundMode (SWT.INHERIT_DEFAULT);

        // Attaches the side panel controller to this window; showView later finds this same
        // controller through getInstance.
        AbstractTabFolderBand tabs = new ViewTabFolderBand (
            container,
            SidePanelController.attach (getWindowConfigurer ().getWindow ()));

        // Final so the image factories below can capture it; all row positions in them count from
        // this height.
        final int height = tabs.getTabsHeight ();

        container.setBackgroundImageFactory (new DynamicBackgroundImageComposite.IBackgroundImageFactory ()
        {
            public Image createBackgroundImage ()
            {
                final Image toolBarBackgroundImage =
                    new Image (Display.getDefault (), 1, Math.max (1, height));
                GC gc = new GC (toolBarBackgroundImage);
                gc.setForeground (container.getScheme ().primaryArea1Color);
                gc.drawLine (0, 0, 0, height - 1);
                gc.setForeground (container.getScheme ().primaryArea0Color);
                gc.setBackground (container.getScheme ().primaryArea1Color);
                // Top gradient covers rows 1 to 10. The bottom gradient starts at height-10 and
                // runs 7 rows; with height 30 that is rows 20 to 26, leaving the last three rows
                // for the points below.
                gc.fillGradientRectangle (0, 1, 1, 10, true);
                gc.setForeground (container.getScheme ().primaryArea1Color);
                gc.setBackground (container.getScheme ().primaryArea0Color);
                gc.fillGradientRectangle (0, height - 10, 1, 7, true);
                gc.setForeground (container.getScheme ().primaryArea3Color);
                gc.drawPoint (0, 0);
                gc.drawPoint (0, height - 3);
                gc.drawPoint (0, height - 1);
                gc.setForeground (Display.getDefault ().getSystemColor (SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
                // Last three rows: height-3 and height-1 in the darker scheme color, height-2 in
                // the highlight shadow. The edge image repeats this pattern so the two line up.
                gc.drawPoint (0, height - 2);

                gc.dispose ();
                return toolBarBackgroundImage;
            }
        });

        // this is the edge image between the tabs and the toolbar
        final DynamicBackgroundImageComposite edgeImage =
            new DynamicBackgroundImageComposite (container, SWT.NONE);
        edgeImage.setBackgroundImageFactory (
            new DynamicBackgroundImageComposite.IBackgroundImageFactory ()
        {
            public Image createBackgroundImage ()
            {
                final Image toolBarSideImage =
                    new Image (Display.getDefault (), 3, Math.max (1, height));

                GC gc = new GC (toolBarSideImage);
                gc.setAntialias (SWT.OFF);

                gc.setForeground (container.getScheme ().primaryArea3Color);
                // Three vertical stripes in columns 0 to 2, each from the top down to row
                // height-3.
                gc.drawLine (0, 0, 0, height - 3);

                gc.setForeground (container.getScheme ().primaryArea1Color);
                gc.drawLine (1, 0, 1, height - 3);

                gc.setForeground (container.getScheme ().primaryArea0Color);
                gc.drawLine (2, 0, 2, height - 3);

                // Recolors the corner pixels at the top and bottom of the stripes.
                gc.setForeground (container.getScheme ().secondaryArea3Color);
                gc.drawLine (0, 0, 1, 0);
                gc.drawPoint (0, 1);
                gc.drawPoint (0, height - 4);
                gc.drawLine (0, height - 3, 1, height - 3);

                gc.setForeground (container.getScheme ().primaryArea3Color);
                gc.drawPoint (1, 1);
                gc.drawPoint (2, 0);
                gc.drawPoint (1, height - 4);
                gc.drawPoint (2, height - 3);
                // Bottom two rows use the same colors as the container image, so the edge and the
                // bar meet seamlessly.
                gc.drawLine (0, height - 1, 2, height - 1);

                gc.setForeground (Display.getDefault ().getSystemColor (SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
                gc.drawLine (0, height - 2, 2, height - 2);
                gc.dispose ();
                return toolBarSideImage;
            }
        });

        // A fixed 3-pixel by tab-height cell, so the edge does not stretch.
        GridData layoutData = new GridData (SWT.BEGINNING);
        layoutData.heightHint = height;
        layoutData.widthHint = 3;
        edgeImage.setLayoutData (layoutData);

        // now for the toolbar itself
        ToolBar toolBar = toolbarManager.createControl (container);
        // Horizontal fill gives the toolbar all width left after the tabs and the edge.
        toolBar.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
        return container;
    }

    /**
     * Replaces the workbench's default shell layout: the top bar goes in the top trim, the status
     * line in the bottom trim and the page composite in the center. createToolbar uses the shell
     * field, so it must already be assigned.
     */
    private void setupShell()
    {
        HackedTrimLayout defaultLayout = new HackedTrimLayout ();
        shell.setLayout (defaultLayout);
        // The menu bar is always created but attached only when showing it is enabled, which
        // preWindowOpen sets to true.
        Menu menuBar = getWindowConfigurer ().createMenuBar ();
        if (getWindowConfigurer().getShowMenuBar ())
            shell.setMenuBar (menuBar);

        Control toolBar = createToolbar ();
        WindowTrimProxy topBarTrim = new WindowTrimProxy (
            toolBar,
            "org.eclipse.ui.internal.WorkbenchWindow.topBar",
            null,
            SWT.NONE,
            true);
        defaultLayout.addTrim (SWT.TOP, topBarTrim);

        StatusLineManager statusLineManager =
            ((WorkbenchWindow) getWindowConfigurer ().getWindow ()).getStatusLineManager ();

        // Creates the status line widget; getControl below depends on this having run first.
        getWindowConfigurer ().getPresentationFactory ().createStatusLineControl (statusLineManager, shell);

        WindowTrimProxy statusLineTrim = new WindowTrimProxy (
            statusLineManager.getControl(),
            "org.eclipse.jface.action.StatusLineManager",
            WorkbenchMessages.TrimCommon_StatusLine_TrimName,
            SWT.NONE,
            true);
        defaultLayout.addTrim (SWT.BOTTOM, statusLineTrim);
        statusLineManager.getControl ().setVisible (true);

        // Create the workbench page area
        Control pageComposite = getWindowConfigurer ().createPageComposite (shell);
        defaultLayout.setCenterControl (pageComposite);
    }
    
    /**
     * Called with the new shell; it lays out the contents itself and then picks the start state.
     */
    public void createWindowContents (Shell newShell)
    {
        shell = newShell;
        // Checked only when assertions are enabled.
        assert null != shell;

        setupShell ();

        // On startup, show a window or shell
        if (Application.isRunningAsService () && !isOpenedFirstTime ())
        {
            // startup as service - so minimize to systray 
            // just never mind to call shell.setVisible(false)...
            shell.setMinimized (true);
        }
        else
        {
            // just restore the last saved window state
            IPreferenceStore store =
                PlatformUI.getPreferenceStore ();

            shell.setBounds (
                store.getInt (WINDOW_LEFT),
                store.getInt (WINDOW_TOP),
                store.getInt (WINDOW_WIDTH),
                store.getInt (WINDOW_HEIGHT));
            // Applied after setBounds, so the saved bounds are already in place when the shell is
            // maximized.
            shell.setMaximized (
                store.getBoolean  (WINDOW_MAXIMIZED));
            // The workbench sizes the shell to the configurer's initial size after this method.
            getWindowConfigurer ().setInitialSize (new Point (
                store.getInt (WINDOW_WIDTH), store.getInt (WINDOW_HEIGHT)));
        }
        
        shell.layout ();
    }


    /**
     * Saves location, size and maximized state on every close, then handles the service case.
     * Outside service mode it returns the superclass result.
     */
    public boolean preWindowShellClose ()
    {
        // remember the window size for next time
        if (null != shell)
        {
            IPreferenceStore store =
                PlatformUI.getPreferenceStore ();
    
            store.setValue (WINDOW_MAXIMIZED, shell.getMaximized ());
            store.setValue (WINDOW_TOP, shell.getLocation ().y);
            store.setValue (WINDOW_LEFT, shell.getLocation ().x);
            store.setValue (WINDOW_WIDTH, shell.getBounds ().width);
            store.setValue (WINDOW_HEIGHT, shell.getBounds ().height);
        }

        boolean ok = super.preWindowShellClose ();
        if (Application.isRunningAsService ())
        {
            IWorkbenchPage activePage = Utilities.getActivePage ();
            if (activePage != null)
            {
                // closeAllEditors(true) asks to save changes; when that is cancelled, the window
                // stays open.
                if (!activePage.closeAllEditors (true))
                    return false;
            }

            ShellToSystemTrayManager.getInstance ().toSystemTray ();

            // check if last window!
            if (PlatformUI.getWorkbench ().getWorkbenchWindows ().length == 1)
            {
                System.gc ();
                return false;
            }
        }
        
        return ok;
    }

    /**
     * The extension check ignores case: "Sales.RPT" passes, while "sales.rpt.bak" is rejected
     * without trying to open it.
     */
    protected boolean doOpenDocument (String docName)
    {
        // not a valid RPT file
        if ( !docName.toLowerCase ().endsWith (".rpt"))
            return false;

        return WorkbenchHelper.openDocument (docName);
    }

    protected Image getApplicationIcon ()
    {
        // Creates a new image on each call.
        return Activator.getImageDescriptor ("icons/alt_window_32.gif").createImage ();
    }

    /**
     * Disposing the part listener removes it from the part service; it is then cleared so it
     * cannot be disposed twice.
     */
    public void dispose ()
    {
        super.dispose ();

        if ( toolbarManager != null )
            toolbarManager.dispose ();
        shell = null;
        if ( partListener != null )
            partListener.dispose ();

        partListener = null;
    }

    /**
     * Forwards everything to the wrapped configurer except the toolbar manager. That comes from
     * the outer field read at call time, so it is null until preWindowOpen has run.
     */
    private class ViewerActionBarConfigurer
        implements IViewerActionBarConfigurer
    {
        private IActionBarConfigurer configurer;

        ViewerActionBarConfigurer (IActionBarConfigurer configurer)
        {
            super();
            this.configurer = configurer;
        }

        public IToolBarManager getToolBarManager ()
        {
            return toolbarManager;
        }

        public ICoolBarManager getCoolBarManager ()
        {
            return configurer.getCoolBarManager ();
        }

        public IMenuManager getMenuManager ()
        {
            return configurer.getMenuManager ();
        }

        public IStatusLineManager getStatusLineManager ()
        {
            return configurer.getStatusLineManager ();
        }

        public IWorkbenchWindowConfigurer getWindowConfigurer ()
        {
            return configurer.getWindowConfigurer ();
        }

        public void registerGlobalAction (IAction action)
        {
            configurer.registerGlobalAction (action);
        }
    }
}
