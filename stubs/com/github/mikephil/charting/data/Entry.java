package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart: one chart point (x, y); the value formatter receives it.
 */
public class Entry {
    private final float x;
    private final float y;

    protected Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
