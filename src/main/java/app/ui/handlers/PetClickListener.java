/*
 * Handles a tap on the pet option: shows an OK-only notice, clears the map, switches to the black
 * car type and restarts polling.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class PetClickListener implements View.OnClickListener {

	public final ActMain activity;

	public PetClickListener(final ActMain activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		this.activity.messageDialog.showSimple(R.drawable.exclamation, false, true);
		// The message names the vehicle in lower case, using lbl_cabe when
		// App.session.settings.cabe is set and lbl_taxi otherwise.
		this.activity.messageDialog.setInfoText(this.activity.getString(
				R.string.msg_taxi_pet,
				this.activity.getString(
						!App.session.settings.cabe ? R.string.lbl_taxi : R.string.lbl_cabe
				).toLowerCase()
		));
		this.activity.messageDialog.setNegativeButton(9, this.activity.getString(R.string.lbl_ok));
		// googleMap can still be null before the map loads.
		if (this.activity.googleMap != null) {
			this.activity.googleMap.clear();
		}
		this.activity.applyCarType(ActMain.CarType.BLACK);
		this.activity.startPolling(0);
	}

}
