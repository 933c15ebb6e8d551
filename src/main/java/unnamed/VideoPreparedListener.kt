/*
 * Callback interface that receives a MediaPlayer through its single onPrepared method.
 */
package unnamed

import android.media.MediaPlayer

interface VideoPreparedListener {
    fun onPrepared(mediaPlayer: MediaPlayer)
}
