// Stand-in for the Play services LocationServices.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

/**
 * Hands out location clients built on the framework LocationManager.
 */
public class LocationServices {
	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

	public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
		return new FusedLocationProviderClient(context);
	}
}
