package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart: a limit line, drawn by the chart as a vertical line at an x value
 * of the X axis, with a label (only the label position RIGHT_TOP is used).
 */
public class LimitLine {
    public enum LimitLabelPosition { RIGHT_TOP }

    private final float limit;
    private String label = "";
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private int lineColor = Color.RED;
    private int textColor = Color.BLACK;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelPosition(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
