/*
 * Shows a finished workout's summary: day, exercise count, duration and calories, read from the
 * intent that start builds. The schedule is found through its course id and schedule id, and the
 * screen closes if it can't be found. Closing goes through onBackPressed, which first tries the
 * exit ad with id 1004. When that ad shows, opening the report waits until ExitAdCallback sees the
 * ad close. A rate prompt is queued four seconds after creation.
 */
package abs.st.workout.complete

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.BaseActivity
import abs.st.workout.rate.RateManager
import abs.st.workout.report.ReportActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.snail.utilsdk.StatusBarUtil

import unnamed.AdManager
import unnamed.AnalyticsEvents2
import unnamed.CourseResManager
import unnamed.Schedule
import unnamed.TimeUtil

class CompleteActivity : BaseActivity() {

    private lateinit var mSchedule: Schedule

    private lateinit var mClose: ImageView
    private lateinit var mDuration: TextView
    private lateinit var mKcal: TextView
    private lateinit var mExercise: TextView
    private lateinit var mDay: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ca)
        
        StatusBarUtil.addStatusBarPadding(findViewById(R.id.root_view), 0)

        mClose = findViewById(R.id.close)
        mDuration = findViewById(R.id.duration)
        mKcal = findViewById(R.id.kcal)
        mExercise = findViewById(R.id.exercise)
        mDay = findViewById(R.id.day)

        // The views must be bound before this call because bindIntent writes to them.
        bindIntent(intent)

        mClose.setOnClickListener(CloseClickListener(this))

        AnalyticsEvents2.logWorkoutDoneShow()
        RateManager.showDelayed(this, "trainover", 4000L)
    }

    private fun bindIntent(intent: Intent) {
        val courseId = intent.getIntExtra(courseIdKey, 0)
        val scheduleId = intent.getIntExtra(scheduleIdKey, 0)
        val course = CourseResManager.instance.findCourseItemById(courseId)
        val schedule = course?.getExerciseItem(scheduleId)
        // A missing course or schedule finishes the activity and leaves mSchedule unset; an absent
        // id extra falls back to 0.
        if (null == schedule) {
            finish()
        } else {
            this.mSchedule = schedule

            // The day label is the string resource followed by the schedule id; for example, id 3
            // shows the label and then 3.
            mDay.text = "" + getString(R.string.b9) + "" + schedule.id
            mExercise.text = "" + intent.getIntExtra("exercise_times", 0)
            mDuration.text = TimeUtil.formatDuration(intent.getIntExtra("exercise_duration", 0))
            mKcal.text = "" + intent.getFloatExtra("exercise_calories", 0f)
        }
    }

    /**
     * Rebinds the views when the activity is reused with a new intent; a null intent keeps the
     * current display.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent) {
            bindIntent(intent)
        }
    }

    // If the exit ad is shown, the report opens once the ad is closed.
    override fun onBackPressed() {
        if (AdManager.getInstance().tryShowAd(1004, this)) {
            AdManager.getInstance().addListener(1004, ExitAdCallback(this))
        } else {
            finishWithReport()
        }
    }

    /**
     * Reached directly from Back, or after the exit ad closes.
     */
    private fun finishWithReport() {
        ReportActivity.start(this, false)
        AnalyticsEvents2.logWorkoutDoneClose()
        finish()
    }

    companion object {
        private val courseIdKey = "course_id"
        private val scheduleIdKey = "schedule_id"

        /**
         * Lets ExitAdCallback reach the private finishWithReport.
         */
        fun finishFromAd(activity: CompleteActivity) {
            activity.finishWithReport()
        }

        /**
         * The extra keys written here must match the ones bindIntent reads.
         */
        fun start(context: Context,
                  schedule: Schedule,
                  exerciseTimes: Int,
                  exerciseDuration: Int,
                  exerciseCalories: Float) {
            val intent = Intent(context, CompleteActivity::class.java)
            intent.putExtra(courseIdKey, schedule.course.id)
            intent.putExtra(scheduleIdKey, schedule.id)
            intent.putExtra("exercise_times", exerciseTimes)
            intent.putExtra("exercise_duration", exerciseDuration)
            intent.putExtra("exercise_calories", exerciseCalories)
            context.startActivity(intent)
        }
    }
}
