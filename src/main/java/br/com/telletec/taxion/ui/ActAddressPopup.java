/*
 * Address search popup. The layout's AutoCompleteTextView shows Places predictions from
 * DestinationAdapter2 in a dropdown; choosing one fetches the place's ID, name, address,
 * components and location and hands the result to PlaceFetchSuccessListener. The starting address
 * comes from the intent extras on a fresh start, a PopupFocusTask runs 500 ms after creation, and
 * the back key or finishWithAddress closes the popup with RESULT_OK and the address or with
 * RESULT_CANCELED.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import app.adapters.DestinationAdapter2;
import app.model.GeocodeResult2;
import app.ui.handlers.PlaceFetchSuccessListener;
import app.ui.handlers.PopupFocusClearListener;
import app.ui.handlers.PopupFocusTask;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

@SuppressWarnings({"deprecation"})
public class ActAddressPopup extends AppCompatActivity {

    public AutoCompleteTextView searchField;
    public GeocodeResult2 address;

    public DestinationAdapter2 predictionAdapter;
    public PlacesClient placesClient;
    // Kept so onDestroy can cancel the pending focus task if the popup closes within 500 ms.
    private Timer focusTimer;


    public AdapterView.OnItemClickListener placeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The dropdown position is used as an index into the adapter's predictions.
            final AutocompletePrediction item = predictionAdapter.predictions.get(position);
            FetchPlaceRequest request = null;

            try {
                String placeId = item != null ? item.getPlaceId() : null;
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);

                // No place id means no request, so the pick is ignored.
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields).build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new PlaceFetchSuccessListener(ActAddressPopup.this));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let the window take focus and show the soft keyboard
        final Window window = this.getWindow();
        // Clearing both flags makes the window focusable and lets it work with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Animation
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.applyConfiguration();

        // Layout definition
        setContentView(R.layout.lyt_sus_address);

        // Place
        try {
            searchField = (AutoCompleteTextView) findViewById(R.id.txtAddress);
        } catch (Exception ex) {
            Log.e("", "");
        }

        try {
            // Dropdown suggestions appear after one typed character.
            searchField.setThreshold(1);
            searchField.setTag(0);
            searchField.setOnItemClickListener(placeClickListener);
            searchField.setOnFocusChangeListener(new PopupFocusClearListener(this));

            // The cast applies after multiplying. For example, density 2.75 gives 27 px.
            final int margin = (int) (getResources().getDisplayMetrics().density * 10);
            // The dropdown is the screen width less that margin, for example 1080 px at density 3
            // gives 1080 - 30 = 1050 px; the same margin is its vertical offset.
            searchField.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - margin);
            searchField.setDropDownVerticalOffset(margin);

            placesClient = Places.createClient(this);
            predictionAdapter = new DestinationAdapter2(this, placesClient, false);
            // This adapter also supplies the list that placeClickListener indexes.
            searchField.setAdapter(predictionAdapter);

        } catch (Exception ex) {
        }

        // Init autocomplete at google api
        placesClient = Places.createClient(this);
        // Only a fresh start reads the intent; after recreation nothing is restored, so address
        // stays null.
        if (savedInstanceState == null) {
            // Extract address passed by the parent activity
            final Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            address = bundle.getParcelable("address");
        }

        focusTimer = new Timer();
        focusTimer.schedule(new PopupFocusTask(this), 500L);
    }

    @Override
    public void onDestroy() {
        // Stops the focus task from running against a destroyed activity.
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // TODO Save instance state
    }

    /**
     * Back button call
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes with RESULT_CANCELED, whatever address is held.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAddress(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Close this activity
     *
     * @param hasResult The result
     */
    public final void finishWithAddress(boolean hasResult) {
        // True returns the current address under the address key with RESULT_OK.
        if (hasResult) {
            final Intent intent = new Intent();
            final Bundle extras = new Bundle();
            extras.putParcelable("address", address);
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
        // Runs after finish so the exit slides to the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

}
