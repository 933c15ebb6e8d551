/*
 * Drives a texture video view for local files. play() checks that the file exists, asks the
 * resolver for a play URI and starts playback only when a URI comes back. The playing flag makes
 * pause, resume and stop act only when the state changes, so repeated calls do nothing. destroy()
 * stops playback, releases the view, detaches the listeners installed in init and stops the
 * resolver again, so the resolver ends even when nothing was playing.
 */
package unnamed

import abs.st.workout.media.view.FixedTextureVideoView

import android.net.Uri
import android.text.TextUtils

import com.snail.utilsdk.LogUtils

import java.io.File

class VideoController(
    private val videoView: FixedTextureVideoView,
    val listener: VideoPreparedListener? = null
) {

    private val resolver: MediaResolver

    /**
     * Set to the requested path even when the resolver returns no URI.
     */
    internal var currentPath: String = ""
        private set
    private var playing: Boolean = false

    init {
        this.resolver = MediaResolver()
        videoView.setOnPreparedListener(MediaPreparedListener(this))
        videoView.setOnErrorListener(MediaErrorListener(this))
    }

    fun play(filePath: String) {
        // A missing file returns without changing any state.
        if (File(filePath).exists()) {
            if (LogUtils.isLoggable()) {
                LogUtils.log("MediaServerController", "play: ")
            }
            currentPath = filePath
            val uri = resolver.getPlayUrl(filePath)
            // An empty URI shuts the resolver down and leaves the view untouched.
            if (TextUtils.isEmpty(uri)) {
                resolver.stop()
            } else {
                resolver.start()
                videoView.setVideoUri(Uri.parse(uri))
                startPlayback()
            }
        }
    }

    fun pause() {
        if (playing) {
            if (LogUtils.isLoggable()) {
                LogUtils.log("MediaServerController", "pause: ")
            }
            pausePlayback()
        }
    }

    fun resume() {
        if (!playing) {
            if (LogUtils.isLoggable()) {
                LogUtils.log("MediaServerController", "resume: ")
            }
            startPlayback()
        }
    }

    fun stop() {
        if (playing) {
            if (LogUtils.isLoggable()) {
                LogUtils.log("MediaServerController", "stop: ")
            }
            resolver.stop()
            videoView.stopPlayback()
            videoView.destroyDrawingCache()
            playing = false
        }
    }

    fun destroy() {
        // This call does nothing when nothing is playing, which is why resolver.stop() runs again
        // below.
        stop()
        if (LogUtils.isLoggable()) {
            LogUtils.log("MediaServerController", "destroy: ")
        }
        videoView.release()
        videoView.setOnPreparedListener(null)
        videoView.setOnErrorListener(null)
        resolver.stop()
    }

    private fun startPlayback() {
        videoView.start()
        playing = true
    }

    private fun pausePlayback() {
        videoView.pause()
        playing = false
    }


}
