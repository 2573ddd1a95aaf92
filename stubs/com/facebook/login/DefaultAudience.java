// Stand-in for the Facebook DefaultAudience (minified e.c.n0.c).
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
