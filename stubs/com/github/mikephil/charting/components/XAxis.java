package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: the X axis of the bar chart. The label position is only ever
 * BOTTOM; the granularity is the least step between labels, in x units; the label count is the
 * number of labels shown across the visible range.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /** Kept as given; the chart draws the labels at the bottom, the only position used. */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float granularity = 1f;
    private int labelCount = 6;
    private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    private IAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
