/*
 * Process-wide singleton that caches reminders by id in a ConcurrentHashMap, mirrors every change
 * to ReminderDao, and keeps an AlarmManager alarm for each enabled reminder. init queues one
 * background task through BackgroundRunner. That task saves a disabled 20:00 reminder when none
 * exist, then re-arms every enabled reminder. getAllReminders reads from the DAO only while the
 * cache is empty and serves from memory after that. setAlarm and cancelAlarm build their
 * PendingIntent from the same buildAlarmIntent and the same reminder.hashCode() request code,
 * because Android matches a PendingIntent on both.
 */
package abs.st.workout.reminder;

import abs.homeworkout.losebellyfat.fitness.burning.R;
import abs.st.workout.base.MainApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.snail.utilsdk.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BackgroundRunner;
import unnamed.ReminderDao;
import unnamed.ReminderUris;
import unnamed.Reminder;
import unnamed.RepeatRule;

public class ReminderManager {
    /**
     * Read when the singleton is built, so MainApp must already exist at the first
     * getInstance().
     */
    Context appContext = MainApp.getContext().getApplicationContext();

    /**
     * Keyed by reminder id; it starts empty and is filled lazily by getAllReminders or by
     * saveReminder.
     */
    private ConcurrentHashMap<Long, Reminder> reminders = new ConcurrentHashMap<>(5);

    /**
     * Volatile so a value written on one thread is seen on others. It is set right after the task
     * is queued, not after the task finishes.
     */
    private volatile boolean scheduled;

    private ReminderManager() {
    }

    public static ReminderManager getInstance() {
        return ReminderManager.SingletonHolder.INSTANCE;
    }

    /**
     * The flag stops repeat calls from queuing the seeding and re-arming task again.
     */
    public void init() {
        if (!scheduled) {
            BackgroundRunner.execute(new Runnable() {
                public void run() {
                    // addDefaultReminder calls getAllReminders, which loads the cache from the
                    // DAO, so resetAlarms then iterates the cached reminders.
                    addDefaultReminder(appContext);
                    resetAlarms();
                }
            });
            scheduled = true;
        }
    }

    /**
     * Disabled reminders are skipped here, neither armed nor cancelled.
     */
    void resetAlarms() {
        for (Reminder reminder : getAllReminders()) {
            if (reminder.isEnabled()) {
                setAlarm(appContext, reminder);
            }
        }
    }

    public void saveReminder(Reminder reminder) {
        // Whether the reminder counts as existing depends only on the cache holding its id; if the
        // cache lacks it, the reminder goes to insert.
        if (reminders.containsKey(reminder.getId())) {
            ReminderDao.getInstance().update(reminder);
        } else {
            ReminderDao.getInstance().insert(reminder);
        }

        reminders.put(reminder.getId(), reminder);

        // Each save re-arms the alarm from the reminder's current fields, replacing the earlier
        // one, or cancels it when disabled.
        if (reminder.isEnabled()) {
            setAlarm(appContext, reminder);
        } else {
            cancelAlarm(appContext, reminder);
        }
    }

    public void removeReminder(long reminderId) {
        // An unknown id returns null, so nothing is cancelled or deleted.
        Reminder reminder = reminders.remove(reminderId);
        if (reminder != null) {
            if (reminder.isEnabled()) {
                cancelAlarm(appContext, reminder);
            }
            ReminderDao.getInstance().delete(reminderId);
        }
    }

    public Reminder getReminder(long id) {
        return reminders.get(id);
    }

    public List<Reminder> getAllReminders() {
        List<Reminder> allReminders;
        // A non-empty cache yields a fresh ArrayList, so callers such as getSortedReminders can
        // sort it without touching the map. Null DAO entries are kept out of the map.
        if (reminders.size() > 0) {
            allReminders = new ArrayList<>(reminders.values());
        } else {
            allReminders = ReminderDao.getInstance().queryAll();
            for (Reminder reminder : allReminders) {
                if (reminder != null) {
                    reminders.put(reminder.getId(), reminder);
                }
            }
        }

        return allReminders;
    }

    public List<Reminder> getSortedReminders() {
        List<Reminder> allReminders = getAllReminders();
        Collections.sort(allReminders, new ReminderTimeComparator(this));
        return allReminders;
    }

    private void addDefaultReminder(Context context) {
        int count = getAllReminders().size();
        // Only an empty store gets the default, which is set to 20:00 and disabled, so it arms no
        // alarm.
        if (count <= 0) {
            Reminder reminder = createReminder(context, null);
            reminder.setHour(20);
            reminder.setMinute(0);
            reminder.setEnabled(false);
            saveReminder(reminder);
        }
    }

    /**
     * Starts from the given time or now, plus 20 minutes. For example, 23:50 on the last day of a
     * month becomes 00:10 with day, month and year rolled forward. Calendar months are 0-based,
     * hence the +1. The id is the current epoch milliseconds. 127 sets mask bits 0 through 6.
     */
    public static Reminder createReminder(Context context, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        Reminder reminder = new Reminder();
        // Mutates the Calendar passed in, so a caller's Calendar comes back shifted by 20 minutes.
        calendar.add(Calendar.MINUTE, 20);
        reminder.setId(System.currentTimeMillis());
        reminder.setMonth(1 + calendar.get(Calendar.MONTH));
        reminder.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        reminder.setYear(calendar.get(Calendar.YEAR));
        reminder.setLabel(context.getResources().getString(R.string.dd));
        reminder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        reminder.setMinute(calendar.get(Calendar.MINUTE));
        reminder.setRepeatRule(new RepeatRule(127));
        reminder.setStatus(1);
        reminder.setEnabled(true);
        return reminder;
    }

    public static void setAlarm(Context context, Reminder reminder) {
        long now = System.currentTimeMillis();
        long delay = reminder.getDelayMillis();
        // -1: the reminder is not due again, so it gets no alarm.
        if (delay == -1L) {
            cancelAlarm(context, reminder);
            return;
        }
        // getDelayMillis is relative to now, and RTC_WAKEUP needs an absolute wall-clock time; for
        // example, a delay of 600000 gives a trigger ten minutes ahead.
        long triggerTime = now + delay;
        Intent intent = buildAlarmIntent(context, reminder.getId());
        // FLAG_UPDATE_CURRENT swaps the extras of a matching PendingIntent instead of making a
        // second one; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // From API 23, setExactAndAllowWhileIdle keeps Doze from deferring the alarm. From API
            // 19, plain set is inexact, so setExact is used there. Below 19, set is already exact.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtils.isDebug()) {
                LogUtils.d("Reminder", "setAlarm error: ");
            }
            return;

        }

        if (LogUtils.isDebug()) {
            LogUtils.d("Reminder", String.format("setAlarm success: id=%d time=%d", reminder.getId(), triggerTime));
        }

    }

    public static void cancelAlarm(Context context, Reminder reminder) {
        Intent intent = buildAlarmIntent(context, reminder.getId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtils.isDebug()) {
                LogUtils.d("Reminder", "unRegisterAlarm error: ");
            }
        }

        if (LogUtils.isDebug()) {
            LogUtils.d("Reminder", String.format("unRegisterAlarm success: %d", reminder.getId()));
        }

    }

    /**
     * The id goes into the data URI because Intent.filterEquals ignores extras, so without it the
     * intents for different reminders would be treated as the same. The extra repeats the id for
     * the receiver.
     */
    private static Intent buildAlarmIntent(Context context, long reminderId) {
        Intent intent = new Intent(context, AlarmReceiver.class).setData(ReminderUris.buildUri(reminderId));
        intent.setAction(AlarmReceiver.constants.getAlarmAction());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addCategory(AlarmReceiver.constants.getAlarmManagerKey());
        intent.setPackage(context.getPackageName());
        intent.putExtra(AlarmReceiver.constants.getAlarmIdKey(), reminderId);
        return intent;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, thread-safely, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ReminderManager INSTANCE = new ReminderManager();
    }
}
