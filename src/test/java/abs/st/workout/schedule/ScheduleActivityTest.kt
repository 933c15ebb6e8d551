/*
 * Tests ScheduleActivity for course 1, day 2: the list holds one row per exercise of that day plus
 * one more, rows show the exercise name and a bitmap preview, start opens TrainingActivity on the
 * first exercise, and event 5 on StepEventBus rebuilds the list. MediaResManager's resource check
 * is awaited first; the expected exercises come from CourseResManager.
 */
package abs.st.workout.schedule

import abs.homeworkout.losebellyfat.fitness.burning.R
import abs.st.workout.training.TrainingActivity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CourseResManager
import unnamed.MediaResManager
import unnamed.StepEventBus

@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {

    @Test
    fun theDayPlanListsTheDaysExercisesWithPreviewsAndStartOpensThePlayerOnTheFirst() {
        val context = RuntimeEnvironment.getApplication()
        val done = CountDownLatch(1)
        MediaResManager.instance.checkResources { done.countDown() }
        // The await's result is not checked, so the test goes on after 10 s even if the check
        // never finished.
        done.await(10, TimeUnit.SECONDS)
        val day = CourseResManager.instance.findCourseItemById(1)!!.getExerciseItem(2)!!.items
        val intent = Intent(context, ScheduleActivity::class.java).putExtra("course_id", 1).putExtra("training_id", 2)
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().visible().get()

        val list = activity.findViewById<RecyclerView>(R.id.training_rcv)
        // Measured and laid out by hand at a fixed 1080 by 4000 so the RecyclerView binds its view
        // holders before they are read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // One row more than the day's exercises.
        assertEquals(day.size + 1, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(day[0].name, first.findViewById<TextView>(R.id.schedule_item_title).text.toString())
        assertTrue(first.findViewById<ImageView>(R.id.schedule_item_img_train).drawable is BitmapDrawable)

        activity.findViewById<android.view.View>(R.id.btn_start).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, started.component!!.className)
        assertEquals(day[0].id, started.getIntExtra("training_id", 0))
        // schedule_id carries the day id passed in as training_id.
        assertEquals(2, started.getIntExtra("schedule_id", 0))

        // a finished or quit workout (event 5) reloads the plan
        val adapter = list.adapter
        StepEventBus.post(5, false)
        shadowOf(Looper.getMainLooper()).idle()
        // A new adapter instance shows the plan was rebuilt, not only refreshed.
        assertNotSame(adapter, list.adapter)
    }
}
