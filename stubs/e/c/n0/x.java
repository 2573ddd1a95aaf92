// Stand-in for the Facebook LoginManager's static activity-result callback (minified e.c.n0.x).
package e.c.n0;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

public class x implements CallbackManagerImpl.Callback {
	private final LoginManager manager;

	public x(LoginManager manager) {
		this.manager = manager;
	}

	/** The login screen is a host not rebuilt here, so its result signs nobody in; it counts as handled. */
	@Override
	public boolean onActivityResult(int resultCode, Intent data) {
		return true;
	}
}
