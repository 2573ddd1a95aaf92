package app.auth.util;

import android.location.LocationManager;

/**
 * Holds the LocationManager that a screen asks whether the GPS or network provider is on.
 */
public class LocationStatus {
	public LocationManager locationManager;
}
