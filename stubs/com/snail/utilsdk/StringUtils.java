// Stand-in for the maker's utility SDK (com.snail.utilsdk): null-safe string helpers.
package com.snail.utilsdk;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** "" for null, otherwise toString(). */
    public static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
