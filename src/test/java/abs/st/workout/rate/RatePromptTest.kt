/*
 * Tests the rate prompt that RateManager raises after a workout or from settings, run under
 * Robolectric. Setup accepts privacy, caches the baseline RULES under A/B server id 716 and builds
 * a plain Activity. finishWorkout runs the delayed show, advances the main looper past the delay
 * and reports whether a RateDialog is showing. The rule test breaks one condition at a time,
 * expects no prompt, then restores every condition and expects the prompt again, so each rule is
 * shown to block on its own. cacheAbValues is shared with other test classes: it rewrites the
 * ABTestManager cache in default preferences and points its requests at a port with nothing
 * listening.
 */
package abs.st.workout.rate

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import unnamed.ABTestManager
import unnamed.AppDataManager
import unnamed.GpRateDataManager
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    /**
     * Getters, so each access reads the application and the GpRateDataManager instance at that
     * moment instead of values captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val rateData get() = GpRateDataManager.getInstance()
    private lateinit var activity: Activity

    @Before
    fun allowedByEveryRule() {
        AppDataManager.getInstance().acceptPrivacy()
        // The A/B cache is written before the activity is built, so it is in place before any
        // prompt logic runs.
        cacheAbValues(716 to RULES)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun closeDialog() {
        // The ?. skips the dismiss when the test raised no dialog.
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    /** What CompleteActivity does after a finished workout; true when the prompt came up. */
    private fun finishWorkout(): Boolean {
        // The idleFor of the same 4000 ms below runs every main-looper task posted up to that
        // delay, so the delayed show has run before the check.
        RateManager.showDelayed(activity, "trainover", 4000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        // as? gives null when there is no dialog or the latest one is some other dialog, and the
        // comparison with true turns that into false.
        return (ShadowDialog.getLatestDialog() as? RateDialog)?.isShowing == true
    }

    @Test
    fun aFinishedWorkoutShowsThePromptWhenEveryRuleAllowsIt() {
        assertTrue(finishWorkout())
    }

    @Test
    fun eachRuleBlocksThePromptOnItsOwn() {
        // The online network info and the first install time are saved here so the loop can put
        // them back after each rule.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(connectivity)
        val online = connectivity.activeNetworkInfo
        val packageInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val installed = packageInfo.firstInstallTime
        // Each entry breaks exactly one condition, and its key becomes the assertion message. The
        // replace variants edit one field of RULES; "shown twice" also sets fun_rateagain to 0 so
        // the spacing rule cannot block, leaving the two recorded shows to meet the limit of
        // fun_ratetop 2.
        val blocked = mapOf<String, () -> Unit>(
            "no network" to { network.setActiveNetworkInfo(null) },
            "privacy not accepted" to { app.getSharedPreferences("app_data", 0).edit().clear().commit() },
            "reviewed" to { rateData.markReviewed() },
            "no A/B value" to { cacheAbValues() },
            "switch off" to { cacheAbValues(716 to RULES.replace("\"ad_switch\": 1", "\"ad_switch\": 2")) },
            "only after going back from a day" to { cacheAbValues(716 to RULES.replace("\"fun_ratetimes\": 0", "\"fun_ratetimes\": 1")) },
            "installed just now" to { packageInfo.firstInstallTime = System.currentTimeMillis() },
            "shown just now" to { rateData.recordShow() },
            "shown twice" to { cacheAbValues(716 to RULES.replace("\"fun_rateagain\": 3", "\"fun_rateagain\": 0")); repeat(2) { rateData.recordShow() } },
        )
        // mapOf keeps insertion order, so the rules run in the order listed.
        for ((rule, block) in blocked) {
            block()
            assertFalse(rule, finishWorkout())
            // Every condition is restored, not only the one just broken, because the blocks touch
            // different places; clearing the gp_rate preferences is what undoes markReviewed and
            // recordShow.
            network.setActiveNetworkInfo(online)
            packageInfo.firstInstallTime = installed
            app.getSharedPreferences("gp_rate", 0).edit().clear().commit()
            AppDataManager.getInstance().acceptPrivacy()
            cacheAbValues(716 to RULES)
            // The prompt showing again proves the restore worked, so the false above came from
            // that one rule alone.
            assertTrue(rule, finishWorkout())
            // The successful show just made is itself recorded, so gp_rate is cleared again before
            // the next rule or it would count toward the show limits.
            ShadowDialog.getLatestDialog().dismiss()
            app.getSharedPreferences("gp_rate", 0).edit().clear().commit()
        }
    }

    @Test
    fun fiveStarsOpenTheStorePageAndThePromptIsNotShownAgain() {
        // Shown from "setting" with no delay; the dialog is read right away without idling the
        // looper.
        RateManager.show(activity, "setting", 0L, true)
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(R.id.star5)!!.performClick()
        // a lower star hides the rate button, and five stars again bring it back
        dialog.findViewById<View>(R.id.star3)!!.performClick()
        dialog.findViewById<View>(R.id.star5)!!.performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_rate)!!.visibility)
        dialog.findViewById<View>(R.id.btn_rate)!!.performClick()

        // nextStartedActivity is the intent the dialog started through the activity, here the
        // store page built from the package name.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        assertFalse(dialog.isShowing)
        // After a five-star rating the reviewed state blocks the post-workout prompt, as the
        // "reviewed" rule does.
        assertFalse(finishWorkout())
    }

    @Test
    fun oneStarOffersFeedbackByMailInsteadOfTheStore() {
        RateManager.show(activity, "setting", 0L, true)
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(R.id.star1)!!.performClick()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_rate)!!.visibility)
        dialog.findViewById<View>(R.id.btn_feedback)!!.performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))
        // Feedback does not count as a review, but the show was still recorded once.
        assertFalse(rateData.hasReviewed())
        assertEquals(1, rateData.showTimes)
    }

    /**
     * RULES is the baseline for every test; the rule test derives variants by exact string
     * replace, so a replaced fragment must match its spacing or the variant is silently the
     * baseline.
     */
    companion object {
        // Every source, 5 s after install, 3 min apart, at most twice.
        const val RULES = """{"configure_id": 7161, "ad_switch": 1, "fun_ratetime": 5, "fun_rateagain": 3, "fun_ratetop": 2, "fun_ratetimes": 0}"""
    }
}

/**
 * Gives ABTestManager these values (server id to configure JSON) as its cache, and nothing for
 * the other ids; its requests go to a closed port, so the values stay.
 */
fun cacheAbValues(vararg values: Pair<Int, String>) {
    val app = RuntimeEnvironment.getApplication()
    // ServerSocket(0) binds a free port, and use closes it at once, leaving the property pointing
    // at a port with no listener.
    ServerSocket(0).use { System.setProperty(StandInServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + it.localPort) }
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    val edit = prefs.edit()
    // Every cached A/B value is removed first, so ids not passed have none; a call with no pairs
    // clears them all.
    prefs.all.keys.filter { it.startsWith("key_abtest_prefix") }.forEach { edit.remove(it) }
    // Each value is wrapped as a server entry holding a one-item configures array, e.g. id 716
    // with RULES.
    values.forEach { (id, json) -> edit.putString("key_abtest_prefix$id", """{"server_id": $id, "configures": [$json]}""") }
    // This commit writes the removals and puts too, since they share one editor, before init reads
    // them.
    edit.putLong("key_udata_time", System.currentTimeMillis()).commit()
    ABTestManager.getInstance().init(app)
}
