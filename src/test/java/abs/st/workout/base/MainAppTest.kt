/*
 * Checks under Robolectric that MainApp.getContext returns the running Application and that
 * exactly one activity answers the launcher intent, the splash screen.
 */
package abs.st.workout.base

import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainAppTest {

    @Test
    fun theManifestStartsMainAppAndNamesTheSplashAsLauncher() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MainApp.getContext())

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails when no activity, or more than one, answers the launcher intent, so a
        // second launcher entry breaks this test.
        val launcher = app.packageManager.queryIntentActivities(launch, PackageManager.MATCH_ALL).single()
        assertEquals("abs.st.workout.splash.SplashActivity", launcher.activityInfo.name)
    }
}
