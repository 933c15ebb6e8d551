/*
 * Base activity that sends Back through the rate prompt and gives subclasses status bar helpers.
 * When RateManager.shouldShow is true for the "back" key, Back calls hide instead of leaving the
 * screen. setStatusBarTransparent lays content behind the status bar, setting the translucent flag
 * only on API 19 and 20 and using a transparent bar color from Lollipop on.
 */
package abs.st.workout.base

import abs.st.workout.rate.RateManager

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

import com.snail.utilsdk.StatusBarUtil

open class BaseActivity : AppCompatActivity() {
    override fun onBackPressed() {
        if (RateManager.shouldShow(this, "back")) {
            RateManager.hide(this, "back")
        } else {
            super.onBackPressed()
        }
    }

    protected fun setStatusBarTransparent() {
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT &&
                Build.VERSION_CODES.KITKAT_WATCH >= Build.VERSION.SDK_INT) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag set for API 19 and 20 is cleared here, so on Lollipop and later the
            // transparent color takes effect.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    protected fun applyStatusBarPadding(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.addStatusBarPadding(view, 0)
        }
    }

    protected fun setStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            // Clears only the given bits and keeps every other flag; for example, flags 0b1100
            // with bits 0b0100 give 0b1000.
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

}
