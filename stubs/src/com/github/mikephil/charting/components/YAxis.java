// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart, not served).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine, drawTopYLabelEntry = true;

    /**
     * Never read. The real axis draws a line at zero.
     */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }
}
