// Stand-in for the maker's utility SDK (com.snail.utilsdk): looks up a resource id by name in the
// app's package (Resources.getIdentifier). The type is given as a code; the one code callers use,
// 11, is a layout. Other codes are not known and give 0.
package com.snail.utilsdk;

import android.content.Context;

public final class ResourceUtils {

    public static final int TYPE_LAYOUT = 11;

    private ResourceUtils() {
    }

    /** 0 when the name is not a resource of that type, or the type code is unknown. */
    public static int getResourceId(Context context, String name, int type) {
        if (type != TYPE_LAYOUT || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
