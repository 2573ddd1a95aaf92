/*
 * Timer task that, when it fires, posts a LocateRunnable to the activity's UI thread carrying the
 * request type.
 */
package br.com.telletec.taxion.ui;

import java.util.TimerTask;

public class AddressSearchTask
		extends
		TimerTask {
	public final ActAddress address;
	public final int requestType;

	public AddressSearchTask(ActAddress address, int requestType) {
		this.address = address;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		address.runOnUiThread(new LocateRunnable(this));
	}
}
