/*
 * Singleton that owns one BillingHelper, created lazily on first use, and turns purchase updates
 * into the app's ads-removed flag. restorePurchases and launchPurchase both initialise first if
 * needed. Results come back through onPurchasesUpdated, which stores the flag, toggles AdManager
 * and posts bus message 1.
 */
package abs.st.workout.subs

import abs.st.workout.base.MainApp
import android.app.Activity
import com.android.billingclient.api.Purchase
import unnamed.AdManager
import unnamed.AppDataManager
import unnamed.BillingHelper
import unnamed.PurchaseUpdateListener
import unnamed.StepEventBus
import unnamed.Supplier

object BillingManager : PurchaseUpdateListener {

    private var initialized = false
    private var billingClient: BillingHelper? = null

    /**
     * Runs its body once; later calls keep the existing client.
     */
    fun init() {
        if (!initialized) {
            BillingHelper.setPublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY")
            billingClient = BillingHelper(MainApp.getContext(), this)
            initialized = true
        }
    }

    fun restorePurchases() {
        if (!initialized) {
            init()
        }
        // Purchases are queried only when the client reports state 0.
        if (billingClient != null && billingClient!!.state() == 0) {
            billingClient?.queryPurchases()
        }
    }

    fun launchPurchase(activity: Activity, skuId: String, billingType: String) {
        if (!initialized) {
            init()
        }
        if (billingClient != null) {
            billingClient!!.purchase(activity, skuId, billingType)
        }
    }

    /**
     * Null until init has created the client.
     */
    fun isConnected(): Boolean? {
        return if (billingClient != null) billingClient!!.isReady() else null
    }

    override fun onServiceDisconnected() {}

    /**
     * The first purchase with the ad-removal sku sets the flag true and stops; an empty list or
     * one without it sets it false.
     */
    override fun onPurchasesUpdated(purchaseList: MutableList<Purchase>) {
        for (purchase in purchaseList) {
            if (purchase.sku == "abs_workout_remove_ads_2") {
                setAdsRemoved(true)
                AdManager.getInstance().setAdsHidden(true)
                return
            }
        }
        setAdsRemoved(false)
        AdManager.getInstance().setAdsHidden(false)
    }

    override fun onPurchaseFailed(i: Int, mutableList: MutableList<Purchase>) {
    }

    fun isAdsRemoved(): Boolean {
        return AppDataManager.getInstance().adsRemoved
    }

    private fun setAdsRemoved(value: Boolean) {
        // Message 1 is the type BasePayActivity subscribes to, so registered screens get
        // onPayFinished on every update.
        StepEventBus.post(1)
        AppDataManager.getInstance().setAdsRemoved(value)
    }

    /**
     * Returns null without showing anything when the activity is finishing.
     */
    fun showSubsDialog(activity: Activity, listener: Supplier<Unit>): SubsPayDialog? {
        if (activity.isFinishing) {
            return null
        }
        val subsDialog = SubsPayDialog(activity)
        subsDialog.setPayListener(listener)
        subsDialog.show()
        return subsDialog
    }
}
