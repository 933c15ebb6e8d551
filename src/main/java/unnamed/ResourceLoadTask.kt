package unnamed

/**
 * Makes sure the media folder is extracted, then reports whether it is there.
 */
internal class ResourceLoadTask(private val manager: MediaResManager, private val callback: (Boolean) -> Unit) : Runnable {

    override fun run() {
        callback(manager.ensureFile(MediaResManager.resDir))
    }
}
