/*
 * A platform ProgressBar with a 0..100 range whose constructors pass the horizontal style
 * attribute as the default, so it draws as a bar, not a spinner.
 */
package abs.st.workout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Home's course progress: a horizontal bar of 0..100 percent.
 */
public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
