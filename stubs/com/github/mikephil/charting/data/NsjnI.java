package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: data.NsjnI is the chart data base, holding the data sets and
 * their bounds. Members as the app calls them: LykIM() = number of data sets; MZhCN(int) = the
 * data set at an index; tOOId() = recompute the bounds after a data set changed.
 */
public abstract class NsjnI {
    private final List<tOOId> dataSets = new ArrayList<tOOId>();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    protected NsjnI(tOOId dataSet) {
        if (dataSet != null) dataSets.add(dataSet);
        tOOId();
    }

    public int LykIM() {
        return dataSets.size();
    }

    public tOOId MZhCN(int index) {
        return dataSets.get(index);
    }

    public void tOOId() {
        boolean first = true;
        xMin = xMax = yMin = yMax = 0f;
        for (tOOId set : dataSets) {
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
        for (tOOId set : dataSets) {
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
