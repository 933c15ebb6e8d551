/*
 * Tests reminders end to end: the editor saving one and setting its alarm, an alarm firing in a
 * fresh process, one-off reminders being disabled, the notification tap, boot restore and
 * first-start seeding. Each test starts from coldReminderProcess, which resets the singleton DAO
 * and manager fields by reflection so state from app start and earlier tests does not carry over.
 * Scheduled alarms are filtered to AlarmReceiver.alarmAction so any other alarms are ignored.
 * stored puts reminders straight into the table, bypassing the manager, and drainBackground waits
 * for work queued on BackgroundRunner.
 */
package abs.st.workout.reminder

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.reminder.view.RepeatLayout
import abs.st.workout.view.MenuHidingEditText
import abs.st.workout.view.SecondPagerToolBar
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppDataManager
import unnamed.BackgroundRunner
import unnamed.Reminder
import unnamed.ReminderDao
import unnamed.RepeatRule
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Re-read on each access, so after an alarm fires or is replaced the list reflects the current
     * schedule.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val reminderAlarms
        get() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == AlarmReceiver.alarmAction }
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun coldProcess() {
        coldReminderProcess()
    }

    @Test
    fun theEditorStoresANewReminderAndSetsItsAlarmAtTheNextChosenWeekday() {
        val controller = Robolectric.buildActivity(ReminderAddActivity::class.java).setup()
        val activity = controller.get()
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, and +5 mod 7 shifts it to Monday = 0. For a
        // Friday (6): (6 + 5 + 2) % 7 = 6, Sunday, two days on.
        val day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5 + 2) % 7   // the day after tomorrow, Monday = 0
        val days = activity.findViewById<RepeatLayout>(R.id.reminder_repeat_layout)!!
        // Only the switch at index day stays checked, so the stored dayBits must be 1 shl day.
        for (i in 0 until 7) {
            days.getChildAt(i).findViewById<SwitchCompat>(R.id.reminder_date_item_switch)!!.isChecked = i == day
        }
        // Calls the time callback directly with 7:30, skipping the picker dialog; the view
        // argument is null.
        activity.onTimeSet(null, 7, 30)
        activity.findViewById<MenuHidingEditText>(R.id.reminder_edit_label)!!.setText("Abs")
        // The first view in the toolbar's right content is tapped to save.
        activity.findViewById<SecondPagerToolBar>(R.id.toolbar)!!.rightContent.getChildAt(0).performClick()

        val saved = ReminderDao.getInstance().queryAll().single()
        // Compared as one list so a failure shows every field at once.
        assertEquals(listOf("Abs", 1 shl day, 7, 30, true), listOf(saved.label, saved.repeatRule.dayBits, saved.hour, saved.minute, saved.enabled))
        // Expected trigger: two days ahead at 07:30:00.000 local time.
        val expected = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 2); set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // setAlarm adds the delay to its own read of the clock, taken a moment after the delay's
        assertEquals(expected.timeInMillis.toDouble(), reminderAlarms.single().triggerAtTime.toDouble(), 1000.0)
        assertEquals(151, shadowOf(activity).resultCode)
        // This flag is what ReminderPromptTest shows keeping the reminder prompt away.
        assertTrue(AppDataManager.getInstance().isReminderSaved)
    }

    @Test
    fun theEditorOpenedWithAnUnknownIdStartsANewReminder() {
        // No row has id 12345, since the cold process emptied the table.
        val intent = Intent(app, ReminderAddActivity::class.java).putExtra("REMINDER_ID", 12345L)
        val activity = Robolectric.buildActivity(ReminderAddActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.dd), activity.findViewById<MenuHidingEditText>(R.id.reminder_edit_label)!!.text.toString())
        activity.findViewById<SecondPagerToolBar>(R.id.toolbar)!!.rightContent.getChildAt(0).performClick()
        val saved = ReminderDao.getInstance().queryAll().single()
        // The unknown id is not reused; the saved reminder gets a new id and repeats on all days,
        // 127 being the seven low bits set.
        assertTrue(saved.id != 12345L)
        assertEquals(127, saved.repeatRule.dayBits)
    }

    @Test
    fun anAlarmInAColdProcessShowsTheNotificationAndSetsTheNextAlarm() {
        val daily = stored(dayBits = 127, enabled = true)
        ReminderManager.setAlarm(app, daily)
        // fireAlarm sends the alarm's pending intent; the idle below runs the receiver on the main
        // looper.
        alarms.fireAlarm(reminderAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, notifications.allNotifications.size)
        val next = reminderAlarms.single()
        // single() shows the fired alarm was replaced by exactly one, and it lies in the future.
        assertTrue(next.triggerAtTime > System.currentTimeMillis())
        assertTrue(ReminderDao.getInstance().queryAll().single().enabled)
    }

    @Test
    fun aOneOffReminderIsDisabledAfterItsAlarmInsteadOfRescheduled() {
        // dayBits 0 sets no repeat day.
        val once = stored(dayBits = 0, enabled = true)
        // Sent as a broadcast instead of through an alarm; setPackage limits delivery to this
        // app's receivers.
        app.sendBroadcast(Intent(AlarmReceiver.alarmAction).setPackage(app.packageName)
            .putExtra(AlarmReceiver.alarmIdKey, once.id))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, notifications.allNotifications.size)
        assertTrue(reminderAlarms.isEmpty())
        assertFalse(ReminderDao.getInstance().queryAll().single().enabled)
    }

    @Test
    fun tappingTheNotificationOpensHome() {
        stored(dayBits = 127, enabled = true).let {
            app.sendBroadcast(Intent(AlarmReceiver.alarmAction).setPackage(app.packageName).putExtra(AlarmReceiver.alarmIdKey, it.id))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The content intent is a broadcast, so it is sent and the receiver then starts
        // MainActivity; NEW_TASK is needed when starting an activity from a non-activity context.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        app.sendBroadcast(tap)
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals("abs.st.workout.main.MainActivity", started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun bootRestoresTheEnabledAlarmsOnly() {
        val on = stored(dayBits = 127, enabled = true)
        stored(dayBits = 127, enabled = false)
        // The boot receiver queues its work, so the main looper is idled and then the background
        // runner drained before alarms are read.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        drainBackground()

        val alarm = reminderAlarms.single()
        assertEquals(on.id, shadowOf(alarm.operation).savedIntent.getLongExtra(AlarmReceiver.alarmIdKey, 0))
    }

    @Test
    fun aFirstStartSeedsOneDisabledReminderAtEightPmWithoutAlarm() {
        // With the table emptied by the cold process, init seeds its default reminder on the
        // background runner.
        ReminderManager.getInstance().init()
        drainBackground()
        val seeded = ReminderDao.getInstance().queryAll().single()
        assertEquals(listOf(20, 0, false), listOf(seeded.hour, seeded.minute, seeded.enabled))
        assertTrue(reminderAlarms.isEmpty())
    }

    // A reminder made five minutes ago and kept in the table only, as a previous process left it.
    private fun stored(dayBits: Int, enabled: Boolean): Reminder {
        val reminder = ReminderManager.createReminder(app, Calendar.getInstance().apply { add(Calendar.MINUTE, -25) })
        // Offsetting by the row count keeps two reminders stored in one test apart even when
        // createReminder gives them the same id.
        reminder.id = reminder.id + ReminderDao.getInstance().queryAll().size
        reminder.repeatRule = RepeatRule(dayBits)
        reminder.enabled = enabled
        ReminderDao.getInstance().insert(reminder)
        return reminder
    }
}

/**
 * The reminder manager and its table are process singletons: empty them, as a new process has them.
 * The app's start has seeded its default reminder by then; the table is emptied of it too.
 */
fun coldReminderProcess() {
    // Queued work finishes first, so nothing writes into the table after it is emptied.
    drainBackground()
    // Nulling the private instance field makes the next getInstance build a new DAO.
    ReminderDao::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    ReminderDao.getInstance().queryAll().forEach { ReminderDao.getInstance().delete(it.id) }
    val manager = ReminderManager.getInstance()
    // The manager keeps its instance; only its context and private fields are reset, scheduled to
    // false and reminders to empty.
    manager.appContext = RuntimeEnvironment.getApplication()
    ReminderManager::class.java.getDeclaredField("scheduled").apply { isAccessible = true }.setBoolean(manager, false)
    (ReminderManager::class.java.getDeclaredField("reminders").apply { isAccessible = true }.get(manager) as MutableMap<*, *>).clear()
}

/**
 * Returns once a marker task has run on BackgroundRunner and fails the test if that takes over 10
 * s; callers use it to wait for work queued before it.
 */
fun drainBackground() {
    val done = CountDownLatch(1)
    BackgroundRunner.execute { done.countDown() }
    assertTrue(done.await(10, TimeUnit.SECONDS))
}
