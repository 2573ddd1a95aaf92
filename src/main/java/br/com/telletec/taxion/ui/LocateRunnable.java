/*
 * Runs on the UI thread once a scheduled locate fires: shows the locating text in addressEdit,
 * then asks RouteApi to reverse-geocode the map camera's current centre with the task's request
 * type.
 */
package br.com.telletec.taxion.ui;

import br.com.telletec.taxion.nm.R;

import app.ui.handlers.AddressTextRunnable;

public class LocateRunnable
		implements
		Runnable {
	public final AddressSearchTask searchTask;

	public LocateRunnable(AddressSearchTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public void run() {
		final String s = this.searchTask.address
				.getString(R.string.lbl_locating);
		this.searchTask.address.runOnUiThread(new AddressTextRunnable(this.searchTask.address,
				this.searchTask.address.addressEdit, s));
		// The camera target is read when the task fires, not when it was scheduled, so a map moved
		// during the delay is geocoded at its final position.
		this.searchTask.address.routeApi.requestGeocode(this.searchTask.requestType,
				this.searchTask.address.map.getCameraPosition().target);
	}
}
