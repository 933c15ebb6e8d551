package unnamed

import android.net.Uri
import java.io.File

/**
 * Gives the address the video view plays a local media file from. The files are played straight
 * from the app's files dir, so there is nothing to start or stop.
 */
class MediaResolver {

    fun getPlayUrl(path: String): String {
        return Uri.fromFile(File(path)).toString()
    }

    fun start() {
    }

    fun stop() {
    }
}
