/*
 * Listens for connectivity broadcasts for the TaskManager that registers it, and writes that
 * manager's package-visible network flag and task fields. When the network is connected, it
 * cancels the upload scheduler and starts a fresh dispatch. When the network is lost, it clears
 * the flag and cancels each task that has already been created.
 */
package com.snail.statics.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.NetworkUtils;

class NetworkReceiver extends BroadcastReceiver {

    final TaskManager taskManager;

    NetworkReceiver(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any action other than a connectivity change are ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
            .getAction()))
            return;
        if (NetworkUtils.isConnected(context)) {
            taskManager.networkConnected = true;
            LogUtils.d(SnailStaticsAPI.sTAG, "[管理器:网络恢复]");
            taskManager.cancelDelay();
            taskManager.dispatch();
        } else {
            taskManager.networkConnected = false;
            LogUtils.d(SnailStaticsAPI.sTAG, "[管理器:网络断开]");
            // The tasks are created lazily by TaskManager's getters, so any of these fields may
            // still be null here.
            if (taskManager.nowTask != null)
                taskManager.nowTask.cancel();
            if (taskManager.commonTask != null)
                taskManager.commonTask.cancel();
            if (taskManager.lazyTask != null)
                taskManager.lazyTask.cancel();
        }
    }
}
