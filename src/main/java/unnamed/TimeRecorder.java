package unnamed;

import android.content.pm.PackageManager;

import abs.st.workout.base.MainApp;

/**
 * The moment the in-app message's install_time_long is counted from: when the app was first
 * installed (0 when the package manager does not know it).
 */
public class TimeRecorder {
    private static final TimeRecorder INSTANCE = new TimeRecorder();

    public static TimeRecorder getInstance() {
        return INSTANCE;
    }

    public long getFirstInstallTime() {
        try {
            MainApp app = MainApp.getContext();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
