/*
 * Runs the ready countdown before a workout step, in which a 10-second ProgressTimer drives the
 * on-screen count, the spoken cues and the automatic hand-off to the stage. The constructor
 * registers the handler as the layout's actuator. startPhase binds the step and starts the timer,
 * and onSecond and onProgress push per-second and progress updates to both the layout and the
 * stage. Clicks go through onAction to the stage. The pause, resume, stop and release methods keep
 * the timer and the layout's video in step with the screen.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.view.View
import unnamed.AnalyticsEvents2
import unnamed.WorkoutStep

class StageActionHandler(
        private val stage: TrainingStage,
        private val layout: TrainingActionLayout,
        private val item: WorkoutStep
) : TrainingActuator() {
    init {
        layout.setActuator(this)
    }

    override fun onAction(action: ClickAction) {
        when (action) {
            ClickAction.Layout -> stage.showPauseLayer()
            ClickAction.Back -> stage.goBack()
            ClickAction.Help -> stage.showHelp(item)
            ClickAction.Skip -> {
                stage.finishStep(this, item)
                AnalyticsEvents2.logWorkoutReadySkip()
            }
            ClickAction.VideoBtn -> stage.playVideo(item)
            ClickAction.Sound -> {
                // The new flag is the inverse of the current selection, and the selection then
                // mirrors the flag, so the icon and clock.isSoundEnabled stay in step.
                clock.isSoundEnabled = !layout.soundView().isSelected
                layout.soundView().isSelected = clock.isSoundEnabled
            }
            else -> {}
        }
    }

    override fun startPhase() {
        layout.bindStep(item)
        layout.toolsView().visibility = View.GONE
        layout.soundView().isSelected = clock.isSoundEnabled
        // Shows a 1-based position, e.g. index 0 of 12 steps reads "1/12".
        layout.counterView().setText("" + (item.index + 1) + "/" + item.schedule.totalCount)
        layout.tipView().visibility = View.VISIBLE
        layout.nameView().text = item.name
        layout.stageView().visibility = View.INVISIBLE
        layout.progressView().setProgressColor(0)
        layout.progressView().setTextColor(layout.resources.getColor(R.color.dw))
        layout.progressView().textSize = 40f
        timer = ProgressTimer(layout, 10 * 1000)
        timer!!.start()
        item.setStartTime(System.currentTimeMillis())
        AnalyticsEvents2.logWorkoutReadyShow()

    }

    override fun onStart() {
        // Assumes startPhase already created the timer; the `!!` throws otherwise.
        timer!!.start()
        resumePhase()
    }

    override fun onSecond(currentSecond: Int) {
        if (timer != null) {
            // Counts down from the timer length: with the 10000 ms timer, currentSecond 3 shows 7.
            val second = timer!!.getDuration() / 1000 - currentSecond
            layout.progressView().text = "" + second
            if (currentSecond == 0) {
                stage.speak(R.string.fa)
            } else if (currentSecond == 3) {
                stage.speak(layout.resources.getString(R.string.f8) + ","
                        + item.toSpeechText(layout.context))
            } else if (currentSecond == 10) {
                // At 10 seconds the countdown ends and the stage moves on, the same call a Skip
                // click makes.
                stage.finishStep(this, item)
            }
        }
    }

    override fun onProgress(progress: Float) {
        layout.progressView().progress = progress
        // The stage always receives 0f here, whatever the countdown progress.
        stage.updateProgress(this, item, 0f)
    }

    override fun onPause() {
        timer?.stop()
        layout.stopVideo()
    }

    override fun onStop() {
        timer?.stop()
        layout.stopVideo()
    }

    override fun pausePhase() {
        timer?.pause()
        layout.pauseVideo()
    }

    override fun onScreenStopped() {
        pausePhase()
        layout.stopVideo()
    }

    override fun resumePhase() {
        timer?.start()
        layout.resumeVideo()
    }

    override fun releasePhase() {
        layout.destroyVideo()
    }
}
