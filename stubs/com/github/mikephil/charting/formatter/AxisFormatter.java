package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.MZhCN;

/**
 * Stand-in for MPAndroidChart: formats an axis label for an axis value.
 */
public interface AxisFormatter {
    String getFormattedValue(float value, MZhCN axis);
}
