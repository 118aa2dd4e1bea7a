// Stand-in for the designer's editor input: a report (or one of its subreports) read from a
// report file. Two inputs are equal for the same file and subreport, so a report opens once.
package com.businessobjects.crystalreports.designer.sdk.internal.input;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ReportEditorInput implements IPathEditorInput
{
    private final IReportClientDocument document;

    public ReportEditorInput(IReportClientDocument document)
    {
        this.document = document;
    }

    public IReportClientDocument getDocument()
    {
        return document;
    }

    public IPath getPath()
    {
        return new Path(document.getPath());
    }

    public boolean exists()
    {
        return true;
    }

    public ImageDescriptor getImageDescriptor()
    {
        return ImageDescriptor.getMissingImageDescriptor();
    }

    public String getName()
    {
        return document.getTitle();
    }

    public IPersistableElement getPersistable()
    {
        return null;
    }

    public String getToolTipText()
    {
        return document.getPath();
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        return null;
    }

    private String key()
    {
        return document.getParent() == null ? document.getPath() : document.getPath() + "#" + document.getTitle();
    }

    public boolean equals(Object other)
    {
        return other instanceof ReportEditorInput && key().equals(((ReportEditorInput) other).key());
    }

    public int hashCode()
    {
        return key().hashCode();
    }
}
