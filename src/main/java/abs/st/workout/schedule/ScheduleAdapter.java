/*
 * Renders ScheduleItem rows in two view types: workout rows show a name, a description, a preview
 * image and a label on the selected workout, and add rows receive a native ad. buildItems turns a
 * workout list into rows and inserts one add row after the current position. The activity passes
 * the result to the constructor and then sets the selected index.
 */
package abs.st.workout.schedule;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.MediaResManager;
import unnamed.AdManager;
import unnamed.WorkoutStep;

public class ScheduleAdapter extends BaseRecyclerAdapter<ScheduleItem> {

    private SparseArray<Object> cache = new SparseArray<>();
    private int selectedIndex;
    /**
     * Preview bitmaps are decoded at these pixel sizes, which are read once from dimension
     * resources.
     */
    private int imageWidth;
    private int imageHeight;

    ScheduleAdapter(Context context, List<ScheduleItem> items) {
        super(context, items);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.schedule_item_img_width);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.schedule_item_img_height);
    }

    void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.c2 : R.layout.c3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add row, and getLayoutId and onBindItem rely on the same value.
        return items.get(position).isAddItem ? 1 : 0;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, ScheduleItem item) {
        if (holder.getItemViewType() == 1) {
            AdManager.getAds().loadNativeAd(1002, (ViewGroup) holder.itemView);
        } else {
            holder.getTextView(R.id.schedule_item_title).setText(item.workout.getName());
            holder.getTextView(R.id.schedule_item_desc).setText(item.workout.getDisplayName());
            // The label appears only on the row whose workout index equals selectedIndex.
            holder.getImageView(R.id.schedule_item_img_label).setVisibility(item.workout.getIndex() == selectedIndex ? View.VISIBLE : View.GONE);
            ImageView imageView = holder.getImageView(R.id.schedule_item_img_train);
            String resName = item.workout == null ? "p/01" : item.workout.getPreviewUri();
            Bitmap bitmap = MediaResManager.getInstance().loadBitmap(resName, imageWidth, imageHeight);
            // When no bitmap comes back, the image view keeps whatever it showed before.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public static List<ScheduleItem> buildItems(List<WorkoutStep> list, int currentIndex) {
        int listSize;
        if (list == null || list.isEmpty()) {
            listSize = 0;
        } else {
            listSize = list.size();
        }
        // Null or empty input returns null rather than an empty list.
        List<ScheduleItem> items = null;
        if (listSize > 0) {
            items = new ArrayList<>(listSize + 1);
            for (int i = 0; i < list.size(); i++) {
                items.add(i, ScheduleItem.of(list.get(i)));
            }
            // the extra item goes right after the current workout
            int index = nextPosition(currentIndex);
            items.add(index, ScheduleItem.newAddItem());
        }
        return items;
    }

    private static int nextPosition(int curIndex) {
        return curIndex + 1;
    }

}
