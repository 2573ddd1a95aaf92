/*
 * Turns a tapped entry of the place screen's favorite list into a geocode result of type 3. It
 * copies the name, street, number, neighborhood, city, state and coordinates, stores the result as
 * the screen's address and finishes the screen with it.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActAddressPlace;

import app.model.Favorite;
import app.model.GeocodeResult2;

import com.google.android.gms.maps.model.LatLng;

public class AddressPlaceFavoriteClickListener implements AdapterView.OnItemClickListener {
    private final ActAddressPlace place;

    
    public AddressPlaceFavoriteClickListener(ActAddressPlace activity) {
        this.place = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Favorite favorite = (Favorite) place.favoriteAdapter.getItem(i);
        GeocodeResult2 result = new GeocodeResult2();
        result.resultType = 3;
        result.displayName = favorite.name;
        result.street = favorite.address;
        result.streetNumber = favorite.addressNumber;
        result.neighborhood = favorite.neighborhood;
        result.locality = favorite.city;
        result.stateCode = favorite.state;
        // Double.parseDouble accepts only a dot decimal mark, so the coordinates must be dot text:
        // "-23,5" throws NumberFormatException, and a null lat or lng throws NullPointerException.
        result.northEast = new LatLng(Double.parseDouble(favorite.lat), Double.parseDouble(favorite.lng));
        // AddressPlaceFetchListener sets the same tag 1 on the search field before it finishes
        // with an address.
        place.searchField.setTag(1);
        place.address = result;
        ActAddressPlace.finishWithAddress(place, true);
    }

}
