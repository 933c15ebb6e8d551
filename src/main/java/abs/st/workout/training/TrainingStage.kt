package abs.st.workout.training

import unnamed.WorkoutStep

/**
 * The workout screen as its phase handlers see it: they hand the step on when their phase ends,
 * report progress, and ask for voice, sounds, the pause layer, the exit question and the
 * exercise's videos.
 */
interface TrainingStage {

    /** False while the pause layer or the exit question is showing. */
    val isActive: Boolean

    /** The phase of [step] is over; the screen starts the phase that follows. */
    fun finishStep(actuator: TrainingActuator, step: WorkoutStep)

    /** Go back to the exercise before [step], through its rest. */
    fun previousStep(actuator: TrainingActuator, step: WorkoutStep)

    fun updateProgress(actuator: TrainingActuator, step: WorkoutStep, progress: Float)

    fun goBack()

    /** Shows the pause layer. */
    fun showPauseLayer()

    fun speak(resId: Int)

    fun speak(text: String)

    fun playSound(soundId: Int)

    /** Opens the exercise's detail screen with its video. */
    fun playVideo(step: WorkoutStep)

    /** Opens the exercise's external video. */
    fun showHelp(step: WorkoutStep)
}
