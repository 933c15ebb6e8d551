package abs.st.workout.schedule;

import unnamed.Workout;

/**
 * A list row: either a workout, or the add row, which has a null workout and isAddItem true.
 */
public class ScheduleItem {

    public Workout workout;
    public boolean isAddItem;

    private ScheduleItem(Workout workout) {
        this.workout = workout;
    }

    private ScheduleItem(boolean isAddItem) {
        this.isAddItem = isAddItem;
    }

    public static ScheduleItem of(Workout workout) {
        return new ScheduleItem(workout);
    }

    public static ScheduleItem newAddItem() {
        return new ScheduleItem(true);
    }

}
