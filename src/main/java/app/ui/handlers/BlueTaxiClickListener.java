/*
 * Handles a tap on the blue taxi option. It shows a simple message dialog with the blue-taxi image
 * and an explanatory text, then clears the map, applies CarType.BLUE and restarts polling with a
 * zero delay, in the same order as the black-taxi handler.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.GoogleMap;

public class BlueTaxiClickListener implements View.OnClickListener {

    public final ActMain activity;

    public BlueTaxiClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.messageDialog.showSimple(R.drawable.pop_blue_taxi, false, true);
        // When the code_business resource equals "60", the vans message is used. Otherwise
        // msg_taxi_blue is formatted with the lower-cased cabe or taxi label, chosen by
        // App.session.settings.cabe.
        String msg = activity.getString(R.string.code_business).equals("60")
                ? activity.getString(R.string.msg_taxi_vans)
                : activity.getString(R.string.msg_taxi_blue, App.session.settings.cabe
                ? activity.getString(R.string.lbl_cabe).toLowerCase()
                : activity.getString(R.string.lbl_taxi).toLowerCase());
        activity.messageDialog.setInfoText(msg);
        // The dialog gets a single OK button, registered as the negative button with id 9.
        activity.messageDialog.setNegativeButton(9, activity.getString(R.string.lbl_ok));

        GoogleMap googleMap = activity.googleMap;
        if (googleMap != null) {
            googleMap.clear();
        }
        activity.applyCarType(ActMain.CarType.BLUE);
        activity.startPolling(0L);
    }
}
