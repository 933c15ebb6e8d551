/*
 * One schedule entry with difficulty and action ids, which may be null.
 */
package abs.st.workout.course.entity.res

data class ScheduleRes(
        var id: Int,
        var name: String,
        val difficulty: Int,
        val actionIds: List<Int>?)
