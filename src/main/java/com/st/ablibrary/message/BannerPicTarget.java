/*
 * Second stage of the style 3 chain started by BannerIconTarget. It keeps the icon from the first
 * stage and, once the picture arrives, shows the notification with both bitmaps. If the picture
 * fails, it only logs: the loaded icon is dropped and nothing is shown.
 */
package com.st.ablibrary.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.snail.utilsdk.LogUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BannerPicTarget extends SimpleTarget<Bitmap> {
    final Bitmap icon;
    final BannerIconTarget parent;

    BannerPicTarget(BannerIconTarget parent, Bitmap icon) {
        this.parent = parent;
        this.icon = icon;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "onLoadFailed=icon=");
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "onResourceReady=icon=");
        }
        // As in the first stage, currentBean is read at delivery time through the parent's
        // controller, so both stages see whichever bean is current at that moment.
        parent.controller.showNotification(parent.controller.currentBean, icon,resource);
    }
}
