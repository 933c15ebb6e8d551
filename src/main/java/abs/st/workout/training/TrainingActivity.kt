/*
 * Runs a workout session screen that moves through WorkoutStep phases by swapping one
 * TrainingActuator, while the handlers call back into it through TrainingStage. The ids in the
 * intent select a training. A StageActionHandler starts first. finishStep then replaces it with a
 * TimerActionHandler, and after that with a RestActionHandler for the next step, repeating until
 * next() returns null. The current actuator is the shared state: lifecycle callbacks, the back
 * press and the pause layer all pause or resume whichever one is set. Text-to-speech is built in
 * onCreate but speaks only after onInit reports success, and the rest and pause layouts are
 * inflated from stubs on first use and then reused.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.complete.CompleteActivity
import abs.st.workout.subs.BasePayActivity
import abs.st.workout.subs.BillingManager
import abs.st.workout.view.ScheduleProgressBar
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import com.snail.utilsdk.LogUtils
import java.util.Locale
import unnamed.AdController
import unnamed.AnalyticsEvents2
import unnamed.AppDataManager
import unnamed.ConfirmDialog
import unnamed.CourseResManager
import unnamed.EffectImpl
import unnamed.ReportManager
import unnamed.StepEventBus
import unnamed.WorkoutStep
import unnamed.VideoLauncher

class TrainingActivity : BasePayActivity(), TrainingStage, TextToSpeech.OnInitListener {
    lateinit var mProgressBar: ScheduleProgressBar
    private lateinit var trainingLy: TrainingActionLayout
    private lateinit var pauseStub: ViewStub
    private lateinit var restStub: ViewStub
    private lateinit var tts: TextToSpeech
    /**
     * Set only by a successful onInit, and speak drops every text until then.
     */
    private var ttsReady: Boolean = false
    /**
     * Holds the ad container taken from the rest layout; it stays null until a rest phase has been
     * shown, so reattachBanner does nothing before that.
     */
    private var adContainer: ViewGroup? = null
    /**
     * Replaced in previousStep and finishStep; it stays null when the intent lookup fails, which
     * makes the lifecycle calls on it no-ops.
     */
    private var actuator: TrainingActuator? = null
    private var exitDialog: ConfirmDialog? = null
    private var restLayout: RestActionLayout? = null
    private lateinit var mTraining: WorkoutStep
    private var pauseLayout: PauseActionLayout? = null
    /**
     * Overwritten from dataManager at load; when false, no elapsed time is recorded and the last
     * step finishes without opening CompleteActivity.
     */
    private var saveRecords: Boolean = true
    private lateinit var dataManager: AppDataManager
    private lateinit var effectImpl: EffectImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)// 透明状态栏
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.c_)
        mProgressBar = findViewById(R.id.search_progress_bar)
        trainingLy = findViewById(R.id.training_timer_ly)
        pauseStub = findViewById(R.id.training_pause)
        restStub = findViewById(R.id.training_rest)
        dataManager = AppDataManager.getInstance()
        effectImpl = EffectImpl.getInstance(this)
        // A failed lookup calls finish() but onCreate still goes on to initTts, so tts is always
        // initialized by the time onDestroy uses it.
        loadTrainingFromIntent(intent)
        initTts()
    }

    override fun onPayFinished() {
        // Reattaches the stored container only; if no rest layout has been shown yet, adContainer
        // is null and nothing happens.
        if (BillingManager.isAdsRemoved()) {
            reattachBanner()
        }
    }

    private fun initTts() {
        // onInit is delivered later through this listener, so speak must not assume the engine is
        // ready right after construction.
        tts = TextToSpeech(applicationContext, this)
        tts.setPitch(1f)
        tts.setSpeechRate(1f)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine is stopped and shut down before the current phase is released.
        tts.stop()
        tts.shutdown()
        actuator?.releasePhase()
    }

    override fun onInit(status: Int) {
        // A result arriving while the activity is finishing is ignored, so ttsReady stays false.
        if (isFinishing) {
            return
        }
        when (status) {
            TextToSpeech.SUCCESS -> {
                ttsReady = true
                setTtsLanguage()
            }
        }
    }

    private fun setTtsLanguage() {
        // When this boolean resource is false, English is forced whatever the device locale is.
        if (!resources.getBoolean(R.bool.f)) {
            tts.setLanguage(Locale.ENGLISH)
            return
        }
        val locale = Locale.getDefault()
        val result = tts.isLanguageAvailable(locale)
        // Fall back to English only when the device locale is not supported
        when (result) {
            // The available cases make no setLanguage call, so the engine keeps its own default;
            // for example, LANG_NOT_SUPPORTED or LANG_MISSING_DATA falls through to English.
            TextToSpeech.LANG_AVAILABLE,
            TextToSpeech.LANG_COUNTRY_AVAILABLE,
            TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
            }
            else -> tts.setLanguage(Locale.ENGLISH)
        }
    }

    private fun loadTrainingFromIntent(intent: Intent) {
        // Missing extras default to 0, and if any lookup in the chain returns null the activity
        // finishes.
        val courseId = intent.getIntExtra(CourseResManager.KEY_COURSE_ID, 0)
        val scheduleId = intent.getIntExtra(CourseResManager.KEY_SCHEDULE_ID, 0)
        val trainingId = intent.getIntExtra(CourseResManager.KEY_TRAINING_ID, 0)
        val exerciseItem = CourseResManager.instance.findCourseItemById(courseId)?.getExerciseItem(scheduleId)
        val training = exerciseItem?.getTraining(trainingId)
        if (training == null) {
            finish()
        } else {
            // The starting step is whatever the schedule reports as current, not looked up by
            // trainingId.
            mTraining = training.schedule.current()
            saveRecords = dataManager.shouldSaveRecords(scheduleId)
            // Gives the bar one segment per step of the schedule, starting at index 0 with no
            // fill.
            mProgressBar.setCount(training.schedule.totalCount)
            mProgressBar.setCurrentIndex(0)
            mProgressBar.setProgress(0f)
            mProgressBar.setSlant(0.15f)
            actuator = StageActionHandler(this, trainingLy, mTraining)
            actuator!!.startPhase()
            showStartAd()
        }
    }

    private fun showStartAd() {
        AdController.getInstance().show(1003)
    }

    private fun reattachBanner() {
        adContainer?.let {
            AdController.getInstance().reattach(1003, it)
        }
    }

    private fun addBanner(container: ViewGroup?) {
        container?.let {
            AdController.getInstance().attach(1003, it)
        }
    }

    private fun showInterstitial() {
        AdController.getInstance().show(1004)
    }

    private fun showRewardAd() {
        AdController.getInstance().show(1005)
    }

    /**
     * Pauses the phase and creates the dialog once. The dismiss lambda reads the actuator field
     * when it runs, so it restarts whichever phase is current at that moment. mTraining is set
     * only at load, so the dialog always receives the starting step.
     */
    override fun onBackPressed() {
        actuator?.pausePhase()
        showRewardAd()
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this)
            exitDialog!!.setYesCallback {
                exitTraining()
            }
            exitDialog!!.setDismissCallback {
                actuator?.onStart()
            }
        }
        speak(R.string.fb)
        exitDialog?.setTraining(mTraining)
        exitDialog?.show()
    }

    /**
     * ReportManager is reset here, so any caller must read its totals first, as finishStep does.
     */
    fun finishTraining(complete: Boolean) {
        StepEventBus.post(5, complete)
        ReportManager.getInstance().reset()
        this.finish()
    }

    private fun exitTraining() {
        // When the reward ad can be shown, the activity is not finished here; TrainingCallback
        // takes over.
        if (AdController.getInstance().canShow(1005, this)) {
            AdController.getInstance().show(1005, TrainingCallback(this))
        } else {
            finishTraining(false)
        }
    }

    /**
     * Only a timer phase can go back; from stage or rest this call just pauses. For example, going
     * back from step 3's timer starts a rest phase for step 2, and finishStep then starts step 2's
     * timer.
     */
    override fun previousStep(iActuator: TrainingActuator, training: WorkoutStep) {
        iActuator.onPause()
        if (iActuator !is TimerActionHandler) {
            return
        }
        val trainingPrevious = training.previous()
        if (trainingPrevious == null) {
            return
        }
        if (restLayout == null) {
            // A ViewStub can be inflated only once, so the result is cached and reused by later
            // rest phases.
            restLayout = restStub.inflate() as RestActionLayout
        }
        restLayout!!.visibility = View.VISIBLE
        this.actuator = RestActionHandler(this, restLayout!!, trainingPrevious)
        this.actuator!!.startPhase()
        adContainer = restLayout!!.findViewById(R.id.ad_container)
        addBanner(adContainer)
    }

    /**
     * Stage or rest phases lead to a timer for the same step; a timer phase leads to a rest phase
     * for the next step, or to completion.
     */
    override fun finishStep(iActuator: TrainingActuator, training: WorkoutStep) {
        LogUtils.d("流程", "next")
        iActuator.onStop()
        when (iActuator) {
            is StageActionHandler, is RestActionHandler -> {
                LogUtils.d("流程", "运动ID:" + training.id)
                this.actuator = TimerActionHandler(this, trainingLy, training)
                this.actuator!!.startPhase()
                // Hides the rest layout but keeps it inflated for the next rest phase.
                restLayout?.visibility = View.INVISIBLE
                reattachBanner()
                // The last step shows the interstitial instead of the start ad.
                if (training.isLast) {
                    showInterstitial()
                } else {
                    showStartAd()
                }
            }
            is TimerActionHandler -> {
                if (saveRecords) {
                    training.updateElapsed(System.currentTimeMillis())
                }
                val trainingNext = training.next()
                if (trainingNext == null) {
                    if (saveRecords) {
                        val reportManager = ReportManager.getInstance()
                        // The totals are read before finishTraining resets ReportManager;
                        // reversing the order would pass the reset values.
                        CompleteActivity.start(
                            this,
                            training.schedule,
                            reportManager.count,
                            reportManager.duration,
                            reportManager.calories
                        )
                        finishTraining(true)
                        // This return skips the analytics below; the non-saving branch falls
                        // through and still logs it.
                        return
                    } else {
                        this.finish()
                    }
                } else {
                    // The next step's start time is stamped when its rest phase begins.
                    trainingNext.setStartTime(System.currentTimeMillis())
                    if (restLayout == null) {
                        restLayout = restStub.inflate() as RestActionLayout
                    }
                    restLayout!!.visibility = View.VISIBLE
                    this.actuator = RestActionHandler(this, restLayout!!, trainingNext)
                    this.actuator!!.startPhase()
                    adContainer = restLayout!!.findViewById(R.id.ad_container)
                    addBanner(adContainer)
                }
                if (training.isTimed) {
                    AnalyticsEvents2.logTrainingOverAuto(training)
                }
            }
        }
    }

    /**
     * Timed steps show their progress fraction and repeat steps reset the fill to 0; any other
     * step leaves the fill unchanged.
     */
    override fun updateProgress(iActuator: TrainingActuator, training: WorkoutStep, progress: Float) {
        mProgressBar.setCurrentIndex(training.index)
        if (training.isTimed) {
            mProgressBar.setProgress(progress)
        } else if (training.hasRepeat()) {
            mProgressBar.setProgress(0f)
        }
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun showPauseLayer() {
        actuator?.pausePhase()
        if (pauseLayout == null) {
            pauseLayout = pauseStub.inflate() as PauseActionLayout
        }
        pauseLayout!!.visibility = View.VISIBLE
        // Hands the current phase to the pause layer on every show; the code assumes an actuator
        // exists here.
        pauseLayout!!.setActuator(actuator!!)
    }

    /**
     * False while the pause layer is visible or the exit dialog is showing.
     */
    override val isActive: Boolean
        get() {
        return (pauseLayout == null || pauseLayout!!.visibility != View.VISIBLE) && (exitDialog == null || !exitDialog!!.isShowing)
    }

    override fun showHelp(training: WorkoutStep) {
        VideoLauncher.open(this, training.videoUrl)
    }

    override fun playVideo(training: WorkoutStep) {
        // The phase is paused before the detail screen opens; onResume resumes it on return.
        actuator?.pausePhase()
        TrainingDetailActivity.start(this, training.stepCount, training.scheduleIndex, training.index, 2)
    }

    override fun speak(text: String) {
        if (!ttsReady) {
            return
        }
        if (!dataManager.isSoundEnabled) {
            return
        }
        // QUEUE_FLUSH cuts off any utterance still playing.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null)
    }

    override fun speak(resId: Int) {
        speak(getString(resId))
    }

    override fun playSound(soundId: Int) {
        // Sounds follow the same setting but do not wait for tts readiness.
        if (dataManager.isSoundEnabled) {
            effectImpl.play(soundId)
        }
    }

    override fun onStop() {
        super.onStop()
        // Android calls onPause before onStop, so the phase is already paused when this runs.
        actuator?.onScreenStopped()
    }

    override fun onResume() {
        super.onResume()
        actuator?.resumePhase()
    }

    override fun onPause() {
        super.onPause()
        actuator?.pausePhase()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, training: WorkoutStep) {
            val intent = Intent(context, TrainingActivity::class.java)
            // These three ids are read back by loadTrainingFromIntent; stepCount is sent as the
            // course id and scheduleIndex as the schedule id.
            intent.putExtra(CourseResManager.KEY_COURSE_ID, training.stepCount)
            intent.putExtra(CourseResManager.KEY_SCHEDULE_ID, training.scheduleIndex)
            intent.putExtra(CourseResManager.KEY_TRAINING_ID, training.id)
            context.startActivity(intent)
        }
    }
}
