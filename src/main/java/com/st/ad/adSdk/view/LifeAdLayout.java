package com.st.ad.adSdk.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame for an ad that tells its listener when it is attached to and detached from a window,
 * and when it goes away with its finishing activity.
 */
public class LifeAdLayout extends FrameLayout {

    public interface LifecycleListener {
        void onLayoutAttached();

        void onLayoutDetached();

        void onLayoutDestroyed();
    }

    private final LifecycleListener listener;

    public LifeAdLayout(Context context, LifecycleListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onLayoutAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener.onLayoutDetached();
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            listener.onLayoutDestroyed();
        }
    }
}
