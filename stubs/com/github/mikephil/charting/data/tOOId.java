package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: data.tOOId is the bar data set, a labelled list of bars with
 * their colours. Members as the app calls them: constructor (bars, label); MZhCN(List) = replace
 * the bars; MZhCN(int[]) = colours, used in turn from the first bar on.
 */
public class tOOId {
    private final List<BarEntry> entries = new ArrayList<BarEntry>();
    private final String label;
    private int[] colors = { Color.GRAY };

    public tOOId(List<BarEntry> entries, String label) {
        this.label = label;
        MZhCN(entries);
    }

    public void MZhCN(List<BarEntry> entries) {
        this.entries.clear();
        if (entries != null) this.entries.addAll(entries);
    }

    public void MZhCN(int[] colors) {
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
