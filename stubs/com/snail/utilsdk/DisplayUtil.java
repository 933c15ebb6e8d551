// Stand-in for the maker's utility SDK (com.snail.utilsdk): the second name callers use for dp to
// px; same answer as DensityUtils (system display density).
package com.snail.utilsdk;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
