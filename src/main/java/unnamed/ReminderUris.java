package unnamed;

import android.content.ContentUris;
import android.net.Uri;

import abs.st.workout.AppConstants;

public class ReminderUris {
    private static final Uri BASE = Uri.parse("content://" + AppConstants.PACKAGE_NAME + ".reminder/reminders");

    // One uri per reminder, so the alarm intents of different reminders differ.
    public static Uri buildUri(long id) {
        return ContentUris.withAppendedId(BASE, id);
    }
}
