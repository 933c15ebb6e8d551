/*
 * Runs after the resource check. It hides MainActivity's loading view and, on success, opens
 * ScheduleActivity for the item's course and day with request code 71, so
 * MainActivity.onActivityResult refreshes progress on return. It then logs the event.
 */
package abs.st.workout.main;

import abs.st.workout.schedule.ScheduleActivity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import unnamed.AnalyticsEvents2;
import unnamed.CourseResManager;
import unnamed.Schedule;

class OpenScheduleTask implements Runnable {

    final UiThreadCallback owner;
    final Boolean success;

    OpenScheduleTask(UiThreadCallback owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.activity.loadingView.setVisibility(View.GONE);
        if(success) {
            Schedule schedule = owner.item.schedule;
            Intent intent = new Intent(owner.activity, ScheduleActivity.class);
            intent.putExtra(CourseResManager.KEY_COURSE_ID, schedule.getCourse().getId());
            intent.putExtra(CourseResManager.KEY_TRAINING_ID, schedule.getId());
            ActivityCompat.startActivityForResult(owner.activity, intent, 71, null);
            AnalyticsEvents2.logHomeSchedule(schedule);
        }
    }
}
