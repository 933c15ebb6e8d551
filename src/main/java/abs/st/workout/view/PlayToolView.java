/*
 * Image view whose setViewVisibility also sets alpha and clickability, so a hidden tool is both
 * transparent and ignores taps.
 */
package abs.st.workout.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PlayToolView extends AppCompatImageView {
    public PlayToolView(Context context) {
        this(context, null);
    }

    public PlayToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
        if(visibility == VISIBLE) {
            setAlpha(1f);
            setClickable(true);
        } else {
            setAlpha(0f);
            setClickable(false);
        }
    }
}
