package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: the X axis of the bar chart. Members as the app calls them:
 * MZhCN(XAxisPosition) and setPosition(XAxisPosition) = label position (only BOTTOM is used);
 * MZhCN(float) = granularity (least step between labels, in x units); tOOId(int) = label count
 * (labels shown across the visible range); MZhCN(LimitLine) = add a limit line;
 * MZhCN(AxisFormatter) = label formatter.
 */
public class XAxis extends MZhCN {
    public enum XAxisPosition { BOTTOM }

    /** Kept as given; the chart draws the labels at the bottom, the only position used. */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float granularity = 1f;
    private int labelCount = 6;
    private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    private AxisFormatter valueFormatter;

    public void MZhCN(XAxisPosition position) {
        this.position = position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void MZhCN(float granularity) {
        this.granularity = granularity;
    }

    public void tOOId(int labelCount) {
        this.labelCount = labelCount;
    }

    public void MZhCN(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void MZhCN(AxisFormatter valueFormatter) {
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

    public AxisFormatter getValueFormatter() {
        return valueFormatter;
    }
}
