package com.st.adsdk.adapter;

import android.util.Log;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final MopubRequest owner;

    TimeoutTask(MopubRequest mopubRequest) {
        this.owner = mopubRequest;
    }

    // Wakes up the thread waiting for the activity to start
    @Override
    public void run() {
        Log.w("NActivity", "MopubRequest waiting for start activity timeout, notify thread");
        // The waiting thread may not be set yet. notify() must hold that object's monitor, or it
        // throws IllegalMonitorStateException.
        if (this.owner.waitThread != null) {
            synchronized (this.owner.waitThread) {
                this.owner.waitThread.notify();
            }
        }
    }
}
