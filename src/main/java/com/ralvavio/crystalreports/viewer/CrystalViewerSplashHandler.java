package com.ralvavio.crystalreports.viewer;

import com.ralvavio.crystalreports.viewer.resources.ResourceHandler;
import com.businessobjects.crystalreports.designer.uibase.UIBasePlugin;
import com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources;
import com.businessobjects.crystalreports.rcputilities.swt.SWTFontRegistry;
import com.businessobjects.ui.controls.common.Colors;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.splash.AbstractSplashHandler;

public class CrystalViewerSplashHandler
    extends AbstractSplashHandler
{
    private String getCopyrightText ()
    {
        return ResourceHandler.CrystalViewerSplashHandler_copyright_label;
    }

    public void init (Shell splash)
    {
        splash.addPaintListener (new PaintListener () {
            public void paintControl (PaintEvent e)
            {
                e.gc.setBackground (Colors.White);
                e.gc.setForeground (Colors.Black);

                // this is the version
                e.gc.drawText (
                    MessageFormat.format (
                        UIBaseResources.SplashHandler_version_label,
                        UIBasePlugin.getDefault ().getApplicationVersion ()),
                    20,
                    210);

                e.gc.setFont (SWTFontRegistry.getFont (SWTFontRegistry.getDefaultFont (), 7, SWT.NORMAL));
                
                // this is the copyright
                e.gc.drawText (getCopyrightText (), 20, 240);
            }
        });

        // Called after the listener is registered, so the text is drawn when the splash paints.
        super.init (splash);
    }
}
