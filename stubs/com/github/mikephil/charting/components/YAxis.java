package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart: a Y axis (BarChart.getAxisLeft(), getAxisRight()). Members:
 * setLabelCount(int, boolean) = label count and whether exactly that many labels are forced
 * (otherwise round steps are used); setSpaceTop(float) = space above the highest bar, in percent
 * of it; setAxisMaximum(float) here is the least top of the range: a taller bar widens the range
 * so it is not cut off; setAxisLineColor(int): 0 hides the line.
 */
public class YAxis extends AxisBase {
    private int labelCount = 6;
    private boolean forceLabels;
    private float spaceTop = 10f;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinimum(float minimum) {
        axisMinimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        axisMaximum = maximum;
    }

    public void setAxisLineColor(int color) {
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
