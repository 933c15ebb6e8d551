package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart: the chart legend (BarChart.getLegend()). When enabled
 * the chart draws a colour square and the label of each named data set under the X labels.
 */
public class Legend extends ComponentBase {
}
