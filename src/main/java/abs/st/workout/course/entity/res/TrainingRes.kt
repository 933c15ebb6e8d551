/*
 * Holds one training exercise's data: numeric counts plus nullable text fields and two required
 * media strings.
 */
package abs.st.workout.course.entity.res

data class TrainingRes(
    val id: Int,
    val name: String,
    val time: Int,
    val repeat: Int,
    val cal: Int,
    val category: Int,
    val difficulty: Int,
    val skip: Int,
    val videoUrl: String?,
    val briefDesc: String?,
    val desc: String?,
    val tts: String?,
    val mediaUri: String,
    val previewUri: String
)
