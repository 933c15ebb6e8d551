/*
 * Draws a square ring centred in the padded area: first a full track circle, then a round-capped
 * arc starting at the top. The arc's sweep is the stored percentage clamped to 0..100. setProgress
 * stores any int unchanged, and only the drawing clamps it.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a percentage. The percentage may pass 100 (steps
 * over the goal); the ring is then drawn full.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 10f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.step_ring_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.step_ring_progress));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Example on a 300x200 view without padding: size 200, left 50, top 0. The oval is then
        // inset by half the stroke so the ring stays inside.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        // 130 draws a full ring, while 0 or less draws only the track.
        int shown = Math.max(0, Math.min(100, progress));
        if (shown > 0) {
            // -90 degrees is the top, and 25 percent sweeps 90 degrees clockwise.
            canvas.drawArc(oval, -90f, 360f * shown / 100f, false, progressPaint);
        }
    }
}
