package abs.st.workout.training

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * A round timer: text in the centre, a full ring in the ring colour and over it an arc in the
 * progress colour that sweeps [progress] (0..1) clockwise from the top. A colour of 0 draws
 * nothing.
 */
class TimerButtom : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val strokeWidth = 4 * resources.displayMetrics.density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = this@TimerButtom.strokeWidth }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = this@TimerButtom.strokeWidth }
    private val bounds = RectF()
    private var ringRunning = true

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    init {
        gravity = Gravity.CENTER
    }

    fun setRingColor(color: Int) {
        ringPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** The arc follows [setRingProgress] again, from 0. */
    fun startRing() {
        ringRunning = true
        progress = 0f
    }

    /** Empties the arc and keeps it empty until [startRing]. */
    fun resetRing() {
        ringRunning = false
        progress = 0f
    }

    fun setRingProgress(value: Float) {
        if (ringRunning) {
            progress = value
        }
    }

    override fun onDraw(canvas: Canvas) {
        val half = strokeWidth / 2
        bounds.set(half, half, width - half, height - half)
        if (ringPaint.color != 0) {
            canvas.drawOval(bounds, ringPaint)
        }
        if (progressPaint.color != 0 && progress > 0f) {
            canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint)
        }
        super.onDraw(canvas)
    }
}
