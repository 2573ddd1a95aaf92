// Stand-in for the Facebook LoginManager's activity-result callback that carries the app's FacebookCallback (minified e.c.n0.v).
package e.c.n0;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class v implements CallbackManagerImpl.Callback {
	private final LoginManager manager;
	private final FacebookCallback<LoginResult> callback;

	public v(LoginManager manager, FacebookCallback<LoginResult> callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/** The login screen is a host not rebuilt here, so its result signs nobody in; it counts as handled. */
	@Override
	public boolean onActivityResult(int resultCode, Intent data) {
		return true;
	}
}
