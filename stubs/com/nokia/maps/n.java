// Stand-in for the HERE SDK internal analytics hook (minified com.nokia.maps.n): counts transit board requests.
package com.nokia.maps;

public class n {
	private static final n instance = new n();
	private int realTime;
	private int failed;

	public static n a() {
		return instance;
	}

	public synchronized void b(boolean withRealTime, boolean failure) {
		if (withRealTime) {
			realTime++;
		}
		if (failure) {
			failed++;
		}
	}
}
