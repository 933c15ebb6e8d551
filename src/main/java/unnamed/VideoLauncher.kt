package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * Opens an exercise's external video (its videoUrl) in whatever app handles the link.
 */
object VideoLauncher {

    @JvmStatic
    fun open(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
