// Stand-in for the Play services FusedLocationProviderClient: answers with the newest last known fix of the framework LocationManager, or null when it has none.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

import e.e.a.b.n.h0;

public class FusedLocationProviderClient {
	private final Context context;

	public FusedLocationProviderClient(Context context) {
		this.context = context;
	}

	/** A task that already holds the last location. */
	public Task<Location> getLastLocation() {
		h0<Location> task = new h0<>();
		task.setResult(lastKnown(context));
		return task;
	}

	/** The newest last known location over all the device's providers, or null. */
	public static Location lastKnown(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
