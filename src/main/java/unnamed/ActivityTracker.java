/*
 * Times activities for the statistics report. An activity that the matcher allows and does not
 * exclude gets an ActivityStatics record, started at creation and paused and resumed along with
 * the activity. On destruction the record moves from the live list into the cache and is
 * submitted. Records are found by the activity's hashCode through isSameActivity. remove and
 * removeCache let a record be taken out of either list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.snail.utilsdk.ProcessUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Times each activity that its ActivityFilter lets through, from its creation to its destruction
 * without the paused spans, and has it reported ("activity" event) once destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final StatsEnvironment environment;
    /**
     * The filter is built with this tracker.
     */
    private final ActivityMatcher matcher = new ActivityFilter(this);
    /**
     * Activities alive now (main thread).
     */
    private final List<ActivityStatics> events = new ArrayList<>();
    /**
     * Destroyed activities whose report is queued on the statistics worker.
     */
    private final List<ActivityStatics> cache = Collections.synchronizedList(new ArrayList<ActivityStatics>());

    public ActivityTracker(StatsEnvironment environment) {
        this.environment = environment;
    }

    private ActivityStatics find(Activity activity) {
        for (ActivityStatics event : events) {
            // Linear search by hashCode; the first live record that matches wins.
            if (event.isSameActivity(activity.hashCode())) {
                return event;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both checks must pass. An activity that is allowed but also excluded is never timed, and
        // its later callbacks find no record.
        if (matcher.isAllowed(activity) && !matcher.isExcluded(activity)) {
            // The process name is attached once at creation, and start begins the clock before the
            // record is listed.
            events.add(new ActivityStatics(512, activity)
                    .setProcessName(ProcessUtils.getProcessName(environment.getContext())).start());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStatics event = find(activity);
        if (event != null) {
            event.resume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStatics event = find(activity);
        if (event != null) {
            event.pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStatics event = find(activity);
        if (event != null) {
            // The record leaves the live list first, so later callbacks for the same hashCode find
            // nothing. The cache is a synchronized list because removeCache empties it from the
            // worker while this thread adds to it.
            events.remove(event);
            cache.add(event);
            event.submit(0);
        }
    }

    public void remove(ActivityStatics event) {
        events.remove(event);
    }

    public void removeCache(ActivityStatics event) {
        cache.remove(event);
    }
}
