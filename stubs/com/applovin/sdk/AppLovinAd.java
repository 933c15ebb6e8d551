// Stand-in for the AppLovin SDK: a loaded ad. The stand-in never loads one, so nothing
// implements this type here.
package com.applovin.sdk;

public interface AppLovinAd {
}
