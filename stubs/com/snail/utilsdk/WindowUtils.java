// Stand-in for the maker's utility SDK (com.snail.utilsdk): prepares a dialog window shown over the
// full-screen app by hiding the system bars for it too (ScreenUtils.hideSystemUi); the window's
// look stays as the dialog theme sets it.
package com.snail.utilsdk;

import android.view.Window;

public final class WindowUtils {

    private WindowUtils() {
    }

    public static void setup(Window window) {
        ScreenUtils.hideSystemUi(window);
    }
}
