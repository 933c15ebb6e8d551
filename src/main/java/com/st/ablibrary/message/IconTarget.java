package com.st.ablibrary.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.snail.utilsdk.LogUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image callback for show style 4, which loads only the large picture: it posts the controller's
 * notification with that picture once it arrives.
 */
class IconTarget extends SimpleTarget<Bitmap> {
    final MessageController controller;

    IconTarget(MessageController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (LogUtils.isDebug()) {
            LogUtils.d("ABTest", "onResourceReady=icon=");
        }
        // Reads the controller's current bean when the icon arrives, not when the load was
        // started.
        this.controller.showNotification(this.controller.currentBean, null, resource);
    }

    /**
     * A failed load is only logged, so no notification is shown.
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (LogUtils.isDebug()) {
            LogUtils.d("ABTest", "onLoadFailed=icon=");
        }
    }
}
