package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart: components.MZhCN is the axis base (the type the axis label
 * formatter receives), the parent of XAxis and YAxis.
 * MZhCN(boolean) = draw grid lines; LykIM(int) = label text colour.
 */
public abstract class MZhCN extends ComponentBase {
    private boolean drawGridLines = true;
    private int textColor = Color.DKGRAY;
    protected int axisLineColor = Color.GRAY;

    public void MZhCN(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void LykIM(int textColor) {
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
