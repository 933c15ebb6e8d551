/*
 * Answers layout questions about the screen and the appcompat action bar from a Context's
 * configuration, resources and styled attributes. Each instance just wraps the context given to
 * create.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.support.v7.appcompat.R;
import android.view.ViewConfiguration;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScreenUtils {
    private Context context;

    public static  ScreenUtils create( Context context) {
        return new ScreenUtils(context);
    }

    private ScreenUtils( Context context) {
        this.context = context;
    }

    /**
     * Example: smallest width 400, width 400 and height 700 fall through the first test, and being
     * under 500 and at least 360, give 3. A width of 320 gives 2, a width of 550 gives 4, and any
     * width over 600 gives 5.
     */
    public int getDeviceType() {
        Configuration configuration = this.context.getResources().getConfiguration();
        int width = configuration.screenWidthDp;
        int height = configuration.screenHeightDp;
        if (configuration.smallestScreenWidthDp > 600 || width > 600 || ((width > 960 && height > 720) || (width > 720 && height > 960))) {
            return 5;
        }
        if (width < 500 && (width <= 640 || height <= 480) && (width <= 480 || height <= 640)) {
            return width >= 360 ? 3 : 2;
        } else {
            return 4;
        }
    }

    public boolean hasSoftwareNavigation() {
        // From API 19 on, this reports true without checking. Earlier, it is true only when the
        // device has no permanent menu key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return !ViewConfiguration.get(this.context).hasPermanentMenuKey();
    }

    public int getHalfScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public boolean hasEmbeddedTabs() {
        return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    public int getActionBarHeight() {
        // Reads the height from the action bar style and clamps it to the stacked maximum unless
        // tabs are embedded. The array is recycled before returning.
        TypedArray a = this.context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = this.context.getResources();
        if (!hasEmbeddedTabs()) {
            height = Math.min(height, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        a.recycle();
        return height;
    }

    public boolean targetsOldSdk() {
        return this.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public int getStackedTabMaxWidth() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }
}
