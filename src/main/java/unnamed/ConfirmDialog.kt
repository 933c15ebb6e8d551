/*
 * Builds a fixed confirm dialog whose layout is set in the constructor and whose buttons get their
 * text and click listeners in onCreate. Cancel clears confirmed and dismisses, and the dismiss
 * listener then calls dismissCallback with the no button only while confirmed is false. The
 * callbacks and the step are stored through setters for the listener classes in this package. An
 * analytics event is logged each time the dialog attaches to a window.
 */
package unnamed

import abs.homeworkout.losebellyfat.fitness.burning.R

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

class ConfirmDialog(context:Context):Dialog(context,R.style.hu){

    private lateinit var tvDesc: TextView
    private lateinit var btnYes: Button
    internal lateinit var btnNo: Button

    /**
     * Read by the dismiss listener, and set to false by the cancel listener just before it
     * dismisses.
     */
    internal var confirmed: Boolean = false


    internal var training: WorkoutStep? = null
        private set


    internal var dismissCallback: Callback1<in View, Unit>? = null
        private set
    internal var yesCallback: Callback1<in View, Unit>? = null
        private set

    init {
        setContentView(R.layout.ax)
        // A full-width window sized to its content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The views exist only after onCreate, so no listener may touch them before the dialog is
        // created.
        tvDesc = findViewById<TextView>(R.id.dialog_desc)!!
        tvDesc.setText(R.string.fb)

        btnYes = findViewById<Button>(R.id.btn_yes)!!
        btnYes.setText(R.string.f6)
        btnYes.setOnClickListener(DialogClickListener(this))

        btnNo = findViewById<Button>(R.id.btn_cancel)!!
        btnNo.setText(R.string.f5)
        btnNo.setOnClickListener(CancelClickListener(this))

        setOnDismissListener(DismissListener(this))

    }

    fun setYesCallback(callback: Callback1<in View, Unit>?) {
        yesCallback = callback
    }

    fun setDismissCallback(callback: Callback1<in View, Unit>?) {
        dismissCallback = callback
    }

    fun setTraining(training: WorkoutStep) {
        this.training = training
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AnalyticsEvents2.logQuitShow()

    }
}
