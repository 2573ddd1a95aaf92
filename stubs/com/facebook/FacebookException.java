// Stand-in for the Facebook FacebookException (minified e.c.n).
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
