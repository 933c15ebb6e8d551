/*
 * Grows its image from 1.0 to 1.2 times its size over two seconds, scaled about the view centre.
 * The animation starts when the view is attached to a window and stops when it is detached. Each
 * animator frame rebuilds the matrix and redraws the view, and onDraw then draws the drawable
 * through that matrix. A callback set before the start hears when the animation ends.
 */
package abs.st.workout.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class AnimationBgView extends AppCompatImageView implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {
	private Matrix matrix;
	private AnimationEndCallback callback;
	private ValueAnimator animator;

	public AnimationBgView(Context context) {
		this(context, null);
	}

	public AnimationBgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationBgView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMatrix();
	}

	private void initMatrix() {
	}

	public void setCallback(AnimationEndCallback callback) {
		this.callback = callback;
	}

	/**
	 * The animation listener is added only if a callback is already set, so setCallback must come
	 * before the view is attached to get the end notice.
	 */
	public void startAnimation() {
		if (animator == null) {
			animator = ValueAnimator.ofFloat(1.0f, 1.2f);
			animator.setDuration(2000);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(this);
		}
		if (callback != null) {
			animator.addListener(this);
		}
		animator.start();
	}

	public void stopAnimation() {
		if (animator != null) {
			// Listeners are removed before cancel, because cancel would otherwise call
			// onAnimationEnd and fire the callback as if the animation had finished.
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
			// The next start builds a new animator with its update listener.
			animator = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (matrix != null) {
			// Saving the count first lets restoreToCount undo the concat, so the scale does not
			// carry into later drawing.
			int saveCount = canvas.getSaveCount();
			canvas.save();
			canvas.concat(matrix);
			// The matrix stays null until the first animation frame, so before that only the plain
			// image from super.onDraw is drawn.
			getDrawable().draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (callback != null) {
			callback.onAnimationFinished();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The value rises linearly from 1.0 at 0 ms to 1.2 at 2000 ms, for example 1.1 at 1000 ms.
		float scale = (Float) animation.getAnimatedValue();
		if (matrix == null) {
			matrix = new Matrix(getMatrix());
		}
		// Reset each frame so the scale is absolute, not compounded. With a 200x100 view at scale =
		// 1.1, the pivot is (100, 50).
		matrix.reset();
		matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
		invalidate();
	}

	interface AnimationEndCallback {
		void onAnimationFinished();
	}
}
