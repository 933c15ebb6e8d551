/*
 * Decides on the main thread whether the rating dialog may appear, and shows it. Delayed messages
 * from RateManager carry only the what code, so the source and activity are read from fields set
 * just before posting. The activity is held weakly: once it is collected, the message does
 * nothing. canShowRate runs its checks in this order: network, privacy acceptance, prior review,
 * A/B config, source match, install age, time since the last show, show count, and whether the
 * activity is finishing or a dialog is already open. RateDialog sets and clears the showing flag.
 */
package abs.st.workout.rate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.snail.utilsdk.LogUtils
import com.snail.utilsdk.NetworkUtils

import java.lang.ref.WeakReference

import kotlin.math.abs

import unnamed.ABTestManager
import unnamed.AppDataManager
import unnamed.GpRateDataManager

internal class RateHandler : Handler(Looper.getMainLooper()) {

    private var showing = false
    private var activityRef: WeakReference<Activity>? = null
    private var rateFrom = ""

    private var abTestId = 716
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun setRateFrom(from: String) {
        this.rateFrom = from
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Only the rate message triggers a check. If the activity is gone, the request is dropped.
        if (msg != null && msg.what == rateMessageWhat) {
            activityRef?.get()?.let {
                tryShowRate(it)
            }
        }
    }

    fun setActivity(context: Activity) {
        activityRef = WeakReference(context)
        abTestId = 716
    }


    private fun tryShowRate(context: Activity): Boolean {
        if (canShowRate(context, rateFrom)) {
            showRateDialog(context, rateFrom)
            return true
        }
        return false
    }


    fun canShowRate(context: Activity, rateFrom: String): Boolean {
        LogUtils.d("GpReview", "开始检测")
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.d("GpReview", "no net")
            return false
        }
        val privacyAccepted: Boolean = AppDataManager.getInstance().isPrivacyAccepted()
        if (!privacyAccepted) {
            LogUtils.d("GpReview", "隐私弹窗还没展示")
            return false
        }

        val rateData = GpRateDataManager.getInstance()
        if (rateData.hasReviewed()) {
            LogUtils.d("GpReview", "has Reviewed")
            return false
        }
        val rateBean = ABTestManager.getInstance().getAbValue(abTestId, RateBean::class.java)
        // With no config yet, it asks the server for one and refuses this time; a later call may
        // pass.
        if (rateBean == null) {
            LogUtils.d("GpReview", "AB bean = null")
            ABTestManager.getInstance().requestServer(abTestId)
            return false
        }
        // A value of 2, which is also the parse default, turns the prompt off.
        if (rateBean.adSwitch == 2) {
            LogUtils.d("GpReview", "adSwitch is close")
            return false
        }
        var packageInfo = context.packageManager.getPackageInfo(context.packageName, 0);
        packageInfo?.run {
            val firstInstallTime = firstInstallTime
            val current = System.currentTimeMillis()
            // rateTimes limits the source. 1 allows only trainback, 2 only trainover, 3 only back,
            // and 4 blocks every source; other values allow any source. Example: rateTimes 2 with
            // source back is rejected.
            if (rateBean.rateTimes == 1 && "trainback" != rateFrom
                || rateBean.rateTimes == 2 && "trainover" != rateFrom
                || rateBean.rateTimes == 3 && "back" != rateFrom
                || rateBean.rateTimes == 4
            ) {
                LogUtils.d("GpReview", "类型不匹配")
                return false
            }
            // rateTime is counted in seconds. With 5, the app must have been installed at least
            // 5000 ms ago.
            if (abs(current - firstInstallTime) < (1000 * rateBean.rateTime)) {
                LogUtils.d("GpReview", "Length of installation is not enough ${rateBean.rateTime}")
                return false
            }
            // rateAgain is counted in minutes. With 3, at least 180000 ms must have passed since
            // the last recorded show.
            if (abs(current - rateData.getLastShowTime()) < (60 * 1000 * rateBean.rateAgain)) {
                LogUtils.d("GpReview", "previous show  is not enough ${rateBean.rateAgain}")
                return false
            }

            // Caps the total number of shows. With rateTop 2, the prompt stops after two recorded
            // shows.
            if (rateData.getShowTimes() >= rateBean.rateTop) {
                LogUtils.d("GpReview", "showTimes [${rateData.getShowTimes()}] is over  ${rateBean.rateTop}")
                return false
            }

            if (context.isFinishing || showing) {
                LogUtils.d("GpReview", "showing or activity is finish")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Shows the dialog directly, without running any of the canShowRate checks.
     */
    fun showRateDialog(context: Activity, rateFrom: String) {
        val dialog = RateDialog(context)
        val rateBean = ABTestManager.getInstance().getAbValue(abTestId, RateBean::class.java)
        dialog.setRateBean(rateBean)
        dialog.showWithSource(rateFrom)
    }

}
