/*
 * Checks the statistics pipeline under Robolectric. Tracked events are stored in the TaskManager's
 * database on its worker looper, then uploaded in batches to a local StandInServer and deleted.
 * Before each test the SnailStaticsAPI singleton is rebound to the current application if needed,
 * and a fresh collector is started. Time is moved by hand on the worker looper through runWorker,
 * so the realtime, common, lazy and back-off delays are exercised without real waiting. Events
 * recorded by the A/B manager and the ad preloads are filtered out of both stored rows and uploads
 * before comparing.
 */
package com.snail.statics.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.statics.db.EventCellDao;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;
import unnamed.AnalyticsEvents;
import unnamed.EventBuilder;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
    private Application app;
    /**
     * Receives the upload batches. A test that needs a failed upload stops it and starts a new
     * one.
     */
    private StandInServer collector;
    private TaskManager manager;

    @Before
    public void startStatistics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = startCollector();
        // MainApp started the statistics; an earlier test's instance is bound to its own app.
        if (SnailStaticsAPI.sharedInstance().getConfig().getContext() != app) {
            // The singletons are emptied and the event database is closed through its accessor,
            // then init runs against this test's application.
            clear(TaskManager.class);
            clear(SnailStaticsAPI.class);
            EventCellDao.getInstance(app, true).close();
            SnailStaticsAPI.init(app);
        }
        manager = TaskManager.getInstance();
        // Each test starts online, with the connectivity broadcast delivered and the worker
        // drained before any event is tracked.
        setOnline(true);
    }

    @After
    public void stop() throws Exception {
        collector.stop();
        System.clearProperty(StandInServer.BASE_URL_PROPERTY);
        // The worker looper is quit before the manager is destroyed, and the API singleton field
        // is emptied after every test.
        manager.getWorker().getLooper().quit();
        manager.destroy();
        clear(SnailStaticsAPI.class);
    }

    private static StandInServer startCollector() throws Exception {
        StandInServer server = new StandInServer(new File(StandInServer.DEFAULT_AB_CONFIG));
        // Port 0 binds any free port. The resulting base URL is published through
        // BASE_URL_PROPERTY, which stop() clears again.
        server.start(0);
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /**
     * Resets a singleton by setting the static field named instance on the given class to null.
     */
    private static void clear(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Going offline removes the active network from the shadow ConnectivityManager. Going online
     * only rebroadcasts, so the network must already be set, as the offline test does before
     * calling it. The broadcast is delivered on the main looper, and anything it posts to the
     * worker is then run.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(Duration.ZERO);
    }

    /**
     * idleFor advances the worker clock by the given time and runs what falls due, and idle then
     * runs anything those tasks posted for now. For example, Duration.ofSeconds(60) reaches a
     * common upload scheduled 60 s ahead.
     */
    private void runWorker(Duration time) {
        shadowOf(manager.getWorker().getLooper()).idleFor(time);
        shadowOf(manager.getWorker().getLooper()).idle();
    }

    /** The A/B manager and the ad preloads started by MainApp record events at any moment: left out here. */
    private static boolean isAbStart(String event) {
        return event.startsWith("ab_request_") || event.startsWith("ad_");
    }

    /**
     * The stored rows of one task type, minus the A/B and ad events whose timing the test cannot
     * control.
     */
    private List<EventCell> rows(TaskType type) {
        List<EventCell> rows = manager.getDatabase().queryEvents(type, 0);
        rows.removeIf(cell -> isAbStart(cell.getJson().optString("event")));
        return rows;
    }

    /**
     * Names of every event the collector received across all batches, in the order given, with the
     * same filter applied.
     */
    private List<String> uploadedNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement event : collector.getStatsEvents()) {
            String name = event.getAsJsonObject().get("event").getAsString();
            if (!isAbStart(name)) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void aClickIsStoredThenUploadedWithTheDeviceFieldsAndDeleted() throws Exception {
        AnalyticsEvents.trackStepSwitch(2);
        // Draining without advancing time writes the row but does not upload it yet.
        runWorker(Duration.ZERO);
        List<EventCell> stored = rows(TaskType.common);
        assertEquals(1, stored.size());
        assertEquals("step_switch_c", stored.get(0).getJson().getString("event"));

        // Sixty seconds later the common task uploads once. The event carries type 512 with the
        // argument 2 as eb_key1, and the batch's common block carries the device fields. After a
        // successful upload the row is deleted.
        runWorker(Duration.ofSeconds(60));

        assertEquals(1, collector.getStatsBatches().size());
        JsonObject batch = collector.getStatsBatches().get(0).getAsJsonObject();
        JsonObject event = null;
        for (JsonElement uploaded : batch.getAsJsonArray("events")) {
            if ("step_switch_c".equals(uploaded.getAsJsonObject().get("event").getAsString())) {
                event = uploaded.getAsJsonObject();
            }
        }
        assertEquals(512, event.get("type").getAsInt());
        assertEquals(2, event.get("eb_key1").getAsInt());
        JsonObject common = batch.getAsJsonObject("common");
        assertEquals(app.getPackageName(), common.get("package_name").getAsString());
        assertEquals("2.0.3.62340cf", common.get("stats_sdk_version").getAsString());
        assertTrue(common.has("uuid") && common.has("net") && common.has("install_days"));
        assertTrue(rows(TaskType.common).isEmpty());
    }

    @Test
    public void aManagerStoppedBeforeItsFirstEventIsReleased() throws Exception {
        clear(TaskManager.class);
        TaskManager.initInstance(app).destroy();
        assertNull(TaskManager.getInstance());
    }

    @Test
    public void aFailedUploadKeepsTheRowsCountsTheFailureAndBacksOff() throws Exception {
        // With the collector stopped, the first upload fails, and the row is kept with a fail
        // count of 1.
        collector.stop();
        AnalyticsEvents.trackStepSet();
        runWorker(Duration.ofSeconds(60));

        List<EventCell> kept = rows(TaskType.common);
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getFailCount());

        collector = startCollector();
        // The next try waits the 60 s of the common task plus 30 s of back-off.
        runWorker(Duration.ofSeconds(60));
        assertTrue(collector.getStatsBatches().isEmpty());
        runWorker(Duration.ofSeconds(30));
        assertEquals(List.of("step_set_f"), uploadedNames());
        assertTrue(rows(TaskType.common).isEmpty());
        // A successful upload resets the upload timer's back-off interval to 0.
        assertEquals(0, SnailStaticsAPI.sharedInstance().getConfig().getUploadTimer().getIntervalMillis());
    }

    @Test
    public void realtimeCommonAndLazyRowsKeepTheirOwnTiming() throws Exception {
        SnailStaticsAPI api = SnailStaticsAPI.sharedInstance();
        // A realtime event is uploaded 5 s after it is sent: not at 4 s, but at 5 s.
        EventBuilder.sendEventImmediate(api.trackEvent512("now_event"));
        runWorker(Duration.ofSeconds(4));
        assertTrue(uploadedNames().isEmpty());
        runWorker(Duration.ofSeconds(1));
        assertEquals(List.of("now_event"), uploadedNames());

        EventBuilder.sendEvent(api.trackEvent512("common_event"));
        // A common event waits the full 60 s, so at 59 s only the realtime name has been uploaded.
        runWorker(Duration.ofSeconds(59));
        assertEquals(1, uploadedNames().size());
        runWorker(Duration.ofSeconds(1));
        assertEquals(List.of("now_event", "common_event"), uploadedNames());

        // Lazy rows wait for the upload interval (8 h) since the last lazy upload.
        EventBuilder.sendEventDeferred(api.trackEvent512("lazy_event"));
        runWorker(Duration.ofHours(1));
        assertEquals(1, rows(TaskType.lazy).size());
        assertEquals(2, uploadedNames().size());
        // A last lazy time of 1 ms after the epoch lies far more than 8 h back, so dispatch()
        // uploads the lazy row at once.
        api.getConfig().getPreferences().edit().putLong("last_lazy_task_active_time", 1).commit();
        manager.dispatch();
        runWorker(Duration.ZERO);
        assertEquals(List.of("now_event", "common_event", "lazy_event"), uploadedNames());
        assertTrue(rows(TaskType.lazy).isEmpty());
    }

    @Test
    public void uploadsWaitWhileOfflineAndResumeWhenTheNetworkReturns() throws Exception {
        setOnline(false);
        // While offline, the realtime row stays in the now table through 10 minutes of worker
        // time.
        EventBuilder.sendEventImmediate(SnailStaticsAPI.sharedInstance().trackEvent512("offline_event"));
        runWorker(Duration.ofMinutes(10));
        assertTrue(uploadedNames().isEmpty());
        assertEquals(1, rows(TaskType.now).size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before the broadcast, because setOnline(true) only
        // announces the change.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        setOnline(true);
        runWorker(Duration.ofSeconds(5));
        assertEquals(List.of("offline_event"), uploadedNames());
    }

    @Test
    public void aChangedAbValueSendsAliveAbOnceAndEveryUploadCarriesIt() throws Exception {
        SnailStaticsAPI api = SnailStaticsAPI.sharedInstance();
        // Setting the same value twice uploads a single alive_ab event, and the batch's common
        // block reports abtest 7.
        api.setServiceABTest(7);
        api.setServiceABTest(7);
        runWorker(Duration.ofSeconds(60));

        assertEquals(List.of("alive_ab"), uploadedNames());
        JsonObject common = collector.getStatsBatches().get(0).getAsJsonObject().getAsJsonObject("common");
        assertEquals(7, common.get("abtest").getAsInt());
    }

    @Test
    public void anActivitysTimeIsReportedWhenItIsDestroyed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Destroying the activity is what records its row. The main looper and then the worker are
        // drained so the row is stored before it is read.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        runWorker(Duration.ZERO);

        List<EventCell> stored = rows(TaskType.common);
        assertEquals(1, stored.size());
        JSONObject event = stored.get(0).getJson();
        assertEquals("activity", event.getString("event"));
        assertEquals("Activity", event.getString("activity_name"));
        assertEquals("android.app.Activity", event.getString("canonical_name"));
        assertTrue(event.getLong("event_duration") >= 0);
        assertTrue(event.getLong("activity_destroyed_time") >= event.getLong("activity_create_time"));
    }
}
