/*
 * Turns a tap on a search suggestion into a geocoding request on the main screen. It uses the
 * item's coordinates, or the typed text when the item is null.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.model.Marker;
import br.com.telletec.taxion.ui.ActMain;

import java.util.Timer;

public class AddressItemClickListener2 implements AdapterView.OnItemClickListener {
    private final ActMain activity;

    public AddressItemClickListener2(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.addressHereEdit.requestFocus();
        // A new Timer runs MainRefreshTask about 500 ms later on the timer's own thread.
        new Timer().schedule(new MainRefreshTask(activity, activity.addressHereEdit), 500);
        String text;
        Marker m = activity.searchAdapter.getItem(position);
        if (m == null) {
            text = activity.addressHereEdit.getText().toString();
        } else {
            // Coordinates are joined as "lat,lng", for example "-23.5,-46.6", before being passed
            // to geocodeAddress.
            text = m.position.getLatitude() + "," + m.position.getLongitude();
        }
        activity.geocodeAddress(text);
    }
}
