/*
 * Maps each activity to a store of resource entries and drives those entries with the activity's
 * lifecycle. A context is unwrapped to its activity, which gets a store on first request. Pausing
 * the activity pauses every entry, and destroying it drops the store and releases every entry's
 * ads. The resumed activity is kept for callers that need the foreground screen. No callback
 * arrives until init has registered the instance with the application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one store of ad parts per activity and drives them with the activity's lifecycle; also
 * knows the resumed activity.
 */
public class ActivityContainerManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityContainerManager INSTANCE = new ActivityContainerManager();

    private final Map<Activity, Container> containers = new HashMap<>();
    private Activity currentActivity;
    private Application application;

    public static ActivityContainerManager getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        // Registering only when the application differs means a repeated init with the same
        // application does not add the callbacks twice, which would pause and release each entry
        // twice.
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** Null when the context belongs to no activity. */
    public IActivityContainer getContainer(Context context) {
        // Walks down the wrapper chain, such as a theme wrapper around an activity, until it
        // reaches an activity. An application context ends on a base that is neither a wrapper nor
        // an activity, so the result is null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        // The store is created on the first request for an activity and lives until
        // onActivityDestroyed removes it from the map.
        Container container = containers.get(context);
        if (container == null) {
            container = new Container();
            containers.put((Activity) context, container);
        }
        return container;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Container container = containers.get(activity);
        if (container != null) {
            // Iterates over a copy, so an entry that saves or deletes entries from inside onPause
            // does not disturb this loop.
            for (ResourceEntry entry : new ArrayList<>(container.entries.values())) {
                entry.onPause();
            }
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
        // Clearing the reference means getCurrentActivity does not hand out a destroyed screen.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        // The store is removed from the map before its entries are released, so a getContainer
        // call during releaseAds creates a new, empty store instead of reusing this one.
        Container container = containers.remove(activity);
        if (container != null) {
            for (ResourceEntry entry : new ArrayList<>(container.entries.values())) {
                entry.releaseAds();
            }
        }
    }

    /**
     * Serves as both the activity's container and its store, so getStore returns the same object.
     */
    private static class Container implements IActivityContainer, ResourceStore {
        final Map<String, ResourceEntry> entries = new LinkedHashMap<>();

        @Override
        public ResourceStore getStore() {
            return this;
        }

        @Override
        public ResourceEntry getEntry(String entryName) {
            return entries.get(entryName);
        }

        @Override
        public void saveEntry(ResourceEntry resourceEntry) {
            // Entries are keyed by their ad key, so a second entry with the same key takes the
            // first one's place in the map. initAds runs once the entry can already be found
            // through getEntry.
            entries.put(resourceEntry.getAdKey(), resourceEntry);
            resourceEntry.initAds();
        }

        @Override
        public ResourceEntry deleteEntry(String entryName) {
            // Only removes the entry from the map; no lifecycle call is made on it here.
            return entries.remove(entryName);
        }
    }
}
