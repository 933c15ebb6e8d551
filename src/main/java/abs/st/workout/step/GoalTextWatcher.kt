/*
 * Keeps the typed step goal at or below 300000 and mirrors it onto the seek bar, whose progress is
 * capped at 25000. The cursor is moved to the end after each edit.
 */
package abs.st.workout.step

import android.text.Editable
import android.text.TextWatcher
import kotlin.math.min

class GoalTextWatcher internal constructor(private val owner: StepObjectiveDialog) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > 0) {
            // Text longer than six digits becomes 300000 without being parsed, so 9999999 gives
            // 300000. Shorter text is parsed and clamped on the next line, so 450000 also ends at
            // 300000.
            val objective = if (s.length > 6) 300000 else s.toString().toInt()
            val realValue = min(300000, objective)
            // The text is rewritten only when it differs, because setText runs this watcher again.
            // The second pass then finds equal text and stops.
            if (realValue.toString() != owner.stepEditText.text.toString()) {
                owner.stepEditText.setText(realValue.toString())
            }
            owner.stepEditText.setSelection(owner.stepEditText.length())
            val progressValue = if (realValue > 25000) 25000 else realValue
            owner.seekBar.progress = progressValue
        }
    }
}
