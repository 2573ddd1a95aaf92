/*
 * Lets the user choose trip addresses: origin, destination and optional waypoints on screen type
 * 1, a boarding point on types 2 and 3, or a home or work address on type 4. Typed text feeds a
 * Places autocomplete adapter shown in placeList, and a chosen prediction is fetched in full
 * through fetchPlaceDetails. The map path instead reverse-geocodes the camera centre through
 * RouteApi, with scheduleLocate running that lookup on a Timer. The handler objects built in
 * onCreate all receive this activity, and its public fields are the state they share. onCreate
 * binds views, restores state from the intent or the saved bundle, then calls setupScreen, and
 * finishWithResult hands the chosen addresses back to the caller.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.getkeepsafe.taptargetview.ViewTapTarget;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import app.util.AppUtils;

import common.text.StringUtils;

import app.adapters.DestinationAdapter;
import app.adapters.DestinationAdapter2;
import app.address.controller.DispatchController;
import app.address.controller.FavoriteController;
import app.address.controller.RouteApi;
import app.model.Favorite;
import app.model.FavoriteGroup;
import app.model.FormField;
import app.model.GeocodeResult2;
import app.model.Session;
import app.model.Settings2;
import app.ui.handlers.AddressActionListener;
import app.ui.handlers.AddressButtonUpdater;
import app.ui.handlers.AddressClearClickListener;
import app.ui.handlers.AddressClearListener;
import app.ui.handlers.AddressClickListener;
import app.ui.handlers.AddressClickListener2;
import app.ui.handlers.AddressConfirmClickListener;
import app.ui.handlers.AddressDialogListener;
import app.ui.handlers.AddressEventListener;
import app.ui.handlers.AddressFocusListener2;
import app.ui.handlers.AddressItemClickListener;
import app.ui.handlers.AddressListener;
import app.ui.handlers.AddressLongClickListener;
import app.ui.handlers.AddressMapClickListener;
import app.ui.handlers.AddressMapReadyCallback;
import app.ui.handlers.AddressPickClickListener;
import app.ui.handlers.AddressPlaceClickListener;
import app.ui.handlers.AddressPlaceClickListener2;
import app.ui.handlers.AddressTextRunnable;
import app.ui.handlers.AddressTextWatcher;
import app.ui.handlers.AddressTextWatcher2;
import app.ui.handlers.AddressUpdateRunnable;
import app.ui.handlers.HomeClickListener;
import app.ui.handlers.InfoDialog;
import app.common.client.core.ui.MapEventListener;
import app.ui.handlers.OriginFocusListener;
import app.ui.handlers.PlaceFetchSuccessListener2;
import app.ui.handlers.PredictionRunnable;
import app.ui.handlers.RemoveAddressClickListener;
import app.ui.handlers.RemoveFirstClickListener;
import app.ui.handlers.WaypointsUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class ActAddress extends AppCompatActivity {

    public static final int DEFAULT_SCREEN = 0;

    public final String tag = ActAddress.class.getSimpleName();
    public PlacesClient placesClient;
    public DispatchController dispatchController;
    public FavoriteController favoriteController;
	public InfoDialog dialog;
	/**
	 * Which field is being edited: 1 selects origin wording and originEdit, 2 destination wording;
	 * setupScreen forces 2 on screen type 1, and finishWithResult sets it back to 1 when the
	 * origin is missing. On screen 4, value 4 picks the home title and any other value the work
	 * title.
	 */
	public int action;
	/**
	 * Extra stops, appended in arrival order by request code 1005 results; finishWithResult
	 * returns the whole list under "waypoints".
	 */
	public ArrayList<GeocodeResult2> waypoints = new ArrayList<>();
    public boolean autoSearch = true;
    public RouteApi routeApi;
    /**
     * Mode supplied by the caller, handled as 1 to 4 by setupScreen, finishWithResult and the back
     * handling, and passed along with every requestGeocode call.
     */
    public int typeScreen;
    /**
     * Second read of the launch "aux" extra, kept after aux is replaced by a new pick so result
     * 1002 can carry the original resultType (and, on screen 4, displayName) over.
     */
    public GeocodeResult2 addressBase;
    /**
     * Map point from the caller; reverse-geocoded when no address text is known, and used on
     * screen 1 to look for a nearby favourite or recent.
     */
    public LatLng position;

    public EditText destinyEdit, waypoint1Edit, waypoint2Edit, addressEdit, originEdit;
    /**
     * aux is the working address on screens 2 to 4 and is what finishWithResult returns for 3 and
     * 4; origin and destiny are the trip endpoints returned for other screens.
     */
    public GeocodeResult2 destiny, origin, aux;
    public ImageView destinyClear, originClear,
            waypoint1Clear, waypoint2Clear, addWaypointIcon;
    public Button confirmButton;
    public RelativeLayout favoriteLayout, mapLayout, placeLayout, homeLayout, workLayout, mapButton;
    public ClsCustomRelativeLayout baseMap;
    public ImageView searchIcon; public DestinationAdapter favoriteAdapter;
	public DestinationAdapter2 predictionAdapter;
	public ListView favoriteList, placeList;

    public SupportMapFragment mapFragment;
    public GoogleMap map;

    /**
     * Holds at most one pending AddressSearchTask; scheduleLocate cancels the old Timer before
     * creating a new one, and onDestroy cancels it.
     */
    public Timer searchTimer;
    /**
     * Kept so onDestroy clears the static DestinationAdapter2.listener only while it still points
     * at this instance's listener and not at one set by a newer instance.
     */
    private DestinationAdapter2.PredictionListener predictionListener;
    public boolean useFavorites = true;
    /** True while the map is being dragged; MapEventListener then locates the new centre on touch up. */
    public boolean suppressFocus;

    /**
     * Controls the application current screen (used when the back button is pressed).
     */
    public enum Screen {
    	/**
    	 * Main screen.
    	 */
        MAIN,
        /**
         * Map screen.
         */
        MAP
    }

    /**
     * Holds the current user screen control.
     */
    public Screen screen = Screen.MAIN;

    /**
     * Handles child picker results by request code: 1005 appends a waypoint, 1002 replaces the
     * working address, 1000 stores home and 1001 work. Any result other than RESULT_OK leaves
     * state untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1005:
                if (resultCode != RESULT_OK) break;

                Bundle bundle2 = intent.getExtras();
                // The child activity returns its pick under the "address" key.
                GeocodeResult2 wp = bundle2.getParcelable("address");
                waypoints.add(wp);
                // Refreshing the waypoint views is posted to the UI thread after the list grows.
                runOnUiThread(new WaypointsUpdater(this));
                break;
            case 1002:
                if (resultCode != RESULT_OK) break;

                Bundle bundle = intent.getExtras();
                GeocodeResult2 tmp = bundle.getParcelable("address");
                aux = tmp;

                // Mantém o tipo de resultado do endereço base (e o nome, na tela 4)
                if (addressBase != null) {
                    aux.resultType = addressBase.resultType;
                    if(typeScreen == 4)
                        aux.displayName = addressBase.displayName;
                }

                // Posts the display update for the new aux together with the current typeScreen,
                // then the camera moves below.
                runOnUiThread(new AddressUpdateRunnable(this, aux, typeScreen));

                // Zooms to level 19 on aux.northEast, the field these addresses use as their point
                // (toAddress fills it from lat/lng).
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(aux.northEast, 19.0f));
                break;
            case 1000:
                if (resultCode != RESULT_OK) break;

                Bundle b = intent.getExtras();
                // The button's tag holds the GeocodeResult2 it stands for; setSavedAddress then
                // fills the labels and sets the same tag again.
                homeLayout.setTag(b.getParcelable("aux"));
                setSavedAddress(1, (GeocodeResult2) homeLayout.getTag());
                break;
            case 1001:
                if (resultCode != RESULT_OK) break;

                Bundle b2 = intent.getExtras();
                workLayout.setTag(b2.getParcelable("aux"));
                setSavedAddress(2, (GeocodeResult2) workLayout.getTag());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enter animation; finishWithResult applies the matching slide-out on exit.
        ActAddress.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_address);

        getSupportActionBar().setTitle(R.string.lbl_hint_address2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            addressEdit = (EditText) findViewById(R.id.txtAddress);
            searchIcon = (ImageView) findViewById(R.id.ivSearch);
            originEdit = (EditText) findViewById(R.id.txtOrigin);
            originClear = (ImageView) findViewById(R.id.ivOriginClear);
            destinyEdit = (EditText) findViewById(R.id.txtDestiny);
            destinyClear = (ImageView) findViewById(R.id.ivDestinyClear);
            placeList = (ListView) findViewById(R.id.lvPlace);
            favoriteList = (ListView) findViewById(R.id.lvFavorite);
            baseMap = (ClsCustomRelativeLayout) findViewById(R.id.lytBaseMap);
            favoriteLayout = (RelativeLayout) findViewById(R.id.lytFavorite);
            mapLayout = (RelativeLayout) findViewById(R.id.lytMap);
            placeLayout = (RelativeLayout) findViewById(R.id.lytPlace);
            homeLayout = (RelativeLayout) findViewById(R.id.btnHome);
            workLayout = (RelativeLayout) findViewById(R.id.btnWork);
            mapButton = (RelativeLayout) findViewById(R.id.btnMap);
            confirmButton = (Button) findViewById(R.id.btnConfirm);

            waypoint1Edit = (EditText) findViewById(R.id.txtWaypoints1);
            waypoint1Clear = (ImageView) findViewById(R.id.ivWaypointsClear1);
            waypoint2Edit = (EditText) findViewById(R.id.txtWaypoints2);
            waypoint2Clear = (ImageView) findViewById(R.id.ivWaypointsClear2);
            addWaypointIcon = (ImageView) findViewById(R.id.ivAddWaypoints);
        } catch(Exception e) {}

        try {
            favoriteList.setTextFilterEnabled(true);
            favoriteList.setCacheColorHint(Color.TRANSPARENT);
            favoriteList.setOnItemClickListener(new AddressItemClickListener(this));
            favoriteList.setOnItemLongClickListener(new AddressLongClickListener(this));

            placeList.setTextFilterEnabled(true);
            placeList.setCacheColorHint(Color.TRANSPARENT);
            // Place rows use the placeClickListener field, which fetches full details for the
            // tapped prediction.
            placeList.setOnItemClickListener(placeClickListener);

            originEdit.setOnFocusChangeListener(new OriginFocusListener(this));
            originClear.setOnClickListener(new AddressClearListener(this));

            destinyEdit.setOnFocusChangeListener(new AddressFocusListener2(this));
            destinyClear.setOnClickListener(new AddressClearClickListener(this));

            originEdit.addTextChangedListener(new AddressTextWatcher(this));
            destinyEdit.addTextChangedListener(new AddressTextWatcher2(this));

            mapButton.setOnClickListener(new AddressMapClickListener(this));
            confirmButton.setOnClickListener(new AddressConfirmClickListener(this));
            // The custom map container reports gestures to MapEventListener, which works with
            // suppressFocus.
            baseMap.setEventChangedListener(new MapEventListener(this));
            homeLayout.setOnClickListener(new HomeClickListener(this));
            workLayout.setOnClickListener(new AddressClickListener(this));
            findViewById(R.id.ivHomeEdit).setOnClickListener(new AddressClickListener2(this));
            findViewById(R.id.ivWorkEdit).setOnClickListener(new AddressPickClickListener(this));
            searchIcon.setOnClickListener(new AddressPlaceClickListener(this));
            addWaypointIcon.setOnClickListener(new AddressPlaceClickListener2(this));
            waypoint1Clear.setOnClickListener(new RemoveFirstClickListener(this));
            waypoint2Clear.setOnClickListener(new RemoveAddressClickListener(this));
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }

        dialog = new InfoDialog(this, this);

        // One client serves both the prediction adapter and fetchPlaceDetails; the Places SDK has
        // to be initialised before createClient is called.
        placesClient = Places.createClient(this);

        dispatchController = new DispatchController(this);
        routeApi = new RouteApi();

        favoriteController = new FavoriteController(this);

         // Recupera os parâmetros da Activity
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Launch extras: typeScreen and action pick the mode, position is the map point and
            // aux the starting address.
            typeScreen = intent.getExtras().getInt("typeScreen");
            action = intent.getExtras().getInt("action");
            position = intent.getExtras().getParcelable("position");
            aux = intent.getExtras().getParcelable("aux");
            addressBase = intent.getExtras().getParcelable("aux");

            final Settings2 s = App.session.settings;

            // The waypoint hint appears only on first creation, with hints and waypoints enabled,
            // on screen type 1.
            if(s.hintsEnabled && typeScreen == 1 && s.waypointsEnabled) {
                final View viewA = findViewById(R.id.ivAddWaypoints);
                final TapTarget optionsA = new ViewTapTarget(viewA,
                        "Paradas Adicionais",
                        "Adicione algumas paradas antes do destino final");
                optionsA.i = R.color.black;
                optionsA.c_4 = 0.6f;
                optionsA.m = 20;
                optionsA.k = R.color.white;
                optionsA.n = 18;
                optionsA.l = R.color.white;
                optionsA.k = R.color.white;
                optionsA.l = R.color.white;
                final Typeface regular = Typeface.SANS_SERIF;
                if (regular == null) {
                    throw new IllegalArgumentException("Cannot use a null typeface");
                }
                optionsA.g = regular;
                optionsA.h = regular;
                optionsA.j = R.color.black;
                optionsA.o = true;
                optionsA.p = true;
                optionsA.q = true;
                optionsA.r = true;
                optionsA.d = 40;
                // This listener is handed to TapTargetView to receive the hint's events.
                final AddressDialogListener dialogListener = new AddressDialogListener(this);

                final ViewGroup containerB = (ViewGroup) getWindow().getDecorView();
                final ViewGroup.LayoutParams p2 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                final ViewGroup container2 = (ViewGroup) containerB.findViewById(android.R.id.content);
                // The hint view is added over the whole decor view, with the content view passed
                // alongside.
                final TapTargetView showcaseView = new TapTargetView(this, containerB,
                        container2, optionsA, dialogListener);
                containerB.addView(showcaseView, p2);
            }
        // Recupera os parâmetros da Activity quando sofre alguma mudança de configuração de tela, por exemplo
        } else {
            // Restore path: each key read here is written by onSaveInstanceState, so the two
            // methods must keep the same key names.
            App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
            FormField ff = (FormField) savedInstanceState.getSerializable("dialogMain");
            
		    if(ff != null && ff.visible) {
		    	// A dialog that was closing is dismissed; any other visible one is rebuilt from
		    	// the saved FormField and then given that state.
		    	if(ff.state == FormField.FormState.CLOSING){
		    		dialog.dismiss();
		    	} else {
                    dialog = new InfoDialog(this, this);
			    	dialog.showSimple(ff.maxLength, ff.required, ff.dirty);
			    	dialog.state = ff;
			    	dialog.applyState(ff);
		    	}
		    }
            
            dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
            // The deserialised controller is attached to this new activity instance before any
            // listener is added to it.
            dispatchController.attachActivity(this, this, null);
            // Replaces the FavoriteController created a few lines above.
            favoriteController = (FavoriteController) savedInstanceState.getSerializable("ctrFav");
            action = savedInstanceState.getInt("action");
            typeScreen = savedInstanceState.getInt("typeScreen");
            position = savedInstanceState.getParcelable("position");
            addressBase = savedInstanceState.getParcelable("addressBase");
            aux = savedInstanceState.getParcelable("aux");
            origin = savedInstanceState.getParcelable("origin");
            destiny = savedInstanceState.getParcelable("destiny");
            screen = (Screen) savedInstanceState.getSerializable("screen");
		}

        // Passed to the map callback so it can tell a recreation from a first launch.
        boolean recent = savedInstanceState != null;

        mapFragment = (SupportMapFragment) getSupportFragmentManager().H(R.id.map);
        // Places SDK map callbacks are delivered later on the main thread, after onCreate returns,
        // so map is not yet available inside setupScreen.
        mapFragment.getMapAsync(new AddressMapReadyCallback(this, recent));

        // Runs after both paths have set typeScreen, action, aux and position.
        setupScreen();

         // Preenche (inicialmente) com dados vindos da API
        loadPredictions();

        dialog.listeners.add(new AddressActionListener(this));

         // Aguarda o retorno da Dispatch
        dispatchController.addListener(new AddressEventListener(this));

         // Aguarda o resultado de uma pesquisa de endereço por coordenadas
        AddressListener addressListener = new AddressListener(this);
        // Registers the geocode result listener only when RouteApi has none, so it is not added
        // twice.
        if (routeApi.listeners.size() == 0) {
            routeApi.listeners.add(addressListener);
        }
    }

    /**
     * itemPosition indexes predictionAdapter.predictions directly, so placeList must be showing
     * the current predictionAdapter; no favourite name is passed.
     */
    public final AdapterView.OnItemClickListener placeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
            fetchPlaceDetails(ActAddress.this, predictionAdapter.predictions.get(itemPosition), null);
		}
	};

    @Override
    public void onDestroy() {
        // On teardown routeApi.useHere is set to true, the timer is cancelled so no
        // AddressSearchTask fires into a destroyed activity, the static listener is released and a
        // showing dialog is dismissed.
        if(routeApi != null)
            routeApi.useHere = true;
        if(searchTimer != null) searchTimer.cancel();
        if(DestinationAdapter2.listener == predictionListener) DestinationAdapter2.listener = null;
		if(dialog != null && dialog.isShowing()) {
            dialog.dismissSafely();
		}
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        // Every key written here is read back by the restore branch of onCreate.
        savedInstanceState.putSerializable("dialogMain", dialog.state);
        
        savedInstanceState.putSerializable("appStatus", App.session);
        savedInstanceState.putSerializable("ctrDisp", dispatchController);
        savedInstanceState.putSerializable("ctrFav", favoriteController);
        savedInstanceState.putInt("action", action);
        savedInstanceState.putInt("typeScreen", typeScreen);
        savedInstanceState.putParcelable("position", position);
        savedInstanceState.putParcelable("addressBase", addressBase);
        savedInstanceState.putParcelable("aux", aux);
        savedInstanceState.putParcelable("origin", origin);
        savedInstanceState.putParcelable("destiny", destiny);
        savedInstanceState.putSerializable("screen", screen);
    }

    /**
     * Opens the dialog's simple layout with the message, adding the okAction label with 1 and the
     * cancelAction label with 2, both under actionId; a null label leaves that button out.
     */
    public final void showMessageDialog(int actionId, String message, String okAction, String cancelAction) {
        dialog.showSimple(2131230965, false, false);
        dialog.setInfoText(message);
        if (okAction != null) {
            dialog.setButtonAction(okAction, actionId, 1, null);
        }
        if (cancelAction != null) {
            dialog.setButtonAction(cancelAction, actionId, 2, null);
        }
    }

    /**
     * Configura a interface visual baseado na origem da Activity.
     */
    public final void setupScreen() {
        // Define a tela de entrada
        switch(typeScreen) {
            case 4:
                // Screen 4 edits a saved place and opens straight on the map box.
                if(action == 4)
                    getSupportActionBar().setTitle(R.string.lbl_address_home);
                else
                    getSupportActionBar().setTitle(R.string.lbl_address_work);
                ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_address));
                findViewById(R.id.txtTit).setVisibility(View.GONE);
                confirmButton.setText(getString(R.string.lbl_save));
                // searchField is false, so no timed locate is scheduled; below, a geocode is
                // requested directly when aux is null or has an empty display name.
                setSearchMode(true, false);

                // Verifica se precisa obter o endereço correspondente ao ponto
                if (aux == null || aux.getDisplayName(false)
                        .equals(""))
                    routeApi.requestGeocode(typeScreen, position);
                else
                    addressEdit.setText(aux.getDisplayName(false));
                break;
            case 1:
                // Screen 1 starts on the destination field whatever action the caller sent.
                action = 2;
                destinyEdit.requestFocus();

                setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes_select, R.color.black);

                // get(0) needs at least one recent each for home (1) and work (2); an empty list
                // throws here.
                FavoriteController f = new FavoriteController(this);
                // Preenche as informações iniciais, caso existam
                setSavedAddress(1, toAddress((FavoriteGroup) f.getRecents(1).get(0)));
                setSavedAddress(2, toAddress((FavoriteGroup) f.getRecents(2).get(0)));

                // With no position the user types the origin; with one and no restored origin, the
                // nearest saved place or a reverse geocode fills it.
                if (position == null) {
                    loadPredictions();
                    originEdit.requestFocus();
                } else if (origin == null) {
                    String locating = getString(R.string.lbl_locating);
                    runOnUiThread(new AddressTextRunnable(this,
                            originEdit, locating));
                    LatLng latLng = position;

                    // Procura o favorito ou recente mais próximo (a menos de 150); senão pesquisa o endereço do ponto
                    double bestDistance = 0;
                    GeocodeResult2 result
                            = null;
                    Favorite resultFavorite = null;
                    // Every recent is appended, as a Favorite, to the list returned by
                    // getFavorites, so favourites and recents compete in one distance search.
                    ArrayList<Favorite> favoriteResults = favoriteController.getFavorites();
                    ArrayList<FavoriteGroup> recents = favoriteController.getRecents(-1);
                    for(FavoriteGroup g : recents) {
                        Favorite f2 = new Favorite();
                        f2.name = g.name;
                        f2.address = g.address;
                        f2.addressNumber = g.addressNumber;
                        f2.complement = "";
                        f2.neighborhood = g.neighborhood;
                        f2.city = g.city;
                        f2.state = g.state;
                        f2.lat = g.lat;
                        f2.lng = g.lng;
                        f2.kind = 1;
                        favoriteResults.add(f2);
                    }
                    for (Favorite address : favoriteResults) {
                        // Coordinates are strings that may use a comma decimal separator, so
                        // commas become dots before parsing; "-23,55" parses as -23.55, and a
                        // non-numeric string throws NumberFormatException.
                        double newDistance = AppUtils.distance((float) latLng.latitude, (float) latLng.longitude,
                                Float.parseFloat(address.lat.replace(",", ".")),
                                Float.parseFloat(address.lng.replace(",", ".")));

                        // Only places under 150 in AppUtils.distance units qualify; the first one
                        // sets bestDistance and a later one wins only if strictly closer, so ties
                        // keep the earlier entry. Distances 200, 90, 90, 40 select the 40 entry.
                        if (newDistance < 150) {
                            if (resultFavorite == null || newDistance < bestDistance) {
                                bestDistance = newDistance;
                                resultFavorite = address;
                            }
                        }
                    }
                    if (resultFavorite != null) {
                        result = new GeocodeResult2();
                        result.resultType = resultFavorite.type;
                        result.displayName = resultFavorite.name;
                        result.street = resultFavorite.address;
                        result.streetNumber = resultFavorite.addressNumber;
                        result.neighborhood = resultFavorite.neighborhood;
                        result.locality = resultFavorite.city;
                        result.stateCode = resultFavorite.state;
                        result.northEast = new LatLng(Double.parseDouble(resultFavorite.lat
                                .replace(",", ".")), Double.parseDouble(resultFavorite
                                .lng.replace(",", ".")));
                    }

                    // No place close enough: ask RouteApi to reverse-geocode position; otherwise
                    // the saved place becomes the origin at once.
                    if (result == null) routeApi.requestGeocode(typeScreen, position);
                    else {
                        origin = result;
                        originEdit.setText(result.getDisplayName(true));
                    }
                }

                loadFavorites();
                break;
            case 2:
                getSupportActionBar().setTitle(R.string.lbl_boarding);
                confirmButton.setText(getString(R.string.lbl_lets_go));
                setSearchMode(true, false);
                // Screens 2 and 3 dereference aux directly, so their caller must pass an "aux"
                // extra.
                addressEdit.setText(aux.getDisplayName(true));

                // While destiny is unset, screen 2 also asks for a reverse geocode of position.
                if(destiny == null)
                    routeApi.requestGeocode(typeScreen, position);

                loadFavorites();
                break;
            case 3:
                getSupportActionBar().setTitle(R.string.lbl_boarding);
                confirmButton.setText(getString(R.string.lbl_lets_go));
                addressEdit.setText(aux.getDisplayName(true));
                setSearchMode(true, false);
                break;
        }

        // The waypoint button is shown on every screen type while the setting is on, and never
        // hidden here.
        if(App.session.settings.waypointsEnabled)
            addWaypointIcon.setVisibility(View.VISIBLE);

        // A restored MAP screen reopens the map box.
        if(screen == Screen.MAP) {
            setSearchMode(true, false);
        }
    }

    /**
     * Converte um favorito para o formato de endereço.
     */
    public final GeocodeResult2 toAddress(FavoriteGroup g) {
        GeocodeResult2 address = new GeocodeResult2();
        address.resultType = g.type;
        address.displayName = g.name;
        address.street = g.address;
        address.streetNumber = g.addressNumber;
        address.neighborhood = g.neighborhood;
        address.locality = g.city;
        address.stateCode = g.state;
        address.northEast = new LatLng(Double.parseDouble(g.lat.replace(",", ".")), Double
                .parseDouble(g.lng.replace(",", ".")));
        return address;
    }

    /**
     * Alterna entre a seleção do endereço no mapa e a lista de origem/destino.
     */
    public final void setSearchMode(boolean static_map, final boolean searchField) {
        if (static_map) {
            AppUtils.hideKeyboard(App.instance, addressEdit);
            if(action == 1)
                ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_origin));
            else if(action == 2)
                ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_destination));
            
            favoriteLayout.setVisibility(View.GONE);
            placeLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lytOriginDestiny).setVisibility(View.GONE);
            findViewById(R.id.lytBoxAddress).setVisibility(View.VISIBLE);
            // Even with delay 0 the task runs on the Timer thread first, and LocateRunnable then
            // posts back to the UI thread.
            if(searchField)
                scheduleLocate(typeScreen, 0);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
            placeLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            findViewById(R.id.lytOriginDestiny).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxAddress).setVisibility(View.GONE);
            (action == 1 ? originEdit : destinyEdit).requestFocus();
        }
    }

    /**
     * instId 1 fills the home labels and tag, any other value the work ones; the first label gets
     * displayName and the second getDisplayName(false).
     */
    public final void setSavedAddress(int instId, GeocodeResult2 address) {
        RelativeLayout tmpLayout;
        if(instId == 1) {
            ((TextView) findViewById(R.id.txtHome))
                    .setText(address.displayName);
            ((TextView) findViewById(R.id.txtSubHome))
                    .setText(address.getDisplayName(false));
            tmpLayout = homeLayout;
        } else {
            ((TextView) findViewById(R.id.txtWork))
                    .setText(address.displayName);
            ((TextView) findViewById(R.id.txtSubWork))
                    .setText(address.getDisplayName(false));
            tmpLayout = workLayout;
        }
        tmpLayout.setTag(address);
    }

    /**
     * result false only cancels. On success screen 3 returns aux, typeScreen and calculateRoute
     * under "recalculate", screen 4 returns aux alone, and other screens return origin, destiny
     * and waypoints, but only once both endpoints are set.
     */
    public final void finishWithResult(boolean result, int calculateRoute) {
        Intent returnIntent;
        Bundle b2;

        if (result) {
            if(typeScreen == 3) {
                // Retorna todos os dados de volta a Activity principal
                returnIntent = new Intent();
                b2 = new Bundle();
                b2.putInt ("typeScreen", typeScreen);
                b2.putInt("recalculate", calculateRoute);
                b2.putParcelable("aux", aux);
                returnIntent.putExtras(b2);
            } else if(typeScreen == 4) {
                // Retorna todos os dados de volta a Activity principal
                returnIntent = new Intent();
                b2 = new Bundle();
                b2.putParcelable("aux", aux);
                returnIntent.putExtras(b2);
            } else {
                // A origem e o destino devem estar previamente definidos
                if (origin == null || destiny == null) {
                    // Somente direcione para a origem quando essa não possui valor
                    if(origin == null) {
                        // A missing origin sends the user back to typing it, while a missing
                        // destination only shows the message; either way the activity stays open.
                        action = 1;
                        originEdit.setText("");
                        loadPredictions();
                        originEdit.requestFocus();
                    }
                    showMessageDialog(-1, getString(R.string.msg_solicitation_25), null, getString(R.string.lbl_ok));
                    return;
                }

                // Retorna todos os dados de volta a Activity principal
                returnIntent = new Intent();
                b2 = new Bundle();
                b2.putInt("typeScreen", typeScreen);
                b2.putParcelable("origin", origin);
                b2.putParcelable("destiny", destiny);
                // Stored as Serializable, so every element must be Serializable when the bundle is
                // written.
                b2.putSerializable("waypoints", waypoints);
                returnIntent.putExtras(b2);
            }

            // Define o retorno dessa Activity
            setResult(RESULT_OK, returnIntent);
        } else {
            // Sem dados de retorno
            setResult(RESULT_CANCELED);
        }

        // finish is followed by the reverse slide, mirroring the enter animation from onCreate.
        finish();

        ActAddress.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Debounces lookups: each call cancels the previous Timer, so only the last call within delay
     * ms runs. Calls at 0 and 300 ms with delay 500 give one lookup at about 800 ms.
     */
    public final void scheduleLocate(int requestType, int delay) {
        if(searchTimer != null) searchTimer.cancel();

        searchTimer = new Timer();
        searchTimer.schedule(new AddressSearchTask(this, requestType), delay);
    }

    @SuppressLint("NewApi")
    public final void setFieldStyle(int backLayout, int itemField, int resourceId, int textColor) {
        View background = findViewById(backLayout);

        if(resourceId == 0)
            background.setBackground(null);
        else
            background.setBackgroundResource(resourceId);

        ((EditText) findViewById(itemField))
                .setTextColor(getResources().getColor(textColor));
    }

    @Override
    public boolean onKeyDown(
            int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mapLayout.getVisibility() == View.VISIBLE && typeScreen != 3 && typeScreen != 4) {
                screen = Screen.MAIN;
                setSearchMode(false, true);
            } else {
                finishWithResult(false, -1);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(mapLayout.getVisibility() == View.VISIBLE && typeScreen != 3 && typeScreen != 4) {
            screen = Screen.MAIN;
            setSearchMode(false, true);
        } else {
            onBackPressed();
        }
        return false;
    }

    /**
     * Builds a new adapter from a fresh getFavorites call; on failure the error is logged and the
     * previous adapter stays.
     */
    public final void loadFavorites() {
        try {
            // Preenche com dados de origem favoritos (locais)
            favoriteAdapter = new DestinationAdapter(getApplicationContext(), favoriteController.getFavorites());
            favoriteList.setAdapter(favoriteAdapter);
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("loadDataFavorite: "), tag);
        }
    }

    /**
     * Builds a new prediction adapter on the UI thread and stores its selection callback both in
     * the static DestinationAdapter2.listener and in predictionListener for onDestroy. Each call
     * replaces both, so only the newest adapter's selections reach PredictionRunnable.
     */
    public final void loadPredictions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    predictionAdapter = new DestinationAdapter2(ActAddress.this, placesClient, true);
                    DestinationAdapter2.listener = predictionListener = new DestinationAdapter2.PredictionListener() {
						@Override
						public void onSelected(AutocompletePrediction p) {
                            runOnUiThread(new PredictionRunnable(ActAddress.this, p));
						}
					};
		            placeList.setAdapter(predictionAdapter);
                } catch (Exception e) {
                    StringUtils.logError(e, StringUtils.newBuilder("loadDataRequiredFields: "), tag);
                }
            }
        });
    }
    
    /**
     * Requests id, name, address, components and location for the prediction and hands the Place,
     * with favoriteName, to PlaceFetchSuccessListener2. A null prediction or place id returns
     * without a request, and only success is handled.
     */
    public static void fetchPlaceDetails(final ActAddress address, AutocompletePrediction prediction, final String favoriteName) {
        try {
            String placeId = null;
            if (prediction != null) {
                placeId = prediction.getPlaceId();
            }

            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                    Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);
            FetchPlaceRequest request = null;
            if (placeId != null) {
                request = FetchPlaceRequest.builder(placeId, placeFields).build();
            }
            if (request == null) {
                return;
            }
            address.placesClient.fetchPlace(request).addOnSuccessListener(new PlaceFetchSuccessListener2(address, favoriteName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets callers off the UI thread post an address update onto it.
     */
    public static void postAddressUpdate(final ActAddress address,
                                  final int typeScreen, final GeocodeResult2 requestResult) {
        address.runOnUiThread(new AddressUpdateRunnable(address, requestResult, typeScreen));
    }

    /**
     * Posts the confirm-button enable state onto the UI thread.
     */
    public static void postButtonUpdate(final ActAddress address, final boolean enable) {
        address.runOnUiThread(new AddressButtonUpdater(address, enable));
    }

    /**
     * visible true hides the map button and its line, false shows them.
     */
    public static void toggleMapVisibility(ActAddress address, boolean visible) {
        if(visible) {
            address.findViewById(R.id.lineMap).setVisibility(View.GONE);
            address.findViewById(R.id.btnMap).setVisibility(View.GONE);
        } else {
            address.findViewById(R.id.lineMap).setVisibility(View.VISIBLE);
            address.findViewById(R.id.btnMap).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts another ActAddress with the extras onCreate reads, using the current camera centre as
     * position; the result returns to onActivityResult under requestCode, so map must be ready
     * here.
     */
    public static void launchAddress(ActAddress address, int requestCode, int screenId, int typeId, GeocodeResult2 preResult) {
        Intent i = new Intent(App.instance, ActAddress.class);
        i.putExtra("typeScreen", screenId);
        i.putExtra("action", typeId);
        i.putExtra("position", address.map.getCameraPosition().target);
        i.putExtra("aux", (Parcelable) preResult);
        address.startActivityForResult(i, requestCode);
    }
}
