/*
 * Timer task that, when it fires, logs a warning and calls notify on the given thread object so
 * that a thread waiting on that monitor can resume.
 */
package com.st.adsdk.adapter;

import android.util.Log;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final Thread waitThread;

    TimeoutTask(Thread waitThread) {
        this.waitThread = waitThread;
    }

    // Wakes up the thread waiting for the activity to start
    @Override
    public void run() {
        Log.w("NActivity", "waiting for start activity timeout, notify thread");
        if (this.waitThread != null) {
            synchronized (this.waitThread) {
                this.waitThread.notify();
            }
        }
    }
}
