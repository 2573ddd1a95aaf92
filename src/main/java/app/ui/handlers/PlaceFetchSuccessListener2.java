/*
 * Turns a fetched place into a GeocodeResult2 and applies it to the address screen. The address
 * components are mapped to street, number, neighborhood, city, state, country and postal code. The
 * result becomes the origin or the destination depending on activity.action, and it is also saved
 * as a new favorite row when a name was supplied. Finally it either moves the search on to the
 * destination field or finishes the screen.
 */
package app.ui.handlers;

import app.adapters.PredictionFilter;
import android.content.ContentValues;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;
import app.address.controller.FavoriteController;
import app.address.controller.FavoriteSync;
import app.adapters.DestinationAdapter2;
import app.database.DatabaseManager;
import app.database.FavoriteDao;
import app.model.GeocodeResult2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.util.List;

public class PlaceFetchSuccessListener2 implements OnSuccessListener {
    private final ActAddress activity;
    private final String favoriteName;

    public PlaceFetchSuccessListener2(ActAddress activity, String favoriteName) {
        this.activity = activity;
        this.favoriteName = favoriteName;
    }

    @Override
    public void onSuccess(Object response) {
        FetchPlaceResponse fetch = (FetchPlaceResponse) response;
        GeocodeResult2 gs = new GeocodeResult2();
        gs.northEast = fetch.getPlace().getLatLng();
        // Each component fills at most one field: the first type in this chain that matches wins.
        // A later component of the same type overwrites an earlier one.
        List<AddressComponent> components = fetch.getPlace().getAddressComponents().asList();
        for (AddressComponent component : components) {
            if (component.getTypes().contains("route")) {
                gs.street = component.getShortName();
            } else if (component.getTypes().contains("street_number")) {
                gs.streetNumber = component.getShortName();
            } else if (component.getTypes().contains("sublocality_level_1") || component.getTypes().contains("sublocality") || component.getTypes().contains("neighborhood")) {
                gs.neighborhood = component.getShortName();
            } else if (component.getTypes().contains("administrative_area_level_2")) {
                gs.locality = component.getShortName();
            } else if (component.getTypes().contains("administrative_area_level_1")) {
                gs.stateCode = component.getShortName();
            } else if (component.getTypes().contains("country")) {
                gs.country = component.getShortName();
            } else if (component.getTypes().contains("postal_code")) {
                gs.postalCode = component.getShortName();
            }
        }
        gs.resultType = 4;
        gs.displayName = fetch.getPlace().getName();
        // autoSearch is held false only while the result is posted to the screen, and is set back
        // to true straight afterwards.
        activity.autoSearch = false;
        // An action of 1 fills the origin slot (posted as 1); any other value fills the destiny
        // slot (posted as 2).
        if (activity.action == 1) {
            activity.origin = gs;
            ActAddress.postAddressUpdate(activity, 1, gs);
        } else {
            activity.destiny = gs;
            ActAddress.postAddressUpdate(activity, 2, gs);
        }
        activity.autoSearch = true;
        // A favorite is written only when a name was given; a null name skips straight to the
        // navigation step.
        if (favoriteName != null) {
            String street = gs.street;
            String number = gs.streetNumber;
            String neighborhood = gs.neighborhood;
            String city = gs.locality;
            String state = gs.stateCode;
            String lat = String.valueOf(gs.northEast.latitude);
            String lng = String.valueOf(gs.northEast.longitude);

            FavoriteController controller = activity.favoriteController;
            long insert;
            // An existing favorite with the same name is never overwritten; that case is treated
            // like a failed insert.
            if (!controller.favoriteDatabase.favoriteExists(favoriteName)) {
                FavoriteDao dao = controller.favoriteDatabase;
                try {
                    dao.open();
                    ContentValues values = new ContentValues();
                    values.put("favoriteId", (Integer) null);
                    values.put("name", dao.normalizeFavoriteName(favoriteName));
                    values.put("address", street);
                    values.put("addressNumber", number);
                    values.put("Complement", "");
                    values.put("neighborhood", neighborhood);
                    values.put("city", city);
                    values.put("state", state);
                    values.put("reference", (String) null);
                    values.put("lat", lat);
                    values.put("lng", lng);
                    values.put("active", Integer.valueOf(1));
                    values.put("type", Integer.valueOf(3));
                    // SQLiteDatabase.insert returns -1 when the row cannot be written, and an
                    // exception is also mapped to -1.
                    insert = DatabaseManager.writableDb.insert("favorite", null, values);
                    dao.release();
                } catch (Exception ex) {
                    insert = -1L;
                }
            } else {
                insert = -1L;
            }
            // Favorites are synced only after a new row was actually inserted.
            if (insert != -1L) {
                FavoriteSync sync = new FavoriteSync(App.instance);
                sync.refresh();
            }
        }
        // Once the origin is chosen the screen switches to destination entry. Focus moves to the
        // destination field with the cursor at its end, and predictions are filtered by its
        // current text. A chosen destination finishes the screen with a true result.
        if (activity.action == 1) {
            activity.loadPredictions();
            activity.action = 2;
            activity.setSearchMode(false, false);
            activity.destinyEdit.requestFocus();
            activity.destinyEdit.setSelection(activity.destinyEdit.getText().length());
            DestinationAdapter2 ad = activity.predictionAdapter;
            new PredictionFilter(ad).filter(activity.destinyEdit.getText().toString());
        } else {
            activity.finishWithResult(true, -1);
        }
    }
}
