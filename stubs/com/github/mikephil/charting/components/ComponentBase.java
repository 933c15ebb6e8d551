package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served by Maven Central): the base of the chart parts that
 * can be switched off (axes, legend). The chart skips a part that is off.
 */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
