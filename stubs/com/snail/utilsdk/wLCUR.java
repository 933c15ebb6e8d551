// Stand-in for the maker's utility SDK (com.snail.utilsdk), under the short class and member name
// the caller uses: the same dialog-window setup as WindowUtils.setup.
package com.snail.utilsdk;

import android.view.Window;

public final class wLCUR {

    private wLCUR() {
    }

    public static void MZhCN(Window window) {
        WindowUtils.setup(window);
    }
}
