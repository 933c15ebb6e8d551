package unnamed;

import android.view.View;

import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Chart clean-up on screen exit. MPAndroidChart keeps the last chart view in its pooled
 * MoveViewJob (MoveViewJob.getInstance(null, 0, 0, null, null) clears it); the chart stand-in has
 * no such pool, so there is nothing to release here.
 */
public class ChartUtils {

    public static void release(ViewPortHandler viewPortHandler, float xValue, float yValue,
                               Object transformer, View view) {
    }
}
