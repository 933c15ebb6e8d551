/*
 * Draws one day of a plan as a circle, 44 dp by default. The five colour setters, the label, the
 * progress and the rest flag are plain fields read in onDraw, and each setter only stores and
 * invalidates. restLocked is a nullable Boolean: null gives the ring, arc and label, while
 * setLocked switches to the rest disc, and no shown method sets it back to null. Colours start at
 * 0, which is transparent, so parts whose colour was never set are invisible.
 */
package abs.st.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A day circle: a track ring in the locked colour, an arc of the progress (0..100) in the current
 * colour that turns to the completed colour at 100, an optional highlight fill and a centred label.
 * A rest day (setLocked) is a plain disc: locked colour when behind the current day, future colour
 * when ahead.
 */
public class StateProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float density;

    private int completedColor;
    private int lockedColor;
    private int currentColor;
    private int futureColor;
    private int highlightColor;
    private Boolean restLocked;
    private String label = "";
    private int progress;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setCompletedColor(int color) {
        completedColor = color;
        invalidate();
    }

    public void setLockedColor(int color) {
        lockedColor = color;
        invalidate();
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    public void setFutureColor(int color) {
        futureColor = color;
        invalidate();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setLocked(boolean locked) {
        restLocked = locked;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setProgress(int percent) {
        // 150 becomes 100 and shows the completed colour; -5 becomes 0 and draws no arc.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (44 * density);
        // resolveSize keeps 44 dp unless the parent's spec forces an exact size or caps it lower.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = trackPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Example: a 44 dp view at density 2 is 88 px with a 6 px stroke, so the bounds run 6..82,
        // because the inset is the full stroke width.
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        if (restLocked != null) {
            fillPaint.setColor(restLocked ? lockedColor : futureColor);
            canvas.drawOval(bounds, fillPaint);
            // A rest disc has no ring, arc, highlight or label.
            return;
        }
        // A highlight colour of 0 skips the fill.
        if (highlightColor != 0) {
            fillPaint.setColor(highlightColor);
            canvas.drawOval(bounds, fillPaint);
        }
        trackPaint.setColor(lockedColor);
        canvas.drawOval(bounds, trackPaint);
        if (progress > 0) {
            arcPaint.setColor(progress == 100 ? completedColor : currentColor);
            // Example: 40 percent sweeps 144 degrees clockwise from the top.
            canvas.drawArc(bounds, -90, 360f * progress / 100, false, arcPaint);
        }
        // ascent is negative, so subtracting the midpoint of descent and ascent centres the glyphs
        // vertically on the circle.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label, bounds.centerX(), baseline, textPaint);
    }
}
