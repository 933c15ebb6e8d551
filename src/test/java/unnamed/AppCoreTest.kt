/*
 * Robolectric tests of the app's core. They cover the course data from CourseResManager and its
 * lookups for unknown ids, the extraction of a day's media by MediaResManager, and unlocks and
 * settings that AppDataManager must keep across a new instance. They also cover StepEventBus
 * delivery on the main thread, the daily totals and step counts of ReportManager, and CustomDialog
 * buttons. Course 1 and its days are read from the loaded data, so the expected names and counts
 * are those of the app's data file.
 */
package unnamed

import abs.homeworkout.losebellyfat.fitness.burning.R
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppCoreTest {

    /**
     * A getter, so each use reads CourseResManager.instance again.
     */
    private val courses get() = CourseResManager.instance

    @Test
    fun theAppLoadsCourseOneWithItsPhasesDaysAndExercises() {
        val course = courses.findCourseItemById(1)!!
        assertEquals(listOf("Week 1", "Week 2"), course.phaseItems.map { it.label })
        assertEquals((1..8).toList(), course.exerciseItems.map { it.id })

        val day1 = course.getExerciseItem(1)!!
        assertEquals(listOf("Jumping Jacks", "Abdominal Crunches", "Russian Twist", "Plank"), day1.items.map { it.name })
        // A timed step shows as "30s" and a counted step as "x16".
        assertEquals(listOf("30s", "x16"), day1.items.take(2).map { it.displayName })
        // The steps of a day are linked: next and previous walk the list, and both ends give null.
        assertSame(day1.items[1], day1.items[0].next())
        assertNull(day1.items[0].previous())
        assertNull(day1.items.last().next())
        assertSame(course, day1.course)

        val rest = course.getExerciseItem(4)!!
        // Day 4 is a rest day with no steps to count.
        assertTrue(rest.isRestDay)
        assertEquals(0, rest.totalCount)
    }

    @Test
    fun unknownIdsAndAMissingDataFileLeaveNoCourseOrKeepTheLoadedOne() {
        // Unknown ids give null rather than throwing, for a course, a day and a training.
        assertNull(courses.findCourseItemById(99))
        assertNull(courses.findCourseItemById(1)!!.getExerciseItem(99))
        assertNull(courses.getTraining(99))

        assertNull(CacheFileUtils.read(RuntimeEnvironment.getApplication(), "no_such_file"))
        // After reload, course 1 still has its 8 days.
        courses.reload()
        assertEquals(8, courses.findCourseItemById(1)!!.exerciseItems.size)
    }

    @Test
    fun aDaysMediaIsExtractedOnceAndItsFilesExist() {
        val day = courses.findCourseItemById(1)!!.getExerciseItem(2)!!
        val media = MediaResManager.instance
        val done = CountDownLatch(1)
        var result = false
        // The callback may come on another thread. result is set before countDown, so it is
        // visible once await returns.
        media.checkResources { result = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(result)
        for (step in day.items) {
            assertTrue(File(media.getLocalPath(step.previewUri)).length() > 0)
            assertTrue(File(media.getLocalPath(step.mediaUri)).length() > 0)
            // Beside each media file there must also be a non-empty file with "_b" appended to its
            // path.
            assertTrue(File(media.getLocalPath(step.mediaUri) + "_b").length() > 0)
        }
        // No ".tmp" directory is left behind once extraction has finished.
        assertFalse(File(MediaResManager.resDir + ".tmp").exists())
    }

    @Test
    fun anUnlockedDayStaysUnlockedAfterTheStoreIsReopened() {
        AppDataManager.getInstance().unlock(3)
        AppDataManager.getInstance().isSoundEnabled = false

        // Clearing the private static instance makes getInstance build a new store, which must
        // read the unlock and sound setting back from storage.
        val field = AppDataManager::class.java.getDeclaredField("instance")
        field.isAccessible = true
        field.set(null, null)

        val store = AppDataManager.getInstance()
        assertTrue(store.isUnlocked(3))
        // shouldSaveRecords follows the unlock: true for day 3, false for the locked day 5.
        assertTrue(store.shouldSaveRecords(3))
        assertFalse(store.isUnlocked(5))
        assertFalse(store.shouldSaveRecords(5))
        assertFalse(store.isSoundEnabled)
    }

    @Test
    fun aPostedEventReachesItsSubscriberOnTheMainThreadOnceAndNotAfterUnregister() {
        val received = mutableListOf<List<Any?>>()
        val subscriber = object : Dispatcher {
            override fun getMessageTypes() = intArrayOf(2)
            override fun onMessage(what: Int, vararg values: Any?) {
                assertSame(Looper.getMainLooper(), Looper.myLooper())
                received.add(listOf(what, *values))
            }
        }
        StepEventBus.register(subscriber)
        // Registered twice, yet the expected result below has a single delivery.
        StepEventBus.register(subscriber)
        try {
            // Posted from a background thread; type 3 has no subscriber here and must not arrive.
            val poster = Thread { StepEventBus.post(2, 1234, false); StepEventBus.post(3, -1) }
            poster.start()
            poster.join()
            // Nothing arrives before the main looper runs, so delivery is posted there.
            assertTrue(received.isEmpty())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(listOf<Any?>(2, 1234, false)), received)
        } finally {
            // Unregistered in finally, so a failed assert does not leave the subscriber on the
            // bus.
            StepEventBus.unregister(subscriber)
        }
        StepEventBus.post(2, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
    }

    @Test
    fun aSavedWorkoutRecordAndADaysStepsComeBackInTheDaysTotals() {
        val day = courses.findCourseItemById(1)!!.getExerciseItem(1)!!
        val first = day.items[0]
        val reports = ReportManager.getInstance()
        val before = reports.getDailyTotals(Calendar.getInstance())
        assertFalse(first.isRecorded())

        first.setStartTime(1_000_000L)
        // 1 030 500 − 1 000 000 = 30 500 ms. The totals below grow by 30 seconds, so the half
        // second is dropped.
        first.updateElapsed(1_030_500L)

        val after = reports.getDailyTotals(Calendar.getInstance())
        // The totals are a triple: workouts, seconds and calories.
        assertEquals(before.first + 1, after.first)
        assertEquals(before.second + 30, after.second)
        assertEquals(before.third + first.calories, after.third)
        assertTrue(first.isRecorded())
        assertEquals(1, day.completedCount)
        // With one step recorded, the day counts one step completed and current() moves to the
        // second step.
        assertSame(day.items[1], day.current())

        val today = Calendar.getInstance()
        reports.saveCount(today, 1200)
        // A second count on the same day replaces the first rather than adding to it, leaving one
        // record of 1500.
        reports.saveCount(today, 1500)
        assertEquals(1500, reports.getRecordOfDay(today).step)
        assertEquals(1, reports.allRecords.size)
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        assertNull(reports.getRecordOfDay(yesterday))
    }

    @Test
    fun aDialogButtonDismissesThenCallsBackAndAButtonWithoutTextIsHidden() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CustomDialog(activity)
        var clicked: View? = null
        dialog.setYesButton(R.string.f6) { clicked = it }
        // Text id 0 hides the cancel button, as the GONE check below shows.
        dialog.setNoButton(0, null)
        dialog.show()
        val yes = dialog.findViewById<Button>(R.id.btn_yes)!!
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btn_cancel)!!.visibility)

        yes.performClick()
        // The click closes the dialog and passes the clicked button to the callback.
        assertFalse(dialog.isShowing)
        assertSame(yes, clicked)
    }
}
