/*
 * Drives the splash screen under Robolectric through its two start paths. On a first run the
 * privacy prompt is shown and the enter button records consent. On a later run consent is already
 * stored, and the screen moves on to home by itself once its background animation ends. Each test
 * builds a fresh SplashActivity and reads what it launched from the shadow's queue of started
 * activities.
 */
package abs.st.workout.splash

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.main.MainActivity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppDataManager

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * setup() runs create, start, resume and visible in one call, so the activity comes back fully
     * shown; the second-run test needs these stages separately and builds its own controller.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Class name of the next activity this splash asked to start, or null if it started none;
     * reading it takes that entry off the shadow's queue.
     */
    private fun SplashActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun aFirstRunShowsThePromptAndEnterStoresTheConsentAndOpensHome() {
        val splash = launch()
        val enter = splash.findViewById<View>(R.id.splash_enter_btn)
        assertTrue(enter.isShown && enter.isEnabled)
        // The consent checkbox starts ticked, so enter can be used without touching it.
        assertTrue(splash.findViewById<View>(R.id.splash_btn_checkbox).isSelected)

        enter.performClick()
        // Idling the main looper runs whatever the click posted, so the consent write and the
        // launch of home are done before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppDataManager.getInstance().isPrivacyAccepted)
        assertEquals(MainActivity::class.java.name, splash.started())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun untickingTheCheckboxDisablesEnterAndTickingEnablesItAgain() {
        val splash = launch()
        val box = splash.findViewById<View>(R.id.splash_btn_checkbox)
        val enter = splash.findViewById<View>(R.id.splash_enter_btn)
        box.performClick()
        assertFalse(box.isSelected || enter.isEnabled)
        box.performClick()
        assertTrue(box.isSelected && enter.isEnabled)
    }

    @Test
    fun aSecondRunSkipsThePromptAndOpensHomeWhenTheAnimationEnds() {
        // Consent is stored before the activity is built, so its onCreate already sees a returning
        // user.
        AppDataManager.getInstance().acceptPrivacy()
        // Stops short of visible(), so the checks below see the state before the animation can
        // begin.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume()
        val splash = controller.get()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splash_policy_group).visibility)
        assertNull(splash.started())

        // the background animates once it is shown, for 2 s, and home opens at its end
        val shown = SystemClock.uptimeMillis()
        controller.visible()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, splash.started())
        // The paused main looper advances SystemClock as it runs delayed work, so at least 2000 ms
        // of virtual time passing shows that home waited for the animation instead of opening at
        // once.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000)
    }
}
