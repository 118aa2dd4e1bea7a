package com.ralvavio.crystalreports.viewer;

import com.businessobjects.ui.controls.common.ColorScheme;
import com.businessobjects.ui.controls.common.Colors;
import com.businessobjects.ui.controls.common.RgbHelper;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Builds the viewer's colour scheme from the selection colour (selectedItems) on top of the
 * default dynamic scheme.
 */
public class ViewerSchemeGenerator extends ColorScheme.DynamicSchemeGenerator
{

    @Override
    public void populateSchemeRGB(ColorScheme main)
    {
        super.populateSchemeRGB(main);

        // Keep copies of the original secondaryArea1 and secondaryArea3 colors
        // in secondaryArea4 and secondaryArea5.
        main.secondaryArea4 = new RGB(main.secondaryArea1.red, main.secondaryArea1.green,
                main.secondaryArea1.blue);
        // These copies must be taken before secondaryArea1 and secondaryArea3 are overwritten
        // below. Moving them later would copy the derived colours instead of the originals.
        main.secondaryArea5 = new RGB(main.secondaryArea3.red, main.secondaryArea3.green,
                main.secondaryArea3.blue);

        // Computed once from selectedItems. Both derived colours keep hsl[0], scale hsl[1] by 0.65
        // or 0.4, and fix the last value at .73 or .96.
        double[] hsl = RgbHelper.rgbToHsl2(main.selectedItems);

        // Top Frame Background Color
        main.secondaryArea1 = RgbHelper.makeTransparentOverWhite(main.selectedItems, .4);
        
        // Support for High Contrast, fall back to the list background color
        // under high contrast mode
        if (Display.getCurrent().getHighContrast()) 
        {
            // Display.getCurrent() is null off the UI thread, so this method has to run on the UI
            // thread.
            main.secondaryArea2 = Colors.ListBackground.getRGB(); 
            main.secondaryArea3 = Colors.ListBackground.getRGB();
        } 
        else
        {
            // Left Nav Border Color
            main.secondaryArea2 = RgbHelper.hslToRgb2(hsl[0], hsl[1] * 0.65, .73);

            // Left Nav Background Color
            main.secondaryArea3 = RgbHelper.hslToRgb2(hsl[0], hsl[1] * 0.4, .96);
        }
    }

}
