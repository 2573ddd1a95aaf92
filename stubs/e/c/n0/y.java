// Stand-in for the Facebook LoginManager (minified e.c.n0.y; a = getInstance, b = isPublishPermission, c = logCompleteLogin, d = logOut, a_2 = LoginLoggerHolder).
package e.c.n0;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Map;

public class y {
	/** TAG */
	public static final String c_4 = y.class.toString();
	private static y instance;

	public static synchronized y a() {
		if (instance == null) {
			instance = new y();
		}
		return instance;
	}

	public static boolean b(String permission) {
		return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
				|| permission.equals("ads_management") || permission.equals("create_event") || permission.equals("rsvp_event"));
	}

	/** logCompleteLogin: logs "fb_mobile_login_complete" with the result and the error. */
	public void c(Context context, q.e_2.b_2 code, Map<String, String> loggingExtras, Exception exception, boolean tried, q.d_2 request) {
		u logger = a_2.a(context);
		if (logger == null || request == null) {
			return;
		}
		Bundle bundle = u.b(request.e_4);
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

	/** logOut: signs the user out. */
	public void d() {
		com.facebook.AccessToken.setCurrentAccessToken(null);
	}

	/** LoginLoggerHolder */
	public static class a_2 {
		private static u logger;

		public static synchronized u a(Context context) {
			if (context == null) {
				return null;
			}
			if (logger == null) {
				logger = new u(context);
			}
			return logger;
		}
	}
}
