/*
 * Base for a training phase controller: subclasses implement the lifecycle and click hooks, and
 * the inner ProgressTimer drives onProgress and onSecond. The timer registers with the shared
 * IntervalScheduler and posts each tick onto the host view's thread. run() then reports elapsed
 * time over the duration and reports each new whole second once. start() must come before any
 * tick, because run() dereferences the stopwatch. pause() cancels ticks and folds the running time
 * into the stopwatch, and addTime lengthens the current phase.
 */
package abs.st.workout.training

import android.view.View
import com.snail.utilsdk.IntervalScheduler
import java.util.concurrent.TimeUnit
import unnamed.AppDataManager
import unnamed.Stopwatch

abstract class TrainingActuator {

    protected var timer: ProgressTimer? = null

    abstract fun pausePhase()

    abstract fun onStop()

    abstract fun startPhase()

    abstract fun onProgress(progress: Float)

    abstract fun onSecond(second: Int)

    abstract fun onAction(action: ClickAction)

    abstract fun onPause()

    abstract fun resumePhase()

    abstract fun releasePhase()

    abstract fun onScreenStopped()

    abstract fun onStart()

    val clock = AppDataManager.getInstance()

    inner class ProgressTimer(private val hostView: View, private var baseTime: Int) : IntervalScheduler.Task(50), Runnable {
        private var lastSecond = -1
        private var addedTime = 0
        private var stopwatch: Stopwatch? = null

        // each scheduler tick is handled on the host view's thread
        override fun onInterval() {
            hostView.post(this)
        }

        override fun run() {
            val duration = getDuration()
            val elapsed = stopwatch!!.elapsed().toInt()
            // For example, 4500 elapsed of a 30000 duration gives progress 0.15 and second 4.
            val progress = elapsed * 1f / duration
            var second = elapsed / 1000
            if (elapsed > duration) {
                // finished
                second = duration.toInt() / 1000

                if (lastSecond != second) {
                    lastSecond = second
                    this@TrainingActuator.onSecond(second)
                    stop()
                }

                this@TrainingActuator.onProgress(1f)
            } else {
                if (lastSecond != second) {
                    lastSecond = second
                    this@TrainingActuator.onSecond(second)
                }
                this@TrainingActuator.onProgress(progress)
            }
        }

        fun addTime(time: Int): Int {
            addedTime += time
            // Resetting lastSecond makes the next tick report onSecond again, so listeners see the
            // change even within the same second.
            lastSecond = -1
            return getDuration().toInt()
        }

        fun getDuration(): Int {
            return baseTime + addedTime
        }

        fun pause() {
            IntervalScheduler.getInstance().cancel(this)
            if (stopwatch != null) {
                // Adds the run since the last start to the stored elapsed and moves start to now,
                // so that stretch is counted only once.
                val time = System.currentTimeMillis() - stopwatch!!.startTime()
                stopwatch!!.addElapsed(time)
                stopwatch!!.start = System.currentTimeMillis()
            }
        }

        fun start() {
            if (stopwatch == null) {
                stopwatch = Stopwatch(TimeUnit.MILLISECONDS)
            }
            stopwatch!!.start = System.currentTimeMillis()
            IntervalScheduler.getInstance().schedule(this)
        }

        fun stop() {
            IntervalScheduler.getInstance().cancel(this)
        }
    }
}
