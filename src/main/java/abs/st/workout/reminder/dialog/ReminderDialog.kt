/*
 * Shows the reminder prompt with a set button and a cancel button, and records each appearance in
 * shared app data. The helper later checks the show time and count written here against the A/B
 * cap and interval. The from field tags every analytics event that the dialog and its two
 * listeners send.
 */
package abs.st.workout.reminder.dialog

import abs.homeworkout.losebellyfat.fitness.burning.R

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import com.snail.utilsdk.LogUtils

import unnamed.AnalyticsEvents
import unnamed.AppDataManager

class ReminderDialog(context: Context) : Dialog(context, R.style.hu) {

    private val dataManager = AppDataManager.getInstance()
    /**
     * Defaults to quitapp. The helper overwrites it before show, so onAttachedToWindow logs the
     * caller's value.
     */
    public var from: String
    private lateinit var mSetBtn: TextView
    private lateinit var mCancel: TextView

    init {
        from = "quitapp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ay)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)

        mSetBtn = findViewById<TextView>(R.id.dialog_reminder_btn_set)!!
        mSetBtn.setOnClickListener(SetClickListener(this))

        mCancel = findViewById<TextView>(R.id.dialog_reminder_btn_cancel)!!
        mCancel.setOnClickListener(CancelClickListener(this))
    }

    /**
     * This runs on each show, unlike onCreate, which runs once per dialog instance, so every
     * display updates the time and the count.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        dataManager.lastShowTime = System.currentTimeMillis()
        incrementShowCount()

        AnalyticsEvents.trackRemindFrom(from)
    }

    private fun incrementShowCount() {
        val count = dataManager.showCount + 1
        dataManager.showCount = count

        LogUtils.i("ReminderDialog", "弹窗展示，已展示次数 $count")
    }

}
