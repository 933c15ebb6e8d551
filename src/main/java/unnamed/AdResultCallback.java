package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.st.adsdk.AdStyle;

/**
 * One-shot guard of one load: whichever comes first, the result (finish) or the timeout, wins;
 * the timeout task runs only when no result came in time.
 */
public class AdResultCallback {
    private final AdStyle style;
    private volatile boolean done;
    private Handler handler;
    private Runnable timeoutTask;

    public AdResultCallback(AdStyle style) {
        this.style = style;
    }

    /** A null handler runs the timeout on the main thread. */
    public void start(long timeout, final Runnable onTimeout, Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    done = true;
                    onTimeout.run();
                }
            }
        };
        this.handler.postDelayed(timeoutTask, timeout);
    }

    public boolean isDone() {
        return done;
    }

    public void finish() {
        done = true;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public String toString() {
        return "AdResultCallback{" + style + ", done=" + done + '}';
    }
}
