/*
 * Checks the remove-ads subscription flow against the BillingClient in this build, whose purchases
 * are set with setPurchasesForTest. Purchases are read again when a pay screen resumes. A purchase
 * is taken only if its signature verifies against the key given to BillingHelper. When one is
 * taken, BillingManager reports ads removed, AdManager hides them and the open pay screen's
 * onPayFinished runs. The After method clears the purchases and resets the key so the next test
 * starts unpaid.
 */
package abs.st.workout.subs

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AdManager
import unnamed.BillingHelper
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    /** A pay screen as the workout player and home are: it counts the pay events it gets. */
    class PayScreen : BasePayActivity() {
        var payEvents = 0
        override fun onPayFinished() {
            payEvents++
        }
    }

    /**
     * Each test gets a freshly set-up PayScreen, built when JUnit creates the test instance.
     */
    private val controller = Robolectric.buildActivity(PayScreen::class.java).setup()
    private val screen get() = controller.get()

    @After
    fun unpaid() {
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, null)
        BillingHelper.setPublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY")
    }

    /**
     * Pausing and resuming the screen makes it look up purchases again; idle() runs the replies
     * posted to the main looper.
     */
    private fun restore() {
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theBannerLaunchesThePurchaseOfTheRemoveAdsSubscription() {
        // Stops printing log output while ShadowLog still records it, and the check below reads
        // those records.
        ShadowLog.stream = null
        // The banner is built on the pay screen without attributes. Its pay button starts a
        // purchase of abs_workout_remove_ads_2, which the store in this build answers with a
        // not-for-sale warning.
        SubsBannerView(screen, null).findViewById<View>(R.id.pay_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("BillingHelper").any {
            it.type == Log.WARN && it.msg.contains("abs_workout_remove_ads_2 is not for sale")
        })
    }

    @Test
    fun withTheStoreUnpaidAdsStayOn() {
        restore()
        assertFalse(BillingManager.isAdsRemoved())
        assertFalse(AdManager.getInstance().isAdsHidden)
        // The billing connection is up after the resume even though nothing was bought.
        assertEquals(true, BillingManager.isConnected())
    }

    @Test
    fun aRestoredPurchaseRemovesAndHidesAdsAndTellsTheOpenPayScreen() {
        // A fresh RSA key pair is made on each run. Its public half goes to BillingHelper as
        // Base64 of its X.509 encoding, and its private half signs the purchase JSON with
        // SHA1withRSA.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        BillingHelper.setPublicKey(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
        val json = """{"productId":"abs_workout_remove_ads_2","purchaseToken":"t1","purchaseState":0}"""
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private); update(json.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
        }

        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, listOf(Purchase(json, "AAAA")))
        restore()
        assertFalse("a purchase whose signature fails is not taken", BillingManager.isAdsRemoved())

        // The count is taken before the valid purchase, so only the pay events it causes are
        // measured.
        val events = screen.payEvents
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, listOf(Purchase(json, signature)))
        restore()
        assertTrue(BillingManager.isAdsRemoved())
        assertTrue(AdManager.getInstance().isAdsHidden)
        assertTrue(screen.payEvents > events)
    }
}
