/*
 * Turns a list into rows of a RecyclerView. Each row is inflated from the layout id that the
 * subclass returns for its view type, wrapped in a BaseViewHolder, and filled by the subclass's
 * onBindItem. A tap on a row reports the row's current adapter position to the listener set
 * through setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from getLayoutId(viewType), bound by
 * onBindItem, and a tap on a row goes to the item click listener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context context;
    protected final List<T> items;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBindItem(BaseViewHolder holder, int position, T item);

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before its data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * May be set or replaced at any time, because the listener field is read only when a click
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        onBindItem(holder, position, getItem(position));
        // The click listener is set again on each bind, replacing the one from the row's earlier
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than taken from the bind, since
                // rows can move after binding; NO_POSITION means the row is no longer in the
                // adapter, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
