/*
 * Click handler that explains the pink taxi option in a message dialog, then switches ActMain to
 * the PINK car type and starts polling.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public class PinkTaxiClickListener implements View.OnClickListener {
    public final ActMain activity;

    public PinkTaxiClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.messageDialog.showSimple(R.drawable.bg_modal, false, true);
        // Business code 60 shows a mini-van message instead of the pink taxi one.
        if (activity.getString(R.string.code_business).equals("60")) {
            activity.messageDialog.setInfoText(activity.getString(R.string.msg_taxi_mini_vans));
        } else {
            // The message is formatted with the lowercased cabe or taxi label, chosen by session
            // settings; App.session.settings must be non-null.
            activity.messageDialog.setInfoText(activity.getString(R.string.msg_taxi_pink, App.session.settings.cabe ? activity.getString(R.string.lbl_cabe).toLowerCase() : activity.getString(R.string.lbl_taxi).toLowerCase()));
        }
        activity.messageDialog.setNegativeButton(9, activity.getString(R.string.lbl_ok));
        // The map is cleared only when it exists; the car type and polling change either way.
        if (activity.googleMap != null) {
            activity.googleMap.clear();
        }
        activity.applyCarType(ActMain.CarType.PINK);
        activity.startPolling(0L);
    }
}
