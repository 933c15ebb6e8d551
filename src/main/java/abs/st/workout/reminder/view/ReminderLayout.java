/*
 * Shows a vertical list that rebuilds one inflated ReminderItemView per reminder on every
 * setReminders call, removing all previous rows first. Each row gets the item listener when it is
 * built, so setItemListener must come before setReminders to reach the rows.
 */
package abs.st.workout.reminder.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.Reminder;

public class ReminderLayout extends LinearLayout {

    private ReminderItemView.ItemListener itemListener;

    public ReminderLayout(Context context) {
        this(context, null);
    }

    public ReminderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalOrientation();
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setItemListener(ReminderItemView.ItemListener listener) {
        itemListener = listener;
    }

    public void setReminders(List<Reminder> reminders) {
        if (reminders == null || reminders.size() <= 0) {
            removeAllViews();
            return;
        }
        removeAllViews();
        for (Reminder reminder : reminders) {
            // Inflating against this parent without attaching gives the row this layout's params;
            // the layout root must be a ReminderItemView or the cast fails.
            ReminderItemView itemView = (ReminderItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.bg, this, false);
            itemView.setReminder(reminder);
            // This is set after setReminder, so the switch state applied while binding is not
            // reported to the listener.
            itemView.setListener(itemListener);
            addView(itemView);
        }
    }
}
