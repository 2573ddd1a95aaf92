// Stand-in for the Facebook LoginManager (minified e.c.n0.y).
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;

import org.json.JSONObject;

import java.util.Map;

public class LoginManager {
	public static final String TAG = LoginManager.class.toString();
	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public static boolean isPublishPermission(String permission) {
		return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
				|| permission.equals("ads_management") || permission.equals("create_event") || permission.equals("rsvp_event"));
	}

	/** Logs "fb_mobile_login_complete" with the result and the error. */
	public void logCompleteLogin(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras, Exception exception, boolean tried, LoginClient.Request request) {
		LoginLogger logger = LoginLoggerHolder.a(context);
		if (logger == null || request == null) {
			return;
		}
		Bundle bundle = LoginLogger.newAuthorizationLoggingBundle(request.e_4);
		bundle.putString("2_result", code.name().toLowerCase());
		if (exception != null && exception.getMessage() != null) {
			bundle.putString("5_error_message", exception.getMessage());
		}
		JSONObject extras = loggingExtras == null ? new JSONObject() : new JSONObject(loggingExtras);
		try {
			extras.put("try_login_activity", tried ? "1" : "0");
		} catch (org.json.JSONException ignored) {
		}
		bundle.putString("6_extras", extras.toString());
		logger.a.a.logEvent("fb_mobile_login_complete", null, bundle);
	}

	/** Signs the user out. */
	public void logOut() {
		// Only the current access token is cleared in this stub, whereas the Facebook SDK's logOut
		// also clears the current profile.
		AccessToken.setCurrentAccessToken(null);
	}

	/** a = its logger (minified name kept) */
	public static class LoginLoggerHolder {
		private static LoginLogger logger;

		public static synchronized LoginLogger a(Context context) {
			if (context == null) {
				return null;
			}
			if (logger == null) {
				logger = new LoginLogger(context);
			}
			return logger;
		}
	}
}
