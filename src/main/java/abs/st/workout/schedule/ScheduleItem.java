/*
 * Holds one schedule row: a workout row built by of, or an add row built by newAddItem, whose
 * workout stays null and whose isAddItem is true.
 */
package abs.st.workout.schedule;

import unnamed.WorkoutStep;

public class ScheduleItem {

    public WorkoutStep workout;
    public boolean isAddItem;

    private ScheduleItem(WorkoutStep workout) {
        this.workout = workout;
    }

    private ScheduleItem(boolean isAddItem) {
        this.isAddItem = isAddItem;
    }

    public static ScheduleItem of(WorkoutStep workout) {
        return new ScheduleItem(workout);
    }

    public static ScheduleItem newAddItem() {
        return new ScheduleItem(true);
    }

}
