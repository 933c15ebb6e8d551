/*
 * Handles the icon bitmap that Glide loads for a notification whose click goes to the landing
 * page. It is used for every style except 4. When the bean asks for style 3 and has a picture URL,
 * it chains a second load into a BannerPicTarget, which carries this icon along. Otherwise it
 * shows the notification with the icon alone. A failed icon load only logs, so no notification
 * appears.
 */
package com.st.ablibrary.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.snail.utilsdk.LogUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BannerIconTarget extends SimpleTarget<Bitmap> {
    final MessageController controller;

    BannerIconTarget(MessageController controller) {
        this.controller = controller;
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
        // The bean is read from the controller when the callback runs, not when the load started.
        // If run() has stored a newer bean since then, the newer bean decides the branch and
        // supplies the URL.
        if (controller.currentBean.showStyle == 3 && !TextUtils.isEmpty(controller.currentBean.picUrl)) {
            Glide.with(controller.context)
                    .load(controller.currentBean.picUrl)
                    .asBitmap()
                    .into(new BannerPicTarget(this, resource));
        } else {
            // No picture is passed, so buildAndNotify leaves the picture view of the layout
            // untouched.
            controller.showNotification(controller.currentBean, resource, null);
        }

    }
}
