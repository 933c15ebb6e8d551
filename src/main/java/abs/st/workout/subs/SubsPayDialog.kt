/*
 * Full-window subscription dialog. The constructor inflates the layout and finds the pay area, so
 * setPayListener works straight after construction, as BillingManager.showSubsDialog uses it. The
 * close button is wired only in onCreate, which runs when the dialog is first shown.
 */
package abs.st.workout.subs

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.snail.utilsdk.WindowUtils
import unnamed.Supplier

class SubsPayDialog(context: Context)
    : Dialog(context, R.style.hu) {

    private lateinit var payView: View
    lateinit var closeButton: ImageView

    init {
        setContentView(R.layout.b0)

        //fill the whole window
        window!!.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        WindowUtils.setup(window)

        payView = findViewById<View>(R.id.dialog_subs_pay)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        closeButton = findViewById<ImageView>(R.id.dialog_subs_close)!!
        closeButton.setOnClickListener(DismissClickListener(this))
    }

    /**
     * Each call replaces any listener set earlier on the pay area.
     */
    fun setPayListener(listener: Supplier<Unit>) {
        payView.setOnClickListener(InvokeClickListener(listener))
    }
}
