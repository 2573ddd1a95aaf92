// Stand-in for the Facebook LoginManager's activity-result callback that carries the app's FacebookCallback (minified e.c.n0.v).
package e.c.n0;

import android.content.Intent;

public class v implements e.c.m0.d_2.a_2 {
	private final y manager;
	private final e.c.l<a0> callback;

	public v(y manager, e.c.l<a0> callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/** The login screen is a host not rebuilt here, so its result signs nobody in; it counts as handled. */
	@Override
	public boolean a(int resultCode, Intent data) {
		return true;
	}
}
