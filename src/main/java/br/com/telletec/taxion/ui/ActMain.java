/*
 * Drives the app's main screen: a map chosen by App.session.settings.mapEnabled (true gives the
 * HERE fragment, false the Google one) showing the pickup address, an address editor, car-type
 * selectors and a drawer that opens the login, dispatch, config and card screens. Those screens
 * are started for a result, and onActivityResult routes each request code back into shared state
 * such as App.settings, the current address held by the static App class. Car type, discount and
 * call-screen type are static, so every instance and helper tasks such as DispatchRefreshTask read
 * the same values. onCreate binds views and builds the controllers, either fresh or from the
 * Bundle keys that onSaveInstanceState writes. It then sets up the search field and map and
 * registers listeners and the push receiver, while Timers run polling and location tasks that post
 * their work back to the UI thread and onPause cancels the poll and action timers.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.navigation.NavigationView;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.search.DiscoveryRequest;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;
import com.loopj.android.http.RequestParams;

import app.address.controller.AppSetup;
import app.address.controller.DispatchController;
import app.address.controller.FavoriteController;
import app.address.controller.FavoriteSync;
import app.address.controller.FavoriteSyncListener;
import app.address.controller.GeocodeListener;
import app.address.controller.LoginController;
import app.address.controller.RouteApi;
import app.adapters.DestinationSearchAdapter;
import app.api.MapsClient;
import app.util.AppUtils;
import app.auth.util.CommonUtils;
import app.auth.util.LocationStatus;
import app.auth.util.LocationTracker;
import app.model.AccountCallback;
import app.model.Address;
import app.model.AppConfig;
import app.model.Settings2;
import app.model.CreditCard;
import app.model.FormField;
import app.model.Marker;
import app.model.Session;
import app.model.Place3;
import app.ui.handlers.AddressFocusListener;
import app.ui.handlers.AddressItemClickListener2;
import app.ui.handlers.AddressSearchWatcher;
import app.ui.handlers.AddressSummaryListener;
import app.ui.handlers.BitmapUpdateRunnable;
import app.ui.handlers.BlackTaxiClickListener;
import app.ui.handlers.BlueTaxiClickListener;
import app.ui.handlers.CallTaxiClickListener;
import app.ui.handlers.DemoDialog;
import app.ui.handlers.DemoSettingListener;
import app.ui.handlers.DiscountClickListener;
import app.ui.handlers.EmptyClickListener;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.LocateClickListener;
import app.ui.handlers.LocatingTask;
import app.ui.handlers.LocationPollTask;
import app.ui.handlers.LocationUnavailableRunnable;
import app.ui.handlers.MainCallback;
import app.ui.handlers.MainCamionetaClickListener;
import app.ui.handlers.MainClearClickListener;
import app.ui.handlers.MainClickListener;
import app.ui.handlers.MainDialogHandler;
import app.ui.handlers.MainLoadRunnable;
import app.ui.handlers.MainLocationListener;
import app.ui.handlers.MainLocationReadyCallback;
import app.ui.handlers.MainMapListener;
import app.ui.handlers.MainRefreshTask;
import app.ui.handlers.MainResetListener;
import app.ui.handlers.MainStartClickListener;
import app.ui.handlers.MainTextRunnable;
import app.ui.handlers.MainTimerTask;
import app.ui.handlers.MainTouchBlocker;
import app.ui.handlers.MainTruckClickListener;
import app.ui.handlers.MainYellowClickListener;
import app.ui.handlers.MapEngineInitListener;
import app.ui.handlers.MapMoveTask;
import app.ui.handlers.MotoboyClickListener;
import app.ui.handlers.NormalTaxiClickListener;
import app.ui.handlers.PetClickListener;
import app.ui.handlers.PinkTaxiClickListener;
import app.ui.handlers.RouteCallbackHandler;
import app.ui.handlers.RouteUpdateTask;
import app.ui.handlers.SaveFavoriteClickListener;
import app.ui.handlers.SearchClickListener;
import app.ui.handlers.TaxiMapListener;
import app.ui.handlers.ToggleViewsRunnable;
import app.ui.handlers.TopTaxiClickListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Also acts as the drawer's item listener, registered with the NavigationView in onCreate. Fields
 * are public because handler classes built with this activity as their argument, such as
 * DispatchRefreshTask, read them directly.
 */
public class ActMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Car-type selector images. applyCarType marks the chosen type by giving some of them the
     * sel_taxi background and the rest a transparent one, and onCreate gives each its own click
     * listener.
     */
    public ImageView taxiTopImage;

    public ImageView taxiCamionetaImage;

    public ImageView taxiMototaxiImage;

    public ImageView taxiMotoboyImage;

    public ImageView taxiNormal2Image;

    public ImageView taxiPetImage;

    /**
     * Container around both maps; onCreate hands it a MainMapListener through
     * setEventChangedListener outside any try block, so the view must exist in act_main.
     */
    public ClsCustomRelativeLayout mapLayout;

    /**
     * Only one pair is used per session setting: setupMap starts the HERE fragment's init when
     * mapEnabled is true and the Google fragment's getMapAsync otherwise. The map objects are
     * usable only after that asynchronous setup completes, which is why updateMarkers checks the
     * active one for null before touching it.
     */
    public SupportMapFragment googleMapFragment;
    public GoogleMap googleMap;
    public AndroidXMapFragment hereMapFragment;
    public Map hereMap;

    /**
     * Street of the last address handled by handleGeocodeResult. If the next result has the same
     * street and lies within 100 by AppUtils.distance, the camera doesn't move;
     * requestCurrentLocation sets it to null so the following result always moves the map.
     */
    public String lastAddressName = null;
    public boolean viewDemo = false;
    public boolean viewDemoEdit = false;
    /**
     * Zoom for the first camera move only: handleGeocodeResult uses it on Google, or it plus 1.5
     * on HERE (16 becomes 17.5), and then sets it to 0, after which moves only recenter and keep
     * the user's zoom.
     */
    public float zoomLevel = 16.0F;
    public boolean editingAddress = false;
    /**
     * Timestamp in milliseconds, set on a fresh create; onSaveInstanceState saves the current time
     * under this key, not this field's value.
     */
    public long lastOrientation = 0L;
    public boolean autoLocate = true;
    /**
     * RESTART_LOCATION lets onRestart start the location-correction poll. openSolicitation,
     * openConfig, openDispatch and scheduleDelay set it to NONE before launching their screen, so
     * returning from them doesn't re-locate; onRestart then arms it again for the next restart.
     */
    public LocationAction pendingAction = LocationAction.RESTART_LOCATION;
    /**
     * Read from the launching intent's "typeScreen" and "corridaID" extras on a fresh create only;
     * a non-null typeScreen makes onCreate call loadUserData with close set to true.
     */
    public String typeScreen;
    public String rideId;

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ImageView photoImage;
    public TextView userNameText;
    public RelativeLayout locationLayout;
    public RelativeLayout addressComplementLayout;
    public ImageButton locationButton;
    public TextView locatingText;
    public TextView addressText;
    public TextView cityText;
    public EditText addressEdit;
    public ClsCustomAutoCompleteTextView addressHereEdit;
    public EditText numberEdit;
    public EditText cityEdit;
    public EditText complementEdit;
    public EditText neighborhoodEdit;
    public ImageButton editButton;
    public ImageButton updateAddressSafely;
    public ImageView favoriteImage;
    public EditText favoriteNameEdit;
    public Button discountButton;
    public Button callTaxiButton;
    public ImageView taxiImage;
    public ImageView taxiYellowImage;
    public ImageView taxiPinkImage;
    public ImageView taxiBlueImage;
    public ImageView taxiBlackImage;
    public ImageView taxiNormalImage;

    public DestinationSearchAdapter searchAdapter;
    public ImageView clearImage;

    /**
     * Facebook callback manager; onActivityResult hands it every request code the switch doesn't
     * match, and loadUserData passes it to the login controller.
     */
    public CallbackManager activityResultHandler;
    /**
     * Shared dialog for most prompts: callers run setup, then set the message and buttons.
     * showMainDialog can replace it with a new InfoDialog during restore, and onSaveInstanceState
     * saves its state field under "dialogMain".
     */
    public InfoDialog messageDialog;
    /**
     * Built from the session config's key and initialization vector in both create paths and
     * handed to the login controller.
     */
    public LocationTracker locationTracker;

    public ActionBarDrawerToggle drawerToggle;

    /**
     * Reset to (0, 0) whenever the login screen returns with request code 210.
     */
    public LatLng startLocation;
    // Current position
    public LatLng currentLocation;

    public FavoriteController locationHelper;

    public LoginController loginController;
    public DispatchController dispatchController;
    public AppSetup addressController;
    public RouteApi addressSearcher;
    /**
     * Favorite synchronizer, refreshed after a successful login result and after request 610
     * returns sync = 1. When it comes back from the Bundle, its context and database are rebuilt
     * if null.
     */
    public FavoriteSync Synchronizer;

    /**
     * Vehicles near the address. updateMarkers removes the HERE markers stored in the extra of
     * each taxis entry and stores each new marker in the makers entry at the same index as the
     * vehicle in the list it was given, so makers needs at least that many entries. findTaxiById
     * searches taxis by name; makers is saved and restored under "lstMakers".
     */
    public List<Place3> taxis;
    public List<Place3> makers;
    /**
     * Backing list of DestinationSearchAdapter for the autocomplete field; PlaceSearchListener
     * clears and refills it on every search.
     */
    public ArrayList<Marker> googlePlaces = new ArrayList<>();

    /**
     * pollTimer repeats the vehicle poll every 20 s; delayTimer runs one LocatingTask after 1 s;
     * actionTimer runs RouteUpdateTask, and onRestart only starts a correction while it is null;
     * correctionTimer runs LocationPollTask after 1.5 s and then every 4 s. A cancelled
     * java.util.Timer can't be scheduled again, so each start creates a new one.
     */
    public Timer pollTimer;
    public Timer delayTimer;
    public Timer actionTimer;
    public Timer correctionTimer;
    public DemoDialog demoDialog;
    /**
     * True when onCreate ran with a saved Bundle.
     */
    public boolean restored;
    /**
     * Makes the missing-card check after a login result run at most once per activity instance.
     */
    public boolean cardsChecked;

    public DiscoveryRequest discoveryRequest;

    /**
     * Must match the action used by whoever sends the push broadcasts. It is built when the class
     * loads, so App.instance must already exist. For example, code_business "CO" gives
     * "br.com.telletec.taxion.co.action", the action ActMainNew's receiver listens on.
     */
    public static final String broadcastAction = new StringBuilder("br.com.telletec.taxion.")
            .append(App.instance.getString(R.string.code_business).toLowerCase()).append(".action").toString();
    /** The names the senders (ActCallApp, the FCM service) and ActDispatch's receiver use for broadcastAction. */
    public static final String BROADCAST_ACTION = broadcastAction, ACTION_MAIN = broadcastAction, ACTION_PUSH = broadcastAction;
    /**
     * Static so every instance and DispatchRefreshTask see the same choice; onSaveInstanceState
     * also saves all three. carType.ordinal() is the number sent in dispatch requests and in the
     * solicitation intent, so reordering CarType changes what is sent.
     */
    public static double discount = 0.0;
    public static CarType carType = CarType.YELLOW;
    public static int callScreenType = 0;

    /**
     * Receives this app's push broadcasts (registered not exported for broadcastAction in
     * onCreate, unregistered in onDestroy) and opens ActDispatch for four of the push types.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra must hold a PushType; a missing value makes the switch below throw
            // inside the try, and the catch drops it.
            PushType type = (PushType) intent.getExtras().getSerializable("type");
            try {
                String value;
                String screen;
                // RIDE, RATING, CHAT and OS_FINISHED each read the id from the "value" extra and
                // pair it with a one-letter screen code for ActDispatch; every other type, the
                // REFRESH_ ones included, returns without doing anything.
                switch (type) {
                    case RIDE:
                        value = intent.getExtras().getString("value");
                        screen = "C";
                        break;
                    case RATING:
                        value = intent.getExtras().getString("value");
                        screen = "A";
                        break;
                    case CHAT:
                        value = intent.getExtras().getString("value");
                        screen = "H";
                        break;
                    case OS_FINISHED:
                        value = intent.getExtras().getString("value");
                        screen = "P";
                        break;
                    default:
                        return;
                }
                // openDispatch starts ActDispatch with request code 310; any exception from the
                // lookup or launch is dropped.
                openDispatch(value, screen);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * These static helpers post their work through runOnUiThread so timer and network threads can
     * call them; when the caller is already on the UI thread the runnable runs at once.
     */
    public static void showMessage(ActMain actMain, String s) {
        actMain.runOnUiThread(new MainTextRunnable(actMain, s));
    }
    public static void toggleViews(ActMain actMain, boolean z) {
        actMain.runOnUiThread(new ToggleViewsRunnable(actMain, z));
    }
    /**
     * Destination coordinates go out as Double.toString text, so (-22.9, -43.2) gives
     * "-22.9,-43.2". With routeByCoordinates the searcher gets latitude and longitude as separate
     * strings, otherwise the joined string goes to reverseGeocode; latLng is passed unchanged as
     * the first argument in both cases.
     */
    public static void requestRoute(ActMain actMain, LatLng latLng, LatLng latLng2) {
        String destination = Double.valueOf(latLng2.latitude).toString() + "," + Double.valueOf(latLng2.longitude).toString();
        if (App.session.settings.routeByCoordinates) {
            actMain.addressSearcher.sendLocation(latLng, Double.valueOf(latLng2.latitude).toString(), Double.valueOf(latLng2.longitude).toString());
        } else {
            actMain.addressSearcher.reverseGeocode(latLng, destination);
        }
    }
    public static void runAccountAction(ActMain actMain, AccountCallback.AccountRequest accountRequest) {
        actMain.runOnUiThread(new MainLoadRunnable(actMain, accountRequest));
    }
    /**
     * Static form of postMapUpdate: posts the same DispatchRefreshTask with the given area code
     * and flags.
     */
    public static void refreshDispatch(ActMain actMain, int type, boolean show, boolean force) {
        actMain.runOnUiThread(new DispatchRefreshTask(actMain, type, show, force));
    }
    public static void showLocationUnavailable(ActMain actMain) {
        actMain.runOnUiThread(new LocationUnavailableRunnable(actMain));
    }
    /**
     * Business code "60" gets its own message; any other code fills msg_taxi_black with the
     * lowercased lbl_cabe or lbl_taxi text, chosen by settings.cabe.
     */
    public static void showTaxiUnavailable(ActMain actMain) {
        actMain.messageDialog.setup(2131230965, false, true);
        if (actMain.getString(R.string.code_business).equals("60"))
            actMain.messageDialog.setMessage(actMain.getString(R.string.msg_taxi_bus));
        else
            actMain.messageDialog.setMessage(actMain.getString(R.string.msg_taxi_black, actMain.getString(App.session.settings.cabe ? R.string.lbl_cabe : R.string.lbl_taxi).toLowerCase()));
        actMain.messageDialog.setRightButton(9, actMain.getString(R.string.lbl_ok));
    }

    /**
     * Cancelling the old delayTimer first keeps at most one LocatingTask pending; it runs on the
     * timer's thread 1000 ms later.
     */
    public static void showTaxiMessage(ActMain actMain) {
        if (actMain.delayTimer != null)
            actMain.delayTimer.cancel();
        actMain.delayTimer = new Timer();
        actMain.delayTimer.schedule(new LocatingTask(actMain), 1000L);
    }
    /**
     * Opens ActLogin with request code 210, whose result onActivityResult handles. Clearing
     * pendingAction and actionTimer first keeps onRestart from starting a correction when the user
     * comes back.
     */
    public static void scheduleDelay(ActMain actMain) {
        actMain.pendingAction = LocationAction.NONE;
        actMain.actionTimer = null;
        Intent intent = new Intent(actMain, ActLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        actMain.startActivityForResult(intent, 210);
    }

    /**
     * Reschedules the push from the timePush preference (default text "604800"), stores the
     * current address's coordinates, logs out when a token exists and clears debug data in
     * development mode, then calls onDestroy and finish and exits the process. Every cleanup step
     * must come before System.exit(0), since nothing after it runs; failures in logout and debug
     * cleanup are ignored.
     */
    public static void openLogin(ActMain actMain) {
        AppUtils.schedulePush((Integer) AppUtils.getPreference("timePush", "604800", 1));
        if (App.settings != null) {
            double latitude = App.settings.getLatitude();
            double longitude = App.settings.getLongitude();
            actMain.addressController.configRepo.updateLocation(latitude, longitude);
        }
        try {
            if (App.session.authToken != null)
                actMain.loginController.logout(0, AccountCallback.AccountRequest.LOGOUT_SESSION, false, false);
        } catch (Exception ve) {
        }
        if (App.session.mode == Session.Mode.DEVELOPMENT) {
            try {
                AppUtils.clearDebugData();
            } catch (Exception ve) {
            }
        }
        actMain.onDestroy();
        actMain.finish();
        System.exit(0);
    }
    /**
     * Opens this package's store listing with an ACTION_VIEW intent built from getPackageName.
     */
    public static void openPlayStore(ActMain actMain) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(actMain.getPackageName()).toString()));
        actMain.startActivity(intent);
    }

    /**
     * Returns true when the device has the GPS feature and either the gps or the network provider
     * is on; GPS off with network on still gives true. Any exception counts as disabled, and a
     * false result first sets up the dialog with Ignore and Settings buttons.
     */
    public static boolean checkLocationServices(ActMain actMain) {
        boolean z3 = true;
        boolean enabled;
        LocationStatus checkLocation = new LocationStatus();
        try {
            checkLocation.locationManager = (LocationManager) actMain.getSystemService("location");
            enabled = actMain.getPackageManager().hasSystemFeature("android.hardware.location.gps") && (checkLocation.locationManager.isProviderEnabled("gps") || checkLocation.locationManager.isProviderEnabled("network"));
        } catch (Exception ve) {
            enabled = false;
        }
        if (!enabled) {
            actMain.messageDialog.setup(2131230992, false, true);
            actMain.messageDialog.setMessage(actMain.getString(R.string.lbl_any_location_services));
            actMain.messageDialog.setLeftButton(1, actMain.getString(R.string.lbl_ignore));
            actMain.messageDialog.setRightButton(1, actMain.getString(R.string.lbl_setting));
            z3 = false;
        }
        return z3;
    }
    /**
     * Draws the given vehicles on whichever map is active; it does nothing until that map exists,
     * and any exception inside is dropped. Each vehicle's type field is used as a drawable
     * resource id for its icon.
     */
    public static void updateMarkers(ActMain actMain, List list) {
        try {
            if (App.session.settings.mapEnabled) {
                // On HERE, the old markers are removed one by one through the taxis list before
                // the new ones go in, so other map objects stay.
                if (actMain.hereMap != null) {
                    if (actMain.taxis != null) {
                        for (int i = 0; i < actMain.taxis.size(); i++)
                            actMain.hereMap.removeMapObject((MapMarker) actMain.taxis.get(i).extra);
                    }
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Place3 vehicle = (Place3) list.get(i);
                            Image anImage = new Image();
                            try {
                                // If the image can't be loaded, the marker is still added with an
                                // empty Image.
                                anImage.setImageResource(vehicle.type);
                            } catch (IOException ve) {}

                            MapMarker newMapMarker = new MapMarker(new GeoCoordinate(vehicle.location.latitude, vehicle.location.longitude), anImage);
                            actMain.hereMap.addMapObject(newMapMarker);
                            actMain.makers.get(i).extra = newMapMarker;
                        }
                    }
                }
            } else {
                if (actMain.googleMap != null) {
                    // On Google, clear() removes every marker, polyline and other shape on the
                    // map, not only vehicle markers, before the new ones are added.
                    actMain.googleMap.clear();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Place3 vehicle = (Place3) list.get(i);
                            MarkerOptions options = new MarkerOptions();
                            options.position(vehicle.location);
                            options.icon(BitmapDescriptorFactory.fromResource(vehicle.type));
                            com.google.android.gms.maps.model.Marker newMarker = actMain.googleMap.addMarker(options);
                            actMain.makers.get(i).extra = newMarker;
                        }
                    }
                }
            }
        } catch (Exception ve) {}
    }

    public static void setPhotoBitmap(ActMain actMain, Bitmap bitmap) {
        actMain.runOnUiThread(new BitmapUpdateRunnable(actMain, bitmap));
    }
    public static void animateRoute(ActMain actMain, LatLng from, LatLng to) {
        actMain.runOnUiThread(new MapMoveTask(actMain, from, to));
    }

    /**
     * Starts ActSolicitation with request code 510 only when the address has a non-empty street;
     * otherwise msg_main_1 is shown instead. The car type travels as an int and the discount and
     * call-screen type as given; onActivityResult clears the destination fields when this screen
     * returns.
     */
    public final void openSolicitation(Address address, ActSolicitation.ScreenType screenType, double discount, int type, int callType) {
        if (address != null && !address.getStreet().equals("")) {
            pendingAction = LocationAction.NONE;
            actionTimer = null;
            Intent intent = new Intent(this, ActSolicitation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("typeScreen", screenType);
            intent.putExtra("obj", address);
            intent.putExtra("passenger", App.session.user.getCellphone());
            intent.putExtra("cellphone", App.session.user.getName());
            intent.putExtra("typeCar", type);
            intent.putExtra("desconto", discount);
            intent.putExtra("typeCallScreen", callType);
            startActivityForResult(intent, 510);
        } else
            showMainMessage();
    }

    /**
     * Shows the main demo when config.demoMain is "0" and returns false in that case, true
     * otherwise; onCreate stores the result in viewDemo. showDemoEdit below uses the opposite
     * sense and returns true when it showed its dialog.
     */
    public final boolean showDemoMain() {
        if (App.session.config.demoMain.equals("0")) {
            DemoDialog dialog = demoDialog = new DemoDialog(this, R.layout.lyt_demo_main, "demoMain");
            dialog.listeners.add(new DemoSettingListener(this));
            demoDialog.show();
            return false;
        }
        return true;
    }
    public final boolean showDemoEdit() {
        if (App.session.config.demoEdit.equals("0")) {
            DemoDialog dialog = demoDialog = new DemoDialog(this, R.layout.lyt_demo_main_edit, "demoEdit");
            dialog.listeners.add(new DemoSettingListener(this));
            demoDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Fills the summary and edit fields from App.settings. With street "Rua A", number "10",
     * neighborhood "Centro" and city "Rio" the lines read "Rua A, 10" and "Centro, Rio"; with no
     * neighborhood the second line is just "Rio". Without an address or with an empty street it
     * shows the locating text and sets App.settings to null; the getters must return non-null
     * strings.
     */
    public final void fillAddress() {
        setAddressVisible(false);
        if (App.settings != null && !App.settings.getStreet().equals("")) {
            String str = App.settings.getStreet();
            if (!App.settings.getNumber().equals("")) {
                str = str + ", " + App.settings.getNumber();
            }
            String str2 = "";
            if (!App.settings.getNeighborhood().equals("")) {
                str2 = App.settings.getNeighborhood();
            }
            // Neighborhood empty gives the city alone; both present appends the city; city empty
            // leaves the neighborhood, or an empty string, as it is.
            if (App.settings.getNeighborhood().equals("") && !App.settings.getCity().equals("")) {
                str2 = App.settings.getCity();
            } else {
                if (!App.settings.getNeighborhood().equals("") && !App.settings.getCity().equals("")) {
                    str2 = str2 + ", " + App.settings.getCity();
                }
            }
            this.addressText.setText(str);
            this.cityText.setText(str2);
            // The autocomplete field also gets the street as its tag, alongside its text.
            if (App.session.settings.useAutocompleteField) {
                addressHereEdit.setText(App.settings.getStreet());
                addressHereEdit.setTag(App.settings.getStreet());
            } else {
                addressEdit.setText(App.settings.getStreet().toString());
            }
            numberEdit.setText(App.settings.getNumber().toString());
            cityEdit.setText(App.settings.getCity().toString());
            complementEdit.setText(App.settings.getComplement());
            neighborhoodEdit.setText(App.settings.getNeighborhood());
            favoriteNameEdit.setText("");
            // For each newly filled address the favorite name is cleared and the favorite icon set
            // back to a fixed drawable.
            favoriteImage.setImageResource(2131231015);
            return;
        }
        // setAddressVisible(true) shows the locating text and hides the two address lines.
        setAddressVisible(true);
        locatingText.setText(getString(R.string.msg_main_6));
        App.settings = null;
    }

    // Accepts an Address or a geocoding JSON response and moves the map to it
    @SuppressLint("HandlerLeak")
    public final void handleGeocodeResult(Object data)
    {
        // Three input shapes are read: an Address; a JSON object with "results", taking
        // results[0].geometry.location and the short name of the "route" component; or else a JSON
        // object with "address" and "point", where point.x becomes the latitude and point.y the
        // longitude. Any other object fails the JSONObject cast and, like every error here, is
        // only printed.
        try {
            String str = "";
            double latitude;
            double longitude;
            if (data instanceof Address) {
                str = ((Address) data).getStreet();
                latitude = ((Address) data).getLatitude();
                longitude = ((Address) data).getLongitude();
            } else if (((JSONObject) data).has("results")) {
                JSONObject results = ((JSONObject) data).getJSONArray("results").getJSONObject(0);
                JSONObject obj2 = results.getJSONObject("geometry").getJSONObject("location");
                JSONObject optJSONObject = CommonUtils.parseAddressComponents(results.getJSONArray("address_components")).optJSONObject("route");
                latitude = obj2.getDouble("lat");
                longitude = obj2.getDouble("lng");
                if (optJSONObject != null) {
                    str = optJSONObject.getString("short");
                }
            } else {
                JSONObject optJSONObject2 = ((JSONObject) data).getJSONObject("address");
                JSONObject obj3 = ((JSONObject) data).getJSONObject("point");
                latitude = Double.parseDouble(obj3.getString("x"));
                longitude = Double.parseDouble(obj3.getString("y"));
                if (optJSONObject2.getString("street") != null) {
                    str = optJSONObject2.getString("street");
                }
            }
            LatLng position = new LatLng(latitude, longitude);
            float distance;
            // Distance from the previous position, computed by AppUtils.distance on float
            // coordinates; it is 0 when there was no previous position.
            if (currentLocation != null) {
                distance = AppUtils.distance((float) currentLocation.latitude, (float) currentLocation.longitude, (float) position.latitude, (float) position.longitude);
            } else {
                distance = 0.0F;
            }

            // The previous position is kept so that a repeated address can put App.settings back
            // onto it.
            LatLng previous = currentLocation;
            currentLocation = position;
            // Same street and distance at most 100 means no camera move, and if the position moved
            // at all while a map exists, App.settings gets the previous coordinates back. Any
            // other result moves the camera to the new point.
            if (lastAddressName != null && lastAddressName.equals(str) && !(distance > 100.0F)) {
                if (distance > 0.0F && (googleMap != null || hereMap != null)) {
                    App.settings.setLatitude(previous.latitude);
                    App.settings.setLongitude(previous.longitude);
                }
            } else if (zoomLevel == 0.0F) {
                if (App.session.settings.mapEnabled) {
                    this.hereMap.setCenter(new GeoCoordinate(latitude, longitude), Map.Animation.BOW);
                } else {
                    this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), 1000, null);
                }
            } else {
                // First move: Google animates to zoomLevel, while HERE centers and zooms to
                // zoomLevel + 1.5, so 16 gives 17.5. zoomLevel is then set to 0 for later calls.
                if (!App.session.settings.mapEnabled) {
                    this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), this.zoomLevel), 1000, null);
                } else {
                    this.hereMap.setCenter(new GeoCoordinate(latitude, longitude), Map.Animation.BOW);
                    this.hereMap.setZoomLevel((double) this.zoomLevel + 1.5);
                }
                this.zoomLevel = 0.0F;
            }
            // Takes the street from App.settings rather than the parsed str; if App.settings is
            // null this throws into the catch and lastAddressName keeps its old value.
            this.lastAddressName = App.settings.getStreet();
        } catch (Exception ve) {
            ve.printStackTrace();
        }
    }

    /**
     * Shows the map container matching mapEnabled, hides the other and starts that map's
     * asynchronous setup. It uses clearImage and locationLayout, so it must run after the views
     * are bound in onCreate.
     */
    public final void setupMap() {
        if (App.session.settings.mapEnabled) {
            findViewById(R.id.map).setVisibility(View.GONE);
            findViewById(R.id.mapHere).setVisibility(View.VISIBLE);
            this.clearImage.setVisibility(View.VISIBLE);
            hereMapFragment = (AndroidXMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHere);
            hereMapFragment.init(new ApplicationContext(this), new MapEngineInitListener(this));
            return;
        }
        findViewById(R.id.map).setVisibility(View.VISIBLE);
        findViewById(R.id.mapHere).setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        googleMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        googleMapFragment.getMapAsync(new MainLocationReadyCallback(this));
    }

    /**
     * With useAutocompleteField the custom autocomplete view is shown and backed by googlePlaces;
     * otherwise the plain address EditText is shown and the other hidden.
     */
    public final void setupSearchField() {
        if (App.session.settings.useAutocompleteField) {
            addressHereEdit.setVisibility(View.VISIBLE);
            addressEdit.setVisibility(View.GONE);
            searchAdapter = new DestinationSearchAdapter(this, R.layout.lyt_lst_destination, this.googlePlaces);
            addressHereEdit.setAdapter(searchAdapter);
        } else {
            addressEdit.setVisibility(View.VISIBLE);
            addressHereEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Puts each cursor at the end, then focuses the first field still needing input, in the order
     * street (autocomplete only), number, neighborhood, city. A number of "-" is selected whole
     * with a numeric keyboard so typing replaces it: a filled street with number "-" focuses and
     * selects the number.
     */
    public final void focusEmptyField() {
        numberEdit.setSelection(numberEdit.length());
        cityEdit.setSelection(cityEdit.length());
        if (App.session.settings.useAutocompleteField) {
            addressHereEdit.setSelection(addressHereEdit.length());
            if (addressHereEdit.getText().toString().equals("")) {
                addressHereEdit.requestFocus();
                return;
            }
        }
        if (numberEdit.getText().toString().equals("")) {
            numberEdit.requestFocus();
            return;
        }
        if (numberEdit.getText().toString().equals("-")) {
            numberEdit.requestFocus();
            numberEdit.setSelection(numberEdit.length());
            numberEdit.selectAll();
            numberEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            AppUtils.showKeyboard(this, numberEdit);
            return;
        }
        if (neighborhoodEdit.getText().toString().equals("")) {
            neighborhoodEdit.requestFocus();
            return;
        }
        if (cityEdit.getText().toString().equals("")) {
            cityEdit.requestFocus();
        }
    }

    /**
     * Clears App.settings and runs RouteUpdateTask after i ms, handing it the flag and the points
     * in the order (z, latLng2, latLng). While actionTimer is set, onRestart won't start a
     * correction; onPause cancels and clears it.
     */
    public final void scheduleRouteUpdate(LatLng latLng, LatLng latLng2, int i, boolean z) {
        App.settings = null;
        actionTimer = new Timer();
        actionTimer.schedule(new RouteUpdateTask(this, z, latLng2, latLng), i);
    }

    public final void geocodeAddress(String query) {
        // The length check matters. For a query of just ",", split returns an empty array, and
        // indexing [0] would throw. A query whose first comma part is a number, such as a "lat,lng"
        // pair ("-22.9,-43.2"), is sent as a location instead of being geocoded.
        if (App.session.settings.useAutocompleteField && query.split(",").length > 0 && query.split(",")[0].matches("-?\\d+(\\.\\d+)?")) {
            this.addressSearcher.reverseGeocode(null, query);
        } else {
            // With autocomplete on, any non-numeric query takes the HERE GeocodeRequest below even
            // when mapEnabled is false; the Google web request runs only when both flags are off.
            RouteApi searcher = this.addressSearcher;
            Session session = App.session;
            Settings2 settings = session.settings;
            if (!settings.mapEnabled && !settings.useAutocompleteField) {
                // Google geocoding request
                RequestParams params = new RequestParams();
                // Fixed region "br" and language "pt" bias the Google geocoder; the key comes from
                // settings.apiKey, or is put as null when there is none.
                params.put("address", query);
                params.put("sensor", "true");
                params.put("region", "br");
                params.put("language", "pt");
                Settings2 current = App.session.settings;
                String key;
                if (current != null && (key = current.apiKey) != null) {
                    params.put("key", key);
                } else {
                    params.put("key", (String) null);
                }
                // Results arrive through searcher.api's listener, not as a return value.
                searcher.api.geocode(-1, null, MapsClient.MapsListener.MapProvider.GOOGLE, params);
            } else {
                AppConfig config = session.config;
                GeoCoordinate position;
                // Searches within 5000 of the configured coordinates, or of fixed fallback
                // coordinates when the config is missing or its latitude is exactly 0.0;
                // GeocodeListener hands the results to the searcher.
                if (config != null && config.latitude != 0.0) {
                    position = new GeoCoordinate(App.session.config.latitude, App.session.config.longitude);
                } else {
                    position = new GeoCoordinate(-22.9145, -43.2088);
                }
                new GeocodeRequest(query).setSearchArea(position, 5000).execute(new GeocodeListener(searcher));
            }
        }
    }

    /**
     * Linear search that returns the first vehicle whose name equals id, or null when taxis is
     * null or nothing matches.
     */
    public final Place3 findTaxiById(String id) {
        if (taxis != null) {
            for (Place3 vehicle : taxis) {
                if (vehicle.name.equals(id))
                    return vehicle;
            }
        }
        return null;
    }

    /**
     * Sets the call button's text for the AW, M1 and CA business codes, then shows only the first
     * enabled layout in the order showTaxi3, showTaxi2, showTaxi4, showTaxi5, showTaxiButton. It
     * only ever makes views visible, so calling it again after login can add views but never hides
     * one shown earlier.
     */
    public final void configureCallOptions() {

        if (App.instance.getString(R.string.code_business).toUpperCase().equals("AW"))
            ((Button) findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_call_car));
        else if (App.instance.getString(R.string.code_business).toUpperCase().equals("M1"))
            ((Button) findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_request));
        else if (App.instance.getString(R.string.code_business).toUpperCase().equals("CA"))
            ((Button) findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_consult_value));
        if (App.session.settings.showTaxi3) {
            findViewById(R.id.lytTaxi3).setVisibility(View.VISIBLE);
        } else if (App.session.settings.showTaxi2) {
            findViewById(R.id.lytTaxi2).setVisibility(View.VISIBLE);
        } else if (App.session.settings.showTaxi4) {
            findViewById(R.id.lytTaxi4).setVisibility(View.VISIBLE);
        } else if (App.session.settings.showTaxi5) {
            findViewById(R.id.lytTaxi5).setVisibility(View.VISIBLE);
        } else if (App.session.settings.showTaxiButton) {
            findViewById(R.id.lytTaxi).setVisibility(View.VISIBLE);
            if (App.session.settings.hideYellowIcon)
                taxiBlueImage.setVisibility(View.GONE);
        }
        if (App.session.settings.showDiscountButton) {
            findViewById(R.id.btnCallDesconto).setVisibility(View.VISIBLE);
        }
        if (App.session.settings.showCardMenu) {
            navigationView.getMenu().findItem(R.id.nav_cards).setVisible(true);
        }
    }

    /**
     * Makes the given address current and goes straight to the solicitation: fills the fields,
     * jumps the map there without animation (HERE zoom 20, Google zoom 16) and opens
     * ActSolicitation with the static car type, discount and call-screen type. A new actionTimer
     * is created, so onRestart skips its correction until onPause clears it. The active map object
     * must already be set.
     */
    public final void selectAddress(Address address) {

        actionTimer = new Timer();
        App.settings = address;
        fillAddressSafely();

        if (App.session.settings.mapEnabled) {
            hereMap.setCenter(new GeoCoordinate(App.settings.getLatitude().doubleValue(), App.settings.getLongitude().doubleValue()), Map.Animation.NONE);
            hereMap.setZoomLevel(20.0);
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.settings.getLatitude(), App.settings.getLongitude()), 16.0F));
        }
        openSolicitation(App.settings, ActSolicitation.ScreenType.FULL, discount, carType.ordinal(), callScreenType);
    }

    /**
     * Runs only when the session exists and showVehicles is set. The first tick waits delay ms,
     * then ticks repeat every 20000 ms; each hops to the UI thread and asks dispatchController for
     * vehicles around App.settings, skipping ticks without an address or with latitude exactly
     * 0.0.
     */
    public final void startPolling(long delay) {
        Session session = App.session;
        if (session != null && session.settings.showVehicles) {
            if (pollTimer != null) {
                pollTimer.cancel();
            }
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (App.settings != null && App.settings.getLatitude().doubleValue() != 0.0)
                                dispatchController.retryGetVtrsPerimeter(carType.ordinal(), String.valueOf(App.settings.getLatitude()), String.valueOf(App.settings.getLongitude()));
                        }
                    });
                }
            }, delay, 20000L);
        }
    }

    /**
     * Rebuilds the main dialog from a saved FormField: null or invisible does nothing, CLOSING
     * dismisses the current dialog, and any other state creates a new InfoDialog, sets it up from
     * the field and restores its contents.
     */
    public final void showMainDialog(FormField field) {
        if (field != null && field.visible) {
            if (field.state == FormField.FormState.CLOSING) {
                messageDialog.dismiss();
            } else {
                messageDialog = new InfoDialog(this, this);
                messageDialog.setup(field.maxLength, field.required, field.dirty);
                messageDialog.state = field;
                messageDialog.restore(field);
            }
        }
    }

    /**
     * Login, favorite, dispatch and cards items post a MainLoadRunnable with the matching request;
     * rate opens the store listing; share-location builds a message from the current coordinates;
     * config opens ActConfig. For every item the drawer is closed and true returned.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        MainLoadRunnable accountRunnable;
        if (id == R.id.nav_login) {
            accountRunnable = new MainLoadRunnable(this, AccountCallback.AccountRequest.LOGIN);
            runOnUiThread(accountRunnable);
        } else if (id == R.id.nav_favorite) {
            accountRunnable = new MainLoadRunnable(this, AccountCallback.AccountRequest.FAVORITE);
            runOnUiThread(accountRunnable);
        } else if (id == R.id.nav_dispatch) {
            accountRunnable = new MainLoadRunnable(this, AccountCallback.AccountRequest.DISPATCH);
            runOnUiThread(accountRunnable);
        } else if (id == R.id.nav_cards) {
            accountRunnable = new MainLoadRunnable(this, AccountCallback.AccountRequest.CARDS);
            runOnUiThread(accountRunnable);
        } else if (id == R.id.nav_rate) {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString())));
        } else if (id == R.id.nav_share_location) {
            // Needs a current address; the dialog's edit text is prefilled with the user's email,
            // and MainTimerTask runs 600 ms later.
            if (App.settings != null && !App.settings.getLatitude().equals("")) {
                String text = getString(R.string.lbl_msg_send_location, App.settings.getLatitude() + "," + App.settings.getLongitude());
                String cpf = App.session.user.getEmail().toString();
                messageDialog.showEditText(text, cpf, FormField.InputType.TEXT);
                messageDialog.setLeftButton(10, getString(R.string.lbl_cancel));
                messageDialog.setRightButton(10, getString(R.string.lbl_send));
                new Timer().schedule(new MainTimerTask(this), 600L);
            }
        } else if (id == R.id.nav_config) {
            openConfig();
        }
        this.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Dispatches on the request code each launcher used: 210 login, 310 dispatch, 510
     * solicitation, 710 config, 910 card register, 1000 Places autocomplete. After the switch, for
     * every code, the drawer is closed and the user info refreshed.
     */
    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        LocationAction action = LocationAction.NONE;
        super.onActivityResult(code, resultCode, data);
        switch (code) {
            case 0:
                pendingAction = action;
                break;
            case 110:
                // RESULT_OK reveals the location layout; any other result shows the install
                // message with the app name.
                if (resultCode == RESULT_OK) {
                    locationLayout.setVisibility(View.VISIBLE);
                    break;
                }
                messageDialog.setup(2131230903, false, false);
                messageDialog.showMessage(getString(R.string.msg_sorry_install_google_play, getString(R.string.app_name)), 110, 3000, null);
                break;
            case 210:
                // The user is reloaded whatever the result; favorites are refreshed only on
                // RESULT_OK.
                App.session.user = loginController.getCurrentUser();
                if (resultCode == RESULT_OK) {
                    // Refresh favorites
                    Synchronizer.refresh();
                }
                pendingAction = action;
                startLocation = new LatLng(0.0, 0.0);
                // Optionally asks for area info right away, with area code -1 and both flags
                // false.
                if (App.session.settings.showRouteOnStart) {
                    postMapUpdate(-1, false, false);
                }

                // The card check runs once per instance and only when logged in: if cards are
                // required and the list is null or empty, ActRegisterCard opens with request 910,
                // whose result is ignored. cardsChecked is set even when no card screen was
                // needed.
                if (!cardsChecked && App.session.loginState == Session.SessionState.AUTHORIZED) {
                    Settings2 settings = App.session.settings;
                    if (settings.cardsRequired) {
                        ArrayList<CreditCard> cards = settings.cards;
                        if (cards == null || cards.size() == 0) {
                            openCardRegister();
                        }
                    }
                    cardsChecked = true;
                }
                // Re-applies the call options from the session settings as they stand after login.
                configureCallOptions();
                break;
            case 310:
                pendingAction = action;
                if (resultCode == RESULT_OK && data != null) {
                    // A returned address goes through selectAddress, which moves the map and opens
                    // the solicitation at once.
                    Address result = (Address) data.getExtras().getSerializable("address");
                    if (result != null) {
                        selectAddress(result);
                    }
                }
                break;
            case 410:
                if (resultCode == RESULT_OK) {
                    App.session.user = loginController.getCurrentUser();
                    // Only a successful result with loginState still NONE starts a fresh
                    // loadUserData.
                    if (App.session.loginState == Session.SessionState.NONE) {
                        loadUserData(AccountCallback.AccountRequest.NONE, false);
                    }
                }
                pendingAction = action;
                break;
            case 510:
                // Solicitation
                if (App.settings != null) {
                    // Clears the destination so the next solicitation starts without one.
                    App.settings.destinationAddress = "";
                    App.settings.destinationPosition = null;
                    App.settings.destinationNumber = "";
                    App.settings.destinationExtra = null;
                }
                pendingAction = action;
                break;
            case 610:
                pendingAction = action;
                if (resultCode == RESULT_OK && data != null) {
                    Address result = (Address) data.getExtras().getSerializable("address");
                    // getInt gives 0 when "sync" is absent, so only an explicit 1 refreshes
                    // favorites.
                    if (data.getExtras().getInt("sync") == 1) {
                        // Refresh favorites
                        Synchronizer.refresh();
                    }
                    if (result != null) {
                        selectAddress(result);
                    }
                }
                break;
            case 710:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK: finish, stop SerDispatch, wait 2500 ms on the UI thread, then
                    // end the process.
                    finish();
                    stopService(new Intent(this, SerDispatch.class));
                    AppUtils.sleep(2500);
                    System.exit(0);
                }
                break;
            case 810:
            case 910:
                break;
            case 1000:
                if (resultCode == RESULT_OK) {
                    // Focuses the number field, runs MainRefreshTask on it after 500 ms and
                    // geocodes the place's address, or the typed text when no place came back.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    numberEdit.requestFocus();
                    EditText focused = numberEdit;
                    new Timer().schedule(new MainRefreshTask(this, focused), 500L);
                    geocodeAddress(place == null ? addressEdit.getText().toString() : place.getAddress());
                } else if (resultCode == 2) {
                    Log.i("", Autocomplete.getStatusFromIntent(data).getStatusMessage());
                }
                // Without the autocomplete field, edit mode is left afterwards whatever the
                // result.
                if (!App.session.settings.useAutocompleteField) {
                    setAddressEditMode(true);
                }
                break;
            default:
                // Unmatched codes go to the Facebook callback manager; a cancelled result also
                // clears local login data.
                activityResultHandler.onActivityResult(code, resultCode, data);
                if (resultCode == RESULT_CANCELED) {
                    loginController.clearLocalData();
                }
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        refreshUserInfo();
    }

    /**
     * An open drawer is closed first; otherwise the exit-confirmation dialog with Yes and No
     * buttons is shown instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            messageDialog.setup(2131230992, false, true);
            messageDialog.setMessage(getString(R.string.msg_exit_app));
            messageDialog.setLeftButton(2, getString(R.string.lbl_yes));
            messageDialog.setRightButton(2, getString(R.string.lbl_no));
            messageDialog.state.index = 1;
        }
    }

    /**
     * Order matters: views are bound, listeners attached and controllers built or restored, and
     * only then are the search field, map and call options set up, because those methods use the
     * bound views and session settings. Each stage sits in its own try, so a failure skips the
     * rest of that stage and the next one still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the screen over the lock screen, dismisses the keyguard and keeps the display on.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // App.ready and App.retryCount are cleared in onDestroy; retryCount also follows onPause
        // (0) and onResume (1).
        App.ready = true;
        App.retryCount = 1;

        setTitle("");
        AppUtils.applyConfiguration();
        setContentView(R.layout.act_main);

        try {
            // A view of the wrong type throws here and skips the bindings after it; a missing id
            // just leaves its field null.
            ImageButton menuButton = (ImageButton) findViewById(R.id.imgMenu);
            locationButton = (ImageButton) findViewById(R.id.imgLocation);
            mapLayout = (ClsCustomRelativeLayout) findViewById(R.id.lytMaps);
            locationLayout = (RelativeLayout) findViewById(R.id.lytLocation);
            addressComplementLayout = (RelativeLayout) findViewById(R.id.lytBoxAddressComplement);
            locatingText = (TextView) findViewById(R.id.txtlocating);
            addressText = (TextView) findViewById(R.id.txtAddress);
            cityText = (TextView) findViewById(R.id.txtCity);
            addressEdit = (EditText) findViewById(R.id.txtBoxAddress);
            addressHereEdit = (ClsCustomAutoCompleteTextView) findViewById(R.id.txtBoxAddressHere);
            numberEdit = (EditText) findViewById(R.id.txtBoxNumberAddress);
            cityEdit = (EditText) findViewById(R.id.txtBoxCity);
            complementEdit = (EditText) findViewById(R.id.txtBoxComplement);
            favoriteNameEdit = (EditText) findViewById(R.id.txtBoxNameFavorite);
            neighborhoodEdit = (EditText) findViewById(R.id.txtBoxNeighborhood);
            editButton = (ImageButton) findViewById(R.id.imgEdit);
            updateAddressSafely = (ImageButton) findViewById(R.id.imgValid);
            favoriteImage = (ImageView) findViewById(R.id.ivFavorite);
            discountButton = (Button) findViewById(R.id.btnCallDesconto);
            callTaxiButton = (Button) findViewById(R.id.btnCallTaxi);
            taxiImage = (ImageView) findViewById(R.id.ivTaxi);
            taxiYellowImage = (ImageView) findViewById(R.id.ivTaxiYellow);
            taxiPinkImage = (ImageView) findViewById(R.id.ivTaxiPink);
            taxiBlueImage = (ImageView) findViewById(R.id.ivTaxiBlue);
            taxiBlackImage = (ImageView) findViewById(R.id.ivTaxiBlack);
            taxiCamionetaImage = (ImageView) findViewById(R.id.ivTaxiCamioneta);
            taxiMototaxiImage = (ImageView) findViewById(R.id.ivTaxiMototaxi);
            taxiMotoboyImage = (ImageView) findViewById(R.id.ivTaxiMotoboy);
            taxiNormalImage = (ImageView) findViewById(R.id.ivTaxiNormal);
            taxiTopImage = (ImageView) findViewById(R.id.ivTaxiTop);
            taxiNormal2Image = (ImageView) findViewById(R.id.ivTaxiNormal2);
            taxiPetImage = (ImageView) findViewById(R.id.ivTaxiPet);
            clearImage = (ImageView) findViewById(R.id.ivClear);
        } catch (Exception ve) {
        }

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // The drawer header holds the photo and user name that refreshUserInfo updates; a
            // click on the header runs EmptyClickListener.
            View headerView = navigationView.getHeaderView(0);
            photoImage = (ImageView) headerView.findViewById(R.id.ivPhoto);
            userNameText = (TextView) headerView.findViewById(R.id.txtUser);
            TextView cpfText = (TextView) headerView.findViewById(R.id.txtCpf);
            headerView.setOnClickListener(new EmptyClickListener(this));

        } catch (Exception ve2) {
        }

        try {
            // ActionBarDrawerToggle ties the toolbar's menu button to the drawer; syncState draws
            // it in the drawer's current state.
            setSupportActionBar(toolbar);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            this.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);
            locationButton.setOnClickListener(new LocateClickListener(this));
            editButton.setOnClickListener(new MainStartClickListener(this));
            updateAddressSafely.setOnClickListener(new AddressSummaryListener(this));
            favoriteImage.setOnClickListener(new SaveFavoriteClickListener(this));
            callTaxiButton.setOnClickListener(new CallTaxiClickListener(this));
            discountButton.setOnClickListener(new DiscountClickListener(this));
            taxiImage.setOnClickListener(new MainResetListener(this));
            taxiYellowImage.setOnClickListener(new MainYellowClickListener(this));
            taxiNormalImage.setOnClickListener(new NormalTaxiClickListener(this));
            taxiNormal2Image.setOnClickListener(new MainClearClickListener(this));
            taxiPinkImage.setOnClickListener(new PinkTaxiClickListener(this));
            taxiBlueImage.setOnClickListener(new BlueTaxiClickListener(this));
            taxiBlackImage.setOnClickListener(new BlackTaxiClickListener(this));
            taxiCamionetaImage.setOnClickListener(new MainTruckClickListener(this));
            taxiMototaxiImage.setOnClickListener(new MainCamionetaClickListener(this));
            taxiMotoboyImage.setOnClickListener(new MotoboyClickListener(this));
            taxiTopImage.setOnClickListener(new TopTaxiClickListener(this));
            taxiPetImage.setOnClickListener(new PetClickListener(this));
            addressEdit.setOnClickListener(new MainClickListener(this));
            addressHereEdit.setOnFocusChangeListener(new AddressFocusListener(this));
            clearImage.setOnClickListener(new SearchClickListener(this));
            addressHereEdit.addTextChangedListener(new AddressSearchWatcher(this));
            addressHereEdit.setOnItemClickListener(new AddressItemClickListener2(this));
        } catch (Exception ex4) {
        }
        // These two run outside any try, so lockMap and lytMaps must exist; MainTouchBlocker
        // handles touches on the overlay that setMapInteractive shows.
        findViewById(R.id.lockMap).setOnTouchListener(new MainTouchBlocker(this));
        mapLayout.setEventChangedListener(new MainMapListener(this));

        try {
            // GP also swaps the toolbar background, looked up by name, and the drawer header
            // color.
            if (getString(R.string.code_business).equals("GP")) {
                int menuId = getResources().getIdentifier("master_menu", "drawable", getPackageName());
                toolbar.setBackgroundResource(menuId);
                navigationView.getHeaderView(0).findViewById(R.id.lytHeader).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
            }
            switch (getString(R.string.code_business)) {
                case "CO":
                case "CS":
                case "GP":
                case "AW":
                case "MI":
                case "SK":
                case "IP":
                case "60":
                case "N1":
                case "T1":
                case "AX":
                    // Listed codes load a logo named from the code, so "CO" gives logo_main_co;
                    // any other code, or an exception, falls back to logo_main.
                    String rn = "logo_main_" + getString(R.string.code_business).toLowerCase();
                    int logoId = getResources().getIdentifier(rn, "drawable", getPackageName());
                    ((ImageView) findViewById(R.id.ivLogoMain)).setImageResource(logoId);
                    break;
                default:
                    ((ImageView) findViewById(R.id.ivLogoMain)).setImageResource(R.drawable.logo_main);
                    break;
            }
        } catch (Exception ve4) {
            ((ImageView) findViewById(R.id.ivLogoMain)).setImageResource(R.drawable.logo_main);
        }

        AccountCallback.AccountRequest accountCallback = AccountCallback.AccountRequest.NONE;
        Session.SessionState sessionCallback = Session.SessionState.NONE;
        restored = savedInstanceState != null;

        try {
            // These helpers are rebuilt on every create, unlike the login and dispatch
            // controllers, which the restore branch takes from the Bundle.
            activityResultHandler = new CallbackManagerImpl();
            messageDialog = new InfoDialog(this, this);
            addressController = new AppSetup(this);
            locationHelper = new FavoriteController(this);
            addressSearcher = new RouteApi();

            if (savedInstanceState == null) {
                Intent intent = getIntent();
                typeScreen = intent.getStringExtra("typeScreen");
                rideId = intent.getStringExtra("corridaID");
                // A Play Services problem the user can resolve gets the library's error dialog,
                // with request code 9000.
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                int availabilityStatus = availability.isGooglePlayServicesAvailable(this, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                if (availabilityStatus != 0 && availability.isUserResolvableError(availabilityStatus)) {
                    availability.getErrorDialog(this, availabilityStatus, 9000).show();
                }
                lastOrientation = System.currentTimeMillis();
                LocationTracker tracker = locationTracker = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                loginController = new LoginController(this, tracker);
                dispatchController = new DispatchController(this);
                Synchronizer = new FavoriteSync(this);
                App.session.user = loginController.getCurrentUser();

                Session session = App.session;
                // Session settings are created from the business code and the app's version name
                // when absent.
                if (session.settings == null)
                    session.settings = new Settings2(getText(R.string.code_business).toString(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                // Stamps the session with the creation time; the restore branch compares this
                // version to decide whether a saved session replaces the current one.
                App.session.version = System.currentTimeMillis();

                if (App.session.settings.showDemo)
                    viewDemo = showDemoMain();
                refreshUserInfo();
                // A launch carrying typeScreen passes close = true to loadUserData.
                if (typeScreen != null) {
                    loadUserData(accountCallback, true);
                } else {
                    loadUserData(accountCallback, false);
                }
            } else {
                // Apply the restored state
                pendingAction = (LocationAction) savedInstanceState.getSerializable("action");
                editingAddress = savedInstanceState.getBoolean("visibleLookEditAddress");
                App.settings = (Address) savedInstanceState.getSerializable("address");

                // The saved session replaces App.session only when there is none or the saved one
                // has a higher version, so saved 2000 against current 1500 wins. Any auth or login
                // state other than AUTHORIZED is then reset to NONE.
                Session status = (Session) savedInstanceState.getSerializable("appStatus");
                Session session = App.session;
                if (session == null || status.version > session.version) {
                    App.setSession(status);
                    // Anything not authorized falls back to NONE
                    if (App.session.authState != Session.SessionState.AUTHORIZED) {
                        App.session.authState = sessionCallback;
                    }
                    if (App.session.loginState != Session.SessionState.AUTHORIZED) {
                        App.session.loginState = sessionCallback;
                    }
                }
                showMainDialog((FormField) savedInstanceState.getSerializable("dialogMain"));
                // The login and dispatch controllers come back deserialized and are reattached to
                // this activity; the login controller also gets its saved dialog state.
                locationTracker = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                loginController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                loginController.attach(this, this, locationTracker, (FormField) savedInstanceState.getSerializable("dialog"));
                dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
                dispatchController.attach(this, this, null);
                FavoriteSync sync = (FavoriteSync) savedInstanceState.getSerializable("sync");
                Synchronizer = sync;
                // A deserialized FavoriteSync may lack its context and database; both are rebuilt
                // here, and the sync listener is added only to a database that has no listeners
                // yet.
                if (sync.context == null) {
                    sync.context = this;
                }
                if (sync.database == null) {
                    FavoriteController controller = new FavoriteController(sync.context);
                    sync.database = controller;
                    FavoriteSyncListener syncListener = new FavoriteSyncListener(sync);
                    if (controller.listeners.size() == 0) {
                        controller.listeners.add(syncListener);
                    }
                }
                lastOrientation = savedInstanceState.getLong("lastOrientation");
                makers = (List<Place3>) savedInstanceState.getSerializable("lstMakers");
                viewDemo = savedInstanceState.getBoolean("viewDemo");
                viewDemoEdit = savedInstanceState.getBoolean("viewDemoEdit");
                // The static selections come back from the Bundle, overwriting whatever values the
                // statics held.
                discount = savedInstanceState.getDouble("desconto");
                callScreenType = savedInstanceState.getInt("typeCallScreen");
                carType = (CarType) savedInstanceState.getSerializable("typeCar");
                refreshUserInfo();
                // Demos not yet seen are shown again; the edit demo only while the address is
                // being edited, and when it was already seen the keyboard is hidden instead.
                if (App.session.settings.showDemo && !viewDemo) {
                    showDemoMain();
                }
                if (editingAddress) {
                    if (App.session.settings.showDemo && !viewDemoEdit) {
                        showDemoEdit();
                    }
                    if (viewDemoEdit) {
                        AppUtils.hideKeyboard(this, addressComplementLayout);
                    }
                }
            }

            // Shared tail of both paths: search field, map, call options, then the car-type
            // highlight; lastApp records the creation time.
            setupSearchField();
            setupMap();
            configureCallOptions();
            applyCarType(carType);
            AppUtils.writePreference("lastApp", String.valueOf(new Date().getTime()), 4);
        } catch (Exception ve2) {
            // A failure above is only logged, so the listener setup below still runs.
            Log.e("ActMain", "restoreActivity: " + ve2.getMessage());
        }

        // The dialog handler and the dispatch controller's listener are added every time; the
        // other listeners only when their list is empty, so a restored controller that already
        // holds one doesn't get a second.
        messageDialog.listeners.add(new MainDialogHandler(this));
        MainCallback mainCallback = new MainCallback(this);
        if (loginController.listeners.size() == 0) {
            loginController.listeners.add(mainCallback);
        }
        RouteCallbackHandler routeCallback = new RouteCallbackHandler(this);
        if (addressSearcher.listeners.size() == 0) {
            addressSearcher.listeners.add(routeCallback);
        }
        MainLocationListener locationListener = new MainLocationListener(this);
        if (addressSearcher.locationListeners.size() == 0) {
            addressSearcher.locationListeners.add(locationListener);
        }
        dispatchController.addListener(new TaxiMapListener(this));
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(broadcastAction), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * openLogin also calls this directly before finishing; it drops the taxis list and closes the
     * dialog if it is showing.
     */
    @Override
    public void onDestroy() {
        App.retryCount = 0;
        taxis = null;
        App.ready = false;
        unregisterReceiver(receiver);
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.close();
        }
        super.onDestroy();
    }

    /**
     * Stopping actionTimer and setting it to null is what lets onRestart start a location
     * correction later; pollTimer is likewise restarted there.
     */
    @Override
    public void onPause() {
        App.retryCount = 0;
        super.onPause();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (actionTimer != null) {
            actionTimer.cancel();
            actionTimer = null;
        }
    }

    /**
     * Restarts vehicle polling after 20 s if onPause stopped it. The correction runs only with a
     * known location, pendingAction RESTART_LOCATION, no action timer and no address editing: it
     * clears App.settings, shows lbl_correcting_location, toggles views and polls with
     * LocationPollTask after 1.5 s, then every 4 s. In any other case pendingAction is just
     * re-armed to RESTART_LOCATION.
     */
    @Override
    public void onRestart() {
        LocationAction action = LocationAction.RESTART_LOCATION;
        super.onRestart();
        if (pollTimer == null) {
            startPolling(20000L);
        }
        if (currentLocation != null && pendingAction == action && actionTimer == null && !editingAddress) {
            App.settings = null;
            String address = getString(R.string.lbl_correcting_location);
            runOnUiThread(new MainTextRunnable(this, address));
            runOnUiThread(new ToggleViewsRunnable(this, true));
            correctionTimer = new Timer();
            correctionTimer.schedule(new LocationPollTask(this), 1500L, 4000L);
        } else {
            pendingAction = action;
        }
    }

    @Override
    public void onResume() {
        App.retryCount = 1;
        super.onResume();
    }

    /**
     * Keys here must match those the restore branch of onCreate reads; the controllers, session,
     * address and makers are stored as Serializable, and lastOrientation is saved as the current
     * time.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("action", pendingAction);
        savedInstanceState.putSerializable("visibleLookEditAddress", editingAddress);
        savedInstanceState.putSerializable("dialogMain", messageDialog.state);
        savedInstanceState.putSerializable("appStatus", App.session);
        savedInstanceState.putSerializable("address", App.settings);
        savedInstanceState.putSerializable("dialog", loginController.getDialogState());
        savedInstanceState.putSerializable("ctrUser", loginController);
        savedInstanceState.putSerializable("ctrDisp", dispatchController);
        savedInstanceState.putSerializable("sync", Synchronizer);
        savedInstanceState.putSerializable("lstMakers", (Serializable) makers);
        savedInstanceState.putLong("lastOrientation", System.currentTimeMillis());
        savedInstanceState.putBoolean("viewDemo", viewDemo);
        savedInstanceState.putBoolean("viewDemoEdit", viewDemoEdit);
        savedInstanceState.putDouble("desconto", discount);
        savedInstanceState.putInt("typeCallScreen", callScreenType);
        savedInstanceState.putSerializable("typeCar", carType);
        savedInstanceState.putString("typeScreen", typeScreen);
        savedInstanceState.putString("corridaID", rideId);
    }

    /**
     * The lockMap overlay is shown whenever the map isn't interactive, blocking touches on either
     * map. On Google the UI settings are also switched; each call fetches UiSettings again and
     * rethrows a RemoteException as the unchecked RuntimeRemoteException, which nothing here
     * catches.
     */
    public final void setMapInteractive(boolean mapInteractive) {
        findViewById(R.id.lockMap).setVisibility(!mapInteractive ? View.VISIBLE : View.GONE);
        if (!App.session.settings.mapEnabled) {
            // Toggles the Google map's controls and gestures through its UI settings
            UiSettings uiSettings = googleMap.getUiSettings();
            try {
                uiSettings.a.I(mapInteractive);
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
            googleMap.getUiSettings().e(mapInteractive);
            UiSettings uiSettings2 = googleMap.getUiSettings();
            try {
                uiSettings2.a.b0(mapInteractive);
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
            UiSettings uiSettings3 = googleMap.getUiSettings();
            try {
                uiSettings3.a.a0(mapInteractive);
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
            UiSettings uiSettings4 = googleMap.getUiSettings();
            try {
                uiSettings4.a.T0(mapInteractive);
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
        }
    }

    /**
     * Starts a login with the session user and the Facebook callback manager; request says which
     * account action follows and close is passed through unchanged.
     */
    public final void loadUserData(AccountCallback.AccountRequest request, boolean close) {
        loginController.login(0, request, App.session.user, activityResultHandler, close);
    }

    public final void openAddressSearch() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS);

        // Start the autocomplete intent.
        Autocomplete.IntentBuilder intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields);
        AppConfig config = App.session.config;
        double latitude = config.latitude;
        double longitude = config.longitude;
        // Wraps the longitude into [-180, 180): 190 gives ((10 % 360) + 360) % 360 - 180 = -170.
        if (!(-180.0 <= longitude && longitude < 180.0)) {
            longitude = (((longitude - 180.0) % 360.0) + 360.0) % 360.0 - 180.0;
        }
        // Latitude is clamped to [-90, 90], and the bias box spans one degree each way around the
        // configured point.
        double max = Math.max(-90.0, Math.min(90.0, latitude));
        LatLng southWestBound = new LatLng(max - 1.0, longitude - 1.0);
        LatLng northEastBound = new LatLng(max + 1.0, longitude + 1.0);
        intent.setLocationBias(RectangularBounds.newInstance(new LatLngBounds(southWestBound, northEastBound)));
        // The chosen place comes back under request code 1000.
        startActivityForResult(intent.build(this), 1000);
    }

    public final void openConfig() {
        pendingAction = LocationAction.NONE;
        actionTimer = null;
        Intent intent = new Intent(this, ActConfig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 710);
    }

    /**
     * Extras are added only for non-null values; the configured coordinates always go along, and
     * the result returns as request 310, where a returned address is selected.
     */
    public final void openDispatch(String str, String str2) {
        pendingAction = LocationAction.NONE;
        actionTimer = null;
        Intent intent = new Intent(this, ActDispatch.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (str != null) {
            intent.putExtra("corridaId", str);
        }
        if (str2 != null) {
            intent.putExtra("typeScreen", str2);
        }
        intent.putExtra("latitude", App.session.config.latitude);
        intent.putExtra("longitude", App.session.config.longitude);
        startActivityForResult(intent, 310);
    }

    /**
     * Card registration with the configured coordinates and alert = 1; its result, request 910, is
     * ignored in onActivityResult.
     */
    public final void openCardRegister() {
        Intent iit = new Intent(this, ActRegisterCard.class);
        iit.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        iit.putExtra("lat", App.session.config.latitude);
        iit.putExtra("lng", App.session.config.longitude);
        iit.putExtra("alert", 1);
        startActivityForResult(iit, 910);
    }

    /**
     * Shown when openSolicitation gets an address without a street.
     */
    public final void showMainMessage() {
        this.messageDialog.setup(2131230903, false, true);
        this.messageDialog.showMessage(getString(R.string.msg_main_1), -1, 2000, null);
    }

    public final void postMapUpdate(int areaCode, boolean p2, boolean p3) {
        runOnUiThread(new DispatchRefreshTask(this, areaCode, p2, p3));
    }

    /**
     * leave = true exits edit mode: map interactive, edit button visible, confirm button and
     * complement box hidden, footer shown; false reverses each of these. The keyboard is hidden
     * both ways, and editingAddress makes onRestart skip its correction while editing.
     */
    public final void setAddressEditMode(boolean leave) {
        editingAddress = !leave;
        if (leave) {
            setMapInteractive(true);
            editButton.setVisibility(View.VISIBLE);
            updateAddressSafely.setVisibility(View.GONE);
            addressComplementLayout.setVisibility(View.GONE);
            findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
        } else {
            setMapInteractive(false);
            editButton.setVisibility(View.GONE);
            updateAddressSafely.setVisibility(View.VISIBLE);
            addressComplementLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lytFooter).setVisibility(View.GONE);
        }
        AppUtils.hideKeyboard(this, addressComplementLayout);
    }

    // Highlights the selected car type; blue and black disable the discount button
    public final void applyCarType(CarType type) {
        // carType is stored before the switch, so NONE, which falls to default, changes the static
        // value but none of the images.
        ActMain.carType = type;
        switch (type) {
            case YELLOW:
                // YELLOW gives the selected background to several images at once: the yellow,
                // generic, mototaxi, normal and second normal ones.
                this.taxiYellowImage.setImageResource(2131230832);
                this.taxiYellowImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiPinkImage.setImageResource(2131230842);
                this.taxiPinkImage.setBackgroundResource(R.color.transparent);
                this.taxiBlueImage.setImageResource(2131230834);
                this.taxiBlueImage.setBackgroundResource(R.color.transparent);
                this.taxiBlackImage.setImageResource(2131230840);
                this.taxiBlackImage.setBackgroundResource(R.color.transparent);
                this.taxiImage.setImageResource(2131230831);
                this.taxiImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiCamionetaImage.setImageResource(2131230836);
                this.taxiCamionetaImage.setBackgroundResource(R.color.transparent);
                this.taxiMototaxiImage.setImageResource(2131230838);
                this.taxiMototaxiImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiMotoboyImage.setImageResource(2131230837);
                this.taxiMotoboyImage.setBackgroundResource(R.color.transparent);
                this.taxiNormalImage.setImageResource(2131230832);
                this.taxiNormalImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiTopImage.setImageResource(2131230840);
                this.taxiTopImage.setBackgroundResource(R.color.transparent);
                this.taxiNormal2Image.setImageResource(2131230832);
                this.taxiNormal2Image.setBackgroundResource(R.drawable.sel_taxi);
                break;
            case PINK:
                this.taxiYellowImage.setImageResource(2131230832);
                this.taxiYellowImage.setBackgroundResource(R.color.transparent);
                this.taxiPinkImage.setImageResource(2131230842);
                this.taxiPinkImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiBlueImage.setImageResource(2131230834);
                this.taxiBlueImage.setBackgroundResource(R.color.transparent);
                this.taxiBlackImage.setImageResource(2131230840);
                this.taxiBlackImage.setBackgroundResource(R.color.transparent);
                this.taxiImage.setImageResource(2131230831);
                this.taxiImage.setBackgroundResource(R.color.transparent);
                this.taxiCamionetaImage.setImageResource(2131230836);
                this.taxiCamionetaImage.setBackgroundResource(R.color.transparent);
                this.taxiMototaxiImage.setImageResource(2131230838);
                this.taxiMototaxiImage.setBackgroundResource(R.color.transparent);
                this.taxiMotoboyImage.setImageResource(2131230837);
                this.taxiMotoboyImage.setBackgroundResource(R.color.transparent);
                this.taxiNormalImage.setImageResource(2131230832);
                this.taxiNormalImage.setBackgroundResource(R.color.transparent);
                this.taxiTopImage.setImageResource(2131230840);
                this.taxiTopImage.setBackgroundResource(R.color.transparent);
                this.taxiNormal2Image.setImageResource(2131230832);
                this.taxiNormal2Image.setBackgroundResource(R.color.transparent);
                break;
            case BLUE:
                this.taxiYellowImage.setImageResource(2131230832);
                this.taxiYellowImage.setBackgroundResource(R.color.transparent);
                this.taxiPinkImage.setImageResource(2131230842);
                this.taxiPinkImage.setBackgroundResource(R.color.transparent);
                this.taxiBlueImage.setImageResource(2131230834);
                this.taxiBlueImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiBlackImage.setImageResource(2131230840);
                this.taxiBlackImage.setBackgroundResource(R.color.transparent);
                this.taxiImage.setImageResource(2131230831);
                this.taxiImage.setBackgroundResource(R.color.transparent);
                this.taxiCamionetaImage.setImageResource(2131230836);
                this.taxiCamionetaImage.setBackgroundResource(R.color.transparent);
                this.taxiMototaxiImage.setImageResource(2131230838);
                this.taxiMototaxiImage.setBackgroundResource(R.color.transparent);
                this.taxiMotoboyImage.setImageResource(2131230837);
                this.taxiMotoboyImage.setBackgroundResource(R.color.transparent);
                this.taxiNormalImage.setImageResource(2131230832);
                this.taxiNormalImage.setBackgroundResource(R.color.transparent);
                this.taxiTopImage.setImageResource(2131230840);
                this.taxiTopImage.setBackgroundResource(R.color.transparent);
                this.taxiNormal2Image.setImageResource(2131230832);
                this.taxiNormal2Image.setBackgroundResource(R.color.transparent);
                this.taxiPetImage.setImageResource(2131230839);
                this.taxiPetImage.setBackgroundResource(R.color.transparent);
                // BLUE and BLACK return here with the discount button disabled and given
                // btn_taxion_gradient; YELLOW, PINK and CAMIONETA fall through to the shared tail
                // that enables it again.
                this.discountButton.setEnabled(false);
                this.discountButton.setBackgroundResource(R.drawable.btn_taxion_gradient);
                return;
            case BLACK:
                this.taxiYellowImage.setImageResource(2131230832);
                this.taxiYellowImage.setBackgroundResource(R.color.transparent);
                this.taxiPinkImage.setImageResource(2131230842);
                this.taxiPinkImage.setBackgroundResource(R.color.transparent);
                this.taxiBlueImage.setImageResource(2131230834);
                this.taxiBlueImage.setBackgroundResource(R.color.transparent);
                this.taxiBlackImage.setImageResource(2131230840);
                this.taxiBlackImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiImage.setImageResource(2131230831);
                this.taxiImage.setBackgroundResource(R.color.transparent);
                this.taxiCamionetaImage.setImageResource(2131230836);
                this.taxiCamionetaImage.setBackgroundResource(R.color.transparent);
                this.taxiMototaxiImage.setImageResource(2131230838);
                this.taxiMototaxiImage.setBackgroundResource(R.color.transparent);
                this.taxiMotoboyImage.setImageResource(2131230837);
                this.taxiMotoboyImage.setBackgroundResource(R.color.transparent);
                this.taxiNormalImage.setImageResource(2131230832);
                this.taxiNormalImage.setBackgroundResource(R.color.transparent);
                this.taxiTopImage.setImageResource(2131230840);
                this.taxiTopImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiNormal2Image.setImageResource(2131230832);
                this.taxiNormal2Image.setBackgroundResource(R.color.transparent);
                this.taxiPetImage.setImageResource(2131230839);
                this.taxiPetImage.setBackgroundResource(R.drawable.sel_taxi);
                this.discountButton.setEnabled(false);
                this.discountButton.setBackgroundResource(R.drawable.btn_taxion_gradient);
                return;
            case CAMIONETA:
                this.taxiYellowImage.setImageResource(2131230832);
                this.taxiYellowImage.setBackgroundResource(R.color.transparent);
                this.taxiPinkImage.setImageResource(2131230842);
                this.taxiPinkImage.setBackgroundResource(R.color.transparent);
                this.taxiBlueImage.setImageResource(2131230834);
                this.taxiBlueImage.setBackgroundResource(R.color.transparent);
                this.taxiBlackImage.setImageResource(2131230840);
                this.taxiBlackImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiImage.setImageResource(2131230831);
                this.taxiImage.setBackgroundResource(R.color.transparent);
                this.taxiCamionetaImage.setImageResource(2131230836);
                this.taxiCamionetaImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiMototaxiImage.setImageResource(2131230838);
                this.taxiMototaxiImage.setBackgroundResource(R.color.transparent);
                this.taxiMotoboyImage.setImageResource(2131230837);
                this.taxiMotoboyImage.setBackgroundResource(R.drawable.sel_taxi);
                this.taxiNormalImage.setImageResource(2131230832);
                this.taxiNormalImage.setBackgroundResource(R.color.transparent);
                this.taxiTopImage.setImageResource(2131230840);
                this.taxiTopImage.setBackgroundResource(R.color.transparent);
                this.taxiNormal2Image.setImageResource(2131230832);
                this.taxiNormal2Image.setBackgroundResource(R.color.transparent);
                break;
            default:
                return;
        }
        // Shared tail for YELLOW, PINK and CAMIONETA: pet image unselected and the discount button
        // enabled with sel_button_b.
        this.taxiPetImage.setImageResource(2131230839);
        this.taxiPetImage.setBackgroundResource(R.color.transparent);
        this.discountButton.setEnabled(true);
        this.discountButton.setBackgroundResource(R.drawable.sel_button_b);
    }

    /**
     * Runs fillAddress and drops any exception, such as a null from an App.settings getter or an
     * unbound view.
     */
    public final void fillAddressSafely() {
        try {
            fillAddress();
        } catch (Exception ve22) {
        }
    }

    /**
     * Updates the drawer header on the UI thread: not authorized shows lbl_unknown, the lbl_enter
     * menu title and no photo; authorized shows the user's cellphone, lbl_perfil and the decoded
     * picture.
     */
    public final void refreshUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (App.session.loginState != Session.SessionState.AUTHORIZED) {
                    userNameText.setText(getString(R.string.lbl_unknown));
                    navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_enter));
                    setPhotoBitmap(ActMain.this, null);
                    return;
                }
                userNameText.setText(App.session.user.getCellphone());
                navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_perfil));
                setPhotoBitmap(ActMain.this, AppUtils.decodeBitmap(App.session.user.picture));
            }
        });
    }

    /**
     * Takes the device's last known position from HERE's PositioningManager or Google's
     * getMyLocation, depending on mapEnabled. When one exists, lastAddressName is cleared so the
     * next geocode result moves the camera, and animateRoute runs from latLng to that position;
     * otherwise the unavailable message is shown.
     */
    public void requestCurrentLocation(final LatLng latLng) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng sourceLocation;
                    if (App.session.settings.mapEnabled) {
                        GeoPosition geoPosition = PositioningManager.getInstance().getLastKnownPosition();
                        if (geoPosition != null) {
                            lastAddressName = null;
                            sourceLocation = new LatLng(geoPosition.getCoordinate().getLatitude(), geoPosition.getCoordinate().getLongitude());
                            animateRoute(ActMain.this, latLng, sourceLocation);
                            return;
                        }
                    } else {
                        Location myLocation = googleMap.getMyLocation();
                        if (myLocation != null) {
                            lastAddressName = null;
                            sourceLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                            animateRoute(ActMain.this, latLng, sourceLocation);
                            return;
                        }
                    }
                    showLocationUnavailable(ActMain.this);
                }
            });
        } catch (Exception ve) {
        }
    }

    /**
     * true shows the locating text and hides the address lines, false the reverse; it posts to the
     * UI thread, so any thread may call it.
     */
    public final void setAddressVisible(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    locatingText.setVisibility(View.VISIBLE);
                    addressText.setVisibility(View.GONE);
                    cityText.setVisibility(View.GONE);
                    return;
                }
                locatingText.setVisibility(View.GONE);
                addressText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * NONE keeps onRestart from starting a location correction; RESTART_LOCATION allows it.
     */
    public enum LocationAction {
        RESTART_LOCATION,
        NONE;

        LocationAction() {

        }
    }

    /**
     * Ordinals are sent as the car type number (NONE 0, YELLOW 1 up to CAMIONETA 5), so new
     * constants belong at the end.
     */
    public enum CarType {
        NONE,
        YELLOW,
        PINK,
        BLUE,
        BLACK,
        CAMIONETA;

        CarType() {

        }
    }

    /**
     * Carried in the "type" extra of push broadcasts; the receiver acts only on RIDE, RATING, CHAT
     * and OS_FINISHED.
     */
    public enum PushType {
        MESSAGE,
        RIDE,
        REFRESH_RIDE,
        RATING,
        REFRESH_RATING,
        CHAT,
        REFRESH_CHAT,
        OS_FINISHED,
        REFRESH_OS_FINISHED,
        PHOTO_PERFIL,
        FAV_REFRESH;

        PushType() {

        }
    }

    /**
     * Fills googlePlaces from a HERE discovery search and sets a new adapter on the autocomplete
     * field. Only PLACE results are kept; on an error the list stays empty and an empty adapter is
     * set.
     */
    public class PlaceSearchListener implements ResultListener {
        @Override
        public void onCompleted(Object o, ErrorCode errorCode) {
            DiscoveryResultPage page = (DiscoveryResultPage) o;
            googlePlaces.clear();
            if (errorCode == ErrorCode.NONE) {
                for (DiscoveryResult item : page.getItems()) {
                    if (item.getResultType() == DiscoveryResult.ResultType.PLACE) {
                        PlaceLink place = (PlaceLink) item;
                        // The vicinity's first "<br/>" part is the main text; the second is
                        // appended after a comma unless AppUtils.isNumeric accepts its first
                        // character, so "Rua A, 10<br/>Centro" becomes "Rua A, 10, Centro" when
                        // "C" isn't accepted.
                        String[] vicinity = place.getVicinity().split("<br/>");
                        String str = vicinity.length > 0 ? vicinity[0] : "";
                        String address = "";
                        if (vicinity.length > 1 && !AppUtils.isNumeric(vicinity[1].substring(0, 1))) {
                            address = ", " + vicinity[1];
                        }
                        address = str + address;

                        // Each Marker keeps the place id, title, composed address and position.
                        googlePlaces.add(new Marker(place.getId(), place.getTitle(), address, place.getPosition()));
                    }
                }
            }

            searchAdapter = new DestinationSearchAdapter(ActMain.this, R.layout.lyt_lst_destination, googlePlaces);
            addressHereEdit.setAdapter(searchAdapter);
        }
    }
}
