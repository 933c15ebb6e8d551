package unnamed

import android.media.MediaPlayer
import com.snail.utilsdk.LogUtils

internal class MediaErrorListener(private val this0: VideoController) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        LogUtils.d("MediaServerController", "what:"+what+",extra:"+extra)
        // Retries once with the "_b" path. A path that already ends in "_b" is not retried, which
        // ends the cycle. Returning true keeps the player from calling its completion listener.
        if(!this0.currentPath.endsWith("_b"))
            this0.play(this0.currentPath+"_b")
        return true
    }
}
