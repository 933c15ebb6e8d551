/*
 * Runs a started Android service that counts steps and can show an ongoing notification with
 * progress toward a daily step goal. On creation it loads the goal and subscribes to the event
 * bus. The first successful start command then does four things: it picks a hardware step counter
 * or falls back to an acceleration-based detector, seeds today's count from the saved daily
 * report, optionally goes foreground, and registers for time broadcasts. Sensor callbacks and time
 * broadcasts both hand a StepSyncTask to a background runner. Destruction saves stepsToday for the
 * current day and tears everything down.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.MainApp
import abs.st.workout.reminder.notify.NotificationReceiver
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.widget.RemoteViews
import com.snail.utilsdk.LogUtil
import java.util.Calendar
import unnamed.AnalyticsEvents
import unnamed.BackgroundRunner
import unnamed.Dispatcher
import unnamed.ReportManager
import unnamed.StepEventBus

/**
 * Acts as the sensor's StepCallback through onStepChanged and as an event-bus Dispatcher through
 * onMessage and getMessageTypes.
 */
class StepService : Service(), Dispatcher, BaseStepSensor.StepCallback {

    private var stepSensor: BaseStepSensor? = null
    private var remoteViews: RemoteViews? = null
    /**
     * Read again from preferences on each real start; while false, both notification builders
     * return without doing anything.
     */
    private var notifyEnabled = false
    internal var lastDate: Calendar? = null
    /**
     * Shown in the notification and saved on destroy; at start it is seeded from today's report.
     */
    internal var stepsToday: Int = 0
    internal var lastStepCount: Int = 0
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManagerCompat? = null
    private val channelId = "STEP_ABS_WORKOUT_C_ID"
    /**
     * Zero means not yet seeded, so a day whose saved report holds 0 steps is looked up again on
     * every start.
     */
    internal var stepsBaseline: Int = 0
    /**
     * Zero triggers a load from preferences in onCreate; event 3 reloads it later.
     */
    internal var stepGoal: Int = 0
    /**
     * Set only at the end of a fully successful start, so repeated start commands skip setup and
     * the receiver is registered once.
     */
    private var running = false
    private val foregroundId = 654368950
    /**
     * A separate id keeps the goal notification from replacing the ongoing progress notification.
     */
    private val goalNotificationId = 654368951
    internal var pendingSteps = 0
    internal val lock = Object()

    override fun onCreate() {
        super.onCreate()
        //steps goal of the user
        if (stepGoal == 0) {
            stepGoal = StepPrefs.getStepObjective(MainApp.getContext())
        }
        // Registering here lets onMessage receive events before any start command arrives;
        // onDestroy unregisters.
        StepEventBus.register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!running) {
            if (notificationManager == null) {
                notificationManager = NotificationManagerCompat.from(this)
            }
            //get step sensor manager
            var isSensorStart = true
            // Each startSensor call that returns false moves on to the next option; if both fail,
            // stepSensor stays null and running stays false, so the next start command tries
            // again.
            if (stepSensor == null) {
                stepSensor = StepCounterSensor(this, this)
                if (!(stepSensor as StepCounterSensor).startSensor()) {
                    stepSensor = AccelerationStepSensor(this, this)
                    if (!(stepSensor as AccelerationStepSensor).startSensor()) {
                        isSensorStart = false
                        stepSensor = null
                        LogUtil.warn("计步功能不可用！")
                    }
                }
            }
            if (isSensorStart) {
                //should this service show a ongoing notification ?
                val isTemporary = intent?.getBooleanExtra("is_extra_temporary", false) ?: false
                LogUtil.debug("Step onStartCommand: $isTemporary")
                //fetch today's saved steps
                if (stepsBaseline == 0) {
                    val report = ReportManager.getInstance(this).getRecordOfDay(Calendar.getInstance())
                    if (report != null) {
                        stepsBaseline = report.step
                        stepsToday = report.step
                    }
                }
                notifyEnabled = StepPrefs.isForegroundNotificationOn(this)

                //setup foreground
                createNotificationChannel(this)
                if (notifyEnabled && !isTemporary) {
                    //Construct the build
                    val contentIntent = android.content.Intent(NotificationReceiver.action).setPackage(this.packageName)
                    contentIntent.putExtra("extra_msg_action_type", 3)
                    // The request code is the current time truncated to Int, so each build usually
                    // gets its own PendingIntent.
                    val pendingIntent = PendingIntent.getBroadcast(this, System.currentTimeMillis().toInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    remoteViews = RemoteViews(this.packageName, R.layout.c7)
                    notificationBuilder = NotificationCompat.Builder(this, channelId)
                    notificationBuilder?.let {
                        it.setContentIntent(pendingIntent)
                                .setColor(this.resources.getColor(R.color.cl))
                                .setSmallIcon(R.drawable.ez)
                                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ey))
                                .setContentTitle(this.getString(R.string.f0))
                                .setContentText(this.getString(R.string.f0))
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContent(remoteViews)
                                .setCustomBigContentView(remoteViews)
                                .setVibrate(null)
                                .setWhen(System.currentTimeMillis())

                    }
                    val notification = notificationBuilder?.build()
                    //start foreground
                    try {
                        // A failure is only logged, and setup continues without foreground status.
                        startForeground(foregroundId, notification)
                        AnalyticsEvents.trackProgressShow()
                    } catch (e: Exception) {
                        LogUtil.error(e.message)
                    }

                    // When the user has blocked notifications, the preference is switched off and
                    // event 4 is posted. The method then returns before the receiver is registered
                    // and before running is set.
                    if (!notificationManager!!.areNotificationsEnabled()) {
                        StepPrefs.setForegroundNotificationOn(this, false)
                        StepEventBus.post(4)
                        return 0
                    }
                }

                //update notification
                updateStepNotification()
                //receiver
                val intentFilter = IntentFilter()
                // TIME_TICK arrives once a minute and TIME_SET on clock changes; each one triggers
                // a sync with 0 new steps.
                intentFilter.addAction("android.intent.action.TIME_TICK")
                intentFilter.addAction("android.intent.action.TIME_SET")
                registerReceiver(stepReceiver, intentFilter)
                running = true
            }
        }
        return 0
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Cleared first so a time broadcast arriving during teardown returns early.
        running = false
        // Stores the in-memory count for today's date on a background path.
        ReportManager.getInstance(MainApp.getContext()).saveCountAsync(Calendar.getInstance(), stepsToday)
        stepSensor?.unregisterSensors()
        // The preference is read again here rather than taken from notifyEnabled.
        if (StepPrefs.isForegroundNotificationOn(this))
            stopForeground(true)
        StepEventBus.unregister(this)
        try {
            // unregisterReceiver throws if the receiver was never registered, as happens after a
            // failed start, so the exception is caught and logged.
            unregisterReceiver(stepReceiver)
        }catch (e: java.lang.Exception) {
            LogUtil.error(e.message)
        }
        super.onDestroy()
    }

    /**
     * Does nothing below API 26, and creates the channel only if no channel with channelId exists
     * yet, so repeated starts are harmless.
     */
    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.f0)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(channelId)
            if (channel == null) {
                // Create the channel for the notification
                val description = context.getString(R.string.f0)
                val mChannel = NotificationChannel(channelId, name, importance)
                mChannel.description = description
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }


    /**
     * Receive broadcast changes
     */
    private val stepReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores broadcasts while the service is not running.
            if (!running) {
                return
            }
            //refresh the step count on time broadcasts
            onStepChanged(0)
        }
    }

    /**
     * Every callback, including the zero-step refresh from time broadcasts, queues its own
     * StepSyncTask on the background runner.
     */
    override fun onStepChanged(steps: Int) {
        BackgroundRunner.execute(StepSyncTask(this, steps))
    }

    internal fun updateStepNotification() {
        if (!notifyEnabled) {
            return
        }
        if (remoteViews != null) {
            // Fills a progress bar with maximum 100 using StepPrefs.calcGoalPercent, and shows
            // text such as "4200" and "/10000" for 4200 steps toward a goal of 10000.
            remoteViews!!.setProgressBar(R.id.progress_horizontal, 100, StepPrefs.calcGoalPercent(stepsToday, stepGoal.toDouble()), false)
            remoteViews!!.setTextViewText(R.id.txt_step_value, stepsToday.toString())
            remoteViews!!.setTextViewText(R.id.txt_step_objective, "/" + stepGoal)
            // Posting under foregroundId replaces the ongoing notification instead of adding a new
            // one.
            notificationManager?.notify(foregroundId, notificationBuilder!!.build())
        }
    }

    /**
     * Rebuilds the views and builder from scratch, for example after the goal changes, and then
     * redraws through updateStepNotification.
     */
    private fun buildStepNotification() {
        if (!notifyEnabled) {
            return
        }
        val contentIntent = android.content.Intent(NotificationReceiver.action).setPackage(this.packageName)
        contentIntent.putExtra("extra_msg_action_type", 3)
        val pendingIntent = PendingIntent.getBroadcast(this, System.currentTimeMillis().toInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews = RemoteViews(this.packageName, R.layout.c7)
        notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder?.let {
            it.setContentIntent(pendingIntent)
                    .setColor(this.resources.getColor(R.color.cl))
                    .setSmallIcon(R.drawable.ez)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ey))
                    .setContentTitle(this.getString(R.string.f0))
                    .setContentText(this.getString(R.string.f0))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setVibrate(null)
                    .setWhen(System.currentTimeMillis())

            updateStepNotification()
        }
    }

    /**
     * Posted under its own id with high priority, and it ignores notifyEnabled. Unlike the ongoing
     * notification, it is dismissed when tapped.
     */
    internal fun showGoalReachedNotification() {
        val contentIntent = android.content.Intent(NotificationReceiver.action).setPackage(this.packageName)
        contentIntent.putExtra("extra_msg_action_type", 4)
        val pendingIntent = PendingIntent.getBroadcast(this, System.currentTimeMillis().toInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentIntent(pendingIntent)
                .setColor(this.resources.getColor(R.color.cl))
                .setSmallIcon(R.drawable.ez)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ey))
                .setContentTitle(this.getString(R.string.ej))
                .setAutoCancel(true) // setting this automatically dismiss the notification when the user click it.
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
        notificationManager?.notify(goalNotificationId, builder.build())
        AnalyticsEvents.trackFinishShow()
    }

    /**
     * Only event 3 is handled: it reloads the goal and rebuilds the notification. Any other id is
     * ignored.
     */
    override fun onMessage(eventId: Int, vararg args: Any?) {
        when (eventId) {
            3 -> {
                stepGoal = StepPrefs.getStepObjective(MainApp.getContext())
                buildStepNotification()
            }
        }
    }

    /**
     * Subscribes only to event 3, the one id that onMessage handles.
     */
    override fun getMessageTypes(): IntArray {
        return intArrayOf(3)
    }

    companion object

}
