package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart: the axis base (the type the axis label formatter receives), the
 * parent of XAxis and YAxis.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private int textColor = Color.DKGRAY;
    protected int axisLineColor = Color.GRAY;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }
}
