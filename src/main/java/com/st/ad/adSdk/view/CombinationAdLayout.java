/*
 * Hosts one ad view at a time inside a FrameLayout and places itself in a target container.
 * Rebinding swaps the ad and moves the layout.
 */
package com.st.ad.adSdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.AdWrapper;

/**
 * The view an ad is shown in: takes the ad's own view and puts itself into the container.
 */
public class CombinationAdLayout extends FrameLayout {

    public CombinationAdLayout(Context context) {
        super(context);
    }

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAd(AdWrapper wrapper, int index, ViewGroup container, int resultChoice, int layoutStyle) {
        removeAllViews();
        View adView = wrapper.getAdView();
        if (adView != null) {
            // A View can have only one parent, and addView would throw if the ad view were still
            // in an earlier layout.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView);
        }
        // Binding again into the same container keeps its children; otherwise the container is
        // emptied first.
        if (getParent() != container) {
            container.removeAllViews();
            container.addView(this);
        }
    }
}
