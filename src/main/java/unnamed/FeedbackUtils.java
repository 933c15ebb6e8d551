package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import abs.homeworkout.losebellyfat.fitness.burning.R;

/**
 * Feedback by mail: opens the user's mail app on a message to the given address.
 */
public class FeedbackUtils {

    public static void sendFeedback(Activity activity, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
