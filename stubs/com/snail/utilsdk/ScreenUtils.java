// Stand-in for the maker's utility SDK (com.snail.utilsdk): hides the status and navigation bars of
// a window (sticky immersive mode, layout kept stable).
package com.snail.utilsdk;

import android.view.View;
import android.view.Window;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
