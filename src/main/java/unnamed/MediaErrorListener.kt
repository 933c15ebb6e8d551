package unnamed

import android.media.MediaPlayer
import com.snail.utilsdk.LogUtils

internal class MediaErrorListener(private val this0: VideoController) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        LogUtils.d("MediaServerController", "what:"+what+",extra:"+extra)
        // Retries once with the "_b" path. A path that already contains "_" is not retried, which
        // ends the cycle. Returning true keeps the player from calling its completion listener.
        if(!this0.getCurrentPath().contains("_"))
            this0.play(this0.getCurrentPath()+"_b")
        return true
    }
}
