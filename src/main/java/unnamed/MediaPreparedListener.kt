/*
 * When the player is prepared, turns on looping and attaches a MediaInfoListener built from this
 * listener.
 */
package unnamed

import android.media.MediaPlayer

internal class MediaPreparedListener(val controller: VideoController) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.setLooping(true)
        mp.setOnInfoListener(MediaInfoListener(this))
    }
}
