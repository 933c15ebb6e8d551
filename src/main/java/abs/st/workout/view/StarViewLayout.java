/*
 * Horizontal row of exactly five star images, built in the constructor. setLevel selects the first
 * level stars and clears the rest.
 */
package abs.st.workout.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarViewLayout extends LinearLayout {
    /**
     * One static LayoutParams object is passed for every star in every instance.
     */
    private static final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    public StarViewLayout(Context context) {
        this(context, null);
    }

    public StarViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars();
    }

    private void initStars() {
        setOrientation(LinearLayout.HORIZONTAL);
        for(int i = 0; i < 5; i++) {
            ImageView star = createStar(i);
            addView(star, itemParams);
        }
    }

    private ImageView createStar(int pos) {
        ImageView star = new ImageView(getContext());
        // The tag holds the star's 0-based position; setLevel uses child order instead.
        star.setTag(pos);
        star.setSelected(false);
        star.setScaleType(ImageView.ScaleType.FIT_XY);
        star.setImageDrawable(getResources().getDrawable(R.drawable.ax));
        return star;
    }

    /**
     * 选中level个星星
     */
    public void setLevel(int level) {
        // Levels above 5 throw; level 0 or a negative level selects no star.
        if(level > 5) {
            throw new RuntimeException(String.format("level=%d should't more than the count=%d", level, 5));
        }
        // With level 3, select is 2, so stars 0 to 2 are selected and stars 3 and 4 are cleared.
        int select = level -1;
        for(int i = 0; i < 5 ; i++) {
            // Relies on the five stars still being the first five children.
            View star = getChildAt(i);
            if(i > select) {
                star.setSelected(false);
            } else {
                star.setSelected(true);
            }
        }
    }
}
