// Stand-in for the designer's report editor: shows the text of the current page of a stand-in
// report (font scaled by the zoom; it computes the zooms that fit the page's width or the whole
// page), keeps a page history, lists the report's subreports (a double-click drills down through
// the drill-down command) and offers the selected one as the site's selection. Adapters:
// FormattedDocumentModeller, GroupPathSelectionProvider.
package com.businessobjects.crystalreports.designer.uibase.editor;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedDocumentModeller;
import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedSubreportElement;
import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.sdk.internal.input.ReportEditorInput;
import com.businessobjects.crystalreports.designer.uibase.GroupPathSelectionProvider;
import com.businessobjects.crystalreports.designer.uibase.actions.DrillDownSubreportHandler;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.EditorPart;

public class CrystalReportsEditor extends EditorPart implements ICrystalReportsEditor
{
    public static final String ID = "com.businessobjects.crystalreports.designer.uibase.editor";

    /** Property fired whenever the page, the zoom or the history changes. */
    public static final int PROP_VIEW = 0x1001;

    private IReportClientDocument document;
    private int page; // 0-based
    private int zoom = 100;
    private final LinkedList<Integer> back = new LinkedList<Integer>();
    private final LinkedList<Integer> forward = new LinkedList<Integer>();
    private final GroupPathSelectionProvider groupPathSelection = new GroupPathSelectionProvider();
    private final FormattedDocumentModeller modeller = new FormattedDocumentModeller(this, groupPathSelection);
    private StyledText text;
    private Font font;

    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        if (!(input instanceof ReportEditorInput))
            throw new PartInitException("Not a report: " + input.getName());
        setSite(site);
        setInput(input);
        document = ((ReportEditorInput) input).getDocument();
        setPartName(document.getTitle());
    }

    public void createPartControl(Composite parent)
    {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout());
        text = new StyledText(area, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));

        List<FormattedSubreportElement> subreports = new ArrayList<FormattedSubreportElement>();
        for (IReportClientDocument subreport : document.getSubreports())
            subreports.add(FormattedSubreportElement.create(subreport));
        Label label = new Label(area, SWT.NONE);
        label.setText("Subreports (double-click to drill down):");
        ListViewer list = new ListViewer(area, SWT.SINGLE | SWT.BORDER);
        list.setContentProvider(new ArrayContentProvider());
        list.setInput(subreports);
        list.addDoubleClickListener(new IDoubleClickListener()
        {
            public void doubleClick(DoubleClickEvent event)
            {
                drillDown();
            }
        });
        // The site's selection: the selected subreport element (none when there are no subreports).
        getSite().setSelectionProvider(list);
        if (subreports.isEmpty())
        {
            label.setLayoutData(hidden());
            label.setVisible(false);
            list.getControl().setLayoutData(hidden());
            list.getControl().setVisible(false);
        }
        else
            list.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        updateView();
    }

    private static GridData hidden()
    {
        GridData data = new GridData();
        data.exclude = true;
        return data;
    }

    /** Runs the drill-down command on the selected subreport (nothing happens while it is disabled). */
    private void drillDown()
    {
        try
        {
            ((IHandlerService) getSite().getService(IHandlerService.class)).executeCommand(
                    DrillDownSubreportHandler.COMMAND_ID, null);
        }
        catch (Exception e)
        {
            // Not enabled (e.g. an on-demand subreport) or not handled: nothing to drill into.
        }
    }

    public IReportClientDocument getReportClientDocument()
    {
        return document;
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        if (adapter == FormattedDocumentModeller.class)
            return modeller;
        if (adapter == GroupPathSelectionProvider.class)
            return groupPathSelection;
        return super.getAdapter(adapter);
    }

    /** @return the current page, 1-based. */
    public int getPageNumber()
    {
        return page + 1;
    }

    public int getPageCount()
    {
        return document.getPages().size();
    }

    /** Shows the page (1-based) and records the one left in the history; other numbers are ignored. */
    public void showPage(int number)
    {
        if (number < 1 || number > getPageCount() || number == page + 1)
            return;
        back.push(Integer.valueOf(page));
        forward.clear();
        page = number - 1;
        updateView();
    }

    public boolean canGoBack()
    {
        return !back.isEmpty();
    }

    public void goBack()
    {
        if (canGoBack())
        {
            forward.push(Integer.valueOf(page));
            page = back.pop().intValue();
            updateView();
        }
    }

    public boolean canGoForward()
    {
        return !forward.isEmpty();
    }

    public void goForward()
    {
        if (canGoForward())
        {
            back.push(Integer.valueOf(page));
            page = forward.pop().intValue();
            updateView();
        }
    }

    /** @return the zoom in percent. */
    public int getZoom()
    {
        return zoom;
    }

    /** Sets the zoom in percent (values below 1 are ignored). */
    public void setZoom(int zoom)
    {
        if (zoom < 1)
            return;
        this.zoom = zoom;
        updateView();
    }

    /**
     * The zoom (percent) at which the current page's widest line fills the visible width; with
     * wholePage, at which the whole page (its width and its height) fits the visible area.
     */
    public int getFitZoom(boolean wholePage)
    {
        GC gc = new GC(text);
        gc.setFont(JFaceResources.getTextFont());
        Point extent = gc.textExtent(getPageText(), SWT.DRAW_DELIMITER | SWT.DRAW_TAB); // at 100 %
        gc.dispose();
        Rectangle area = text.getClientArea();
        int widthZoom = area.width * 100 / Math.max(1, extent.x);
        return wholePage ? Math.min(widthZoom, area.height * 100 / Math.max(1, extent.y)) : widthZoom;
    }

    /** Reads the report file again (a main report; a subreport is shown again as it is). */
    public void refresh()
    {
        if (document.getParent() == null)
        {
            try
            {
                document = ReportClientDocument.open(document.getPath());
                setPartName(document.getTitle());
            }
            catch (IOException e)
            {
                // The report stays as it was read last.
            }
        }
        page = Math.min(page, getPageCount() - 1);
        updateView();
    }

    /** @return the text of the current page. */
    public String getPageText()
    {
        return document.getPages().get(page);
    }

    private void updateView()
    {
        if (text != null && !text.isDisposed())
        {
            FontData[] data = JFaceResources.getTextFont().getFontData();
            for (FontData fontData : data)
                fontData.setHeight(Math.max(1, fontData.getHeight() * zoom / 100));
            Font old = font;
            font = new Font(text.getDisplay(), data);
            text.setFont(font);
            if (old != null)
                old.dispose();
            text.setText(getPageText());
        }
        firePropertyChange(PROP_VIEW);
    }

    public void setFocus()
    {
        text.setFocus();
    }

    public void dispose()
    {
        modeller.dispose();
        if (font != null)
            font.dispose();
        super.dispose();
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isDirty()
    {
        return false;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }
}
