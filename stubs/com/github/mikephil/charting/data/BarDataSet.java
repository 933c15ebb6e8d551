package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: the bar data set, a labelled list of bars with their colours.
 * setValues replaces the bars; the colours are used in turn from the first bar on.
 */
public class BarDataSet {
    private final List<BarEntry> entries = new ArrayList<BarEntry>();
    private final String label;
    private int[] colors = { Color.GRAY };

    public BarDataSet(List<BarEntry> entries, String label) {
        this.label = label;
        setValues(entries);
    }

    public void setValues(List<BarEntry> entries) {
        this.entries.clear();
        if (entries != null) this.entries.addAll(entries);
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) this.colors = colors.clone();
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The colour of the bar at this position in the set. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
