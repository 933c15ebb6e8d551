/*
 * Shows one step of a workout schedule at a time with its video, name, description and position,
 * and lets the user page through the schedule or start training from the shown step. onCreate
 * loads the close animations, binds the views, then reads the course, schedule, index and mode
 * from the intent. The views must be bound first because readIntent writes into them. Previous and
 * next clicks reach updateView through showItem with a delta. The loading overlay is hidden only
 * once the video is prepared and dataReady has been set. The companion's start builds the launch
 * intent with the same keys that readIntent reads.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.media.view.FixedTextureVideoView
import abs.st.workout.view.LoadingView
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import unnamed.AnalyticsEvents2
import unnamed.CourseResManager
import unnamed.MediaResManager
import unnamed.Schedule
import unnamed.VideoController
import unnamed.VideoPreparedListener

class TrainingDetailActivity : AppCompatActivity(), VideoPreparedListener {
    private lateinit var videoView: FixedTextureVideoView
    private lateinit var loadingView: LoadingView
    private lateinit var previousButton: ImageButton
    private lateinit var nextButton: ImageButton
    private lateinit var closeButton: ImageButton
    private lateinit var currentView: TextView
    private lateinit var countView: TextView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var startButton: Button
    private lateinit var toolsView: View

    private var videoController: VideoController? = null
    /**
     * Close transition resource ids read from the theme; each stays 0 when the style does not
     * define it.
     */
    private var closeEnterAnim: Int = 0
    private var closeExitAnim: Int = 0

    /**
     * Both flags must be true before hideLoadingIfReady removes the overlay, and they are set from
     * separate callbacks, so either may arrive first.
     */
    private var videoPrepared: Boolean = false
    private var dataReady: Boolean = false
    /**
     * Zero-based index of the shown step; it moves only when the target index is in range.
     */
    private var currentIndex: Int = 0
    private var totalCount: Int = 0
    /**
     * When false, finish skips the close transition.
     */
    private var animateOnFinish: Boolean = true
    /**
     * Value 2 hides the tools view, and the mode is also passed to each detail analytics event.
     */
    private var detailMode: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ae)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        loadAnimations()
        bindViews()
        readIntent()
    }

    private fun loadAnimations() {
        // Two lookups: first the theme's window animation style, then the close enter and exit
        // animations inside that style. Each TypedArray is recycled right after use.
        val styledAttributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowAnimationStyle))
        val style = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()
        val closeAnimations = theme.obtainStyledAttributes(style,
                intArrayOf(android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation))
        closeEnterAnim = closeAnimations.getResourceId(0, 0)
        closeExitAnim = closeAnimations.getResourceId(1, 0)
        closeAnimations.recycle()
    }

    private fun bindViews() {
        videoView = findViewById(R.id.video_view)
        loadingView = findViewById(R.id.loading_view)
        loadingView.visibility = View.VISIBLE
        titleView = findViewById(R.id.detail_title)
        descView = findViewById(R.id.detail_desc)
        previousButton = findViewById(R.id.detail_previous)
        nextButton = findViewById(R.id.detail_next)
        closeButton = findViewById(R.id.detail_close)
        currentView = findViewById(R.id.detail_current)
        countView = findViewById(R.id.detail_count)
        startButton = findViewById(R.id.btn_start)
        toolsView = findViewById(R.id.detail_tools)

        videoController = VideoController(videoView, this)
        // DetailRefreshRunnable is posted to run 600 ms after the views are bound.
        videoView.postDelayed(DetailRefreshRunnable(this), 600)
    }

    private fun readIntent() {
        // Missing extras fall back to 0 for the ids and the index, and to 1 for the mode.
        val courseId = intent.getIntExtra(CourseResManager.KEY_COURSE_ID, 0)
        val scheduleId = intent.getIntExtra(CourseResManager.KEY_SCHEDULE_ID, 0)
        detailMode = intent.getIntExtra(fromKey, 1)
        currentIndex = intent.getIntExtra(positionKey, 0)
        val course = CourseResManager.instance.findCourseItemById(courseId)
        // An unknown course or schedule closes the screen before any click listener is set.
        if (course == null) {
            finish()
            return
        }
        val session = course.getExerciseItem(scheduleId)
        if (session == null) {
            finish()
            return
        }
        // Cached for the bounds checks in updateView and updateNavButtons.
        totalCount = session.totalCount
        updateView(session)
        toolsView.visibility = if (detailMode == 2) View.GONE else View.VISIBLE
        nextButton.setOnClickListener(NextClickListener(this, session))
        previousButton.setOnClickListener(PreviousClickListener(this, session))
        closeButton.setOnClickListener(FinishClickListener(this))
    }

    /**
     * delta is 0 for the first display and +1 or -1 from the next and previous listeners. For
     * example, currentIndex 2 with delta -1 shows item 1, labelled "2", and sets currentIndex to
     * 1.
     */
    private fun updateView(session: Schedule, delta: Int = 0) {
        val updateIndex = currentIndex + delta
        updateNavButtons(updateIndex)
        if (updateIndex < 0 || updateIndex >= totalCount) {
            return
        }
        currentIndex += delta
        val item = session.items[updateIndex]
        titleView.text = item.name
        descView.text = item.desc
        currentView.text = "${(updateIndex + 1)}"
        countView.text = "/$totalCount"
        // The previous clip is stopped before the new local file starts.
        videoController?.stop()
        videoController?.play(MediaResManager.instance.getLocalPath(item.mediaUri))
        AnalyticsEvents2.logTrainingDetail(item, detailMode)
        // Replaced on every change, so the start button carries the index and item now shown.
        startButton.setOnClickListener(StartTrainingClickListener(this, updateIndex, item))

    }

    /**
     * Both buttons are shown first and then hidden at the ends; with a single step, index 0 hides
     * both.
     */
    private fun updateNavButtons(updateIndex: Int) {
        previousButton.visibility = View.VISIBLE
        nextButton.visibility = View.VISIBLE
        if (updateIndex == 0) {
            previousButton.visibility = View.INVISIBLE
        }
        if (updateIndex == totalCount - 1) {
            nextButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs from onPrepared and from checkLoading, so whichever flag is set last, a later call
     * hides the overlay.
     */
    private fun hideLoadingIfReady() {
        if (videoPrepared && dataReady) {
            loadingView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        videoController?.resume()
    }

    override fun onPause() {
        super.onPause()
        videoController?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoController?.destroy()
    }

    override fun onPrepared(mp: MediaPlayer) {
        videoPrepared = true
        hideLoadingIfReady()
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish, so the theme's close animations replace the default
        // exit.
        if (animateOnFinish) {
            overridePendingTransition(closeEnterAnim, closeExitAnim)
        }
    }

    companion object {
        val positionKey = "training_pos"

        private val fromKey = "detail_from"

        @JvmStatic
        fun start(context: Context, courseId: Int, scheduleId: Int, index: Int, from: Int) {
            val intent = Intent(context, TrainingDetailActivity::class.java)
            intent.putExtra(CourseResManager.KEY_COURSE_ID, courseId)
            intent.putExtra(CourseResManager.KEY_SCHEDULE_ID, scheduleId)
            intent.putExtra(positionKey, index)
            intent.putExtra(fromKey, from)
            context.startActivity(intent)
        }

        // Entry points used by the click listeners and runnables to reach private members.
        fun checkLoading(activity: TrainingDetailActivity) {
            activity.hideLoadingIfReady()
        }

        fun showItem(activity: TrainingDetailActivity, session: Schedule, delta: Int) {
            activity.updateView(session, delta)
        }

        /**
         * Only stores the flag; the overlay changes on the next checkLoading or onPrepared.
         */
        fun setDataReady(activity: TrainingDetailActivity, dataReady: Boolean) {
            activity.dataReady = dataReady
        }

        fun setAnimateOnFinish(activity: TrainingDetailActivity, animate: Boolean) {
            activity.animateOnFinish = animate
        }
    }
}
