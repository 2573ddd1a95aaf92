// Stand-in for the HERE analytics LocationRequestImpl: a location request whose answer goes to the listener.
package com.here.sdk.analytics.internal;

import android.app.Application;

public class LocationRequestImpl implements LocationRequest {
	private final Application app;
	private final LocationRequestListener listener;

	public LocationRequestImpl(Application app, LocationRequestListener listener) {
		this.app = app;
		this.listener = listener;
	}
}
