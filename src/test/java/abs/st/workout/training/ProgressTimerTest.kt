/*
 * Runs a ProgressTimer on a View inside a real activity and records what it reports through a
 * TrainingActuator subclass. The timer's callbacks arrive as main-looper work, so each step sleeps
 * in real time and then idles the looper to deliver them. The test checks that pausing freezes the
 * progress, and that starting again goes on from the paused point without counting the paused
 * time.
 */
package abs.st.workout.training

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgressTimerTest {

    /**
     * Keeps only the last progress fraction and every second reported; the other actuator hooks do
     * nothing.
     */
    private class Recorder : TrainingActuator() {
        var progress = -1f
        val seconds = mutableListOf<Int>()
        fun begin(view: View, ms: Int) {
            // timer is the field inherited from TrainingActuator, and pauseTimer and startTimer
            // act on this same instance.
            timer = ProgressTimer(view, ms)
            timer!!.start()
        }
        fun pauseTimer() = timer!!.pause()
        fun startTimer() = timer!!.start()
        override fun onProgress(progress: Float) { this.progress = progress }
        override fun onSecond(second: Int) { seconds += second }
        override fun pausePhase() {}
        override fun onStop() {}
        override fun startPhase() {}
        override fun onAction(action: ClickAction) {}
        override fun onPause() {}
        override fun resumePhase() {}
        override fun releasePhase() {}
        override fun onScreenStopped() {}
        override fun onStart() {}
    }

    /**
     * Lets ms of real time pass, then runs whatever the timer posted to the main looper during it.
     */
    private fun run(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPausedTimerStopsItsClockAndGoesOnFromThereWhenStartedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity).also { activity.setContentView(it) }
        val recorder = Recorder()
        recorder.begin(view, 10_000)
        run(200)
        // After 200 ms only second 0 has been reported.
        assertEquals(listOf(0), recorder.seconds)
        recorder.pauseTimer()
        // The 50 ms after the pause lets any update already queued land before the progress is
        // sampled.
        run(50)
        val atPause = recorder.progress
        run(1500)
        assertEquals(atPause, recorder.progress)
        recorder.startTimer()
        run(200)
        // about 400 ms of 10 s ran; the 1.5 s pause does not count
        assertTrue("progress ${recorder.progress}", recorder.progress > 0.035f && recorder.progress < 0.15f)
    }
}
