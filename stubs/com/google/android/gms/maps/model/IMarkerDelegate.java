// Stand-in for the Google Maps internal marker delegate behind Marker.a.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class IMarkerDelegate {
	private final Marker marker;

	IMarkerDelegate(Marker marker) {
		this.marker = marker;
	}

	public void showInfoWindow() throws RemoteException {
		marker.map().showInfoWindow(marker);
	}

	public String getTitle() throws RemoteException {
		return marker.title;
	}

	public String getSnippet() throws RemoteException {
		return marker.snippet;
	}
}
