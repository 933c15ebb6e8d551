/*
 * Each click flips the view's selected state and sets the button's enabled state to match.
 */
package abs.st.workout.splash

import android.view.View
import android.widget.Button

internal class CheckboxClickListener(private val button: Button) : View.OnClickListener {

    override fun onClick(v: View?) {
        v?.run {
            isSelected = !isSelected
            button.isEnabled = isSelected
        }
    }

}
