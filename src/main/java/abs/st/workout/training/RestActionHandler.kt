/*
 * Drives the rest phase of the workout screen from its layout's clicks and its ProgressTimer's
 * ticks. startPhase fills the layout, then creates and starts the timer. onSecond and onProgress
 * turn each tick into the shown number and ring. The countdown reaching 0, or a Skip, hands the
 * step on through finishStep. The lifecycle hooks stop and restart the timer, while pausePhase and
 * resumePhase act only when the stage is active.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import unnamed.AnalyticsEvents2
import unnamed.MediaResManager
import unnamed.WorkoutStep

/**
 * The rest before an exercise: a countdown of [REST_TIME] that +10 s lengthens and Skip ends, with
 * the coming exercise's name and preview; the preview opens its video.
 */
class RestActionHandler(
        private val stage: TrainingStage,
        private val layout: RestActionLayout,
        private val training: WorkoutStep
) : TrainingActuator() {

    init {
        // Handing this handler to the layout is how its clicks reach onAction.
        layout.setActuator(this)
    }

    override fun onAction(action: ClickAction) {
        when (action) {
            ClickAction.Preview -> {
                stage.playVideo(training)
                AnalyticsEvents2.logRestPrenext(training)
            }
            ClickAction.Skip -> {
                stage.finishStep(this, training)
                AnalyticsEvents2.logRestSkip()
            }
            ClickAction.Add10 -> {
                // Does nothing before startPhase has created the timer.
                timer?.addTime(10 * 1000)
                AnalyticsEvents2.logRestAddTen()
            }
            ClickAction.Back -> stage.goBack()
            else -> {}
        }
    }

    override fun startPhase() {
        // Shown 1-based: index 0 of 12 reads 1/12.
        layout.fraction.text = "" + (training.index + 1) + "/" + training.schedule.totalCount
        layout.nextName.text = training.name
        val bitmap = MediaResManager.instance.loadBitmap(training.previewUri,
                layout.gif.layoutParams.width, layout.gif.layoutParams.height)
        if (bitmap != null) {
            layout.gif.setImageBitmap(bitmap)
        }
        layout.timerBtn.setRingColor(layout.resources.getColor(R.color.workout_text_light))
        layout.timerBtn.setProgressColor(layout.resources.getColor(R.color.dq))
        layout.timerBtn.startRing()
        timer = ProgressTimer(layout, REST_TIME)
        timer!!.start()
    }

    override fun onSecond(second: Int) {
        // Example: a 30000 ms duration at second 12 shows 18.
        val remaining = timer!!.getDuration() / 1000 - second
        layout.timerBtn.text = "" + remaining
        if (remaining <= 0) {
            stage.finishStep(this, training)
        }
    }

    override fun onProgress(progress: Float) {
        // The ring shows time left: progress 0.25 draws 0.75 of it.
        layout.timerBtn.setRingProgress(1f - progress)
        // Reports progress 0 for the coming exercise while it rests.
        stage.updateProgress(this, training, 0f)
    }

    override fun onStart() {
        timer?.start()
    }

    override fun onPause() {
        timer?.stop()
    }

    override fun onStop() {
        timer?.stop()
    }

    override fun pausePhase() {
        // isActive is false while the pause layer or the exit question shows, and the timer is
        // then left alone here.
        if (stage.isActive) {
            timer?.pause()
        }
    }

    override fun resumePhase() {
        if (stage.isActive) {
            timer?.start()
        }
    }

    override fun onScreenStopped() {
    }

    override fun releasePhase() {
    }

    companion object {
        /** The rest between two exercises, in ms. */
        const val REST_TIME = 30 * 1000
    }
}
