/*
 * Runnable that builds the place prediction adapter from the activity's places client and attaches
 * it to both the place list and the search field.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActAddressPlace;

import app.adapters.DestinationAdapter2;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

public class AddressPlaceAdapterSetup implements Runnable {
    public final ActAddressPlace activity;

    public AddressPlaceAdapterSetup(ActAddressPlace activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception is swallowed, so a failure part way can leave the adapter attached to some
        // views and not others.
        try {
            ActAddressPlace host = activity;
            host.predictionAdapter = new DestinationAdapter2(host, host.placesClient, false);
            host.placeList.setAdapter(host.predictionAdapter);
            ActAddressPlace self = activity;
            DestinationAdapter2 adapter = self.predictionAdapter;
            // listener is static on DestinationAdapter2, so this empty callback replaces the one
            // used by every adapter instance, and selections then do nothing.
            DestinationAdapter2.listener = new DestinationAdapter2.PredictionListener() {
                @Override
                public void onSelected(AutocompletePrediction prediction) {
                }
            };
            self.searchField.setAdapter(adapter);
        } catch (Exception ignored) {
            // no-op
        }
    }
}
