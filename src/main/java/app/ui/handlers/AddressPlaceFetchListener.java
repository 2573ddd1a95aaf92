/*
 * Builds an address from a Places fetch result and hands it to the place screen. The place's
 * coordinates go into northEast, and each address component is matched by its type list to a
 * single field, taking its short name. After the loop, the search field is tagged 1, the result is
 * marked type 4 and named after the place, and it is stored as the screen's address before the
 * screen finishes with it.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddressPlace;

import app.model.GeocodeResult2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

public class AddressPlaceFetchListener implements OnSuccessListener<FetchPlaceResponse> {
    private final ActAddressPlace place;

    
    public AddressPlaceFetchListener(ActAddressPlace activity) {
        this.place = activity;
    }

    @Override
    public void onSuccess(FetchPlaceResponse response) {
        GeocodeResult2 result = new GeocodeResult2();
        result.northEast = response.getPlace().getLatLng();
        // Each component fills only the first field whose check matches, in the order written.
        // Components with none of the listed types are skipped, a later component of the same type
        // overwrites an earlier one, and fields with no match keep their default.
        for (AddressComponent component : response.getPlace().getAddressComponents().asList()) {
            if (component.getTypes().contains("route")) {
                result.street = component.getShortName();
            } else if (component.getTypes().contains("street_number")) {
                result.streetNumber = component.getShortName();
            } else if (component.getTypes().contains("sublocality_level_1") || component.getTypes().contains("sublocality") || component.getTypes().contains("neighborhood")) {
                result.neighborhood = component.getShortName();
            } else if (component.getTypes().contains("administrative_area_level_2")) {
                result.locality = component.getShortName();
            } else if (component.getTypes().contains("administrative_area_level_1")) {
                result.stateCode = component.getShortName();
            } else if (component.getTypes().contains("country")) {
                result.country = component.getShortName();
            } else if (component.getTypes().contains("postal_code")) {
                result.postalCode = component.getShortName();
            }
        }
        place.searchField.setTag(1);
        result.resultType = 4;
        result.displayName = response.getPlace().getName();
        place.address = result;
        ActAddressPlace.finishWithAddress(place, true);
    }

}
