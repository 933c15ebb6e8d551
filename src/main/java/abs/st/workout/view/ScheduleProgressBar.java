/*
 * Draws a row of slanted segments for a multi-step schedule. Segments before currentIndex use the
 * done colour, and the one at currentIndex shows a pending base partly covered by a progress fill.
 * The rest use the pending colour. rebuildSegments turns count, slant, padding and size into
 * corner points and closed paths whenever one of them changes. setProgress only redraws, because
 * the fill is recomputed in each onDraw. Segments stay empty until a count above zero is set, and
 * onSizeChanged rebuilds them once the view has its real size.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.snail.utilsdk.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleProgressBar extends View {
    protected int count;
    protected int currentIndex;
    protected float progress;
    protected float slant;
    /**
     * Pixel gap between neighbouring segments, fixed at 2dp by every constructor.
     */
    protected int gapWidth;
    protected Paint donePaint;
    protected Paint currentPaint;
    protected Paint pendingPaint;

    /**
     * Rebuilt from scratch by rebuildSegments; onDraw only reads it.
     */
    private List<Segment> segments = new ArrayList<>();
    /**
     * Reset and reused for the current segment's fill on each draw rather than allocated per
     * frame.
     */
    private Path progressPath;

    public ScheduleProgressBar(Context context) {
        super(context);
        // The paints and the path are created before initPaints reads them; each constructor
        // repeats these steps.
        donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPath = new Path();
        gapWidth = DisplayUtil.dpToPx(2.0F);

        initPaints();
    }

    public ScheduleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPath = new Path();
        gapWidth = DisplayUtil.dpToPx(2.0F);
        initPaints();
    }

    public ScheduleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPath = new Path();
        gapWidth = DisplayUtil.dpToPx(2.0F);
        initPaints();
    }

    private void initPaints() {
        Resources res = getResources();
        donePaint.setColor(res.getColor(R.color.dp));
        currentPaint.setColor(res.getColor(R.color.dq));
        pendingPaint.setColor(res.getColor(R.color.dr));
        donePaint.setStyle(Paint.Style.FILL);
        currentPaint.setStyle(Paint.Style.FILL);
        pendingPaint.setStyle(Paint.Style.FILL);
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;
            // A negative count is stored as 0, which makes rebuildSegments leave the bar empty.
            this.count = Math.max(0, count);
            rebuildSegments();
        }
    }

    public void setSlant(float slant) {
        if (this.slant != slant) {
            this.slant = slant;
            // Slant is a fraction of a segment's width, clamped to 0..1, by which the top edge
            // moves right and the bottom edge moves left.
            this.slant = Math.max(0, this.slant);
            this.slant = Math.min(1, this.slant);
            rebuildSegments();
        }
    }

    public void setCurrentIndex(int currentIndex) {
        // Not clamped: an index at or past count draws every segment as done, and a negative index
        // draws all of them as pending.
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            rebuildSegments();
        }
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            this.progress = Math.max(0, this.progress);
            this.progress = Math.min(1, this.progress);
            // Geometry does not depend on progress, so a redraw is enough.
            invalidate();
        }
    }

    private void rebuildSegments() {
        segments.clear();
        if (count == 0) return;

        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        int padTop = getPaddingTop();
        int padBottom = getPaddingBottom();
        // Before layout the width is 0, so itemWidth can come out negative; onSizeChanged rebuilds
        // with the real size.
        int w = getWidth();
        int h = getHeight();

        // With width 318, padding 10 on each side, gap 2 and count 5, itemWidth is (318 - 20 - 8)
        // / 5 = 58. The last segment takes up any remainder from the integer division because its
        // right edge is pinned to w - padRight below.
        int itemWidth = (getWidth() - padLeft - padRight - gapWidth * (count - 1)) / count;
        int bottomY = h - padBottom;
        for (int i = 0; i < count; i++) {
            Segment segment = new Segment();
            segment.index = i;
            // With left padding 10, itemWidth 58, gapWidth 2, slant 0.2 and i 1, the top edge
            // starts at 10 + 60 - 1 + 11 = 80 and the bottom edge at 10 + 60 - 1 - 11 = 58.
            segment.topLeft = new Point(padLeft + (itemWidth + gapWidth) * i - (gapWidth / 2) + (int) (itemWidth * slant), padTop);
            segment.topRight = new Point(segment.topLeft.x + itemWidth, padTop);

            segment.bottomLeft = new Point(padLeft + (itemWidth + gapWidth) * i - (gapWidth / 2) - (int) (itemWidth * slant), bottomY);
            segment.bottomRight = new Point(segment.bottomLeft.x + itemWidth, bottomY);

            // Pinning the outer edges makes the bar start and end straight at the padding instead
            // of following the slant.
            if (i == 0) {
                segment.topLeft = new Point(padLeft, padTop);
                segment.bottomLeft = new Point(padLeft, bottomY);
            }

            if (i == count - 1) {
                segment.topRight = new Point(w - padRight, padTop);
                segment.bottomRight = new Point(w - padRight, bottomY);
            }

            segment.buildPath();
            segments.add(segment);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The corners depend on width and height, so a size change rebuilds them.
        rebuildSegments();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            // Colour is chosen per segment from its stored index against currentIndex.
            if (segment.index < currentIndex) {
                drawDoneSegment(canvas, segment);
            } else if (segment.index == currentIndex) {
                drawCurrentSegment(canvas, segment);
            } else {
                drawPendingSegment(canvas, segment);
            }
        }

    }

    private void drawDoneSegment(Canvas canvas, Segment segment) {
        canvas.drawPath(segment.path, donePaint);
    }

    /**
     * The pending shape goes underneath. The top and bottom edges are each cut at the same
     * fraction, so the fill edge follows the slant; progress 0.5 on a top edge from 80 to 138
     * stops at 109.
     */
    private void drawCurrentSegment(Canvas canvas, Segment segment) {
        drawPendingSegment(canvas, segment);

        // At progress 0 only the pending shape shows.
        if (progress > 0) {
            progressPath.reset();
            progressPath.moveTo(segment.topLeft.x, segment.topLeft.y);
            progressPath.lineTo(segment.topLeft.x + (segment.topRight.x - segment.topLeft.x) * progress, segment.topLeft.y + (segment.topRight.y - segment.topLeft.y) * progress);
            progressPath.lineTo(segment.bottomLeft.x + (segment.bottomRight.x - segment.bottomLeft.x) * progress, segment.bottomLeft.y + (segment.bottomRight.y - segment.bottomLeft.y) * progress);
            progressPath.lineTo(segment.bottomLeft.x, segment.bottomLeft.y);
            progressPath.close();

            canvas.drawPath(progressPath, currentPaint);
        }
    }

    private void drawPendingSegment(Canvas canvas, Segment segment) {
        canvas.drawPath(segment.path, pendingPaint);
    }

    /**
     * One slanted quadrilateral: its index, its four corners, and the closed path through them
     * that done and pending drawing fill directly.
     */
    class Segment {
        int index;
        Point topLeft;
        Point topRight;
        Point bottomLeft;
        Point bottomRight;
        Path path;

        void buildPath() {
            path = new Path();
            // Traced top-left, top-right, bottom-right, bottom-left, so the four corners form one
            // closed outline.
            path.moveTo(topLeft.x, topLeft.y);
            path.lineTo(topRight.x, topRight.y);
            path.lineTo(bottomRight.x, bottomRight.y);
            path.lineTo(bottomLeft.x, bottomLeft.y);
            path.close();
        }
    }
}
