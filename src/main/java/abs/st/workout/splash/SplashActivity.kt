/*
 * Shows a splash screen that either waits for privacy acceptance or for a background animation to
 * end. It then moves to MainActivity, possibly after an ad on slot 1001. The listener classes call
 * the companion's proceed and goToMain, which reach the private checkAndProceed and
 * openMainAndFinish. The ad is preloaded and shown only when ad consent is accepted. Without
 * consent, the main screen opens directly.
 */
package abs.st.workout.splash

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.base.ProxyActivity
import abs.st.workout.main.MainActivity
import android.os.Bundle
import android.support.constraint.Group
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import unnamed.AdManager
import unnamed.AppDataManager

class SplashActivity : ProxyActivity() {

    private lateinit var mBgImgView: AnimationBgView

    private lateinit var mPolicyLayout: Group

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.i)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad)
        initViews()
        initSdk()
    }

    private fun initSdk() {
        // 1001 is the ad slot shown when leaving the splash screen
        if (AdManager.getConsent().isAccepted()){
            AdManager.getAds().preload(1001)
        }
    }

    private fun initViews() {
        mBgImgView = findViewById(R.id.splash_bg)
        mPolicyLayout = findViewById(R.id.splash_policy_group)
        // The Group links the three consent views, so one visibility change shows or hides them
        // all.
        mPolicyLayout.referencedIds = intArrayOf(R.id.splash_enter_btn, R.id.splash_btn_checkbox,
            R.id.splash_txt_policy)
        val needPolicy = !AppDataManager.getInstance().isPrivacyAccepted()
        when (needPolicy) {
            true -> {
                mPolicyLayout.visibility = View.VISIBLE
                val enterButton =
                    findViewById<Button>(R.id.splash_enter_btn).apply {
                        setOnClickListener(EnterClickListener(this@SplashActivity))
                    }
                findViewById<ImageButton>(R.id.splash_btn_checkbox).apply {
                    // The checkbox starts selected. Each click flips it and sets the enter
                    // button's enabled state to match.
                    isSelected = true
                    setOnClickListener(CheckboxClickListener(enterButton))
                }
                findViewById<TextView>(R.id.splash_txt_policy).apply {
                    setOnClickListener(PolicyLinkClickListener(this@SplashActivity))
                }
            }
            false -> {
                mPolicyLayout.visibility = View.GONE
                // Only this branch sets the animation callback. When the policy is shown, the
                // splash instead waits for the enter button.
                mBgImgView.setCallback(BgAnimationListener(this))
            }
        }
    }

    private fun checkAndProceed() {
        if (!AdManager.getConsent().isAccepted()) {
            openMainAndFinish()
            return
        }
        // When showAd returns true, the main screen opens from ProceedCallback once loadAd reports
        // onAdLoaded on the same slot. Otherwise it opens at once.
        if (AdManager.getAds().showAd(1001, this)) {
            AdManager.getAds().loadAd(1001, ProceedCallback(this))
            return
        }
        openMainAndFinish()
    }

    private fun openMainAndFinish() {
        MainActivity.start(this)
        finish()
    }

    companion object {
        fun proceed(activity: SplashActivity) {
            activity.checkAndProceed()
        }

        fun goToMain(activity: SplashActivity) {
            activity.openMainAndFinish()
        }
    }
}
