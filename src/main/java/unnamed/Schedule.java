package unnamed;

import java.util.ArrayList;
import java.util.List;

import abs.st.workout.course.entity.res.ScheduleRes;
import abs.st.workout.course.entity.res.TrainingRes;

/**
 * One day of a course: its exercises, built from the day's action ids.
 */
public class Schedule {

    private final PhaseItem phase;
    private final ScheduleRes scheduleRes;
    private final List<WorkoutStep> items = new ArrayList<>();

    public Schedule(PhaseItem phase, ScheduleRes scheduleRes) {
        this.phase = phase;
        this.scheduleRes = scheduleRes;
        List<Integer> actionIds = scheduleRes.getActionIds();
        if (actionIds != null) {
            for (Integer actionId : actionIds) {
                TrainingRes res = CourseResManager.getInstance().getTraining(actionId);
                if (res != null) {
                    items.add(new WorkoutStep(items.size(), this, res));
                }
            }
        }
    }

    /**
     * The day id, 1-based and unique within the course; also the day's number.
     */
    public int getId() {
        return scheduleRes.getId();
    }

    public CourseItem getCourse() {
        return phase.getCourse();
    }

    /**
     * A rest day: it has no exercises and cannot be started.
     */
    public boolean isRestDay() {
        return items.isEmpty();
    }

    public List<WorkoutStep> getItems() {
        return items;
    }

    public int getTotalCount() {
        return items.size();
    }

    /**
     * The number of exercises already recorded.
     */
    public int getCompletedCount() {
        int count = 0;
        for (WorkoutStep step : items) {
            if (step.isRecorded()) {
                count++;
            }
        }
        return count;
    }

    public boolean isDone() {
        return getCompletedCount() == getTotalCount();
    }

    /**
     * The exercise to start from: the first one not yet recorded, or the first when all are.
     */
    public WorkoutStep current() {
        for (WorkoutStep step : items) {
            if (!step.isRecorded()) {
                return step;
            }
        }
        return items.isEmpty() ? null : items.get(0);
    }

    public WorkoutStep getTraining(int trainingId) {
        for (WorkoutStep step : items) {
            if (step.getId() == trainingId) {
                return step;
            }
        }
        return null;
    }

    public WorkoutStep next(WorkoutStep step) {
        int i = step.getIndex() + 1;
        return i < items.size() ? items.get(i) : null;
    }

    public WorkoutStep previous(WorkoutStep step) {
        int i = step.getIndex() - 1;
        return i >= 0 ? items.get(i) : null;
    }
}
