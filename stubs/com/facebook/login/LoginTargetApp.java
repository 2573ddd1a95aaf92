// Stand-in for the Facebook LoginTargetApp (minified e.c.n0.b0; a = its name, minified name kept).
package com.facebook.login;

public enum LoginTargetApp {
	FACEBOOK("facebook");

	public final String a;

	LoginTargetApp(String name) {
		a = name;
	}
}
