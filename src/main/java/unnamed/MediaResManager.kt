/*
 * Resolves resource names to files in a res folder under the app's files directory. A missing file
 * is extracted through ResourceUnzipper, images are decoded through BitmapLoader, and resource
 * checks run on BackgroundRunner.
 */
package unnamed

import abs.st.workout.base.MainApp
import android.graphics.Bitmap
import com.snail.utilsdk.LogUtils
import java.io.File

class MediaResManager private constructor() {

    companion object {
        @JvmStatic
        val instance = Holder.instance

        val resDir = MainApp.getContext().filesDir.toString() + "/res"
    }

    private object Holder {
        val instance = MediaResManager()
    }

    fun checkResources(callback: (Boolean) -> Unit) {
        BackgroundRunner.execute(ResourceLoadTask(this, callback))
    }

    /**
     * True at once if the path exists; otherwise returns whatever ResourceUnzipper.unzip reports
     * for that path.
     */
    internal fun ensureFile(name: String): Boolean {
        val file = File(name)
        if (file.exists()) {
            LogUtils.d("MediaResDataMgr", "file is exists")
            return true
        }
        return ResourceUnzipper.unzip(MainApp.getContext(), "r", name)
    }

    fun loadBitmap(uri: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        return BitmapLoader.getInstance().load(getLocalPath(uri), reqWidth, reqHeight)
    }

    /**
     * For example, uri img/a.png becomes the files directory followed by /res/img/a.png.
     */
    fun getLocalPath(uri: String): String {
        return resDir + File.separator + uri
    }

}
