package com.snail.statics;

import android.app.Application;
import android.content.Context;

import com.snail.statics.task.TaskManager;

import unnamed.ActivityStatics;
import unnamed.EventBuilder;
import unnamed.ActivityTracker;
import unnamed.StatsCollector;
import unnamed.StatsEnvironment;

/**
 * The app's statistics: started once by init from the Application; events are built with
 * trackEvent512/trackEvent217, stored by TaskManager and uploaded to the collector.
 */
public class SnailStaticsAPI {
    public static String sTAG = "SnailStatics";

    private static SnailStaticsAPI instance;

    private final StatsEnvironment config;
    private ActivityTracker activityTracker;

    private SnailStaticsAPI(Context context) {
        config = new StatsCollector(context);
    }

    /**
     * Null until init.
     */
    public static SnailStaticsAPI sharedInstance() {
        return instance;
    }

    /**
     * Only the first call starts the statistics; later ones return the same instance. Throws when
     * the app lacks the INTERNET permission.
     */
    public static synchronized SnailStaticsAPI init(Context context) {
        if (instance == null) {
            SnailStaticsAPI api = new SnailStaticsAPI(context);
            api.config.checkInternetPermission();
            // TaskManager and its tasks read the config through sharedInstance().
            instance = api;
            TaskManager.initInstance(context);
            Context app = context.getApplicationContext();
            if (api.config.isAppTimerOpen() && app instanceof Application) {
                api.activityTracker = new ActivityTracker(api.config);
                ((Application) app).registerActivityLifecycleCallbacks(api.activityTracker);
            }
        }
        return instance;
    }

    public StatsEnvironment getConfig() {
        return config;
    }

    public EventBuilder trackEvent512(String eventName) {
        return config.createEventBuilder(512, eventName);
    }

    public EventBuilder trackEvent217(String eventName) {
        return config.createEventBuilder(217, eventName);
    }

    public void setServiceABTest(int abTest) {
        config.setServiceAbTest(abTest);
    }

    public void remove(ActivityStatics event) {
        if (activityTracker != null) {
            activityTracker.remove(event);
        }
    }

    public void removeCahe(ActivityStatics event) {
        if (activityTracker != null) {
            activityTracker.removeCache(event);
        }
    }
}
