package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart: a Y axis (left: BarChart.yLndT(), right: BarChart.moHzu()).
 * Members as the app calls them: MZhCN(int, boolean) and setLabelCount(int, boolean) = label
 * count and whether exactly that many labels are forced (otherwise round steps are used);
 * WCRlI(float) = space above the highest bar, in percent of it; tOOId(float) = axis minimum;
 * VInrB(float) = axis maximum, which here is the least top of the range: a taller bar widens the
 * range so it is not cut off; MZhCN(int) = axis line colour (0 hides the line).
 */
public class YAxis extends MZhCN {
    private int labelCount = 6;
    private boolean forceLabels;
    private float spaceTop = 10f;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public void MZhCN(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setLabelCount(int count, boolean force) {
        MZhCN(count, force);
    }

    public void WCRlI(float percent) {
        spaceTop = percent;
    }

    public void tOOId(float minimum) {
        axisMinimum = minimum;
    }

    public void VInrB(float maximum) {
        axisMaximum = maximum;
    }

    public void MZhCN(int color) {
        axisLineColor = color;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabels() {
        return forceLabels;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** NaN when no minimum was set. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** NaN when no maximum was set. */
    public float getAxisMaximum() {
        return axisMaximum;
    }
}
