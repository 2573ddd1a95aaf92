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
		// The message is cancelable and has no progress bar. The text names taxi or cab,
		// lowercased, depending on cabMode.
		this.activity.dialog.showSimple(R.drawable.exclamation, false, true);
		this.activity.dialog.setInfoText(this.activity.getString(
				R.string.msg_taxi_pet,
				this.activity.getString(
						!App.session.settings.cabe ? R.string.lbl_taxi : R.string.lbl_cabe
				).toLowerCase()
		));
		// Code 9 reaches listeners' onUpdatedAction when OK is pressed.
		this.activity.dialog.setNegativeButton(9, this.activity.getString(R.string.lbl_ok));
		if (this.activity.map != null) {
			this.activity.map.d();
		}
		this.activity.setColorMode(ActMain.ColorMode.BLACK);
		this.activity.startTimer(0);
	}

}
