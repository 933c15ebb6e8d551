// Stand-in for the MoPub SDK: no network. Initialising only creates the local consent manager
// (PersonalInfoManager); the ad classes of this stand-in report no fill.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {

    private static PersonalInfoManager personalInfoManager;

    private MoPub() {
    }

    /** Null until initializeSdk has run, as the callers expect. */
    public static synchronized PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        synchronized (MoPub.class) {
            if (personalInfoManager == null) {
                personalInfoManager = new PersonalInfoManager(context.getApplicationContext());
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFinished();
                }
            });
        }
    }

    /** Nothing is held per activity in the stand-in. */
    public static void onCreate(Activity activity) {
    }

    /** Nothing is held per activity in the stand-in. */
    public static void onDestroy(Activity activity) {
    }
}
