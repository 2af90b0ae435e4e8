// Stand-in for com.github.mikephil.charting.components.LimitLine (MPAndroidChart, not served): a labelled line at a value of an axis.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    /**
     * Has only two of MPAndroidChart's four positions; the bottom ones are absent.
     */
    public enum LimitLabelPosition { LEFT_TOP, RIGHT_TOP }

    private final float limit;
    private String label = "";
    private int lineColor = 0xFFED5B5B;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }
}
