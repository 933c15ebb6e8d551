package com.st.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A transparent helper activity that gives the MoPub and Unity interstitials an Activity. Once
 * started it announces itself with the broadcast "wait.nactivity.start".
 */
public class NActivity extends Activity {

    private static NActivity instance;

    /** Null while the activity is not running. */
    public static NActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        sendBroadcast(new Intent("wait.nactivity.start").setPackage(getPackageName()));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
