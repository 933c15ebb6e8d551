package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Runs ABTestManager.refreshAll once per interval. At schedule time it refreshes at once when the
 * last refresh (the time kept under lastTimeKey in the default preferences) is an interval old or
 * more, and sets an alarm for an interval after the last refresh; the alarm broadcasts the given
 * action to this receiver, registered while the app runs, which refreshes and sets the next alarm.
 * taskKey tells this task's alarm apart from other alarms of the app.
 */
public class PeriodicTaskScheduler extends BroadcastReceiver {
    private final ABTestManager manager;
    private final Context context;
    private String taskKey;
    private long interval;
    private String action;

    public PeriodicTaskScheduler(ABTestManager manager, Context context) {
        this.manager = manager;
        this.context = context.getApplicationContext();
    }

    public void schedule(String taskKey, long interval, String lastTimeKey, String action) {
        this.taskKey = taskKey;
        this.interval = interval;
        this.action = action;
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong(lastTimeKey, 0L);
        long now = System.currentTimeMillis();
        if (now - last >= interval) {
            manager.refreshAll();
            setAlarm(now + interval);
        } else {
            setAlarm(last + interval);
        }
    }

    private void setAlarm(long triggerAt) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, taskKey.hashCode(), intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, triggerAt, operation);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.refreshAll();
        setAlarm(System.currentTimeMillis() + interval);
    }
}
