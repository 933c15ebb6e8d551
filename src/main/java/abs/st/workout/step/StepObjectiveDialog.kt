/*
 * Lets the user set a daily step goal with a text field and a seek bar that mirror each other.
 * showWithSteps shows the dialog, loads the stored goal from StepPrefs into both controls and then
 * attaches a text watcher. Seek bar moves write back into the text and pick one of five
 * description strings. Save stores a positive goal, posts a bus event and, when the goal is at or
 * below the steps passed in, starts an async finish save before dismissing; Cancel only logs and
 * dismisses.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.MainApp
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatSeekBar
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import java.util.Calendar
import unnamed.AnalyticsEvents
import unnamed.ReportManager
import unnamed.StepEventBus

class StepObjectiveDialog(context: Context, layout: Int = R.layout.az)
    : Dialog(context, R.style.hu), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Upper bound for values the seek bar may write into the text field.
     */
    private val seekBarMax = 25000

    private lateinit var editContainer: LinearLayout
    lateinit var stepEditText: EditText
    private lateinit var descText: TextView
    lateinit var seekBar: AppCompatSeekBar
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button
    /**
     * True only while a finger is dragging the bar, so drags snap to stepIncrement.
     */
    private var tracking = false
    private var backBlocked = false

    /**
     * Goal read from StepPrefs at show time, reported with the entered text on save.
     */
    private var initialSteps = 0
    /**
     * Steps passed to showWithSteps; a saved goal at or below this triggers the finish save.
     */
    private var lastSavedSteps = 0
    private var stepIncrement = 500

    init {
        setContentView(layout)

        //fill window width
        window!!.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        editContainer = findViewById<LinearLayout>(R.id.ll_edit)!!
        stepEditText = findViewById<EditText>(R.id.txt_step_obj)!!
        stepEditText.onFocusChangeListener = CursorFocusListener(this)
        descText = findViewById<TextView>(R.id.txt_des)!!

        seekBar = findViewById<AppCompatSeekBar>(R.id.seekBar)!!
        saveButton = findViewById<Button>(R.id.btn_save)!!
        cancelButton = findViewById<Button>(R.id.btn_cancel)!!
        seekBar.setOnSeekBarChangeListener(this)

        editContainer.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
    }

    fun showWithSteps(steps: Int) {
        super.show()
        setLastSavedSteps(steps)
        initialSteps = StepPrefs.getStepObjective(context)
        stepEditText.setText(initialSteps.toString())
        // Attached after setText so filling in the stored goal does not reach the watcher.
        stepEditText.addTextChangedListener(GoalTextWatcher(this))

        seekBar.progress = initialSteps
        updateDescription(initialSteps)

        stepEditText.setSelection(stepEditText.length())
        AnalyticsEvents.trackGoalSetFinish()
    }

    /**
     * Values outside 0..25000 match no branch and leave the previous description in place.
     */
    private fun updateDescription(steps: Int) {
        when (steps) {
            in 0..5000 -> descText.text = context.getString(R.string.en)
            in 5001..10000 -> descText.text = context.getString(R.string.eo)
            in 10001..15000 -> descText.text = context.getString(R.string.ep)
            in 15001..20000 -> descText.text = context.getString(R.string.eq)
            in 20001..25000 -> descText.text = context.getString(R.string.er)
        }
    }

    override fun onClick(view: View) {
        if (view == editContainer) {
            stepEditText.setFocusable(true)
            stepEditText.setFocusableInTouchMode(true)
            showKeyboard(stepEditText)

        } else if (view == saveButton) {
            val length = stepEditText.text.length
            if (length > 0) {
                val steps = stepEditText.text.toString().toInt()
                // A goal of zero is not stored, but the dialog is still logged and dismissed
                // below.
                if (steps > 0) {
                    StepPrefs.setStepObjective(context, steps)
                    StepEventBus.post(3, -1)
                    //trigger finish saving if steps equal or lower than last saved steps
                    if (steps <= lastSavedSteps) {
                        ReportManager.getInstance(MainApp.getContext()).saveFinishAsync(Calendar.getInstance(), true)
                    }
                }
            }
            // Logs the text as typed, even when it was empty or not saved.
            AnalyticsEvents.trackGoalEnter("${initialSteps}, ${stepEditText.text}")
            dismiss()

        } else if (view == cancelButton) {
            AnalyticsEvents.trackGoalClose()
            dismiss()
        }
    }

    private fun showKeyboard(editText: View) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText.requestFocus()
        imm.showSoftInput(editText, 0)
        stepEditText.isCursorVisible = true
    }

    /**
     * While dragging, progress is floored to a multiple of stepIncrement: 12345 becomes 12345 /
     * 500 * 500 = 12000.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        var result = progress
        if (tracking)
            result = progress / stepIncrement * stepIncrement
        // Only the user's own moves write the text: a move made by the text watcher (at most
        // 25000) must not overwrite a typed goal above the bar's end.
        if (fromUser && result <= seekBarMax) {
            stepEditText.setText(result.toString())
        }
        updateDescription(result)
        // Keeps the cursor after the last digit whether or not the text changed.
        stepEditText.setSelection(stepEditText.length())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        tracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        tracking = false
    }

    /**
     * Back is ignored while backBlocked is true.
     */
    override fun onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed()
        }
    }

    fun setLastSavedSteps(steps: Int) {
        lastSavedSteps = steps
    }
}
