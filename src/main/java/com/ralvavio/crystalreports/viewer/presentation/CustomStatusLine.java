package com.ralvavio.crystalreports.viewer.presentation;

import com.businessobjects.crystalreports.rcputilities.Utilities;
import com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLine;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

class CustomStatusLine extends ProgressStatusLine
{
    /**
     * Standard constructor.
     * 
     * @param parent
     * @param style
     */
    public CustomStatusLine(Composite parent, int style)
    {
        super(parent, style);
    }

    @Override
    protected Layout createLayoutManager()
    {
        return new CustomLayout();
    }

    /**
     * A layout manager for the progress status line that leaves room on the
     * right-hand side of the status bar to accommodate the grow box.
     */
    private class CustomLayout extends ProgressStatusLineLayout
    {
        /**
         * Minimum width in pixels for the first column, which holds the label text.
         */
        private static final int MIN_TEXT_WIDTH = 80;
        /**
         * Pixels reserved at the right edge on OSX only.
         */
        private static final int OSX_GRIPPER_SIZE = 10;

        /**
         * Standard constructor.
         */
        private CustomLayout()
        {
            // ProgressStatusLineLayout is an inner class, so its constructor needs the enclosing
            // status line as the outer instance.
            CustomStatusLine.this.super();
        }

        /**
         * Override to ensure there's room for the gripper.
         * 
         * @param widths
         * @param rectWidth
         * @param diff
         * 
         * @see com.businessobjects.crystalreports.rcputilities.status.ProgressStatusLine.ProgressStatusLineLayout#enforceMinimumWidths
         */
        @Override
        protected int enforceMinimumWidths(int[] widths, int rectWidth, int diff)
        {
            // Ensure the label text is wide enough.
            int delta = MIN_TEXT_WIDTH - widths[0];
            // Have to account for the width we've given the text.
            if (delta > 0)
            {
                // Width given to the text comes out of the leftover amount. For example, widths[0]
                // = 50 and diff = 100 give delta 30, so widths[0] becomes 80 and diff becomes 70.
                diff -= delta;
                widths[0] += delta;
            }
            // Leave room for the sizing gripper only on OSX.

            int rightPadding = 0;
            if (Utilities.isOSX())
            {
                rightPadding = OSX_GRIPPER_SIZE;
            }
            // With fewer than four columns the leftover width is not handed to any column.
            if (widths.length > 3)
            {
                // Give the fourth column the remaining width, less the
                // right padding.
                widths[3] += (diff - rightPadding);
            }
            // The padding is returned whether or not a fourth column took up the leftover width.
            // Continuing the example on OSX, widths[3] grows by 60 and 10 is returned.
            return rightPadding;
        }

    }
}
