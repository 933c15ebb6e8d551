/*
 * Course resource data: id, editable name and description, type and phases.
 */
package abs.st.workout.course.entity.res

data class CourseRes(
        val id: Int,
        var name: String,
        var desc: String,
        val type: Int,
        val phase: List<PhaseRes>)
