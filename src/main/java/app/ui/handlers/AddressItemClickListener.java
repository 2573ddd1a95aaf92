package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.view.View;
import android.widget.AdapterView;

import app.model.Favorite;
import app.model.GeocodeResult2;
import br.com.telletec.taxion.ui.ActAddress;

import com.google.android.gms.maps.model.LatLng;

/**
 * Turns a tapped favorite into a geocode result, then either sets it as the origin (edit mode 1)
 * or finishes the selection with it.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private final ActAddress address;

    public AddressItemClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Favorite fav = (Favorite) address.favoritesAdapter.getItem(position);
        GeocodeResult2 result = new GeocodeResult2();
        result.resultType = 3;
        result.adress = fav.address;
        result.street = fav.street;
        result.streetNumber = fav.streetNumber;
        result.neighborhood = fav.neighborhood;
        result.locality = fav.locality;
        result.stateCode = fav.stateCode;
        // Favorite coordinates are stored as text and must parse as doubles; a non-numeric value
        // throws NumberFormatException out of this handler.
        result.northeast = new LatLng(Double.parseDouble(fav.latitude), Double.parseDouble(fav.longitude));
        if (address.editMode == 1) {
            // textWatcherEnabled is false only while the inputs are changed in code. It is back on
            // before updateViews and the prediction filter run.
            address.textWatcherEnabled = false;
            address.originResult = result;
            address.originInput.setText(result.adress);
            address.searchInput.requestFocus();
            address.searchInput.setSelection(address.searchInput.getText().length());
            address.textWatcherEnabled = true;
            address.updateViews();
            // Reruns predictions for the search text already typed, now that the origin has
            // changed.
            new PredictionFilter(address.predictionAdapter).filter(address.searchInput.getText().toString());
            return;
        }
        // Any edit mode other than 1 makes the favorite the final choice.
        address.selectedResult = result;
        address.searchInput.setText(result.adress);
        address.finishSelection(true, -1);

    }
}
