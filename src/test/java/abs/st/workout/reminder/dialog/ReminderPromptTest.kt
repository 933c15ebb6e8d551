/*
 * Tests ReminderDialogHelper.shouldShow, which decides and raises the set-a-reminder prompt from
 * the A/B value cached under id 86, AppDataManager's show count and last show time, and whether a
 * reminder was saved. The first test walks the limits in order on one activity: wrong source,
 * first show, spacing, count, then a saved reminder, editing the stored fields so only one limit
 * blocks at a time. The second shows that with no A/B value the prompt never appears.
 */
package abs.st.workout.reminder.dialog

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.rate.cacheAbValues
import abs.st.workout.reminder.ReminderAddActivity
import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppDataManager

@RunWith(RobolectricTestRunner::class)
class ReminderPromptTest {

    /**
     * A getter, so each access reads the AppDataManager instance current at that moment.
     */
    private val store get() = AppDataManager.getInstance()

    @Test
    fun leavingHomeShowsThePromptOnlyWithinItsAbLimitsAndSetOpensTheEditor() {
        // only when leaving the app, at most twice, 30 minutes apart
        cacheAbValues(86 to """{"configure_id": 861, "fun_ratetimes": 1, "fun_ratetop": 2, "fun_rateagain": 30}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        // "closecelebrate" is refused and "quitapp" accepted under these values.
        assertFalse(ReminderDialogHelper.shouldShow(home, "closecelebrate"))
        assertTrue(ReminderDialogHelper.shouldShow(home, "quitapp"))
        // The dialog is shown through the main looper after shouldShow returns, so the looper is
        // idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, store.showCount)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_reminder_btn_set)!!.performClick()
        assertEquals(ReminderAddActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Right after a show the 30-minute spacing blocks.
        assertFalse("within 30 minutes", ReminderDialogHelper.shouldShow(home, "quitapp"))
        // Moving the last show back 31 minutes clears the spacing.
        store.lastShowTime = System.currentTimeMillis() - 31 * 60_000L
        assertTrue(ReminderDialogHelper.shouldShow(home, "quitapp"))
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_reminder_btn_cancel)!!.performClick()
        // Spacing is cleared again, so only the count of two shows blocks next.
        store.lastShowTime = System.currentTimeMillis() - 31 * 60_000L
        assertFalse("shown twice", ReminderDialogHelper.shouldShow(home, "quitapp"))

        // The count is reset, so only the saved reminder blocks.
        store.showCount = 0
        store.isReminderSaved = true
        assertFalse("a reminder was saved", ReminderDialogHelper.shouldShow(home, "quitapp"))
    }

    @Test
    fun withoutItsAbValueThePromptNeverShows() {
        cacheAbValues()
        assertFalse(ReminderDialogHelper.shouldShow(Robolectric.buildActivity(Activity::class.java).setup().get(), "quitapp"))
    }
}
