// Stand-in for the maker's utility SDK (com.snail.utilsdk): screen facts from DisplayMetrics: the
// density dpi (system resources) and the display's real size in pixels and inches.
package com.snail.utilsdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenInfo {

    private ScreenInfo() {
    }

    public static int getDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** Width in x, height in y, of the whole display (system bars included). */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The display's diagonal in inches. */
    public static double getScreenInches(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager == null ? null : manager.getDefaultDisplay();
        if (display != null) {
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
