// Stand-in for the Google Maps internal marker delegate behind Marker.a (t0 = showInfoWindow, L0 = getSnippet).
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class IMarkerDelegate {
	private final Marker marker;

	IMarkerDelegate(Marker marker) {
		this.marker = marker;
	}

	/** showInfoWindow */
	public void t0() throws RemoteException {
		marker.map().showInfoWindow(marker);
	}

	public String getTitle() throws RemoteException {
		return marker.title;
	}

	/** getSnippet */
	public String L0() throws RemoteException {
		return marker.snippet;
	}
}
