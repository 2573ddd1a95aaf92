/*
 * Turns a successful Places fetch into an address result for the popup. It copies the place
 * coordinates and name, and fills street, number, neighborhood, locality, state, country and
 * postal code from the address components. It then stores the result on the popup and finishes
 * with it.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddressPopup;

import app.model.GeocodeResult2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.util.List;

public class PlaceFetchSuccessListener implements OnSuccessListener {

    public final ActAddressPopup popup;

    public PlaceFetchSuccessListener(ActAddressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSuccess(Object result) {
        // The listener is raw, so the result is cast; anything other than a FetchPlaceResponse
        // throws ClassCastException.
        FetchPlaceResponse response = (FetchPlaceResponse) result;
        GeocodeResult2 selected = new GeocodeResult2();
        selected.northEast = response.getPlace().getLatLng();

        // getAddressComponents must be non-null here. Components matching no branch are skipped,
        // and their fields keep GeocodeResult2 defaults.
        List<AddressComponent> components = response.getPlace().getAddressComponents().asList();
        // The if-else chain assigns each component only by its first matching type, and a later
        // component of the same type overwrites an earlier value.
        for (AddressComponent component : components) {
            if (component.getTypes().contains("route")) {
                selected.street = component.getShortName();
            } else if (component.getTypes().contains("street_number")) {
                selected.streetNumber = component.getShortName();
            } else if(component.getTypes().contains("sublocality_level_1") || component.getTypes().contains("sublocality") || component.getTypes().contains("neighborhood")){
                selected.neighborhood = component.getShortName();
            } else if(component.getTypes().contains("administrative_area_level_2")){
                // administrative_area_level_2 feeds locality and level_1 feeds stateCode, both as
                // short names.
                selected.locality = component.getShortName();
            } else if(component.getTypes().contains("administrative_area_level_1")){
                selected.stateCode = component.getShortName();
            } else if(component.getTypes().contains("country")){
                selected.country = component.getShortName();
            } else if(component.getTypes().contains("postal_code")){
                selected.postalCode = component.getShortName();
            }
        }

        // The address view is tagged 1 and the selection stored before finishWithAddress reads it.
        popup.searchField.setTag(1);

        selected.resultType = 4;
        selected.displayName = response.getPlace().getName();
        popup.address = selected;
        popup.finishWithAddress(true);
    }
}
