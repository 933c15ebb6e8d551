/*
 * Routes messages on the given looper to the owning AdConfigManager: what 100 applies AB configs,
 * what 200 refreshes all configs, and any other code is ignored.
 */
package com.st.ad.adSdk.configure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdHandler extends Handler {
	AdHandler(AdConfigManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	final AdConfigManager owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			owner.applyAbConfigs();
			break;
		}

		case 200: {
			owner.refreshAllConfigs();
			break;
		}
		default:break;
		}
	}
}
