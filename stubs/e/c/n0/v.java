// Stand-in for the Facebook LoginManager's activity-result callback that carries the app's FacebookCallback (minified e.c.n0.v).
package e.c.n0;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class v implements CallbackManagerImpl.Callback {
	private final y manager;
	private final FacebookCallback<a0> callback;

	public v(y manager, FacebookCallback<a0> callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/** The login screen is a host not rebuilt here, so its result signs nobody in; it counts as handled. */
	@Override
	public boolean onActivityResult(int resultCode, Intent data) {
		return true;
	}
}
