/*
 * Wraps one TrainingRes at a given position in a Schedule, reading each field from it on first
 * access and caching the result in a private field. setStartTime and updateElapsed share the start
 * time from which elapsed seconds are measured. Each update also reports the step to ReportManager
 * when an instance is available. Moving to neighbouring steps and the first and last checks depend
 * on the owning schedule.
 */
package unnamed

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.course.entity.res.TrainingRes
import abs.st.workout.main.MainUtils
import android.content.Context
import java.util.Calendar

open class WorkoutStep(
    val index: Int,
    val schedule: Schedule,
    private val trainingRes: TrainingRes
) {

    var exerciseCount = 1
        private set

    private var startTime: Long = 0
    private var elapsedSeconds: Long = 0

    private var _id = 0
    private var _stepCount = 0
    private var _scheduleIndex = 0
    private var _name = ""
    private var _displayName = ""
    private var _briefDesc = ""
    private var _desc = ""
    private var _time = 0
    private var _repeat = 0
    private var _videoUrl = ""
    private var _calories = 0
    private var _previewUri = ""
    private var _mediaUri = ""

    /**
     * Fixed when the step is built; a skip value of 1 marks the step skipped.
     */
    private val skipped = trainingRes.skip == 1

    /**
     * Each cached getter treats 0 or an empty string as unread, so a source value that really is 0
     * or empty is fetched again on every read.
     */
    val id: Int
        get() {
            if (_id == 0) {
                _id = trainingRes.id
            }
            return _id
        }

    val stepCount: Int
        get() {
            if (_stepCount == 0) {
                _stepCount = schedule.course.id
            }
            return _stepCount
        }

    val scheduleIndex: Int
        get() {
            if (_scheduleIndex == 0) {
                _scheduleIndex = schedule.id
            }
            return _scheduleIndex
        }

    val name: String
        get() {
            if (_name.isEmpty()) {
                _name = trainingRes.name
            }
            return _name
        }

    /**
     * Timed steps (repeat 0) show seconds, so time 30 gives 30s; other steps show the count, so
     * repeat 12 gives x12.
     */
    val displayName: String
        get() {
            if (_displayName.isEmpty()) {
                if (isTimed) {
                    _displayName = time.toString() + "s"
                } else if (hasRepeat()) {
                    _displayName = "x" + repeat
                }
            }
            return _displayName
        }

    val briefDesc: String
        get() {
            if (_briefDesc.isEmpty()) {
                _briefDesc = trainingRes.briefDesc ?: ""
            }
            return _briefDesc
        }

    val time: Int
        get() {
            // In time-test mode 3 is returned without caching, so switching the mode off later
            // yields the real time.
            if (_time == 0) {
                if (MainUtils.isTimeTestEnabled()) {
                    return 3
                }
                _time = trainingRes.time
            }
            return _time
        }

    val repeat: Int
        get() {
            if (_repeat == 0) {
                _repeat = trainingRes.repeat
            }
            return _repeat
        }

    fun hasRepeat(): Boolean {
        return repeat != 0
    }

    val isTimed: Boolean
        get() = repeat == 0

    val isSkipped: Boolean
        get() = skipped

    val desc: String
        get() {
            if (_desc.isEmpty()) {
                _desc = trainingRes.desc ?: ""
            }
            return _desc
        }

    val videoUrl: String
        get() {
            if (_videoUrl.isEmpty()) {
                _videoUrl = trainingRes.videoUrl ?: ""
            }
            return _videoUrl
        }

    val calories: Int
        get() {
            if (_calories == 0) {
                _calories = trainingRes.cal
            }
            return _calories
        }

    val elapsed: Long
        get() = elapsedSeconds

    val mediaUri: String
        get() {
            if (_mediaUri.isEmpty()) {
                _mediaUri = trainingRes.mediaUri
            }
            return _mediaUri
        }

    val previewUri: String
        get() {
            if (_previewUri.isEmpty()) {
                _previewUri = trainingRes.previewUri
            }
            return _previewUri
        }

    /**
     * Only second 8 yields the training's tts text; any other second gives "".
     */
    fun getTts(second: Int): String {
        return if (second == 8) trainingRes.tts ?: "" else ""
    }

    fun isRecorded(): Boolean {
        return ReportManager.getInstance()?.isSampleRecorded(this) ?: false
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * If no start time is set, the first call makes the step start now and report 0; for example,
     * a start of 10000 ms and a current time of 25500 ms give 15 seconds. Each call also adds a
     * TrainingRecord stamped now and passes this step to accumulate.
     */
    fun updateElapsed(currentTime: Long) {
        if (startTime == 0L) {
            startTime = currentTime
        }
        elapsedSeconds = (currentTime - startTime) / 1000
        ReportManager.getInstance()?.addReport(TrainingRecord(Calendar.getInstance(), this))
        ReportManager.getInstance()?.accumulate(this)
    }

    fun next(): WorkoutStep? {
        return schedule.next(this)
    }

    fun previous(): WorkoutStep? {
        return schedule.previous(this)
    }

    val isFirst: Boolean
        get() = index == 0

    /**
     * Compares the position with the schedule's total; for example, a total of 5 makes index 4 the
     * last.
     */
    val isLast: Boolean
        get() = index == schedule.totalCount - 1

    /**
     * Joins the name, the seconds or repeat count followed by its string resource, and the brief
     * description, separated by commas.
     */
    fun toSpeechText(context: Context): String {
        val resources = context.resources
        val timeText = if (isTimed) {
            time.toString() + resources.getString(R.string.f_)
        } else {
            if (hasRepeat()) {
                repeat.toString() + resources.getString(R.string.f9)
            } else {
                ""
            }
        }
        return "$name,$timeText,$briefDesc"
    }

}
