package com.st.ablibrary.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.snail.utilsdk.PreferenceFactory;
import com.snail.utilsdk.PreferenceStore;

import java.util.Calendar;

/**
 * Runs a task at given hours of the day, at most once a day for each hour. schedule runs the task
 * at once when the current hour is listed and has not run today, then sets an alarm for the next
 * listed hour; the alarm broadcasts to this receiver (registered while the app runs), which runs
 * the task for that hour and sets the following alarm. The day of each hour's last run is kept
 * under prefix + hour. A later schedule replaces the hours, prefix and task of an earlier one.
 */
public class TaskScheduler extends BroadcastReceiver {
    private static final String EXTRA_HOUR = "hour";
    private static TaskScheduler instance;

    private final Context context;
    private final PreferenceStore prefs;
    private final String action;
    private int[] hours = new int[0];
    private String prefix;
    private Runnable task;

    private TaskScheduler(Context context) {
        this.context = context.getApplicationContext();
        prefs = PreferenceFactory.get(this.context);
        action = "com.st.ablibrary.task.run" + this.context.getPackageName();
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this, filter);
        }
    }

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    /**
     * @param hoursOfDay hours 0-23 as text; entries that are not such a number are skipped
     */
    public void schedule(String[] hoursOfDay, String prefix, Runnable task) {
        int count = 0;
        int[] parsed = new int[hoursOfDay.length];
        for (String text : hoursOfDay) {
            try {
                int hour = Integer.parseInt(text.trim());
                if (hour >= 0 && hour < 24) {
                    parsed[count++] = hour;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        hours = java.util.Arrays.copyOf(parsed, count);
        this.prefix = prefix;
        this.task = task;
        runIfDue(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        setNextAlarm();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        runIfDue(intent.getIntExtra(EXTRA_HOUR, -1));
        setNextAlarm();
    }

    private void runIfDue(int hour) {
        if (task == null || !isListed(hour)) {
            return;
        }
        int today = dayStamp(Calendar.getInstance());
        if (prefs.getInt(prefix + hour, -1) == today) {
            return;
        }
        prefs.putInt(prefix + hour, today);
        task.run();
    }

    private void setNextAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        if (alarmManager == null) {
            return;
        }
        if (hours.length == 0) {
            alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, flags));
            return;
        }
        long now = System.currentTimeMillis();
        Calendar next = null;
        int nextHour = -1;
        for (int hour : hours) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(now);
            at.set(Calendar.HOUR_OF_DAY, hour);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() <= now) {
                at.add(Calendar.DAY_OF_YEAR, 1);
            }
            if (next == null || at.before(next)) {
                next = at;
                nextHour = hour;
            }
        }
        intent.putExtra(EXTRA_HOUR, nextHour);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    private boolean isListed(int hour) {
        for (int listed : hours) {
            if (listed == hour) {
                return true;
            }
        }
        return false;
    }

    private static int dayStamp(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
