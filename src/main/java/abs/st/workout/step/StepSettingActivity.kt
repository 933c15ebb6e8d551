/*
 * Lets the user turn the step-counting service on or off and choose whether it runs in the
 * foreground with a notification, keeping both switches in line with stored preferences. onResume
 * reloads both switch states from StepPrefs and checks whether the system allows notifications.
 * The notification switch is enabled only while the counter switch is on. Clicks on the two rows
 * flip the switches, start or stop StepService in normal or foreground mode, log an analytics
 * event and save the new state. The activity registers with StepEventBus in onCreate, unregisters
 * in onDestroy, and reacts to message type 4 by requesting notification permission and unchecking
 * the notification switch.
 */
package abs.st.workout.step

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.MainApp
import abs.st.workout.base.BaseActivity
import abs.st.workout.view.SecondPagerToolBar
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.snail.utilsdk.permission.RunTimePermissionUtils
import unnamed.AnalyticsEvents
import unnamed.Dispatcher
import unnamed.StepEventBus

class StepSettingActivity : BaseActivity(), Dispatcher, SecondPagerToolBar.ToolBarListener, View.OnClickListener {

    private lateinit var redPointView: ImageView

    /**
     * Set in onCreate before any other use; onResume and onClick dereference it with !!, so that
     * order must hold.
     */
    private var notificationManager: NotificationManagerCompat? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationManager = NotificationManagerCompat.from(this)
        initViews()
        AnalyticsEvents.trackStepSet()
        StepEventBus.register(this)
    }

    /**
     * This runs on every resume, so changes made elsewhere, such as notification permission
     * changed in system settings, show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        switchCompat.isChecked = StepPrefs.isStepCounterOn(this)
        notificationSwitchCompat.isEnabled = switchCompat.isChecked

        // When notifications are blocked, the stored foreground flag is ignored: the switch shows
        // off and the red point appears.
        if (notificationManager!!.areNotificationsEnabled()) {
            notificationDesTextView.text = getString(R.string.ey)
            redPointView.visibility = View.GONE
            notificationSwitchCompat.isChecked = StepPrefs.isForegroundNotificationOn(this)
        } else {
            notificationDesTextView.text = getString(R.string.es)
            notificationSwitchCompat.isChecked = false
            redPointView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StepEventBus.unregister(this)
    }

    private lateinit var toolbar: SecondPagerToolBar
    private lateinit var backImageView: ImageView
    private lateinit var switchCompat: SwitchCompat
    private lateinit var switchLayout: RelativeLayout
    private lateinit var notificationSwitchCompat: SwitchCompat
    private lateinit var notificationDesTextView: TextView
    private lateinit var notificationLayout: RelativeLayout

    /**
     * This must run before onResume or onClick touch the lateinit views; a layout lacking one of
     * these ids makes the matching !! throw.
     */
    private fun initViews() {
        setContentView(R.layout.a_)

        toolbar = findViewById<SecondPagerToolBar>(R.id.toolbar)!!
        setStatusBarTransparent()
        setStatusBarColor(this, resources.getColor(R.color.d9))
        toolbar.setBackgroundColor(Color.WHITE)
        // As a Long the literal exceeds Int range, so toInt keeps the same ARGB bits in a negative
        // Int.
        toolbar.setTitleColor(0xFF565656.toInt())
        backImageView = ImageView(this)
        backImageView.setImageResource(R.drawable.f4)

        backImageView.setOnClickListener(this)
        toolbar.addRightView(backImageView)
        toolbar.setListener(this)

        switchLayout = findViewById<RelativeLayout>(R.id.rl_switch)!!
        notificationLayout = findViewById<RelativeLayout>(R.id.rl_notification)!!

        switchLayout.setOnClickListener(this)
        notificationLayout.setOnClickListener(this)

        switchCompat = findViewById<SwitchCompat>(R.id.sc_switch)!!
        notificationSwitchCompat = findViewById<SwitchCompat>(R.id.sc_notification)!!
        notificationDesTextView = findViewById<TextView>(R.id.txt_notification_summary)!!
        redPointView = findViewById<ImageView>(R.id.img_red_point)!!
    }

    /**
     * The image added as the right view closes the screen; onBackClick below does nothing.
     */
    override fun onRightViewClick(viewId: Int) {
        finish()
    }

    override fun onBackClick() {
    }

    override fun onClick(v: View?) {
        // The switch is flipped first and its new state picks the action. For example, going from
        // off to on with the notification switch checked uses startForegroundService; otherwise a
        // plain startService is used.
        if (v == switchLayout) {

            switchCompat.isChecked = !switchCompat.isChecked
            val serviceStartIntent = Intent(this, StepService::class.java)
            if (switchCompat.isChecked) {

                if (notificationSwitchCompat.isChecked) {
                    ContextCompat.startForegroundService(this, serviceStartIntent)
                } else {
                    startService(serviceStartIntent)
                }

                notificationSwitchCompat.isEnabled = true
                // trackStepSwitch gets 2 when the counter is turned on and 1 when it is turned
                // off.
                AnalyticsEvents.trackStepSwitch(2)

            } else {
                stopService(serviceStartIntent)
                notificationSwitchCompat.isEnabled = false
                AnalyticsEvents.trackStepSwitch(1)
            }
            // Saved after the service call, so the stored flag always equals the switch's new
            // state.
            StepPrefs.setStepCounterOn(this, switchCompat.isChecked)

        } else if (v == notificationLayout) {

            // Clicks do nothing while the counter is off, because the notification switch is
            // disabled then.
            if (notificationSwitchCompat.isEnabled) {
                val serviceStartIntent = Intent(this, StepService::class.java)
                // The service is stopped first and restarted below in the mode matching the new
                // choice, so the toggle moves it between foreground and normal runs.
                stopService(serviceStartIntent)
                val isChecked = !notificationSwitchCompat.isChecked
                if (isChecked) {

                    //if counter service is On, so will start foreground service
                    if (switchCompat.isChecked) {
                        // With notifications blocked, the switch stays off, permission is
                        // requested, and the service is restarted in normal mode.
                        if (notificationManager!!.areNotificationsEnabled()) {
                            notificationSwitchCompat.isChecked = isChecked
                            ContextCompat.startForegroundService(MainApp.getContext(), serviceStartIntent)
                        } else {
                            RunTimePermissionUtils.requestNotificationPermission(this)
                            StepPrefs.setForegroundNotificationOn(this, false)
                            MainApp.getContext().startService(serviceStartIntent)
                        }
                    }
                } else {

                    // Turning the notification off needs no permission check, so the switch is
                    // updated right away.
                    notificationSwitchCompat.isChecked = isChecked
                    //if counter service is On, so will start normal service
                    if (switchCompat.isChecked) {
                        MainApp.getContext().startService(serviceStartIntent)
                    }
                }

                // This reads the switch after the branches. In the blocked-notification case it
                // stayed unchecked, so 1 is logged and false is saved again.
                if (notificationSwitchCompat.isChecked) {
                    AnalyticsEvents.trackStepService(2)
                } else {
                    AnalyticsEvents.trackStepService(1)
                }
                StepPrefs.setForegroundNotificationOn(this, notificationSwitchCompat.isChecked)
            }

        } else if (v == backImageView) {
            finish()
        }
    }

    companion object {
        /**
         * Opens this screen from any Context; ToolbarMenuListener uses it for its more action.
         */
        fun start(context: Context) {
            val intent = Intent(context, StepSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Only type 4 is requested, matching the single case handled in onMessage.
     */
    override fun getMessageTypes(): IntArray {
        return intArrayOf(4)

    }

    override fun onMessage(event: Int, vararg args: Any?) {
        // Any other event value falls through the when with no effect.
        when (event) {
            4 -> {
                RunTimePermissionUtils.requestNotificationPermission(this)
                notificationSwitchCompat.isChecked = false
            }
        }
    }
}
