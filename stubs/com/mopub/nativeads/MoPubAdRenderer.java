// Stand-in for the MoPub SDK: builds the view a native ad is drawn in (supplied by the app).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {

    View createAdView(Context context, ViewGroup parent);
}
