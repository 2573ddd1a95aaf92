// Stand-in for the Facebook Validate (minified e.c.m0.c0).
package com.facebook.internal;

public class Validate {
	public static void notNull(Object arg, String name) {
		if (arg == null) {
			throw new NullPointerException("Argument '" + name + "' cannot be null");
		}
	}
}
