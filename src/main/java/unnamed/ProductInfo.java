/*
 * Gathers app and device attributes into one Bundle of parameters, filled once in the constructor
 * from PackageManager, Build, resources, DeviceUtils and the "st_adsdk" shared preferences. IMEI
 * and IMSI are cached in those preferences after their first non-empty lookup, while channel and
 * Google advertising id are read back from them. setGoogleAid updates both the stored and the
 * bundled value. copy builds a new instance that shares the preferences but owns its own Bundle,
 * and it locks on the class, as does setGoogleAid.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.snail.utilsdk.DeviceUtils;
import com.snail.utilsdk.ProcessUtils;
import com.snail.utilsdk.ProductConfig;

import java.util.Locale;

public class ProductInfo{
	private int productId = 0;
	private long firstInstallTime = 0;
	private long lastUpdateTime = 0; 
	private Bundle params = new Bundle();
	private SharedPreferences preferences;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Delegates to copy, so a clone shares the preferences but gets its own parameter Bundle.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Only copy uses this, filling the fields itself.
	 */
	private ProductInfo() {
	}

	public ProductInfo(Context context) {
		preferences = context.getSharedPreferences("st_adsdk", Context.MODE_PRIVATE);
		String packageName = context.getPackageName();
		PackageInfo packageInfo = null;
		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		productId = ProductConfig.getProductId(context);
		firstInstallTime = packageInfo.firstInstallTime;
		lastUpdateTime = packageInfo.lastUpdateTime;
		params.putInt("product_id", productId);
		params.putString("package_name", packageName);
		params.putString("os", "Android");
		// An empty or missing model is stored as "" so the key is always present.
		params.putString("phone_model", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
		params.putString("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" : Build.VERSION.RELEASE);

		String imsi = getImsi(context);
		params.putString("imsi", imsi);

		String imei = getImei(context);
		params.putString("imei", imei);

		String androidId = getAndroidId(context);
		params.putString("android_id", androidId);
		
		// Must run after firstInstallTime and lastUpdateTime are set above, or both would still be
		// 0 and the result false.
		params.putBoolean("is_upgrade_user", isUpgradeUser());

		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Locale locale = resources.getConfiguration().locale;
		params.putString("os_language", locale.getLanguage());
		params.putString("country", locale.getCountry());
		params.putInt("dpi", dm.densityDpi);
		params.putInt("screen_width", dm.widthPixels);
		params.putInt("screen_height", dm.heightPixels);
		params.putString("version_name", packageInfo.versionName);
		params.putInt("version_code", packageInfo.versionCode);
		// Both values are whatever the preferences hold now; a later setGoogleAid also rewrites
		// the bundled id.
		params.putString("channel", getChannel());
		params.putString("google_aid", getGoogleAid());
		String processName = ProcessUtils.getProcessName(context);
		// The key is left out entirely when no process name is found.
		if(!TextUtils.isEmpty(processName)) {
			params.putString("process_name", processName);
		}
	}

	public int getProductId() {
		return productId;
	}

	/**
	 * A fresh install has equal times and gives false; only a later update time counts as an
	 * upgrade.
	 */
	public boolean isUpgradeUser() {
		return lastUpdateTime > firstInstallTime;
	}

	public String getChannel() {
		return preferences.getString("channel", "");
	}

	/**
	 * A null id is ignored. The lock is on the class, shared by every instance, so a concurrent
	 * copy sees the bundle either before or after this update.
	 */
	public void setGoogleAid(final String googleAid) {
		synchronized (ProductInfo.class) {
			if (googleAid != null) {
				preferences.edit().putString("google_aid", googleAid).apply();
				params.putString("google_aid", googleAid);
			}
		}
	}

	public String getGoogleAid() {
		return preferences.getString("google_aid", "");
	}

	@Override
	public String toString() {
		return "[Product:" + params.toString() + "]";
	}

	/**
	 * Prefers the cached value; a failed lookup is not stored, so it is retried on the next
	 * construction, and the method returns "" rather than null.
	 */
	private String getImei(Context context) {
		String imei = preferences.getString("imei", null);
		if (TextUtils.isEmpty(imei)) {
			// try to get imei
			imei = DeviceUtils.getImei(context);
			if (!TextUtils.isEmpty(imei)) {
				preferences.edit().putString("imei", imei).apply();
			} else {
				imei = "";
			}
		}
		return imei;
	}

	private String getImsi(Context context) {
		String imsi = preferences.getString("imsi", null);
		if (TextUtils.isEmpty(imsi)) {
			// try to get imsi
			imsi = DeviceUtils.getImsi(context);
			if ((!TextUtils.isEmpty(imsi))) {
				preferences.edit().putString("imsi", imsi).apply();
			} else {
				imsi = "";
			}
		}
		return imsi;
	}

	/**
	 * Unlike IMEI and IMSI, a looked-up id is never written back to the preferences.
	 */
	private String getAndroidId(Context context) {
		String androidId = preferences.getString("android_id", "");
		if(TextUtils.isEmpty(androidId)) {
			androidId = DeviceUtils.getAndroidId(context);
		}

		return androidId;
	}

	/**
	 * putAll copies the Bundle's entries into a new Bundle, so later puts on either instance don't
	 * affect the other, while preference writes are shared.
	 */
	public ProductInfo copy() {
		synchronized (ProductInfo.class) {
			final ProductInfo info = new ProductInfo();
			info.firstInstallTime = firstInstallTime;
			info.productId = productId;
			info.lastUpdateTime = lastUpdateTime;
			info.preferences = preferences;
			info.params = new Bundle();
			info.params.putAll(params);
			return info;
		}
	}
}
