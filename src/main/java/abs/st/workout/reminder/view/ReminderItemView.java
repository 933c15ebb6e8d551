/*
 * Shows a single reminder row: the reminder's label, its time joined with its repeat description,
 * and an on/off switch. Taps, long presses and switch changes go to one ItemListener together with
 * the bound Reminder. Child views are looked up only once inflation finishes, so setReminder works
 * only after that; setListener can be called at any time and replaces the previous listener.
 */
package abs.st.workout.reminder.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Reminder;

public class ReminderItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
    CompoundButton.OnCheckedChangeListener {

    private TextView labelView;
    private TextView descView;
    private SwitchCompat switchView;

    private Reminder reminder;
    private ItemListener listener;

    public ReminderItemView(Context context) {
        this(context, null);
    }

    public ReminderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = findViewById(R.id.setting_date_item_label);
        descView = findViewById(R.id.setting_date_item_desc);
        switchView = findViewById(R.id.setting_date_item_switch);
        // Because this is registered here, a later setChecked in setReminder also reaches
        // onCheckedChanged, so a listener set before binding hears about the initial state when it
        // differs.
        switchView.setOnCheckedChangeListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
        labelView.setText(reminder.getLabel(getContext()));
        descView.setText(String.format("%s,%s", reminder.formatTime(getContext()), reminder.getRepeatRule().describe(getContext(), true)));
        switchView.setChecked(reminder.isEnabled());
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener is attached to this view itself, so this fires only when the view's own
            // id is this resource; any other id ignores the click.
            case R.id.setting_date_item:
                if (listener != null) listener.onItemClick(reminder);
                break;

        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            listener.onItemLongClick(reminder);
            // The press is consumed only when a listener handles it; with none, false leaves it
            // unhandled.
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (listener != null) {
            listener.onSwitchChanged(reminder, isChecked);
        }
    }

    public interface ItemListener {
        void onItemClick(Reminder item);
        void onItemLongClick(Reminder item);
        void onSwitchChanged(Reminder item, boolean isChecked);
    }
}
