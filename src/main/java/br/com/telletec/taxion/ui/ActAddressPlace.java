/*
 * Address search screen. Typing in the action-bar field filters Places autocomplete predictions
 * into placeList, while an empty field shows the saved favourites instead; a tapped prediction is
 * fetched with its ID, name, address, components and location and handed to
 * AddressPlaceFetchListener, and favourite taps go to AddressPlaceFavoriteClickListener. The
 * address comes from the intent on a fresh start or from saved state after recreation, and
 * finishWithAddress returns it to the caller.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapters.DestinationAdapter;
import app.adapters.DestinationAdapter2;
import app.adapters.PredictionFilter;
import app.address.controller.FavoriteController;
import app.model.GeocodeResult2;
import app.ui.handlers.AddressPlaceAdapterSetup;
import app.ui.handlers.AddressPlaceFavoriteClickListener;
import app.ui.handlers.AddressPlaceFetchListener;
import app.ui.handlers.AddressPlaceFocusTask;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.util.AutoCompleteTextViewKeyCodeBack;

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
public class ActAddressPlace extends AppCompatActivity {

    // Set in onCreateOptionsMenu, so both are null until the menu has been built.
    public AutoCompleteTextViewKeyCodeBack searchField;
    public ImageView clearButton;

    public ListView placeList;
    public ListView favoriteList;

    // Built by AddressPlaceAdapterSetup, posted from onCreate; the click listener reads its
    // predictions by row position.
    public DestinationAdapter2 predictionAdapter;
    public DestinationAdapter favoriteAdapter;

    // Address being edited: saved under the address key across recreation and returned by
    // finishWithAddress.
    public GeocodeResult2 address;
    public PlacesClient placesClient;

    public AdapterView.OnItemClickListener placeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row position indexes the adapter's predictions list directly.
            final AutocompletePrediction item = predictionAdapter.predictions.get(position);
            FetchPlaceRequest request = null;

            try {
                String placeId = item != null ? item.getPlaceId() : null;
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);

                // A prediction with no place id yields no request, so the tap does nothing.
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields).build();
                }

                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new AddressPlaceFetchListener(ActAddressPlace.this));
                }
            } catch (Exception ex) {
                // Fetch setup errors are only printed; the screen stays open.
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Define layout
        setContentView(R.layout.lyt_act_place);

        // Enable up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Place
        try {
            placeList = (ListView) findViewById(R.id.lvPlace);
            favoriteList = (ListView) findViewById(R.id.lvFavorite);
        } catch (Exception ex) {
        }

        // Each try block swallows its own failures, so a missing view skips only the rest of that
        // block.
        try {
            placeList.setTextFilterEnabled(true);
            placeList.setCacheColorHint(Color.TRANSPARENT);
            placeList.setOnItemClickListener(placeClickListener);

            favoriteList.setTextFilterEnabled(true);
            favoriteList.setCacheColorHint(Color.TRANSPARENT);
            favoriteList.setOnItemClickListener(new AddressPlaceFavoriteClickListener(this));
        } catch (Exception ex) {
        }

        try {
            // On a fresh start the address comes from the intent; after recreation it is restored
            // from the state saved in onSaveInstanceState. placesClient and the prediction adapter
            // are set up on every creation.
            if (savedInstanceState == null) {
                // Extract address passed by the parent activity
                final Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                // Without extras this throws, and the catch then also skips creating placesClient
                // and both adapters.
                address = bundle.getParcelable("address");
            } else {
                address = savedInstanceState.getParcelable("address");
            }

            // Init autocomplete at google api
            placesClient = Places.createClient(this);
            // onCreate runs on the UI thread, so runOnUiThread runs the setup at once rather than
            // queuing it.
            runOnUiThread(new AddressPlaceAdapterSetup(this));

            FavoriteController controller = new FavoriteController(this);
            // Favourites are read once here, at creation, through FavoriteController.
            favoriteAdapter = new DestinationAdapter(getApplicationContext(), controller.getFavorites());
            favoriteList.setAdapter(favoriteAdapter);

        } catch (Exception ex) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resources
        getMenuInflater().inflate(R.menu.act_address, menu);

        // Recover action bar
        final View menuActionBar = menu.findItem(R.id.action_search).getActionView();

        // Recover components of action bar
        searchField = menuActionBar.findViewById(R.id.txtAddress);
        clearButton = menuActionBar.findViewById(R.id.ivClear);

        // Populate field
        if (address != null) {
            searchField.setText(address.getDisplayName(false));
            // Places the cursor after the pre-filled text.
            searchField.setSelection(searchField.getText().length());
        }

        // Suggestions start after one typed character.
        searchField.setThreshold(1);
        searchField.setTag(0);

        // Clear text listener
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below, which applies the same list
                // visibility.
                searchField.setTag(0);
                searchField.setText("");
                favoriteList.setVisibility(View.VISIBLE);
                placeList.setVisibility(View.GONE);
            }
        });

        // Event autocomplete location
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached after the pre-fill above, so the initial address is not
                // filtered; every later change, typed or set, refilters from the full field text.
                new PredictionFilter(predictionAdapter).filter(searchField.getText().toString());
                // Non-empty text shows predictions; empty text brings back favourites.
                if (searchField.getText().toString().length() > 0) {
                    favoriteList.setVisibility(View.GONE);
                    placeList.setVisibility(View.VISIBLE);
                } else {
                    favoriteList.setVisibility(View.VISIBLE);
                    placeList.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The focus task runs 500 ms later, after the search field found above exists.
        new Timer().schedule(new AddressPlaceFocusTask(this), 500L);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("address", address);
    }

    /**
     * Action back when user cancel this
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    // With hasAddress true, the activity's current address goes back under the address key with
    // RESULT_OK; otherwise the caller gets RESULT_CANCELED with no data.
    public static void finishWithAddress(ActAddressPlace activity, boolean hasAddress) {
        if (hasAddress) {
            final Intent intent = new Intent();
            final Bundle extras = new Bundle();
            extras.putParcelable("address", activity.address);
            intent.putExtras(extras);
            activity.setResult(RESULT_OK, intent);
        } else {
            activity.setResult(RESULT_CANCELED);
        }

        activity.finish();
        // Called after finish so the exit uses the slide-right animation.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

}
