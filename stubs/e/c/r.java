// Stand-in for the Facebook FacebookSdk (minified e.c.r; l = sdkInitialize, b = getApplicationContext, c = getApplicationId from the manifest meta-data).
package e.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class r {
	private static Context context;
	private static String applicationId;

	public static synchronized void l(Context ctx) {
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
			throw new n("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
		}
	}

	public static synchronized Context b() {
		checkInitialized();
		return context;
	}

	public static synchronized String c() {
		checkInitialized();
		return applicationId;
	}
}
