/*
 * On a destination click, saves the field's text, clears the old fare estimate when fares are
 * enabled, and opens the Places Autocomplete overlay. The overlay is biased to a box around the
 * configured location. It asks only for the place's coordinates and address, and the result
 * returns to ActSolicitation under request code 1000.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.AppConfig;
import app.model.Destination;
import common.text.StringUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

public class SolicitationDestinationClickListener implements View.OnClickListener {
    private final ActSolicitation solicitation;

    
    public SolicitationDestinationClickListener(ActSolicitation activity) {
        this.solicitation = activity;
    }

    @Override
    public void onClick(View v) {
        solicitation.lastDestination = solicitation.destinationField.getText().toString();
        // With fares enabled, distance, duration and price fall back to the lbl_null placeholder,
        // and the destination becomes an empty Destination. This keeps estimates from the previous
        // destination off screen while a new one is picked.
        if (App.session.settings.fareEnabled) {
            ((TextView) solicitation.findViewById(R.id.txtDistance)).setText(solicitation.getString(R.string.lbl_null));
            ((TextView) solicitation.findViewById(R.id.txtDuration)).setText(solicitation.getString(R.string.lbl_null));
            solicitation.valueEstimatedView.setText(StringUtils.newBuilder("R$ ").append(solicitation.getString(R.string.lbl_null)).toString());
            solicitation.address.destination = new Destination();
            solicitation.destinationField.setTag(0);
            solicitation.closePriceCheck.setChecked(false);
            solicitation.setDistanceVisibility(false, false);
        }
        List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS);
        Autocomplete.IntentBuilder builder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields);
        AppConfig config = App.session.config;
        double latitude = config.latitude;
        double longitude = config.longitude;
        // Wrap the longitude into [-180, 180)
        if (!(-180.0 <= longitude) || !(longitude < 180.0)) {
            longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        // Latitude is only clamped to [-90, 90], not wrapped; the bias box then reaches one degree
        // each way from the point.
        double clampedLatitude = Math.max(-90.0, Math.min(90.0, latitude));
        builder.setLocationBias(RectangularBounds.newInstance(new LatLngBounds(new LatLng(clampedLatitude - 1.0, longitude - 1.0),
                new LatLng(clampedLatitude + 1.0, longitude + 1.0))));
        solicitation.startActivityForResult(builder.build(solicitation), 1000);
    }


}
