/*
 * Drives the active phase of a workout step, which is either counted in repetitions or timed in
 * seconds. startPhase picks the mode. A repeat step shows "X" plus the count and runs a 60-second
 * ProgressTimer on the ring, while a timed step runs the timer for item.time seconds and counts
 * down in repsView. onSecond adds the whistle, the spoken name, the halfway cue, the final
 * five-second countdown and the per-second text from getTts, and it finishes a timed step at zero.
 * pausePhase and resumePhase leave the timer alone while the stage is not active.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.view.View
import unnamed.AnalyticsEvents2
import unnamed.WorkoutStep

class TimerActionHandler(private val stage: TrainingStage, private val layout: TrainingActionLayout, private val item: WorkoutStep) : TrainingActuator() {

    init {
        layout.setActuator(this)
    }

    override fun onAction(action: ClickAction) {
        when (action) {
            // Timed steps show the pause layer and repeat steps finish. A step that is neither does
            // nothing.
            ClickAction.Timer -> if (item.isTimed) {
                stage.showPauseLayer()
            } else if (item.hasRepeat()) {
                stage.finishStep(this, item)
                AnalyticsEvents2.logTrainingOverClick(item)
            }
            ClickAction.Back -> stage.goBack()
            ClickAction.Sound -> {
                clock.isSoundEnabled = !layout.soundView().isSelected
                layout.soundView().isSelected = clock.isSoundEnabled
                AnalyticsEvents2.logTrainingVoiceClick()
            }
            ClickAction.Help -> stage.showHelp(item)
            ClickAction.Next -> {
                stage.finishStep(this, item)
                AnalyticsEvents2.logTrainingNext(item)
            }
            ClickAction.VideoBtn -> {
                stage.playVideo(item)
                AnalyticsEvents2.logWorkoutTrainingDetail(item)
            }
            ClickAction.Previous -> {
                stage.previousStep(this, item)
                AnalyticsEvents2.logTrainingPrevious(item)

            }
            else -> {}
        }
    }

    override fun startPhase() {
        layout.bindStep(item)
        layout.counterView().text = "" + (item.index + 1) + "/" + item.schedule.totalCount

        layout.tipView().visibility = View.INVISIBLE
        layout.stageView().visibility = View.VISIBLE
        layout.progressView().visibility = View.INVISIBLE
        layout.descView().visibility = View.INVISIBLE

        layout.trainingNameView().text = item.name
        // Previous is hidden on the first step, since there is no earlier step to go back to.
        layout.prevView().setViewVisibility(if (item.isFirst) View.INVISIBLE else View.VISIBLE)

        // Skip shows when the step is skippable or when isRecorded() returns true.
        layout.skipView().setViewVisibility(if (item.isSkipped || item.isRecorded()) View.VISIBLE else View.INVISIBLE)
        layout.toolsView().visibility = View.GONE
        layout.soundView().isSelected = clock.isSoundEnabled

        // A step with repeats takes this branch even when it is also timed. A step that is neither
        // creates no timer, so timer keeps whatever value it had.
        if (item.hasRepeat()) {
            layout.ringView().setProgressColor(0)
            layout.ringView().setRingColor(layout.resources.getColor(R.color.dm))
            layout.ringView().resetRing()
            layout.ringView().setRingProgress(0f)

            layout.ringView().setRingProgress(0f)
            // E.g. repeat 15 shows "X15".
            layout.repsView().text = "X" + item.repeat
            timer = ProgressTimer(layout.ringView(), 60 * 1000)
            timer?.start()
        } else if (item.isTimed) {
            layout.ringView().setProgressColor(layout.resources.getColor(R.color.dv))
            layout.ringView().startRing()
            layout.ringView().setRingColor(0)
            // item.time is in seconds, so 30 gives a 30000 ms timer.
            timer = ProgressTimer(layout.ringView(), item.time * 1000)
            timer?.start()
        }
    }

    override fun onStart() {
        timer?.start()
        resumePhase()
    }

    override fun onSecond(currentSecond: Int) {
        if (timer != null) {
            // Seconds left for a timed step: with time 30 and currentSecond 12 this is 18.
            val second = item.time - currentSecond
            if (currentSecond == 0) {
                stage.playSound(R.raw.whistle)
            }
            if (item.isTimed) {
                if (currentSecond == 1) {
                    stage.speak("" + item.name)
                } else if (currentSecond == item.time / 2) {
                    stage.speak(R.string.fc)
                }
            }
            if (item.isTimed) {
                layout.repsView().text = "$second''"
                // With time 30, seconds 25 to 29 speak 5 down to 1 and second 30 finishes the
                // step.
                if (second <= 5) {
                    when (second) {
                        0 -> stage.finishStep(this, item)
                        else -> stage.speak("" + second)
                    }
                }
            }

            // Runs in both modes after the built-in cues, so step-specific speech can follow a cue
            // on the same second.
            val tts = item.getTts(currentSecond)
            if (tts != null && tts.isNotEmpty()) {
                stage.speak(tts)
            }
        }
    }

    override fun onProgress(progress: Float) {
        // Only timed steps move the ring here, while every step reports its progress to the stage.
        if (item.isTimed) {
            layout.ringView().setRingProgress(progress)
        }
        stage.updateProgress(this, item, progress)
    }

    override fun onPause() {
        timer?.stop()
        layout.stopVideo()
        // Unlike pausePhase, both stop paths also play the bell.
        stage.playSound(R.raw.bell)
    }

    override fun onStop() {
        timer?.stop()
        layout.stopVideo()
        stage.playSound(R.raw.bell)
    }

    override fun pausePhase() {
        // While the stage is inactive the timer is not touched, but the video still pauses.
        if (stage.isActive) {
            timer?.pause()
        }
        layout.pauseVideo()
    }

    override fun onScreenStopped() {
        // Only the video stops here and the timer is not touched, unlike StageActionHandler, which
        // pauses it.
        layout.stopVideo()
    }

    override fun resumePhase() {
        if (stage.isActive) {
            timer?.start()
        }
        layout.resumeVideo()
    }

    override fun releasePhase() {
        layout.destroyVideo()
    }
}
