/*
 * Draws a moving highlight over a fixed image. A ValueAnimator runs a value from 0 to 1 every two
 * seconds and its listener turns that value into a horizontal offset. onDraw shifts a diagonal
 * LinearGradient by that offset and paints a circle with it over the image. onSizeChanged builds
 * the gradient and matrix once the width is known, and until then onDraw adds nothing. The sweep
 * runs only from an attach made while shown until detach.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MainNoAdView extends AppCompatImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    LinearGradient gradient;
    Matrix matrix;
    int width;
    int height;
    /**
     * Horizontal shift of the gradient in pixels, written by the animator listener and read in
     * onDraw.
     */
    float offsetX = 0;
    float offsetY = 0;


    public MainNoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainNoAdView(Context context) {
        this(context, null);
    }

    public MainNoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
        setImageResource(R.drawable.fn);
        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int w = width;
            // Maps 0..1 onto -width..width: with width 100, value 0.25 gives -50 and 0.75 gives
            // 50, so the band crosses the whole view once per cycle.
            offsetX = value * (w * 2) - w;
            invalidate();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (width > 0) {
            int colors[] = {0x00ffffff, 0x73ffffff, 0x00ffffff, 0};
            float positions[] = {0.1f, 0.2f, 0.1f, 0.6f};
            gradient = new LinearGradient(0, 0, width, height,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            matrix = new Matrix();
            matrix.setTranslate(0, 0);
            gradient.setLocalMatrix(matrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // matrix is null until the first non-zero width arrives, so the highlight is skipped
        // before layout.
        if(matrix != null) {
            matrix.setTranslate(offsetX, offsetY);
            gradient.setLocalMatrix(matrix);
            // The circle is centred and as wide as the view, so the highlight shows only inside
            // that disc.
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown needs this view and all its ancestors to be visible, so a view attached while
        // hidden gets no sweep.
        if(animator != null && isShown()) {
            // Cancelling before starting resets the sweep to its beginning on each attach.
            animator.cancel();
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator != null) {
            // Stops the repeating updates so they no longer invalidate a detached view.
            animator.cancel();
        }
    }
}
