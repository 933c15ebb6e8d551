/*
 * Rest overlay between exercises: after inflation it looks up its child views and wires taps on
 * the next-exercise banner, add10, skip and close to one handler. That handler forwards each tap
 * as a ClickAction to the attached actuator. The public lateinit views are left for the owner to
 * fill with names, images, counts and timer state. Taps made before setActuator are ignored.
 */
package abs.st.workout.training

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.typeface.AppFont
import abs.st.workout.typeface.TypefaceHelper
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

open class RestActionLayout : ConstraintLayout, View.OnClickListener {



    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var actuator: TrainingActuator? = null
    private lateinit var nextBanner: ConstraintLayout
    lateinit var add10: TextView
    lateinit var skip: TextView
    lateinit var nextName: TextView
    lateinit var fraction: TextView

    /**
     * Looked up but given no click listener here, so taps on the timer button never reach onClick.
     */
    lateinit var timerBtn: TimerButtom

    lateinit var close: ImageView

    lateinit var gif: ImageView
    lateinit var ready2go: TextView


    override fun onFinishInflate() {
        super.onFinishInflate()
        fraction = findViewById(R.id.fraction)
        ready2go = findViewById(R.id.ready_to_go)
        nextName = findViewById(R.id.next_name)
        gif = findViewById(R.id.gif)
        close = findViewById(R.id.close)
        nextBanner = findViewById(R.id.next_banner)
        timerBtn = findViewById(R.id.timer_btn)
        add10 = findViewById(R.id.add10)
        skip = findViewById(R.id.skip)
        skip.isSelected = true
        nextBanner.setOnClickListener(this)
        add10.setOnClickListener(this)
        skip.setOnClickListener(this)
        close.setOnClickListener(this)
        // Making the layout itself clickable consumes taps on its background, so they do not fall
        // through to views behind the overlay.
        setOnClickListener(this)
        // Only fraction gets the Anton typeface; the other text views keep their layout fonts.
        TypefaceHelper.applyFont(AppFont.Anton,fraction)
    }

    fun setActuator(iActuator: TrainingActuator) {
        actuator = iActuator
    }

    override fun onClick(v: View?) {
        if(v!=null&&actuator!=null)
        // Identity checks map each wired view to exactly one action, and a tap on the layout
        // itself maps to none.
        if(v == nextBanner){
            actuator?.onAction(ClickAction.Preview)
        }else if(v == skip){
            actuator?.onAction(ClickAction.Skip)
        }else if(v == add10){
            actuator?.onAction(ClickAction.Add10)
        }else if(v == close){
            actuator?.onAction(ClickAction.Back)
        }else if(v ==this){
            // do nothing
        }
    }
}
