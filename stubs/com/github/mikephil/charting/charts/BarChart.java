/*
 * Draws everything itself from the left axis's range and a lowX/zoomX viewport that touch handling
 * and onDraw share, with no renderer, transformer or highlighter behind it; the notes below mark
 * where it acts unlike MPAndroidChart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's BarChart (the library is not served by Maven Central): a plain
 * View that keeps the data, axes, limit lines and zoom it is given and draws them in onDraw:
 * bars as rectangles scaled to the Y range, value labels, Y labels with grid lines, X labels
 * from the axis formatter, limit lines as vertical lines with their labels. A drag scrolls the
 * visible x range, a pinch zooms along x.
 * setDrawValueAboveBar(false) draws the value labels inside the bars' top; setDescription(null)
 * means no description; zoom(scaleX, scaleY, x, y) sets the x and y zoom (1 = everything shown),
 * keeping the x value under pixel x in place (the y zoom keeps the bottom); moveViewToX moves the
 * view so that its left edge is at this x value; getData() is null before any data is set.
 */
public class BarChart extends View {
    private static final int GRID_COLOR = 0xFFE0E0E0;
    private static final int SHADOW_COLOR = 0xFFF0F0F0;
    private static final float AXIS_TEXT_DP = 10f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final ScaleGestureDetector scaleDetector;

    private BarData data;
    private Description description;
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;
    private int gridBackgroundColor = SHADOW_COLOR;
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean pinchZoomEnabled = true;
    private float zoomX = 1f;
    private float zoomY = 1f;
    /** Left edge of the visible x range; clamped to the data before use. */
    private float lowX = Float.NEGATIVE_INFINITY;
    private float lastTouchX;
    /** Y range of the current drawing. */
    private float yMin;
    private float yMax = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new PinchListener());
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
        invalidate();
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
        invalidate();
    }

    public void setGridBackgroundColor(int gridBackgroundColor) {
        this.gridBackgroundColor = gridBackgroundColor;
        invalidate();
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Off here means no pinch zoom at all; in MPAndroidChart a pinch still zooms when this is off,
     * only with x and y scaled separately.
     */
    public void setPinchZoom(boolean pinchZoomEnabled) {
        this.pinchZoomEnabled = pinchZoomEnabled;
    }

    /**
     * Kept but never drawn by onDraw, whereas MPAndroidChart draws an enabled description's text
     * at the chart's lower right.
     */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /**
     * Sets the zoom outright, clamped at 1; MPAndroidChart's zoom multiplies the current zoom
     * instead, so calling zoom(2, 1, x, y) twice gives 2 here but 4 there.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        zoomY = Math.max(1f, scaleY);
        zoomXAbout(scaleX, x);
    }

    public void moveViewToX(float xValue) {
        lowX = xValue;
        clampLowX();
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        clampLowX();
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        clampLowX();
        invalidate();
    }

    public void clear() {
        data = null;
        lowX = Float.NEGATIVE_INFINITY;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    // ---- viewport ----

    private boolean hasBars() {
        return data != null && !data.isEmpty();
    }

    private float fullMinX() {
        return hasBars() ? data.getXMin() - data.getBarWidth() / 2f : 0f;
    }

    private float fullMaxX() {
        return hasBars() ? data.getXMax() + data.getBarWidth() / 2f : 1f;
    }

    private float visibleRangeX() {
        return (fullMaxX() - fullMinX()) / zoomX;
    }

    private void clampLowX() {
        lowX = Math.max(fullMinX(), Math.min(lowX, fullMaxX() - visibleRangeX()));
    }

    private void zoomXAbout(float scale, float px) {
        RectF content = viewPortHandler.getContentRect();
        float pivot = 0f;
        if (content.width() > 0) {
            pivot = Math.max(0f, Math.min(1f, (px - content.left) / content.width()));
        }
        clampLowX();
        float anchor = lowX + pivot * visibleRangeX();
        zoomX = Math.max(1f, scale);
        lowX = anchor - pivot * visibleRangeX();
        clampLowX();
        invalidate();
    }

    private float xToPx(float x) {
        RectF content = viewPortHandler.getContentRect();
        return content.left + (x - lowX) / visibleRangeX() * content.width();
    }

    private float yToPx(float y) {
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No tap highlights a bar and a drag never pans y here, while MPAndroidChart highlights
        // the tapped bar and pans both axes once zoomed in.
        if (!dragEnabled && !pinchZoomEnabled) return super.onTouchEvent(event);
        if (pinchZoomEnabled) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                lastTouchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                float width = viewPortHandler.getContentRect().width();
                if (dragEnabled && event.getPointerCount() == 1 && !scaleDetector.isInProgress() && width > 0) {
                    clampLowX();
                    lowX -= (event.getX() - lastTouchX) / width * visibleRangeX();
                    clampLowX();
                    invalidate();
                }
                lastTouchX = event.getX();
                break;
            default:
                break;
        }
        return true;
    }

    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomXAbout(zoomX * detector.getScaleFactor(), detector.getFocusX());
            return true;
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textPx = AXIS_TEXT_DP * density;
        float valueTextPx = (data != null ? data.getValueTextSize() : AXIS_TEXT_DP) * density;
        float gap = 4f * density;
        textPaint.setTextSize(textPx);

        computeYRange();
        List<Float> yLabels = yLabelValues();
        float labelWidth = 0f;
        for (Float v : yLabels) labelWidth = Math.max(labelWidth, textPaint.measureText(formatNumber(v)));
        boolean legendShown = legend.isEnabled() && hasNamedDataSet();

        float left = axisLeft.isEnabled() ? labelWidth + 2 * gap : gap;
        float right = axisRight.isEnabled() ? labelWidth + 2 * gap : gap;
        float bottom = (xAxis.isEnabled() ? textPx + 2 * gap : gap) + (legendShown ? textPx + gap : 0f);
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + left, getPaddingTop() + valueTextPx + 2 * gap,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        if (content.width() <= 0 || content.height() <= 0) return;
        clampLowX();

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true, yLabels, textPx, gap);
        // The right axis gets the left axis's labels and range; MPAndroidChart computes the right
        // axis from its own minimum, maximum, top space and label count.
        drawYAxis(canvas, axisRight, false, yLabels, textPx, gap);
        drawXAxis(canvas, textPx, gap);

        canvas.save();
        canvas.clipRect(content.left, 0, content.right, content.bottom);
        drawLimitLines(canvas, textPx, gap);
        drawBars(canvas, valueTextPx, gap);
        canvas.restore();

        if (legendShown) drawLegend(canvas, textPx, gap);
    }

    private void computeYRange() {
        float dataMin = hasBars() ? data.getYMin() : 0f;
        float dataMax = hasBars() ? data.getYMax() : 0f;
        // With no set minimum the range starts at the lower of zero and the data minimum;
        // MPAndroidChart instead lowers the data minimum by the axis's bottom space.
        float min = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, dataMin) : axisLeft.getAxisMinimum();
        float top = dataMax + (dataMax - min) * axisLeft.getSpaceTop() / 100f;
        // A set maximum below the data top plus its space is overridden here, whereas
        // MPAndroidChart uses a set maximum exactly.
        float max = Float.isNaN(axisLeft.getAxisMaximum()) ? top : Math.max(axisLeft.getAxisMaximum(), top);
        if (max <= min) max = min + 1f;
        yMin = min;
        yMax = min + (max - min) / zoomY;
    }

    private List<Float> yLabelValues() {
        int count = Math.max(2, axisLeft.getLabelCount());
        List<Float> values = new ArrayList<Float>();
        if (axisLeft.isForceLabels()) {
            float step = (yMax - yMin) / (count - 1);
            for (int i = 0; i < count; i++) values.add(yMin + i * step);
        } else {
            float step = roundStep((yMax - yMin) / (count - 1));
            float first = (float) Math.ceil(yMin / step) * step;
            for (int i = 0; first + i * step <= yMax + step * 1e-3f; i++) values.add(first + i * step);
        }
        return values;
    }

    /** A step of 1, 2 or 5 times a power of ten, at least raw. */
    private static float roundStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double nice = r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    private static String formatNumber(float v) {
        if (v == Math.rint(v)) return String.valueOf((long) v);
        return String.format(Locale.getDefault(), "%.1f", v);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide, List<Float> values, float textPx, float gap) {
        if (!axis.isEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        paint.setStrokeWidth(density);
        textPaint.setTextSize(textPx);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = leftSide ? content.left - gap : content.right + gap;
        for (Float v : values) {
            float y = yToPx(v);
            if (axis.isDrawGridLines()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(formatNumber(v), textX, y + textPx / 3f, textPaint);
        }
        if (Color.alpha(axis.getAxisLineColor()) != 0) {
            float x = leftSide ? content.left : content.right;
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float textPx, float gap) {
        if (!xAxis.isEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        paint.setStrokeWidth(density);
        if (hasBars()) {
            float granularity = xAxis.getGranularity();
            float step = visibleRangeX() / Math.max(1, xAxis.getLabelCount());
            if (granularity > 0) step = Math.max(1, (float) Math.ceil(step / granularity)) * granularity;
            IAxisValueFormatter formatter = xAxis.getValueFormatter();
            textPaint.setTextSize(textPx);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float first = (float) Math.ceil(Math.max(lowX, fullMinX()) / step) * step;
            float last = Math.min(lowX + visibleRangeX(), fullMaxX());
            for (int i = 0; first + i * step <= last; i++) {
                float value = first + i * step;
                float x = xToPx(value);
                if (xAxis.isDrawGridLines()) {
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                String label = formatter != null ? formatter.getFormattedValue(value, xAxis) : formatNumber(value);
                // Labels always go below the drawing area; MPAndroidChart's XAxis sits at the top
                // until its position is changed.
                canvas.drawText(label, x, content.bottom + gap + textPx, textPaint);
            }
        }
        if (Color.alpha(xAxis.getAxisLineColor()) != 0) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, float textPx, float gap) {
        RectF content = viewPortHandler.getContentRect();
        paint.setStrokeWidth(density);
        textPaint.setTextSize(textPx);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = xToPx(line.getLimit());
            if (x < content.left || x > content.right) continue;
            paint.setColor(line.getLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            // RIGHT_TOP: right of the line, at the top of the drawing area.
            textPaint.setColor(line.getTextColor());
            canvas.drawText(line.getLabel(), x + gap, content.top + textPx, textPaint);
        }
    }

    private void drawBars(Canvas canvas, float valueTextPx, float gap) {
        if (!hasBars()) return;
        RectF content = viewPortHandler.getContentRect();
        float half = data.getBarWidth() / 2f;
        float high = lowX + visibleRangeX();
        float base = yToPx(Math.max(yMin, Math.min(0f, yMax)));
        IValueFormatter formatter = data.getValueFormatter();
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(valueTextPx);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                if (e.getX() + half < lowX || e.getX() - half > high) continue;
                float left = xToPx(e.getX() - half);
                float right = xToPx(e.getX() + half);
                float top = yToPx(e.getY());
                if (drawBarShadow) {
                    paint.setColor(SHADOW_COLOR);
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, s, viewPortHandler)
                        : formatNumber(e.getY());
                if (text != null && !text.isEmpty()) {
                    // A negative bar's label falls just inside its lower end here; MPAndroidChart
                    // flips the offset for negative values, putting the label below the bar when
                    // labels are drawn above.
                    float y = drawValueAboveBar ? top - gap : top + gap + valueTextPx;
                    canvas.drawText(text, (left + right) / 2f, y, textPaint);
                }
            }
        }
    }

    private boolean hasNamedDataSet() {
        if (data == null) return false;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            String label = data.getDataSetByIndex(s).getLabel();
            if (label != null && !label.isEmpty()) return true;
        }
        return false;
    }

    private void drawLegend(Canvas canvas, float textPx, float gap) {
        float x = getPaddingLeft() + gap;
        float baseline = getHeight() - getPaddingBottom() - gap;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textPx);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            String label = set.getLabel();
            if (label == null || label.isEmpty()) continue;
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - textPx, x + textPx, baseline, paint);
            x += textPx + gap;
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }
}
