package unnamed;

import android.widget.Toast;

import abs.homeworkout.losebellyfat.fitness.burning.R;

/**
 * Debug builds only: tells the developer on screen that an A/B request failed, and why.
 */
class FailureNoticeRunnable implements Runnable {
    private final ABTestManager manager;
    private final String code;

    FailureNoticeRunnable(ABTestManager manager, String code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void run() {
        Toast.makeText(manager.appContext, manager.appContext.getString(R.string.ab_request_failed, code),
                Toast.LENGTH_SHORT).show();
    }
}
