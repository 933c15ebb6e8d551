package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart: the chart description. Type only: the app passes null to
 * BarChart.setDescription to have no description, so it carries nothing to draw.
 */
public class Description {
}
