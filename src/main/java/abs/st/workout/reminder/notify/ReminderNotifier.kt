/*
 * Builds and posts the reminder notification. Two broadcast PendingIntents aimed at
 * NotificationReceiver carry the reminder id with the click or delete type. A RemoteViews layout
 * shows the time of posting, and the notification uses the "Reminder" channel, which is created
 * before building. showNotification returns true only when notify completes without throwing. It
 * returns false when notifications are turned off for the app or posting fails. channelCreated
 * lives in this singleton, so channel setup runs at most once per process.
 */
package abs.st.workout.reminder.notify

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.text.format.DateFormat
import android.widget.RemoteViews
import com.snail.utilsdk.LogUtils
import java.util.Date
import unnamed.Reminder

object ReminderNotifier {
    private var channelCreated = false

    fun showNotification(reminder: Reminder, context: Context): Boolean {
        val id = reminder.id
        val contentIntent = Intent(
            NotificationReceiver.action).apply {
            putExtra(NotificationReceiver.extraMsgId, id)
            putExtra(NotificationReceiver.extraMsgType,
                NotificationReceiver.ACTION_TYPE_CLICK)
            // Setting the package makes the broadcast explicit, so it is delivered only to a
            // receiver in this app.
            `package` = context.packageName
        }
        // The request code is the current millisecond time truncated to Int. FLAG_IMMUTABLE means
        // the receiver gets these extras exactly as set here.
        val contentPi = PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt(),
            contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val deleteIntent = Intent(
            NotificationReceiver.action).apply {
            putExtra(NotificationReceiver.extraMsgId, id)
            putExtra(NotificationReceiver.extraMsgType,
                NotificationReceiver.ACTION_TYPE_DELETE)
            `package` = context.packageName
        }
        // a request code apart from the content intent's, so that one does not overwrite the other's extras
        val deletePi = PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt() + 1,
            deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val contentView =
            RemoteViews(context.packageName, R.layout.bp).apply {
                // The time shown is taken when the notification is built, formatted by the
                // device's 12- or 24-hour setting.
                setTextViewText(R.id.notification_time,
                    DateFormat.getTimeFormat(context)
                        .format(Date(System.currentTimeMillis())))
            }
        // This must run before notify, because from Android O on a notification is posted to a
        // registered channel id. The "Reminder" id below must equal the one in createChannel.
        createChannel(context)

        val notification =
            NotificationCompat.Builder(context, "Reminder").run {
                setSmallIcon(R.drawable.ex)
                color = context.resources.getColor(R.color.cl)
                setContent(contentView)
                // The same view serves both the collapsed and the expanded form.
                setCustomBigContentView(contentView)
                setDefaults(Notification.DEFAULT_ALL)
                // PRIORITY_MAX and DEFAULT_ALL apply below Android O. From O on, the channel's
                // IMPORTANCE_HIGH and vibration setting take their place.
                priority = NotificationCompat.PRIORITY_MAX
                setAutoCancel(true)
                setWhen(System.currentTimeMillis())
                setContentIntent(contentPi)
                setDeleteIntent(deletePi)
                build()
            }

        val notificationCompat = NotificationManagerCompat.from(context)
        // This check comes after the notification is built, so that work is still done when
        // posting is refused.
        if (!notificationCompat.areNotificationsEnabled()) {
            if (LogUtils.isEnabled()) {
                LogUtils.log("Reminder", "通知被禁用，无法展示通知")
            }
            return false
        }
        try {
            notificationCompat.notify(getNotificationId(reminder), notification)
            return true
        } catch (ignore: Exception) {
        }
        return false
    }

    // notification id derived from the reminder's time
    private fun getNotificationId(reminder: Reminder): Int {
        // For example, 7:30 gives 388 + 7 * 60 + 30 = 838: each time of day has its own id, and
        // only a reminder at the same time replaces the earlier one.
        return 388 + reminder.hour * 60 + reminder.minute
    }

    private fun createChannel(context: Context) {
        if (channelCreated) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.e2)
            val description = context.getString(R.string.e2)
            val channel =
                NotificationChannel("Reminder",
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH)
            channel.description = description
            channel.enableVibration(true)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // This is also set below Android O, where no channel is created, so later calls return at
        // once.
        channelCreated = true
    }
}
