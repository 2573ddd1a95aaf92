// Stand-in for the Play services Status (c = statusMessage).
package com.google.android.gms.common.api;

public final class Status {
	/** statusMessage */
	public final String c;

	public Status(String statusMessage) {
		c = statusMessage;
	}
}
