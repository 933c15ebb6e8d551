package unnamed;

import java.util.ArrayList;
import java.util.List;

import abs.st.workout.course.entity.res.PhaseRes;
import abs.st.workout.course.entity.res.ScheduleRes;

/**
 * One phase of a course: its days, built once from the phase's schedules.
 */
public class PhaseItem {

    private final int index;
    private final CourseItem course;
    private final PhaseRes phaseRes;
    private final List<Schedule> schedules = new ArrayList<>();

    public PhaseItem(int index, CourseItem course, PhaseRes phaseRes) {
        this.index = index;
        this.course = course;
        this.phaseRes = phaseRes;
        for (ScheduleRes res : phaseRes.getSchedules()) {
            schedules.add(new Schedule(this, res));
        }
    }

    public int getIndex() {
        return index;
    }

    public CourseItem getCourse() {
        return course;
    }

    public String getLabel() {
        return phaseRes.getName();
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * The highest difficulty among the phase's days.
     */
    public int getLevel() {
        int level = 0;
        for (ScheduleRes res : phaseRes.getSchedules()) {
            level = Math.max(level, res.getDifficulty());
        }
        return level;
    }

    /**
     * True for the phase that holds the course's first unfinished day.
     */
    public boolean isCurrentPhase() {
        return schedules.contains(course.getFirstUnfinished());
    }
}
