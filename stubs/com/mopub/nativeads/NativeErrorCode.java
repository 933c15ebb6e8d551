// Stand-in for the MoPub SDK: the error value its stand-in native loader reports.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("No ads found.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
