/*
 * Runnable that applies a geocoding response to the main screen. The response may be null, a JSON
 * string or an Address. It becomes the shared App.settings address and updates main.startLocation,
 * and it triggers a nearby-taxi map refresh when the position has moved far enough. The result is
 * then passed to the map's geocode handler. With no response it shows an error text and only
 * recenters the map and refreshes taxis around the given position.
 */
package app.ui.handlers;

import android.location.Location;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import app.model.Address;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDataUpdater implements Runnable {
    public final ActMain activity;
    public final LatLng location;
    public final Object response;

    public MainDataUpdater(ActMain activity, LatLng location, Object response) {
        this.activity = activity;
        this.location = location;
        this.response = response;
    }

    @Override
    public void run() {
        ActMain main = this.activity;
        LatLng latLng = this.location;
        Object responseBody = this.response;
        try {
            // No response: show why and fall back to the given position
            if (responseBody == null) {
                // The message tells an offline device apart from a failed lookup while online;
                // App.settings is cleared so that the next response is handled as the first.
                if (!AppUtils.isOnline()) {
                    main.locatingText.setText(main.getString(R.string.lbl_no_internet_connection));
                } else {
                    main.locatingText.setText(main.getString(R.string.msg_main_6));
                }
                main.setAddressVisible(true);
                App.settings = null;
                if (latLng != null) {
                    main.runOnUiThread(new MapCenterRunnable(main, latLng));
                }
                if (App.session.config.nearbyTaxisEnabled && latLng != null) {
                    main.runOnUiThread(new TaxiRefreshRunnable(main, -1, latLng));
                }
                return;
            }
            // A malformed JSON string throws below, and the catch shows the failure.
            JSONObject json = null;
            // json stays null when the response is already an Address.
            if (responseBody instanceof String) {
                json = new JSONObject((String) responseBody);
            }
            if (App.settings == null) {
                if (!(responseBody instanceof Address)) {
                    App.settings = new Address(json);
                } else {
                    App.settings = (Address) responseBody;
                }
            } else {
                // A replacing address always takes the previous address's postal code, overwriting
                // whatever the response carried.
                Address built = responseBody instanceof Address
                        ? (Address) responseBody
                        : new Address(json);
                built.postalCode = App.settings.getPostalCode();
                App.settings = built;
            }
            // This branch runs on the first fix or when the address has no parsed data;
            // startLocation is set only once parsed is positive.
            if (main.startLocation == null || App.settings == null || App.settings.parsed == 0) {
                if (App.session.config.nearbyTaxisEnabled) {
                    main.postMapUpdate(-1, false, false);
                }
                if (App.settings.parsed > 0) {
                    main.startLocation = App.settings.getLatLng();
                }
            } else {
                if (App.session.config.nearbyTaxisEnabled) {
                    Location previous = new Location("");
                    previous.setLatitude(main.startLocation.latitude);
                    previous.setLongitude(main.startLocation.longitude);
                    Location current = new Location("");
                    current.setLatitude(App.settings.getLatLng().latitude);
                    current.setLongitude(App.settings.getLatLng().longitude);
                    // distanceTo returns meters, so the map refreshes only after a move of more
                    // than 1 km: 1500 m refreshes and 800 m does not, yet startLocation is updated
                    // either way.
                    float distance = previous.distanceTo(current);
                    if (distance > 1000.0f) {
                        main.postMapUpdate(-1, false, false);
                    }
                }
                main.startLocation = App.settings.getLatLng();
            }
            main.fillAddressSafely();
            if (main.googleMap != null || main.hereMap != null) {
                // The Address is passed when places or the autocomplete field is in use, or when
                // the response was an Address; otherwise the raw JSON object goes through.
                if (App.session.config.placesEnabled || App.session.settings.useAutocompleteField || responseBody instanceof Address) {
                    main.handleGeocodeResult(App.settings);
                } else {
                    main.handleGeocodeResult(json);
                }
            }
        } catch (JSONException e) {
            main.locatingText.setText(main.getString(R.string.msg_main_6));
            main.setAddressVisible(true);
        }
    }
}
