// Stand-in for the Facebook FacebookSdk (minified e.c.r; getApplicationId comes from the manifest meta-data).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FacebookSdk {
	private static Context context;
	private static String applicationId;

	public static synchronized void sdkInitialize(Context ctx) {
		context = ctx.getApplicationContext();
		applicationId = (String) metaData(context, "com.facebook.sdk.ApplicationId");
	}

	/** A value of the app's manifest meta-data, or null. */
	static Object metaData(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static void checkInitialized() {
		if (context == null) {
			throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
		}
	}

	public static synchronized Context getApplicationContext() {
		checkInitialized();
		return context;
	}

	public static synchronized String getApplicationId() {
		checkInitialized();
		return applicationId;
	}
}
