/*
 * Handles the icon load for a notification whose click opens gaUrl. A notification is shown on
 * both outcomes: with the loaded icon on success, and with no icon on failure. So a broken iconUrl
 * still gives a notification with text only. The banner targets behave differently and show
 * nothing when a load fails.
 */
package com.st.ablibrary.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.snail.utilsdk.LogUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class NotificationIconTarget extends SimpleTarget<Bitmap> {
    final MessageController controller;

    NotificationIconTarget(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "onLoadFailed=icon=");
        }
        // Passing null for both bitmaps leaves the layout's own images in place.
        controller.showNotification(controller.currentBean, null,null);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "onResourceReady=icon=");
        }
        controller.showNotification(controller.currentBean, resource,null);
    }
}
