/*
 * Lays the days out on a line where day i sits at i * columnWidth, and offset picks what lands at
 * the view's centre. indexAtX turns a screen x back into a day index, and all drawing and hit
 * tests go through that mapping. GestureDetector drives taps, drags and flings. A drag snaps in
 * onTouchEvent when the finger lifts. A fling runs on the OverScroller through computeScroll and
 * snaps when it stops. Both snaps go through select, which clamps, centres and notifies. Counts
 * are read lazily from ReportManager for visible days only and cached per range. Until
 * setDateRange is called the strip is empty and ignores touches.
 */
package abs.st.workout.report.histroybar.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

import unnamed.DayRecord;
import unnamed.ReportManager;

/**
 * A horizontally scrollable strip of the days in a date range, one column per day with a bar for
 * the day's exercise count and the day of month under it. The day in the middle is the selected
 * one: a drag or fling moves the strip and, when it stops, selects the day that ends in the
 * middle; a tap selects the tapped day and brings it to the middle. Each selection calls
 * HistoryBarListener.onBarClick (isScrolling is true when it came from a drag or fling).
 * The range starts with its last day selected.
 */
public class HistoryBarView extends View {

    public interface HistoryBarListener {
        void onBarClick(DayRecord record, boolean isScrolling);
    }

    private final float columnWidth;
    private final float labelHeight;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;

    private HistoryBarListener listener;
    private DateTime firstDay;
    private int dayCount;
    /** Exercise count of each day, -1 until read. */
    private int[] counts = new int[0];
    private int selected;
    /** Scroll position in px: index * columnWidth puts that day in the middle. */
    private float offset;
    /**
     * dragging marks an unfinished drag and flinging a running fling. Only one of them should snap
     * the strip, so onFling clears dragging.
     */
    private boolean dragging;
    private boolean flinging;

    public HistoryBarView(Context context) {
        this(context, null);
    }

    public HistoryBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        columnWidth = 40f * density;
        labelHeight = 24f * density;
        textPaint.setTextSize(12f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setListener(HistoryBarListener listener) {
        this.listener = listener;
    }

    public void setDateRange(DateTime from, DateTime to) {
        firstDay = from.withTimeAtStartOfDay();
        // Both ends are cut to midnight so part days count as whole ones: 18:00 one day to 09:00
        // two days later is 2 + 1 = 3 days. An end before the start gives 0.
        dayCount = Math.max(0, Days.daysBetween(firstDay, to.withTimeAtStartOfDay()).getDays() + 1);
        counts = new int[dayCount];
        // -1 marks each day unread, so counts are fetched again after every new range.
        java.util.Arrays.fill(counts, -1);
        // With 0 days this is 0, and touches and drawing are skipped.
        selected = Math.max(0, dayCount - 1);
        offset = selected * columnWidth;
        invalidate();
    }

    private DayRecord recordAt(int index) {
        return new DayRecord(firstDay.plusDays(index).toDate());
    }

    private int countAt(int index) {
        // Only a negative entry triggers a read, so a day with 0 exercises is also read just once.
        if (counts[index] < 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstDay.plusDays(index).toDate());
            counts[index] = ReportManager.getInstance(getContext()).getExerciseCount(calendar);
        }
        return counts[index];
    }

    private float maxOffset() {
        return Math.max(0, dayCount - 1) * columnWidth;
    }

    private int indexAtX(float x) {
        // Example at density 3 (120 px columns), width 1080, offset 120: a tap at x 780 gives (120
        // + 780 - 540) / 120 = 3. Rounding picks the nearest column centre.
        return Math.round((offset + x - getWidth() / 2f) / columnWidth);
    }

    private void select(int index, boolean isScrolling) {
        selected = Math.max(0, Math.min(dayCount - 1, index));
        // The offset snaps to the exact column, so the chosen day sits exactly in the middle.
        offset = selected * columnWidth;
        invalidate();
        if (listener != null) listener.onBarClick(recordAt(selected), isScrolling);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dayCount == 0) return super.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // ACTION_CANCEL is included so an interrupted drag still snaps. After a fling the snap
        // waits for computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging && !flinging) {
            dragging = false;
            select(indexAtX(getWidth() / 2f), true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (!flinging) return;
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            invalidate();
        } else {
            flinging = false;
            select(indexAtX(getWidth() / 2f), true);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch halts a running fling in place, and the next tap or drag end makes the
            // selection.
            scroller.forceFinished(true);
            flinging = false;
            dragging = false;
            // Keeps a scrolling parent from taking over the horizontal drag.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = indexAtX(e.getX());
            if (index >= 0 && index < dayCount) select(index, false);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            dragging = true;
            // distanceX is positive when the finger moves left, which raises offset and brings
            // later days to the middle. The clamp stops at the first and last day.
            offset = Math.max(0, Math.min(maxOffset(), offset + distanceX));
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flinging = true;
            dragging = false;
            // Velocity is negated because offset moves opposite to the finger, and the scroller is
            // bounded to 0..maxOffset.
            scroller.fling((int) offset, 0, (int) -velocityX, 0, 0, (int) maxOffset(), 0, 0);
            invalidate();
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayCount == 0 || getWidth() == 0) return;
        float center = getWidth() / 2f;
        // One extra column on each side keeps partly visible bars drawn at the edges.
        int first = Math.max(0, indexAtX(-columnWidth));
        int last = Math.min(dayCount - 1, indexAtX(getWidth() + columnWidth));
        // Starting at 1 avoids dividing by 0. The tallest visible count fills the height, so the
        // scale changes as the strip scrolls.
        int max = 1;
        for (int i = first; i <= last; i++) max = Math.max(max, countAt(i));

        float barBottom = getHeight() - getPaddingBottom() - labelHeight;
        float barTop = getPaddingTop();
        float barHalf = columnWidth * 0.3f;
        for (int i = first; i <= last; i++) {
            float x = center + i * columnWidth - offset;
            boolean isSelected = i == selected;
            barPaint.setColor(getResources().getColor(isSelected ? R.color.history_bar_selected : R.color.history_bar_track));
            canvas.drawRect(x - barHalf, barTop, x + barHalf, barBottom, barPaint);
            int count = countAt(i);
            if (count > 0) {
                // Example: a count of 5 with a visible max of 10 and a 200 px track gives a value
                // bar 100 px tall.
                float top = barBottom - (barBottom - barTop) * count / max;
                barPaint.setColor(getResources().getColor(R.color.history_bar_value));
                canvas.drawRect(x - barHalf, top, x + barHalf, barBottom, barPaint);
            }
            textPaint.setColor(getResources().getColor(isSelected ? R.color.history_bar_value : R.color.history_bar_text));
            textPaint.setFakeBoldText(isSelected);
            canvas.drawText(String.valueOf(firstDay.plusDays(i).getDayOfMonth()), x,
                    getHeight() - getPaddingBottom() - labelHeight / 3f, textPaint);
        }
    }
}
