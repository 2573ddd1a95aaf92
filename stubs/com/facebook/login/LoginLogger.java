// Stand-in for the Facebook LoginLogger (minified e.c.n0.u; a = events logger, c = installed Facebook app version, both minified names kept).
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

public class LoginLogger {
	public final InternalAppEventsLogger a = new InternalAppEventsLogger();
	public final String c;

	LoginLogger(Context context) {
		String version = null;
		try {
			version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the Facebook app is not installed
		}
		c = version;
	}

	public static Bundle newAuthorizationLoggingBundle(String authLoggerId) {
		Bundle bundle = new Bundle();
		bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
		bundle.putString("0_auth_logger_id", authLoggerId);
		bundle.putString("3_method", "");
		bundle.putString("2_result", "");
		bundle.putString("5_error_message", "");
		bundle.putString("4_error_code", "");
		bundle.putString("6_extras", "");
		return bundle;
	}
}
