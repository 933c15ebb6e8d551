package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: the chart data base, holding the data sets and their bounds.
 * notifyDataChanged() recomputes the bounds after a data set changed.
 */
public abstract class ChartData {
    private final List<BarDataSet> dataSets = new ArrayList<BarDataSet>();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    protected ChartData(BarDataSet dataSet) {
        if (dataSet != null) dataSets.add(dataSet);
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void notifyDataChanged() {
        boolean first = true;
        // With no bars every bound stays 0 in this stub, unlike MPAndroidChart, which starts each
        // minimum at Float.MAX_VALUE and each maximum at -Float.MAX_VALUE and keeps them when
        // nothing is found.
        xMin = xMax = yMin = yMax = 0f;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getEntries()) {
                if (first) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    first = false;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
    }

    /** True when no data set holds a bar. */
    public boolean isEmpty() {
        for (BarDataSet set : dataSets) {
            if (!set.getEntries().isEmpty()) return false;
        }
        return true;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
