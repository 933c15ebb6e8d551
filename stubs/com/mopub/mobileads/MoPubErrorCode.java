// Stand-in for the MoPub SDK: the error values its stand-in ad classes report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    VIDEO_NOT_AVAILABLE("No video loaded for ad unit.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
