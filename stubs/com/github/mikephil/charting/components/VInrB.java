package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart: components.VInrB is the chart description. Type only: the app
 * passes null to BarChart.MZhCN(VInrB) to have no description, so it carries nothing to draw.
 */
public class VInrB {
}
