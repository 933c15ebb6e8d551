// Stand-in for the maker's utility SDK (com.snail.utilsdk): dp to px with the display density from
// Resources.getSystem() (callers have no Context; one is used in static initialisers).
package com.snail.utilsdk;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /** Rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
