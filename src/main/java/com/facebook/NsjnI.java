package com.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import java.util.concurrent.Callable;

final class NsjnI implements Callable<Void> {

    NsjnI(FQuBE.MZhCN callback, Context context) {
        this.MZhCN = callback;
        this.tOOId = context;
    }

    @Override
    public Void call() throws Exception {
        return MZhCN();
    }

    public Void MZhCN() throws Exception {
        VInrB.MZhCN().VInrB();
        com.facebook.moHzu.MZhCN().VInrB();

        // Profile.tOOId runs only when AccessToken.tOOId holds and Profile.MZhCN has nothing.
        if( AccessToken.tOOId() && Profile.MZhCN() == null )
        {
            Profile.tOOId();
        }

        // The callback is optional; null skips it.
        if( null != MZhCN )
        {
            MZhCN.MZhCN();
        }
        
        AppEventsLogger.MZhCN( FQuBE.FboVc, FQuBE.LykIM );

        AppEventsLogger.MZhCN(tOOId.getApplicationContext()).tOOId();
        // Void callable, so null is the only result.
        return null;
    }

    final FQuBE.MZhCN MZhCN;
    final Context tOOId;
}
