/*
 * Draws one phase of the course as a snake-shaped grid. Days are split into rows of four, even
 * rows are reversed so the path runs right to left, and horizontal dividers plus a vertical
 * connector between rows are colored by completion. The final day is followed by an arrow cell,
 * and spaces pad its row to four cells. Day cells carry their ItemData as tag and pass taps to the
 * OnItemClickListener. ItemData is an inner class, so its current, future, locked and unlock
 * checks read this view's currentPosition at the moment they are called.
 */
package abs.st.workout.main;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.view.ShapeRippleView;
import abs.st.workout.view.StateProgressBar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.snail.utilsdk.DensityUtils;
import com.snail.utilsdk.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.PhaseItem;
import unnamed.Schedule;

public class MainItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Pixel sizes, computed from dp once when the class loads.
     */
    private static final int VERTICAL_SPACE_WIDTH = DensityUtils.dp2px(2.0f);
    private static final int VERTICAL_SPACE_HEIGHT = DensityUtils.dp2px(20.0f);
    private static final int ITEM_WIDTH = DensityUtils.dp2px(31.0f);

    private static final int DIVIDER_HEIGHT = DensityUtils.dp2px(2.0f);
    /**
     * Used for dividers and connectors after a complete day; INACTIVE_COLOR is used otherwise.
     */
    private static final int ACTIVE_COLOR = Color.parseColor("#43eaec");
    private static final int INACTIVE_COLOR = Color.parseColor("#6e51a9");

    private OnItemClickListener clickListener;
    /**
     * Id of the current day. ItemData compares schedule ids against it, so it should be set before
     * bind.
     */
    public int currentPosition = 0;
    /**
     * Current-phase flag of the bound phase; it sets the arrow cell's selected state.
     */
    private boolean showPercent;

    public MainItemView(Context context) {
        this(context, null);
    }

    public MainItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        setOrientation(VERTICAL);
    }

    /**
     * Binds a phase afresh: a recycled row drops the days of the phase it showed before.
     */
    public void bind(PhaseItem phaseItem) {
        removeAllViews();
        bindPhase(phaseItem);
    }

    /**
     * Adds rows without clearing, so bind should be used on a view that already has content. An
     * empty schedule list adds nothing.
     */
    public void bindPhase(PhaseItem phaseItem) {
        List<Schedule> items = phaseItem.getSchedules();
        if(items.size() > 0) {
            showPercent = phaseItem.isCurrentPhase();
            SparseArray<List<ItemData>> rowArray = buildRows(items);
            int size = rowArray.size();
            // Row keys run from 1 to size with no gaps, as buildRows creates them.
            for(int i = 1; i <= size; i++) {
                LinearLayout rowView = createRow();
                addView(rowView);
                List<ItemData> itemDataList = rowArray.get(i);
                // Odd rows run left to right and end at the right edge, so their connector uses
                // END; reversed even rows end at the left, so START. Example with 6 days: row 2
                // [5, 6, arrow, space] becomes [space, arrow, 6, 5], putting day 5 under day 4.
                int gravity;
                if(i % 2 == 0) { // 偶数
                    Collections.reverse(itemDataList);
                    gravity = Gravity.START;
                } else { // 奇数
                    gravity = Gravity.END;
                }
                boolean needVerticalSpace = false;
                for(int j = 0; j < itemDataList.size(); j++) {
                    ItemData itemData = itemDataList.get(j);
                    rowView.addView(createItemView(itemData));
                    // A divider goes between each pair of neighbouring cells, colored by the cell
                    // on its left on screen.
                    if(j < itemDataList.size() - 1) {
                        rowView.addView(createDivider(itemData));
                    } else {
                        // The connector below this row is active when the row's last item in
                        // course order is complete: an even row was reversed, so that is its first.
                        needVerticalSpace = itemDataList.get(i % 2 == 0 ? 0 : j).isComplete();
                    }
                }
                // No connector after the final row.
                if(i != size) {
                    View vSpace = createVerticalSpace(gravity, needVerticalSpace);
                    addView(vSpace);
                }
            }
        }
    }

    /**
     * Groups schedules four per row under keys 1, 2, …, then places the arrow cell. realRowCount
     * counts rows for the days plus that arrow. For 7 days it is ceil(8/4) = 2, so the arrow fills
     * row 2's fourth cell. For 8 days it is ceil(9/4) = 3, so a new row 3 holds the arrow and
     * three spaces. For 5 days, row 2 is day 5, the arrow and two spaces. It needs at least one
     * schedule, which bindPhase checks.
     */
    private SparseArray<List<ItemData>> buildRows(List<Schedule> items) {
        int innerRow = 0;
        int itemCount = items.size();
        SparseArray<List<ItemData>> rowArray = new SparseArray<>();
        int realRowCount = (int) Math.ceil((itemCount + 1) / 4f);
        for(int i = 0; i < itemCount; i++) {
            Schedule item = items.get(i);
            if(i % 4 == 0) {
                List<ItemData> rowData = new ArrayList<>(4);
                innerRow++;
                rowArray.append(innerRow, rowData);
            }
            List<ItemData> itemBeanList = rowArray.get(innerRow);
            itemBeanList.add(createItem(item));
        }
        if(LogUtils.isDebug()) {
            LogUtils.d("MainItemView", "realRow: " + realRowCount);
            LogUtils.d("MainItemView", "row: " + innerRow);
        }
        if(innerRow < realRowCount) {
            rowArray.append(realRowCount, new ArrayList<ItemData>(4));
            rowArray.get(realRowCount).add(createEmptyFill());
            for(int i = 0; i < 3; i++) {
                rowArray.get(realRowCount).add(createSpace());
            }
        } else {
            rowArray.get(innerRow).add(createEmptyFill());
            int size = rowArray.get(innerRow).size();
            int fillSize = 4 - size;
            for(int i = 0; i < fillSize; i++) {
                rowArray.get(innerRow).add(createSpace());
            }
        }
        if(LogUtils.isDebug()) {
            LogUtils.d("MainItemView", String.format("rowArray.size: %d", rowArray.size()));
        }
        return rowArray;
    }

    /**
     * Rest days get no label or percent, so they count as complete only through isLocked; other
     * days show their id and completion percent.
     */
    private MainItemView.ItemData createItem(Schedule schedule) {
        int percent;
        ItemData itemBean = new ItemData();
        if(schedule.isRestDay()) {
            itemBean.isNoAdItem = true;
            itemBean.schedule = schedule;
        } else {
            percent = MainUtils.getPercent(schedule.getCompletedCount(), schedule.getTotalCount());
            itemBean.label = String.valueOf(schedule.getId());
            itemBean.percent = percent;
            itemBean.schedule = schedule;
        }
        return itemBean;
    }

    private ItemData createEmptyFill() {
        ItemData itemBean = new ItemData();
        itemBean.isEmptyFill = true;
        return itemBean;
    }

    private ItemData createSpace() {
        ItemData itemBean = new ItemData();
        itemBean.isSpace = true;
        return itemBean;
    }

    private LinearLayout createRow() {
        LinearLayout rowView = new LinearLayout(getContext());
        rowView.setOrientation(HORIZONTAL);
        rowView.setWeightSum(4);
        rowView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rowView;
    }

    private View createItemView(ItemData itemBean) {
        View child;
        if(itemBean.isSpace) {
            child = createSpaceView();
        } else if(itemBean.isEmptyFill) {
            child = createArrow(showPercent);
        } else {
            child = createBarView(itemBean);
        }
        return child;
    }

    private View createDivider(ItemData leftItem) {
        boolean isFiller;
        TextView divider = new TextView(getContext());
        LayoutParams params = new LayoutParams(ITEM_WIDTH, DIVIDER_HEIGHT);
        params.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(params);

        // Spaces and the arrow leave the divider without a background color.
        isFiller = leftItem.isSpace || leftItem.isEmptyFill;
        if(!isFiller) {
            if(leftItem.isComplete()) {
                divider.setBackgroundColor(ACTIVE_COLOR);
            } else {
                divider.setBackgroundColor(INACTIVE_COLOR);
            }
        }
        return divider;
    }

    /**
     * Tagged so adjustVerticalSpace can find it among the direct children; the gravity places it
     * under the row's last cell in course order.
     */
    private View createVerticalSpace(int gravity, boolean isActive) {
        TextView divider = new TextView(getContext());
        divider.setTag("Vertical_Space_TAG");
        LayoutParams params = new LayoutParams(VERTICAL_SPACE_WIDTH, VERTICAL_SPACE_HEIGHT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.gravity |= gravity;
        divider.setLayoutParams(params);

        if(isActive) {
            divider.setBackgroundColor(ACTIVE_COLOR);
        } else {
            divider.setBackgroundColor(INACTIVE_COLOR);
        }
        return divider;
    }

    /**
     * Rest days show only a locked state; other days show their label and progress. The current
     * day gets a ripple, added before the bar so it sits beneath it, and a highlight color. Only
     * these cells get the click listener, so spaces and arrows can't be tapped.
     */
    private View createBarView(ItemData itemBean) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        LayoutParams rowParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        frameLayout.setLayoutParams(rowParams);

        if(itemBean.isCurrent()) {
            addRipple(frameLayout);
        }
        StateProgressBar progressBar = (StateProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.ce, null);
        progressBar.setCompletedColor(getResources().getColor(R.color.bz));
        progressBar.setLockedColor(getResources().getColor(R.color.c0));
        progressBar.setCurrentColor(getResources().getColor(R.color.c1));
        progressBar.setFutureColor(getResources().getColor(R.color.c3));
        progressBar.setTextColor(getResources().getColor(R.color.c2));

        frameLayout.addView(progressBar);
        // The tag is read back in onClick.
        frameLayout.setTag(itemBean);
        frameLayout.setOnClickListener(this);

        if(itemBean.isNoAdItem) {
            progressBar.setLocked(itemBean.isLocked());
        } else {
            if(itemBean.isCurrent()) {
                progressBar.setHighlightColor(getResources().getColor(R.color.c4));
            }
            progressBar.setLabel(itemBean.label);
            progressBar.setProgress(itemBean.percent);
        }
        return frameLayout;
    }

    private void addRipple(FrameLayout frameLayout) {
        ShapeRippleView ripple = new ShapeRippleView(getContext());
        ripple.setColor(getResources().getColor(R.color.by));
        ripple.setRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.main_item_shape_foreground_radius));
        ripple.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ripple.setAlpha(0.8f);
        frameLayout.addView(ripple);
    }

    private View createSpaceView() {
        Space space = new Space(getContext());
        space.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return space;
    }

    private View createArrow(boolean needChange) {
        ImageView arrowImage = new ImageView(getContext());
        arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.at));
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        arrowImage.setLayoutParams(params);
        // The selected state marks the arrow of the current phase; the drawable decides how that
        // looks.
        arrowImage.setSelected(needChange);
        return arrowImage;
    }

    private int viewWidth;
    private int viewHeight;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        if(LogUtils.isDebug()) {
            LogUtils.d("MainItemView", String.format("onSizeChanged mWidth: %d mHeight: %d", viewWidth, viewHeight));
        }
        adjustVerticalSpace();
    }

    private void adjustVerticalSpace() {
        // Integer math, e.g. width 1080 px and ITEM_WIDTH 93 px give |1080 - 279| = 801, 801/4 =
        // 200, 200/2 = 100 px per side. Math.abs keeps the margin non-negative when the view is
        // narrower than three item widths.
        int marginHorizontal = (Math.abs(viewWidth - ITEM_WIDTH * 3)/4) / 2;
        if(LogUtils.isDebug()) {
            LogUtils.d("MainItemView", "Vertical Space Margin: " + marginHorizontal);
        }
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Direct children are either row layouts, which have no tag, or tagged connectors, so
            // the cast only meets the tag string.
            if(child.getTag() != null && TextUtils.equals((CharSequence) child.getTag(), "Vertical_Space_TAG")) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                params.rightMargin = marginHorizontal;
                params.leftMargin = marginHorizontal;
            }
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null) {
            // Only day cells have this listener, so the tag is their ItemData.
            ItemData itemBean = (ItemData) v.getTag();
            clickListener.onItemClick(itemBean);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemData itemBean);
    }

    /**
     * isNoAdItem marks a rest day, isSpace a padding cell and isEmptyFill the arrow cell; only day
     * and rest cells have a schedule.
     */
    public class ItemData {

        boolean isNoAdItem;
        boolean isSpace;
        boolean isEmptyFill;
        String label;
        int percent;
        Schedule schedule;
        ItemData() {
        }

        boolean isComplete() {
            // Rest days before the current day count as complete, which turns their outgoing
            // divider and connector active.
            return percent == 100 || isLocked();
        }

        boolean isCurrent() {
            return schedule != null && schedule.getId() == currentPosition;
        }

        boolean isLocked() {
            // True for a rest day that is already behind the current day.
            return schedule != null && isNoAdItem && currentPosition > schedule.getId();
        }

        public boolean isFuture() {
            return schedule != null && schedule.getId() > currentPosition;
        }

        /**
         * Day 1 and days before the current one are stored as unlocked on every call and return
         * true. The current and later days depend on the stored unlock state, and a null schedule
         * returns false.
         */
        public boolean checkAndUnlock() {
            if(schedule == null) {
                return false;
            }
            final int trainingId = schedule.getId();
            if(trainingId == 1 || trainingId < currentPosition) {
                AppDataManager.getInstance().unlock(trainingId);
                return true;
            }
            return AppDataManager.getInstance().isUnlocked(trainingId);
        }
    }
}
