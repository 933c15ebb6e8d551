/*
 * Tests that VideoController, when a video fails to play, plays it once more from the path with
 * "_b" appended, and no more after that. ShadowMediaPlayer is given a 1000 ms MediaInfo for any
 * source so that each data source is accepted, and player() reads the view's private mediaPlayer
 * to raise errors on it.
 */
package unnamed

import abs.st.workout.media.view.FixedTextureVideoView
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VideoControllerTest {

    private fun player(view: FixedTextureVideoView): MediaPlayer {
        val field = FixedTextureVideoView::class.java.getDeclaredField("mediaPlayer")
        field.isAccessible = true
        return field.get(view) as MediaPlayer
    }

    @Test
    fun aVideoThatFailsIsRetriedOnceFromItsBFile() {
        val context = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val dir = File(context.filesDir, "res/v_1").apply { mkdirs() }
        val video = File(dir, "01")
        // "01_b_b" exists too, so the second error could find a file; the path staying at "_b"
        // proves there is only one retry.
        for (name in listOf("01", "01_b", "01_b_b")) File(dir, name).writeText("x")

        val view = FixedTextureVideoView(context)
        // Robolectric does not draw, so the surface is made available by hand before play.
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        val controller = VideoController(view)
        controller.play(video.path)
        assertEquals(video.path, controller.currentPath)

        shadowOf(player(view)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals(video.path + "_b", controller.currentPath)

        shadowOf(player(view)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals(video.path + "_b", controller.currentPath)
    }
}
