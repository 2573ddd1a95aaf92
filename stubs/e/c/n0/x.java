// Stand-in for the Facebook LoginManager's static activity-result callback (minified e.c.n0.x).
package e.c.n0;

import android.content.Intent;

public class x implements e.c.m0.d_2.a_2 {
	private final y manager;

	public x(y manager) {
		this.manager = manager;
	}

	/** The login screen is a host not rebuilt here, so its result signs nobody in; it counts as handled. */
	@Override
	public boolean a(int resultCode, Intent data) {
		return true;
	}
}
