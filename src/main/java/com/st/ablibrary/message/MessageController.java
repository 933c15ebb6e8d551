/*
 * A singleton that shows one notification driven by remote config. init reads the notification id,
 * registers the object as a receiver for its click and delete broadcasts, and registers it as a
 * config listener. onConfigUpdated hands the object, as a Runnable, to TaskScheduler with the
 * configured hours. run fetches the bean, applies the gates, stores the bean in currentBean and
 * starts Glide loads. Their targets call showNotification, which records the daily show, posts the
 * notification under id 22 and tracks it. onReceive then handles clicks. init must come first,
 * since context, prefs and the action strings are only set there.
 */
package com.st.ablibrary.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.example.administrator.absdk.R;
import com.snail.utilsdk.UrlUtils;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.PreferenceFactory;
import com.snail.utilsdk.PreferenceStore;
import com.st.ablibrary.task.TaskScheduler;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ABTestManager;
import unnamed.AbConfigRequest;

public class MessageController extends BroadcastReceiver implements AbConfigRequest.OnConfigListener,
        Runnable {
    Context context;
    private String clickAction;
    private String removeAction;
    /**
     * Stays 0 unless remote config supplies "message.notification". init stops early at 0 or
     * below, so the feature is off.
     */
    private int notificationId = 0;
    private PreferenceStore prefs;
    private ArrayList<LandPageListener> listeners = new ArrayList<>();
    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built object.
     */
    private static volatile MessageController instance;

    /**
     * Assigned only in run(), after every gate passes. The image targets and onReceive read it
     * when their callbacks fire, so a click acts on the last bean that was shown or loaded.
     */
    MessageNotificationBean currentBean;

    /**
     * Double-checked locking: the common path skips the lock, and the second check inside the lock
     * stops two threads from each creating an instance.
     */
    public static MessageController getInstance() {
        if (instance == null) {
            synchronized (MessageController.class) {
                if (instance == null) {
                    instance = new MessageController();
                }
            }
        }
        return instance;
    }

    /**
     * Channels exist only from Android 8.0. Below that this does nothing, and the builder is
     * created without a channel id.
     */
    private void createChannel(NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "notification";
            String description = "notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The gates run in order and stop at the first failure. The push switch must be exactly 1, the
     * install-time interval must have elapsed, no blacklisted entry may match, and the whitelist
     * must match. Only the switch and install-time failures are logged.
     */
    private static boolean checkSwitchAndInstallTime(Context context, MessageNotificationBean configBean) {
        if (configBean.pushSwitch != 1) {
            if (LogUtils.isEnabled()){
            LogUtils.i("ABTest", "下发为关，故不执行任务:");}
            return false;
        }
        // installTime is in hours. For example, 24 gives 24 * 60 * 60 * 1000 = 86,400,000 ms. The
        // 60L makes the product long, so large hour values do not overflow int.
        if (!MessageUtils.isIntervalElapsed(configBean.installTime * 60L * 60 * 1000)) {
            if (LogUtils.isEnabled()){
            LogUtils.i("ABTest", "没超过安装时长，故不执行任务:");}
            return false;
        }
        if (MessageUtils.isAnyBlacklisted(context, configBean.blackList)) {
            return false;
        }
        return MessageUtils.isWhitelistMatched(context, configBean.whiteList);
    }

    /**
     * Adds two checks to the static gates: the per-day show limit stored under
     * "update_notification_key" with intervalDay, and the system notification permission. The
     * push_no_permission event is tracked only when every earlier gate has passed.
     */
    private boolean shouldNotify(MessageNotificationBean configBean) {
        if (!checkSwitchAndInstallTime(context, configBean)) {
            return false;
        }
        if (!MessageUtils.isShowDayAllowed(prefs, "update_notification_key", configBean.intervalDay)) {
            return false;
        }
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            MessageUtils.trackEvent("push_no_permission", configBean.notificationId + "", configBean.configureId, configBean.userTraceId,
                    configBean.getAppId());
            return false;
        }
        return true;
    }

    /**
     * Used when pushPosition is 1. gaUrl is required because a click opens it. Without an iconUrl
     * the notification is shown at once with no icon. With one, NotificationIconTarget shows it on
     * success and also on failure.
     */
    private void loadIcon() {
        if (TextUtils.isEmpty(currentBean.gaUrl)) {
            if (LogUtils.isEnabled()){
            LogUtils.i("ABTest", "gaUrl为空，故不执行任务:");}
            return;
        }
        if (TextUtils.isEmpty(currentBean.iconUrl)) {
            if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "mIconUrl为空=");}
            showNotification(currentBean, null, null);
            return;
        }
        Glide.with(context)
                .load(currentBean.iconUrl)
                .asBitmap()
                .into(new NotificationIconTarget(this));
    }

    /**
     * Used for every pushPosition other than 1. landPage is required because a click forwards it
     * to the listeners. Style 4 loads only picUrl, into an IconTarget; every other style starts
     * with iconUrl. Unlike loadIcon, a missing URL here means no notification at all.
     */
    private void loadBannerImages() {
        if (TextUtils.isEmpty(currentBean.landPage)) {
            if (LogUtils.isEnabled()){
            LogUtils.i("ABTest", "landpage为空，故不执行任务:");}
            return;
        }

        if (currentBean.showStyle == 4) {
            if (!TextUtils.isEmpty(currentBean.picUrl)) {
                Glide.with(context)
                        .load(currentBean.picUrl)
                        .asBitmap()
                        .into(new IconTarget(this));
            } else {
                if (LogUtils.isEnabled()){
                LogUtils.d("ABTest", "mPicUrl为空,故不执行任务");}
            }

            return;
        }


        if (!TextUtils.isEmpty(currentBean.iconUrl)) {
            Glide.with(context)
                    .load(currentBean.iconUrl)
                    .asBitmap()
                    .into(new BannerIconTarget(this));
        } else {
            if (LogUtils.isEnabled()){
            LogUtils.d("ABTest", "mIconUrl为空,故不执行任务");}
        }
    }


    /**
     * Id 22 is the same fixed id that buildAndNotify posts under, so only one of these
     * notifications is visible at a time.
     */
    private void removeNotification() {
        if (LogUtils.isEnabled()){
        LogUtils.d("ABTest", "removeNotificationAd==");}
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(22);
        }
    }

    /**
     * Relies on clickAction and removeAction, which init sets just before calling this.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(removeAction);
        filter.addAction(clickAction);
        // Without this registration, the click and delete PendingIntents reach nothing. From
        // Android 13 a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * A missing config or missing "message" object leaves notificationId unchanged. A missing
     * "notification" key sets it to 0.
     */
    private void loadNotificationId(Context context) {
        JSONObject remoteConfigData = com.snail.utilsdk.ConfigUtils.getConfig(context);
        if (remoteConfigData != null) {
            JSONObject messageJson = remoteConfigData.optJSONObject("message");
            if (messageJson != null) {
                notificationId = messageJson.optInt("notification", 0);
            }
        }
    }

    /**
     * The show is recorded before the build, so it counts toward the daily limit even when posting
     * fails. That failure is caught inside buildAndNotify, and the fupdate_show event is still
     * tracked afterwards.
     */
    final void showNotification(MessageNotificationBean configBean, Bitmap icon,
                                Bitmap pic) {
        //记录展示
        MessageUtils.recordDailyEvent(prefs, "update_notification_key");
        buildAndNotify(configBean, icon, pic);
        MessageUtils.trackEvent("fupdate_show", configBean.notificationId + "",
                configBean.configureId,
                configBean.userTraceId, configBean.getAppId());
    }

    /**
     * Only the configured server id is handled. A bean missing from the manager ends the call, so
     * nothing is scheduled.
     */
    @Override
    public void onConfigUpdated(int serverId, boolean isFromCache) {
        if (serverId != notificationId) {
                return;
        }
        MessageNotificationBean configBean =
                ABTestManager.getInstance().getAbValue(notificationId,
                        MessageNotificationBean.class);
        if (configBean == null) {
            return;
        }
        configBean.notificationId = notificationId;
//接收到消息后，得到了配置项，开始执行任务。
        // "".split(",") yields one empty element, so a config without show_hours still passes a
        // one-element array.
        String[] hoursOfDay = configBean.showHours.split(",");
        TaskScheduler taskScheduler = TaskScheduler.getInstance(context);
        taskScheduler.schedule(hoursOfDay, "update_task_prefix_", this);
        // The fupdate_req_s event counts only configs that came fresh from the server, not ones
        // replayed from cache.
        if (!isFromCache) {
            MessageUtils.trackEvent("fupdate_req_s", configBean.notificationId + "",
                    configBean.configureId,
                    configBean.userTraceId, configBean.getAppId());
        }
    }

    /**
     * When no id is configured, only context is set: prefs, the action strings, the receiver and
     * the config listener all stay unset, so no other path runs.
     */
    public void init(Context context) {
        this.context = context;
        loadNotificationId(context);
        if (notificationId <= 0) {
            return;
        }
        this.context = context;
        // Appending the package name keeps these actions distinct between apps that embed this
        // library.
        clickAction = "com.st.ablibrary.message.notificationAd.click" + context.getPackageName();
        removeAction = "com.st.ablibrary.message.notificationAd.remove" + context.getPackageName();
        prefs = PreferenceFactory.get(context);
        registerReceiver();
        ABTestManager.getInstance().addListener(notificationId, this, true);
    }


    /**
     * Style 2 uses its own layout only. Style 3 adds a big view that gets its own title, subtitle,
     * icon and picture. Style 4 shows the picture in the normal view. Any other value, including
     * the default 1, uses the default layout. Title, subtitle and icon are then set on the normal
     * view for every style. A null bitmap leaves the layout's own image in place.
     */
    public void buildAndNotify(MessageNotificationBean configBean, Bitmap iconBitmap, Bitmap picBitmap) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        removeNotification();
        RemoteViews bigContentView = null;
        RemoteViews contentView;
        // 通过RemoteViews类加载自定义的布局文件
        if (configBean.showStyle == 2) {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_style2);
        } else if (configBean.showStyle == 3) {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_style3);
            bigContentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_style3_big);
            bigContentView.setTextViewText(R.id.notification_title, configBean.appTitle);
            bigContentView.setTextViewText(R.id.notification_subtitle, configBean.appSubtitle);
            if (iconBitmap != null) {
                bigContentView.setImageViewBitmap(R.id.notification_icon, iconBitmap);
            }
            if (picBitmap != null) {
                bigContentView.setImageViewBitmap(R.id.notification_pic, picBitmap);
            }
        } else if (configBean.showStyle == 4) {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_style4);
            if (picBitmap != null) {
                contentView.setImageViewBitmap(R.id.notification_pic, picBitmap);
            }
        } else {
            contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_default);
        }

        contentView.setTextViewText(R.id.notification_title, configBean.appTitle);
        contentView.setTextViewText(R.id.notification_subtitle, configBean.appSubtitle);
        if (iconBitmap != null) {
            contentView.setImageViewBitmap(R.id.notification_icon, iconBitmap);
        }

        Intent clickIntent = new Intent(clickAction);
        // Both PendingIntents use request code 0 but different actions, so they stay distinct.
        // FLAG_UPDATE_CURRENT reuses an existing one; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.
                getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent removeIntent = new Intent(removeAction);
        // Flags are OR-ed together. With light and ring on, DEFAULT_LIGHTS (4) | DEFAULT_SOUND (1)
        // gives 5.
        int defaults = 0;

        if (configBean.isLightEnabled()) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }
        if (configBean.isVibrateEnabled()) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (configBean.isRingEnabled()) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        PendingIntent removePendingIntent = PendingIntent.
                getBroadcast(context, 0, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = "channeId";
        // The channel is created before the builder, since on Android 8.0 and above the builder
        // posts to this channel id.
        createChannel(notificationManager, channelId);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);

        }
        if (bigContentView != null) {
            builder.setCustomBigContentView(bigContentView);
        }
        builder.setCustomContentView(contentView)
//设置默认声音和震动
                .setDefaults(defaults)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setTicker("")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)   //点击后的操作
                .setDeleteIntent(removePendingIntent);
        // Exceptions from notify are caught and printed, so a posting failure never reaches the
        // Glide callback that called showNotification.
        Notification notification = builder.build();
        try {
            //更新通知
            notificationManager.notify(22, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opening the URL uses the context from init, not the receiver's context argument. Only the
     * gaUrl path tracks a click event. The landing-page path passes landPage to each listener in
     * the order they were added, and a delete broadcast does nothing. A click that arrives before
     * any bean was stored is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String curAction = intent.getAction();

            if (clickAction.equals(curAction)) {
                if (currentBean != null) {
                    if (currentBean.pushPosition == 1) {
                        UrlUtils.openUrl(this.context, currentBean.gaUrl, true);
                        MessageUtils.trackEvent("fupdate_click",
                                currentBean.notificationId + "", currentBean.configureId, currentBean.userTraceId,
                                currentBean.getAppId());
                    } else {
                        for (LandPageListener listener : listeners) {
                            listener.onLandPage(currentBean.landPage);
                        }
                    }

                }
            } else if (removeAction.equals(curAction)) {
            }
        }
    }

    /**
     * Runs when TaskScheduler fires. The bean is fetched again each time, so the latest config
     * applies. A bean that fails the gates does not replace currentBean, so earlier clicks still
     * act on the previous one.
     */
    @Override
    public void run() {
        if (LogUtils.isEnabled()){
        LogUtils.i("ABTest", "开始消息任务:");}
        MessageNotificationBean configBean =
                ABTestManager.getInstance().getAbValue(notificationId, MessageNotificationBean.class);
        if (configBean == null) {
            return;
        }
        configBean.notificationId = notificationId;
        if (shouldNotify(configBean)) {
            currentBean = configBean;
            if (configBean.pushPosition == 1) {
                loadIcon();
            } else {
                loadBannerImages();
            }

        }
    }

    /**
     * The list is neither synchronized nor deduplicated. A listener added twice is called twice
     * for each click.
     */
    public void addLandPageListener(LandPageListener listener) {
        listeners.add(listener);
    }

    public interface LandPageListener {
        void onLandPage(String landPage);
    }
}
