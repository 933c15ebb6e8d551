// Stand-in for the maker's utility SDK (com.snail.utilsdk), under the short class and member name
// the caller uses: a debug log line through LogUtils (android.util.Log).
package com.snail.utilsdk;

import android.util.Log;

public final class FboVc {

    private FboVc() {
    }

    public static void WCRlI(String tag, String message) {
        LogUtils.write(Log.DEBUG, tag, message);
    }
}
