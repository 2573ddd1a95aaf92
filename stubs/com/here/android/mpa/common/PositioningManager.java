// Stand-in for the HERE PositioningManager: the last known position is the device's newest last known fix, or null before the engine runs or without one.
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;

public class PositioningManager {
	private static final PositioningManager instance = new PositioningManager();
	private LocationMethod method;

	public static PositioningManager getInstance() {
		return instance;
	}

	public boolean start(LocationMethod method) {
		this.method = method;
		return true;
	}

	public GeoPosition getLastKnownPosition() {
		Context context = MapEngine.context();
		Location location = context == null ? null : FusedLocationProviderClient.lastKnown(context);
		return location == null ? null : new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude()));
	}

	public enum LocationMethod {
		GPS_NETWORK_INDOOR
	}
}
