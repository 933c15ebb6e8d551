/*
 * Exercises the A/B-driven promotion notification (position 301) and the message dialog (position
 * 302) against a StandInServer. The server reads its config file from a temp directory. It is
 * started once with the default notification. serve rewrites the file with changed keys and makes
 * ABTestManager fetch 301 again, after which a test runs MessageController and looks for
 * notification 22. Posted RemoteViews are inflated to check texts and image widths, clicks are
 * checked through the next started activity, and statistics are checked through RecordedEvents.
 * After every test the scheduler singleton is cleared and the default notification is written
 * back.
 */
package com.st.ablibrary.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.absdk.R;
import com.snail.utilsdk.PreferenceFactory;
import com.st.ablibrary.task.TaskScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import unnamed.ABTestManager;
import unnamed.RecordedEvents;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageControllerTest {
    /**
     * The store link that a click opens when no land_page is served.
     */
    private static final String GA_URL = "https://play.google.com/store/apps/details?id=com.example.promoted";
    /** Two hours after the current one: the notification's configured show hour. */
    private static final int SHOW_HOUR = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
    /**
     * Holds ab-config.json and the images it refers to. It is shared by all tests in the class.
     */
    private static Path dir;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The images are copied and the default config is written before the server is created
        // from that file.
        dir = Files.createTempDirectory("ab-message");
        Files.createDirectories(dir.resolve("images"));
        for (String image : new String[]{"icon.png", "pic.png"}) {
            Files.copy(new File("stubs/standin/server/images", image).toPath(), dir.resolve("images").resolve(image));
        }
        writeNotification(new JSONObject());
        server = new StandInServer(dir.resolve("ab-config.json").toFile());
        server.start(0);
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(StandInServer.BASE_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void bindStatistics() throws Exception {
        // Each test has its own application, so event recording is rebound to it before every
        // test.
        RecordedEvents.bindTo(app);
    }

    /** TaskScheduler keeps the first test's application; each test has its own. */
    @After
    public void forgetScheduler() throws Exception {
        Field instance = TaskScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Each test's app starts with the default notification, whatever the test before served. */
    @After
    public void serveTheDefault() throws Exception {
        writeNotification(new JSONObject());
    }

    /** Serves for 301 the default notification with the given keys changed, and the dialog 302. */
    private static void writeNotification(JSONObject changes) throws Exception {
        JSONObject notification = new JSONObject()
                .put("configure_id", 3011).put("user_trace_id", 30101)
                .put("push_switch", 1).put("interval_day", 1).put("install_time_long", 0)
                .put("show_style", 1).put("push_position", 1).put("show_hours", String.valueOf(SHOW_HOUR))
                .put("ga_url", GA_URL).put("icon_url", "{server}/images/icon.png")
                .put("pic_url", "{server}/images/pic.png")
                .put("app_title", "A new app to try").put("app_subtitle", "Tap to see it in the store");
        // Keys in changes override the defaults, and new keys such as land_page are added.
        for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            notification.put(key, changes.get(key));
        }
        // The dialog entry for 302 is the same in every test.
        JSONObject dialog = new JSONObject().put("configure_id", 3021).put("user_trace_id", 30201).put("ga_url", GA_URL);
        JSONObject config = new JSONObject().put("servers",
                new JSONObject().put("301", new org.json.JSONArray().put(notification))
                        .put("302", new org.json.JSONArray().put(dialog)));
        // The config is written to a temp file and moved over ab-config.json, so the file is
        // replaced in one step rather than rewritten in place.
        Path tmp = dir.resolve("ab-config.tmp");
        Files.write(tmp, config.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, dir.resolve("ab-config.json"), StandardCopyOption.REPLACE_EXISTING);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    /**
     * Polls every 20 ms for up to 500 rounds, about 10 s, idling the main looper each time so
     * posted callbacks run. It then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Serves the changed notification and waits until the app has it. */
    private void serve(JSONObject changes) throws Exception {
        // Waits for the start-up answer for 301 before changing the file, so the changed keys
        // arrive through the request made here.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("key_abtest_prefix301"));
        writeNotification(changes);
        int before = server.getAbRequests().size();
        ABTestManager.getInstance().requestServer(301);
        // The server having seen the request does not mean the answer is stored, hence the extra
        // 200 ms and a main-looper idle.
        waitFor(() -> server.getAbRequests().size() > before);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean recorded(String event) {
        return RecordedEvents.has(event, "position_id", "301");
    }

    /**
     * RemoteViews are inflated into a throwaway FrameLayout parent so their views can be found by
     * id.
     */
    private static View apply(android.widget.RemoteViews views, Application app) {
        return views.apply(app, new FrameLayout(app));
    }

    @Test
    public void atTheConfiguredHourTheNotificationIsPostedAndItsClickOpensTheStore() throws Exception {
        // Once 301 is stored, the show alarm is the last scheduled alarm whose saved intent action
        // starts with the task-run prefix. It must fire at SHOW_HOUR:00, and nothing may be posted
        // before it fires.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("key_abtest_prefix301"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm showAlarm = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().startsWith("com.st.ablibrary.task.run")) {
                showAlarm = alarm;
            }
        }
        assertNotNull(showAlarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(showAlarm.triggerAtTime);
        assertEquals(SHOW_HOUR, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertNull(notifications.getNotification(22));

        // Firing it posts notification 22 with the served texts and a 64-px-wide icon.
        alarms.fireAlarm(showAlarm);
        waitFor(() -> notifications.getNotification(22) != null);
        View view = apply(notifications.getNotification(22).contentView, app);
        assertEquals("A new app to try", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Tap to see it in the store",
                ((TextView) view.findViewById(R.id.notification_subtitle)).getText().toString());
        assertEquals(64, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.notification_icon)).getDrawable())
                .getBitmap().getWidth());
        assertTrue(recorded("fupdate_show"));

        notifications.getNotification(22).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(GA_URL, opened.getDataString());
        assertTrue(recorded("fupdate_click"));
    }

    @Test
    public void aBannerNotificationShowsTheIconAndThePictureAndItsClickOpensTheLandPage() throws Exception {
        String landPage = "https://example.com/promoted";
        // With push_position 2 and show_style 3 the big view holds both the 64-px icon and a
        // 256-px picture, and land_page replaces the store link as the click target.
        serve(new JSONObject().put("push_position", 2).put("show_style", 3).put("land_page", landPage));
        MessageController.getInstance().run();
        waitFor(() -> notifications.getNotification(22) != null);
        View big = apply(notifications.getNotification(22).bigContentView, app);
        assertEquals(64, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.notification_icon)).getDrawable())
                .getBitmap().getWidth());
        assertEquals(256, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.notification_pic)).getDrawable())
                .getBitmap().getWidth());

        notifications.getNotification(22).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(landPage, opened.getDataString());
    }

    @Test
    public void theSwitchTheDayLimitAndABlacklistedAppStopTheNotification() throws Exception {
        // Each of the three runs must be stopped: first by the switch set to 0, then by this app's
        // package in the black list, then by yesterday's day of year under
        // update_notification_key. The checks come once at the end, after 300 ms and an idle, so a
        // notification from any run would fail them.
        serve(new JSONObject().put("push_switch", 0));
        MessageController.getInstance().run();

        serve(new JSONObject().put("app_black_list", "com.example.none," + app.getPackageName()));
        MessageController.getInstance().run();

        serve(new JSONObject());
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        PreferenceFactory.get(app).putInt("update_notification_key", yesterday);
        MessageController.getInstance().run();

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(22));
        assertFalse(recorded("fupdate_show"));
    }

    @Test
    public void withoutNotificationPermissionNothingIsPostedAndThatIsRecorded() throws Exception {
        serve(new JSONObject());
        // With notifications disabled, the run posts nothing and records push_no_permission
        // instead.
        notifications.setNotificationsEnabled(false);
        MessageController.getInstance().run();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(22));
        assertTrue(recorded("push_no_permission"));
    }

    @Test
    public void theMessageDialogConfigurationIsReadAndItsRequestRecorded() throws Exception {
        // The 302 answer comes from the start-up request. No run is needed for the dialog manager
        // to take id 302 and record its request with the served configure_id 3021.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("key_abtest_prefix302"));
        assertEquals(302, MessageDialogManager.getInstance().dialogId);
        assertTrue(RecordedEvents.has("fupdate_req_s", "position_id", "302", "configure_id", "3021"));
    }
}
