/*
 * Shows a vertical list of day switches, Monday first, seeded from a reminder's repeat rule, and
 * keeps a live list of the tags of the days switched on. bindRepeat inflates one row per DAY_TAGS
 * entry and fills the list. Later toggles add or remove tags through onCheckedChanged, and
 * getSelectedDays returns that same list object.
 */
package abs.st.workout.reminder.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.reminder.ReminderConstants;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Reminder;
import unnamed.RepeatRule;

public class RepeatLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private List<String> selectedDays;

    public RepeatLayout(Context context) {
        this(context, null);
    }

    public RepeatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        selectedDays = new ArrayList<>(ReminderConstants.DAY_TAGS.length);
    }

    public void bindRepeat(Reminder reminder) {
        // order: MO(2) TU(3) WE(4) TH(5) FR(6) SA(7) SU(1)
        for (int i = 0; i < ReminderConstants.DAY_TAGS.length; ++i) {
            // Maps the index to a Calendar day constant: i=0 gives 2, i=5 gives 7%7=0, which the
            // next line turns into 7, and i=6 gives 1.
            int day = ((2 + i) % 7);
            if (day == 0) day = 7;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bc, null);
            //create text
            TextView dayOfWeek = view.findViewById(R.id.reminder_date_item_label);
            String label = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_LONG);
            dayOfWeek.setText(label);
            //create SwitchView
            SwitchCompat switchCompat = view.findViewById(R.id.reminder_date_item_switch);
            String tag = ReminderConstants.DAY_TAGS[i];
            switchCompat.setTag(tag);
            RepeatRule repeatRule = reminder.getRepeatRule();
            // The rule is queried by loop index, not by Calendar day, so its index 0 is Monday; a
            // null rule leaves every day off.
            if (repeatRule != null && repeatRule.isDayChecked(i)) {
                switchCompat.setChecked(true);
                selectedDays.add(tag);
            }
            // This is attached after the initial setChecked, so seeding a checked day does not
            // fire onCheckedChanged and add its tag twice.
            switchCompat.setOnCheckedChangeListener(this);
            addView(view);
        }
    }

    public List<String> getSelectedDays() {
        return selectedDays;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        String tag = (String) compoundButton.getTag();
        if (selected) {
            selectedDays.add(tag);
        } else {
            // Removes the first equal tag; a tag not in the list is ignored.
            selectedDays.remove(tag);
        }
    }
}
