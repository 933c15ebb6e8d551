package unnamed

import android.media.MediaPlayer
import com.snail.utilsdk.LogUtils

internal class MediaErrorListener(private val controller: VideoController) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        LogUtils.d("MediaServerController", "what:"+what+",extra:"+extra)
        // Retries once with the "_b" path. A path that already ends in "_b" is not retried, which
        // ends the cycle. Returning true keeps the player from calling its completion listener.
        if(!controller.currentPath.endsWith("_b"))
            controller.play(controller.currentPath+"_b")
        return true
    }
}
