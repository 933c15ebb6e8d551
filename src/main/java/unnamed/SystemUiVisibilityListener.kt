/*
 * Reacts to each system UI visibility change by hiding the system UI on the dialog's window again.
 */
package unnamed

import android.view.View
import com.snail.utilsdk.ScreenUtils

internal class SystemUiVisibilityListener(private val dialog: CustomDialog) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        ScreenUtils.hideSystemUi(dialog.getWindow())
    }
}
