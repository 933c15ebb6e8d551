/*
 * Binds each PhaseItem into a recycler row built from R.layout.bk. Each row shows a phase label
 * and a star level, and holds a MainItemView that gets the adapter's shared click listener and
 * selected index before being bound to the item.
 */
package abs.st.workout.main;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.view.StarViewLayout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.PhaseItem;
import unnamed.BaseViewHolder;

public class MainItemAdapter extends BaseRecyclerAdapter<PhaseItem> {

    private MainItemView.OnItemClickListener itemListener;
    /**
     * Read only in onBindItem, so a new value reaches only rows bound after the change.
     */
    public int selectedIndex = 0;

    public MainItemAdapter(Context context, List<PhaseItem> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.bk;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int pos, PhaseItem item) {
        TextView txtPhase = holder.getTextView(R.id.main_item_txt_phase);
        String label = item.getLabel();
        // A null or empty label falls back to the R.string.cs format filled with the one-based
        // index, so index 0 shows 1.
        txtPhase.setText(TextUtils.isEmpty(label) ? String.format(context.getString(R.string.cs), item.getIndex() + 1) : label);
        StarViewLayout starView = (StarViewLayout) holder.findViewById(R.id.main_item_star_view);
        starView.setLevel(item.getLevel());
        MainItemView mainItemView = (MainItemView) holder.findViewById(R.id.main_item_layout);
        // The listener is applied on every bind; if setItemListener was never called, null is
        // passed.
        mainItemView.setClickListener(itemListener);
        mainItemView.setCurrentPosition(selectedIndex);
        mainItemView.bind(item);
    }

    public void setItemListener(MainItemView.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
