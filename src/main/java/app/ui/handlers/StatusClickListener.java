/*
 * On a status click, when trips are allowed and the status text equals lbl_tripulado, asks
 * ActDispatch to confirm the ride's location. ShowRideRunnable uses that same label for code P.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

public class StatusClickListener implements View.OnClickListener {
    public final ActDispatch dispatch;

    @Override
    public void onClick(View v) {
        if (App.session.settings.tripAllowed) {
            if (dispatch.txtStatus.getText().toString().equals(dispatch.getString(R.string.lbl_tripulado))
                    && dispatch.ride != null
                    && !dispatch.ride.lat.equals("0")) {
            	// lat and lng use comma decimals, so "-23,5" becomes -23.5; a lat of exactly "0"
            	// skips the call.
            	ActDispatch.confirmLocation(dispatch, new LatLng(Double.parseDouble(dispatch.ride.lat.replace(",", ".")), Double.parseDouble(dispatch.ride.lng.replace(",", "."))));
            }
        }
    }

    public StatusClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }
}
