// Stand-in for the Facebook LoginBehavior (minified e.c.n0.p).
package com.facebook.login;

public enum LoginBehavior {
	NATIVE_WITH_FALLBACK
}
