// Stand-in for the HERE PositioningManager: the last known position is the device's newest last known fix, or null without one.
package com.here.android.mpa.common;

import android.app.ActivityThread;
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
		Location location = FusedLocationProviderClient.lastKnown(ActivityThread.currentApplication());
		return location == null ? null : new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude()));
	}

	public enum LocationMethod {
		GPS_NETWORK_INDOOR
	}
}
