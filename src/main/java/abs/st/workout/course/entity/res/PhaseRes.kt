/*
 * One phase of a course, holding its schedules in a list.
 */
package abs.st.workout.course.entity.res

data class PhaseRes(
        val id: Int,
        val name: String,
        val schedules: List<ScheduleRes>)
