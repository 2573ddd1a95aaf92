// Stand-in for the Google Maps internal map delegate behind GoogleMap.a.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.PolylineOptions;

public final class IGoogleMapDelegate {
	private final GoogleMap map;

	IGoogleMapDelegate(GoogleMap map) {
		this.map = map;
	}

	/** The line is kept on the map and returned. */
	public Object addPolyline(PolylineOptions options) throws RemoteException {
		map.polylines.add(options);
		return options;
	}
}
