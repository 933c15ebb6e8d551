/*
 * Tests the A/B configuration manager against a StandInServer serving the default config. The
 * start-up answer is cached in the default shared preferences and read back as typed beans. Cached
 * values survive a failing server, a listener is called once per load, and refreshes follow an
 * 8-hour alarm and app upgrades. Every test first waits for the answer to the start-up request,
 * marked by key_abtest_prefix409. The server is shared by the whole class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.snail.utilsdk.AppUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import abs.st.workout.rate.RateBean;
import abs.st.workout.reminder.dialog.ReminderABBean;
import abs.st.workout.step.StepAbBean;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {
    /**
     * 8 × 3600 × 1000 = 28,800,000 ms.
     */
    private static final long EIGHT_HOURS = 8 * 3600 * 1000L;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File(StandInServer.DEFAULT_AB_CONFIG));
        server.start(0);
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(StandInServer.BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * Polls for about 10 s (500 rounds of 20 ms), idling the main looper each round, then asserts.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void bindStatistics() throws Exception {
        RecordedEvents.bindTo(app);
    }

    /** The answer to the request the app made at start has been stored. */
    private void waitForStartAnswer() throws InterruptedException {
        waitFor(() -> prefs.contains("key_abtest_prefix409"));
    }

    @Test
    public void atStartTheServersValuesArriveAreCachedAndReadAsTypedBeans() throws Exception {
        waitForStartAnswer();
        ABTestManager ab = ABTestManager.getInstance();
        assertEquals(1, ab.getAbValue(716, RateBean.class).getAdSwitch());
        assertEquals(1440, ab.getAbValue(86, ReminderABBean.class).getRateAgain());
        assertEquals(4091, ab.getAbValue(409, StepAbBean.class).getJson().optInt("configure_id"));
        // The raw answer for 716 is cached as JSON text under key_abtest_prefix716.
        assertTrue(prefs.getString("key_abtest_prefix716", "").contains("\"fun_ratetop\":2"));
    }

    @Test
    public void withTheServerDownTheCachedValuesStayAndTheFailureIsRecorded() throws Exception {
        waitForStartAnswer();
        int deadPort;
        // Takes a port that was free a moment ago and closes the socket again, so nothing listens
        // on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty(StandInServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + deadPort);
        try {
            // Zeroing the last refresh time makes init request again, this time against the dead
            // port. The failure is recorded with eb_key1 1, and 716 still reads its cached value.
            prefs.edit().putLong("key_udata_time", 0).commit();
            ABTestManager.getInstance().init(app);
            waitFor(() -> RecordedEvents.has("ab_request_fail", "eb_key1", "1"));
            assertEquals(1, ABTestManager.getInstance().getAbValue(716, RateBean.class).getAdSwitch());
        } finally {
            // The live server's URL is restored for the following tests even if the wait fails.
            System.setProperty(StandInServer.BASE_URL_PROPERTY, server.getBaseUrl());
        }
    }

    @Test
    public void aListenerIsToldOnceWhenItsValueLoads() throws Exception {
        waitForStartAnswer();
        List<Boolean> calls = new ArrayList<>();
        // After a fresh request the listener must have been called exactly once, with first false.
        // The extra 100 ms and idle give a second call the chance to show up.
        ABTestManager.getInstance().addListener(716, (id, first) -> calls.add(first), false);
        ABTestManager.getInstance().requestServer(716);
        waitFor(() -> !calls.isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertFalse(calls.get(0));
    }

    @Test
    public void theRefreshRunsAfterEightHoursAndAfterAnUpgradeNotBefore() throws Exception {
        waitForStartAnswer();
        int requests = server.getAbRequests().size();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm refresh = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("scheduler_action_abtest".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                refresh = alarm;
            }
        }
        assertNotNull(refresh);
        long lastRefresh = prefs.getLong("key_udata_time", 0);
        // The refresh alarm is due 8 h after the stored last refresh time, give or take one
        // minute.
        assertTrue(Math.abs(refresh.getTriggerAtMs() - (lastRefresh + EIGHT_HOURS)) < 60_000);

        alarms.fireAlarm(refresh);
        waitFor(() -> server.getAbRequests().size() == requests + 1);

        int version = AppUtils.getVersionCode(app, app.getPackageName());
        // The last refresh is set one minute short of 8 h ago, so a refresh is not due by time.
        // The stored version code is one below the current one, so init must request again because
        // of the upgrade.
        prefs.edit().putLong("key_udata_time", System.currentTimeMillis() - EIGHT_HOURS + 60_000)
                .putInt("last_version_code", version - 1).commit();
        ABTestManager.getInstance().init(app);
        waitFor(() -> server.getAbRequests().size() == requests + 2);

        // Now neither due nor upgraded, so after 300 ms the request count is unchanged.
        ABTestManager.getInstance().init(app);
        Thread.sleep(300);
        assertEquals(requests + 2, server.getAbRequests().size());
    }
}
