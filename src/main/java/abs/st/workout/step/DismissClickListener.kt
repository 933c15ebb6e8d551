package abs.st.workout.step

import android.view.View
import kotlin.jvm.internal.Ref
import unnamed.CustomDialog

/**
 * The dialog is read through the Ref at click time, so it may be set after this listener is built.
 */
internal class DismissClickListener(private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (dialog.element as CustomDialog).dismiss()
    }
}
