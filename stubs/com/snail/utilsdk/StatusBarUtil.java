// Stand-in for the maker's utility SDK (com.snail.utilsdk): pads a view below a transparent status
// bar, with the height from the framework dimen "status_bar_height".
package com.snail.utilsdk;

import android.content.res.Resources;
import android.view.View;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Adds the status bar height plus extraPx to the view's top padding. Each call adds again, so
     * call it once per view.
     */
    public static void addStatusBarPadding(View view, int extraPx) {
        if (view == null) {
            return;
        }
        int top = view.getPaddingTop() + getStatusBarHeight(view.getResources()) + extraPx;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
