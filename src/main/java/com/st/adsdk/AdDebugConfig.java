package com.st.adsdk;

/**
 * Debug switches of the ad SDK. testMode makes MoPub requests use MoPub's public test ad units.
 */
public class AdDebugConfig {
    public static boolean testMode;
}
