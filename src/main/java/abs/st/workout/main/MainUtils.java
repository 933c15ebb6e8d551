/*
 * Shared helpers: a truncated whole percent, and a timetest switch honoured only in debug builds.
 */
package abs.st.workout.main;

import com.snail.utilsdk.DebugSwitch;
import com.snail.utilsdk.LogUtils;

public class MainUtils {

    /**
     * Float division, then truncation: getPercent(7, 30) is 23.33… and gives 23. getPercent(0, 0)
     * gives 0.
     */
    public static int getPercent(int done, int total) {
        return (int) ((((float) done / total) * 100));
    }

    public static boolean isTimeTestEnabled() {
        if(LogUtils.isDebug()) {
            return DebugSwitch.isOn("timetest");
        }
        return false;
    }
}
