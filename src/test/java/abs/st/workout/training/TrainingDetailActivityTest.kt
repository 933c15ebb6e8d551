/*
 * Drives the exercise detail screen under Robolectric. It waits for the media resources, opens the
 * activity on the second exercise of a day, plays that exercise's video through a shadow player,
 * and then steps through the exercises with the next and previous buttons. The video surface
 * callback is fired by hand, and the private player is read by reflection. This lets the test
 * check the loading layer before and after the first frame.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.media.view.FixedTextureVideoView
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.MediaResManager

@RunWith(RobolectricTestRunner::class)
class TrainingDetailActivityTest {

    @Test
    fun theDetailPlaysTheExerciseVideoAndMovesThroughTheDay() {
        val context = RuntimeEnvironment.getApplication()
        val done = CountDownLatch(1)
        // Blocks for up to 10 s until the resource check calls back. The result of the wait is not
        // checked, so the test goes on even after a timeout.
        MediaResManager.instance.checkResources { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        // Every shadow player reports a 1000 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val intent = Intent(context, TrainingDetailActivity::class.java)
                .putExtra("course_id", 1).putExtra("schedule_id", 1).putExtra("training_pos", 1).putExtra("detail_from", 1)
        val activity = Robolectric.buildActivity(TrainingDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.detail_title)
        val loading = activity.findViewById<View>(R.id.loading_view)
        assertEquals("Abdominal Crunches", title.text.toString())
        // training_pos 1 is shown as 2, so the counter is one-based over a day of four exercises.
        assertEquals("2", activity.findViewById<TextView>(R.id.detail_current).text.toString())
        assertEquals("/4", activity.findViewById<TextView>(R.id.detail_count).text.toString())

        // the video opens on its surface; the loading layer goes once its first frame shows
        val video = activity.findViewById<FixedTextureVideoView>(R.id.video_view)
        video.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        val field = FixedTextureVideoView::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val player = field.get(video) as MediaPlayer
        // Even after 700 ms of main-looper time, with the player set to loop, the loading layer
        // stays until the rendering-start info arrives.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(true, player.isLooping)
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(View.GONE, loading.visibility)

        activity.findViewById<View>(R.id.detail_next).performClick()
        assertEquals("Russian Twist", title.text.toString())
        activity.findViewById<View>(R.id.detail_previous).performClick()
        // Next moved to the third exercise, so two presses of previous reach the first. There the
        // previous button is hidden but still keeps its space.
        activity.findViewById<View>(R.id.detail_previous).performClick()
        assertEquals("Jumping Jacks", title.text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.detail_previous).visibility)
    }
}
