/*
 * Full-screen pause overlay: once inflated, both the layout itself and its start button send
 * clicks to the same handler. A tap hides the overlay and tells the attached actuator to start.
 * setActuator must be called first, because taps are ignored while no actuator is set.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

open class PauseActionLayout : FrameLayout, View.OnClickListener{

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private lateinit var startBtn:ImageView
    private var actuator: TrainingActuator? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener(this)
        // The inflated layout needs a child with id start_btn, or the listener call on the next
        // line fails.
        startBtn = findViewById(R.id.start_btn)
        startBtn.setOnClickListener(this)
    }

    fun setActuator(iActuator: TrainingActuator) {
        actuator = iActuator
    }

    override fun onClick(v: View?) {
        if(v!=null&&actuator!=null){
            // INVISIBLE, not GONE, so the overlay keeps its space in the parent while hidden.
            visibility = View.INVISIBLE
            actuator?.onStart()
        }
    }
}
