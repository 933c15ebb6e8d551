/*
 * Builds a reusable dialog over any layout and looks up an optional description and yes and no
 * buttons right after the content view is set. Callers fill these through the setters before
 * calling show(). A resource id of zero or below leaves the description untouched or hides the
 * button. Both button listeners dismiss the dialog first and then pass their button to the
 * caller's callback. Each show() also installs a system UI visibility listener on the decor view.
 */
package unnamed

import abs.homeworkout.losebellyfat.fitness.burning.R

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.snail.utilsdk.WindowUtils

open class CustomDialog @JvmOverloads constructor(context: Context, layoutId: Int = R.layout.ax) : Dialog(context,R.style.hu) {

    /**
     * These are nullable because the chosen layout may lack these ids, so every use goes through a
     * safe call.
     */
    private var tvDesc: TextView? = null
    internal var btnYes: Button? = null
    internal var btnNo: Button? = null

    private var backBlocked: Boolean = false

    init {
        setContentView(layoutId)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvDesc = findViewById(R.id.dialog_desc)
        btnYes = findViewById(R.id.btn_yes)
        btnNo = findViewById(R.id.btn_cancel)
        WindowUtils.setup(window)
    }

    val decorView: View
        get() = window!!.decorView

    fun setDescription(resId: Int) {
        if (resId > 0) {
            tvDesc?.setText(resId)
        }
    }

    fun setYesButton(resId: Int, callback: Callback1<in View, Unit>?) {
        // For example, setYesButton(0, cb) hides the button and never registers cb.
        if (resId > 0) {
            btnYes?.setText(resId)
            btnYes?.setOnClickListener(YesClickListener(this, callback))
        } else {
            btnYes?.setVisibility(View.GONE)
        }
    }

    fun setNoButton(resId: Int, callback: Callback1<in View, Unit>?) {
        if (resId > 0) {
            btnNo?.setText(resId)
            btnNo?.setOnClickListener(NoClickListener(this, callback))
        } else {
            btnNo?.setVisibility(View.GONE)
        }
    }

    override fun show() {
        if (btnYes?.visibility != btnNo?.visibility) {
            val button = if (btnYes != null && btnYes?.visibility == View.VISIBLE) btnYes else btnNo
            val params = button?.layoutParams as LinearLayout.LayoutParams

            button?.setLayoutParams(params)
        }

        decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(this))

        super.show()
    }

    override fun onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed()
        }
    }
}
