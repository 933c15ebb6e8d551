/*
 * Robolectric tests of the ad layer. They check the configuration of slots 1001 to 1006 and an A/B
 * response that rewrites slot 1004's configuration. They check that an interstitial is shown and
 * its close is reported, that the interval and daily show count block a slot, and that a dialog
 * slot releases the ads it replaces. They also cover the consent flag, the loading dialog and
 * forced reward of rewarded slot 1006, the offline toast, and hiding ads after a purchase. The
 * tests that show slot 1004 first load it through loadUntilReady, which polls the shared AdManager
 * while the main looper runs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.st.adsdk.AdStyle
import com.st.ad.adSdk.view.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * setup() takes the activity through create, start and resume, so it can host ad dialogs.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ads = AdManager.getInstance()

    /**
     * Fails the test unless the slot reports loaded within about 5 s of wall time. Load results
     * may arrive on the main looper, and the looper only runs when idled, so each 10 ms round
     * first runs the due main-looper tasks.
     */
    private fun loadUntilReady(position: Int) {
        ads.preload(position)
        val end = System.currentTimeMillis() + 5000
        while (!ads.isLoaded(position) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives load work on other threads time to finish between polls.
            Thread.sleep(10)
        }
        assertTrue("slot $position loaded", ads.isLoaded(position))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theShippedConfigurationServesTheScreensSlots() {
        for (position in 1001..1006) {
            // All six slots, 1001 through 1006, must have their switch on in the configuration as
            // loaded.
            assertTrue(AdController.getConfig(position).isAdSwitchOn)
        }
        val exit = AdController.getConfig(1004)
        // Slot 1004 allows at most 10 shows, at least 60 000 ms apart.
        assertEquals(60_000L, exit.adFilter.intervalTime.toMillis())
        assertEquals(10, exit.adFilter.showCount.count)
        val unlock = AdController.getConfig(1006)
        assertTrue(unlock.hasRewardInfos())
        // The rewarded slot keeps its three reward positions in this order.
        assertEquals(listOf(10061, 10062, 10063), unlock.reward.selectedInfos.map { it.position })
    }

    @Test
    fun theConfigurationTakesTheAbValuesOfItsServerIdWhenTheyArrive() {
        val exit = AdController.getConfig(1004)
        // The value before the A/B answer arrives, so the asserts below show a change.
        assertEquals(10, exit.adFilter.showCount.count)
        val configure = JSONObject().put("configure_id", 2042).put("user_trace_id", 20402).put("module_id", 1004)
                .put("ad_switch", 1).put("show_time", 3).put("split_time", 30)
        val data = JSONObject().put("ab_value", 1).put("ab_list", JSONArray().put(
                JSONObject().put("server_id", 204).put("configures", JSONArray().put(configure))))
        // response_data is placed in the body as a JSON string, not an object, so it is parsed a
        // second time.
        val body = JSONObject().put("status", "success").put("unix_ms", System.currentTimeMillis())
                .put("response_data", data.toString())
        ABTestManager.getInstance().onSuccess(body.toString(), intArrayOf(204), false)
        // The new values are only checked after the main looper runs.
        idle()
        // exit was fetched before the answer, so the configuration object is updated in place.
        assertEquals(3, exit.adFilter.showCount.count)
        assertEquals(30_000L, exit.adFilter.intervalTime.toMillis())
        assertEquals(2042, exit.configureId)
    }

    @Test
    fun anInterstitialSlotLoadsShowsAndTellsItsListenerItClosed() {
        // Without a preload, nothing is shown.
        assertFalse("nothing loaded yet", ads.tryShowAd(1004, activity))
        loadUntilReady(1004)
        var closed: AdWrapper? = null
        assertTrue(ads.tryShowAd(1004, activity))
        // The listener is added after tryShowAd returned true, yet it still gets the close.
        ads.addListener(1004, object : AdListenerAdapter() {
            override fun onAdClosed(ad: AdWrapper) {
                closed = ad
            }
        })
        // Dismissing the latest dialog acts as the user closing the interstitial.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // If the close never reached the listener, closed is still null and the !! fails the test.
        assertEquals(1004, closed!!.position)
    }

    @Test
    fun aSlotPastItsIntervalOrShowLimitDoesNotShow() {
        loadUntilReady(1004)
        assertTrue(ads.tryShowAd(1004, activity))
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // Closing reloads the slot (isClose2Load), but the 60 s interval has not passed.
        loadUntilReady(1004)
        assertFalse(ads.tryShowAd(1004, activity))
        // canShow is false as well, so the filter blocks the show even though the slot is loaded.
        assertFalse(AdController.getInstance().canShow(1004, activity))

        val prefs = activity.getSharedPreferences("st_ad_filter", Context.MODE_PRIVATE)
        // A last show at time 0 is far more than 60 s in the past, so the interval check passes.
        prefs.edit().putLong("last_show_1004", 0).apply()
        assertTrue(AdController.getInstance().canShow(1004, activity))
        // A count of 10 equals the configured limit of 10, which already blocks the slot.
        prefs.edit().putInt("show_count_1004", 10).apply()
        assertFalse("ten shows today", AdController.getInstance().canShow(1004, activity))
    }

    @Test
    fun aNewAdInADialogSlotReleasesTheAdItReplaces() {
        val store = ActivityContainerManager.getInstance().getContainer(activity).store
        val slot = AdDialogView.create(AdController.getConfig(1001), FrameLayout(activity), store, 0)
        val first = AdWrapper.create(1001, AdStyle.fb_banner, View(activity))
        val second = AdWrapper.create(1001, AdStyle.fb_banner, View(activity))
        slot.onAdLoaded(1001, first, false, null)
        // The second load is passed true and replaces first, which must be released; dismiss then
        // releases the ad the slot holds.
        slot.onAdLoaded(1001, second, true, null)
        assertFalse(first.isLoaded)
        assertTrue(second.isLoaded)
        slot.dismiss()
        assertFalse(second.isLoaded)
    }

    @Test
    fun theConsentFlagReadsTheUsersStoredChoice() {
        val flag = UpgradeFlagProvider.create()
        flag.setEnabled(activity, true)
        // The flag is set both ways so that a fixed value would fail.
        assertEquals(true, flag.isEnabled())
        flag.setEnabled(activity, false)
        assertEquals(false, flag.isEnabled())
    }

    @Test
    fun aRewardedSlotWithNothingCachedWaitsInALoadingDialogThenGivesTheForcedReward() {
        var forced: Boolean? = null
        val listener = object : AdListener {
            override fun onAdReward(info: RewardInfo, rewardVerified: Boolean) {
                forced = rewardVerified
            }
        }
        // With nothing cached, showAd returns false but puts up a LoadingDialog.
        assertFalse(AdManager.getInterstitial().showAd(1006, activity, listener))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        // idleFor moves the main looper's clock forward and runs the tasks that fall due, so the
        // reward comes after 2.5 s and by 3.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("no reward before the retries run out", null, forced)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The forced reward is reported with rewardVerified true, and the dialog is closed at the
        // same time.
        assertEquals(true, forced)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun offlineTheRewardedSlotOnlyShowsItsToast() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(AdManager.getInterstitial().showAd(1006, activity, object : AdListener {}))
        assertEquals(RuntimeEnvironment.getApplication().getString(com.example.mylibrary.R.string.ad_no_network),
                ShadowToast.getTextOfLatestToast())
        // getLatestDialog may be null here, and is gives false for null.
        assertFalse(ShadowDialog.getLatestDialog() is LoadingDialog)
    }

    @Test
    fun adsHiddenAfterAPurchaseShowNothing() {
        loadUntilReady(1004)
        ads.setAdsHidden(true)
        // Hiding also makes an already loaded slot report not loaded.
        assertFalse(ads.isLoaded(1004))
        assertFalse(ads.tryShowAd(1004, activity))
        assertFalse(AdManager.getInterstitial().showAd(1006, activity, object : AdListener {}))
        // No dialog was created at all in this test.
        assertEquals(null, ShadowDialog.getLatestDialog())
        // Hiding is turned off again and the slot is shown to load again.
        ads.setAdsHidden(false)
        loadUntilReady(1004)
    }
}
