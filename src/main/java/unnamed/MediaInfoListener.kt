package unnamed

import android.media.MediaPlayer

/**
 * Tells the controller's listener that the video is ready once its first frame is drawn.
 */
internal class MediaInfoListener(private val prepared: MediaPreparedListener) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            prepared.controller.listener?.onPrepared(mp)
        }
        return false
    }
}
