package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart: data.MZhCN is the bar data that BarChart shows. Members as the
 * app calls them: constructor (bar data set); tOOId(float) = value label text size in dp;
 * tOOId(int) = value label colour; MZhCN(ValueFormatter) = value label formatter;
 * MZhCN(float) = bar width in x units (1 = bars touch).
 */
public class MZhCN extends NsjnI {
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;
    private float barWidth = 0.85f;

    public MZhCN(tOOId dataSet) {
        super(dataSet);
    }

    public void tOOId(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void tOOId(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void MZhCN(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void MZhCN(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Null when none was set. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
