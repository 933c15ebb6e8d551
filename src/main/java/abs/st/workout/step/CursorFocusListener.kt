/*
 * Shows the step field's text cursor only while that field has focus.
 */
package abs.st.workout.step

import android.view.View

internal class CursorFocusListener(private val owner: StepObjectiveDialog) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        owner.stepEditText.isCursorVisible = hasFocus
    }
}
