/*
 * Checks that the MoPub and Unity interstitial paths keep NActivity's start broadcast when it
 * arrives before their loading thread begins to wait. A ContextWrapper captures the registered
 * receiver and hands it the start intent at once inside startActivity. Each load runs on a
 * separate thread that must end within 2 s. A third test runs both paths with the real application
 * while Robolectric validates receiver export flags.
 */
package com.st.adsdk.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import com.st.adsdk.AdContext
import com.st.adsdk.AdStyle
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdConfig
import unnamed.AdInfoHolder
import unnamed.AdResultCallback
import kotlin.concurrent.thread

/** The MoPub and Unity interstitials wait off the main thread until NActivity has started. */
@RunWith(RobolectricTestRunner::class)
class InterstitialStartWaitTest {

    /** NActivity starts and announces itself before the loading thread gets to wait. */
    private val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
        // The last receiver registered through this context, or null after unregistering.
        var receiver: BroadcastReceiver? = null
        // Nothing is really registered. Only the overload that takes flags is caught, so
        // startActivity depends on the code under test registering through it.
        override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? {
            this.receiver = receiver
            return null
        }
        override fun unregisterReceiver(receiver: BroadcastReceiver?) {
            this.receiver = null
        }
        override fun startActivity(intent: Intent?) {
            // Delivers the start intent synchronously, before startActivity returns.
            receiver!!.onReceive(this, Intent("wait.nactivity.start"))
        }
    }

    private fun config(style: AdStyle) = AdConfig.parse(JSONObject().put("style", style.name).put("unit_id", "unit"))

    /**
     * A thread still alive after 2 s is blocked waiting for a start that was already announced.
     */
    private fun assertDoesNotWaitForTheTimeout(load: () -> Unit) {
        val loading = thread { load() }
        loading.join(2000)
        assertFalse("still waiting for the start broadcast", loading.isAlive)
    }

    private fun loadMopub(context: Context) {
        val config = config(AdStyle.mopub_interstitial)
        MopubRequest().launchAndLoad(null, AdContext(context, config, 1004, 1, 4000, 0, null), config, "unit", 0L,
                AdResultCallback(AdStyle.mopub_interstitial).apply { finish() })
    }

    @Test
    fun aMopubStartBroadcastThatComesBeforeTheWaitIsNotLost() {
        assertDoesNotWaitForTheTimeout { loadMopub(context) }
    }

    private fun showUnity(context: Context) {
        val config = config(AdStyle.unity_interstitial_video)
        UnityRequest().showInterstitial(arrayOf("unit"), config, AdInfoHolder(), AdContext(context, config, 1004, 1, 4000, 0, null),
                null, 0, "unit", 0L, AdResultCallback(AdStyle.unity_interstitial_video).apply { finish() })
    }

    @Test
    fun aUnityStartBroadcastThatComesBeforeTheWaitIsNotLost() {
        assertDoesNotWaitForTheTimeout { showUnity(context) }
    }

    /** Android 14 refuses a receiver of the app's own broadcasts that is not marked as not exported. */
    @Test
    fun onAndroid14BothRegisterTheirStartReceiverAsNotExported() {
        // The validation is on only for this test and is cleared even if a call throws. The test
        // passes when neither call throws.
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            loadMopub(app)
            showUnity(app)
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
    }
}
