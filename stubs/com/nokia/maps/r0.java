// Stand-in for the HERE SDK internal response parse exception (minified com.nokia.maps.r0).
package com.nokia.maps;

public class r0 extends Exception {
	public r0(String message) {
		super(message);
	}
}
