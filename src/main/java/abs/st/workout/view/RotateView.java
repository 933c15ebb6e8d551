/*
 * Image view that spins its drawable without end around its own centre, one full turn per second
 * at constant speed. The animation starts in the constructor, and setVisibility restarts or stops
 * it.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 旋转View
 */
public class RotateView extends AppCompatImageView {

    private int duration = 1000;//默认为1s

    private Animation animation;

    /**
     * The only constructor takes attributes, so the view is built from a layout.
     */
    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        setImageResource(R.drawable.fd);
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);//设置动画持续周期
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE) {
            // Clearing first makes each show restart the turn from 0 degrees.
            clearAnimation();
            startAnimation(animation);
        } else {
            // When hidden or gone, the view drops the animation so it stops running.
            clearAnimation();
        }
    }
}
