package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Stand-in for MPAndroidChart: the data-provider super-interface that the app's
 * unnamed.ChartDataProvider extends. Type only: it declares nothing.
 */
public interface ChartInterface {
}
