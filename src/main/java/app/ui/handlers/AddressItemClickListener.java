/*
 * Turns a tap on a favorite in ActAddress into a GeocodeResult2 and places it as origin or
 * destination, depending on the activity's current action.
 */
package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.view.View;
import android.widget.AdapterView;

import app.model.Favorite;
import app.model.GeocodeResult2;
import br.com.telletec.taxion.ui.ActAddress;

import com.google.android.gms.maps.model.LatLng;

public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private final ActAddress address;

    public AddressItemClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the favorite adapter, so the list must be backed by that
        // adapter.
        Favorite fav = (Favorite) address.favoriteAdapter.getItem(position);
        GeocodeResult2 result = new GeocodeResult2();
        result.resultType = 3;
        result.street = fav.address;
        result.street = fav.address;
        result.streetNumber = fav.addressNumber;
        result.neighborhood = fav.neighborhood;
        result.locality = fav.city;
        result.stateCode = fav.state;
        // Coordinates are stored as strings on Favorite; a null or non-numeric lat or lng throws
        // here, before any field of the activity is changed.
        result.northEast = new LatLng(Double.parseDouble(fav.lat), Double.parseDouble(fav.lng));
        // With action 1 the favorite becomes the origin and focus moves to the destination field
        // to keep searching; any other action treats it as the destination and closes the screen.
        if (address.action == 1) {
            // autoSearch stays false while the origin text is set and focus moves, and is set back
            // to true before predictions are loaded.
            address.autoSearch = false;
            address.origin = result;
            address.originEdit.setText(result.street);
            address.destinyEdit.requestFocus();
            address.destinyEdit.setSelection(address.destinyEdit.getText().length());
            address.autoSearch = true;
            address.loadPredictions();
            // The destination text already typed is run through the prediction filter at once.
            new PredictionFilter(address.predictionAdapter).filter(address.destinyEdit.getText().toString());
            return;
        }
        address.destiny = result;
        address.destinyEdit.setText(result.street);
        address.finishWithResult(true, -1);

    }
}
