// Stand-in for the AppLovin SDK: a loaded native ad. The stand-in never loads one, so nothing
// implements this type here.
package com.applovin.nativeAds;

public interface AppLovinNativeAd {
}
