package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for the ShapeRipple library (not served by Maven Central): a View that draws filled
 * circles growing from its centre and fading out, animated with a ValueAnimator.
 * The ripples on screen at once are evenly spaced; the largest ripple radius is in px (until set:
 * half the smaller side). One ripple takes DURATION_MS; no call sets the duration. The ripple
 * stops when the view leaves the window.
 */
public class ShapeRipple extends View {
    private static final long DURATION_MS = 1500L;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleColor = Color.WHITE;
    private int rippleCount = 1;
    private float maxRadius;
    private float progress;
    private ValueAnimator animator;

    public ShapeRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ripplePaint.setStyle(Paint.Style.FILL);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        invalidate();
    }

    public void setRippleCount(int count) {
        rippleCount = Math.max(1, count);
        invalidate();
    }

    public void setRippleMaximumRadius(float radius) {
        maxRadius = radius;
        invalidate();
    }

    public void startRipple() {
        if (animator != null && animator.isStarted()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = maxRadius > 0 ? maxRadius : Math.min(cx, cy);
        int alpha = Color.alpha(rippleColor);
        for (int i = 0; i < rippleCount; i++) {
            // Each ripple is its own fraction of the way out; it fades as it grows.
            float fraction = (progress + (float) i / rippleCount) % 1f;
            ripplePaint.setColor(rippleColor);
            ripplePaint.setAlpha(Math.round(alpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius * fraction, ripplePaint);
        }
    }
}
