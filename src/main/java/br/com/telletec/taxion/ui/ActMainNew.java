/*
 * Main ride-request screen: a map with the device position and nearby vehicles, a navigation
 * drawer, three shortcut rows for recent addresses, and a payment bar. The shared state is
 * actionScreen, which is SOLICITATION while choosing and ROUTE once a route is shown, together
 * with the ride object that collects origin, destination, stops, payment and schedule. Most of the
 * flow runs through onActivityResult request codes. 2000 (address chosen) leads to the route view
 * or to 2006 (payment chosen). 2003 (origin confirmed) builds the DistanceInfo order that is
 * handed to MainListUpdateTask. Vehicles are redrawn every 20 s by startTimer and updateMakers.
 * onCreate either starts fresh or restores the session, controllers and ride from the saved bundle
 * written by onSaveInstanceState.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.address.controller.FavoriteController;
import app.address.controller.DispatchController;
import app.address.controller.AppSetup;
import app.address.controller.RouteApi;
import app.address.controller.FavoriteSync;
import app.address.controller.LoginController;
import app.database.DatabaseManager;
import app.model.Session;
import app.model.Viewport;
import app.model.PaymentInfo;
import app.model.CreditCard;
import app.model.FormField;
import app.model.Favorite;
import app.model.Destination;
import app.model.Assignment;
import app.model.DistanceInfo;
import app.model.Place2;
import app.model.Itinerary;
import app.model.FavoriteGroup;
import app.model.RideRequest;
import app.model.Options;
import app.model.GeocodeResult2;
import app.model.Settings2;
import app.model.Address;
import app.model.Place3;
import app.auth.util.LocationTracker;
import app.util.AppUtils;
import app.ui.handlers.MainRequestClickListener;
import app.ui.handlers.RideEventListener;
import app.ui.handlers.MainTagClickListener2;
import app.ui.handlers.MainTagSelectListener;
import app.ui.handlers.ActionTagClickListener;
import app.ui.handlers.TagDetailClickListener;
import app.ui.handlers.TagClickListener;
import app.ui.handlers.MainTagClickListener;
import app.ui.handlers.ProfileClickListener;
import app.ui.handlers.LocationButtonListener;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.MainDialogCallback;
import app.ui.handlers.MapReadyListener;
import app.ui.handlers.AnimatedMarkerRunnable;
import app.ui.handlers.RestrictionClickListener;
import app.ui.handlers.MainListUpdateTask;
import app.ui.handlers.MainLocationClickListener;
import app.ui.handlers.PaymentActionClickListener;
import app.ui.handlers.PaymentMethodsTask;
import app.ui.handlers.FareEstimateTask;
import app.ui.handlers.RouteCallback;
import app.ui.handlers.MainLocationSuccessListener;
import app.ui.handlers.MapRouteUpdater;
import app.ui.handlers.MainDateClickListener;
import app.ui.handlers.MainTitleUpdater;
import app.ui.handlers.RefreshTimerTask;
import app.ui.handlers.AvatarCallback;
import app.ui.handlers.BitmapImageUpdater;
import app.ui.handlers.LocationUpdateTask;

import br.com.telletec.taxion.nm.R;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Fields are public so the handler classes in app.ui.handlers, which all receive this activity in
 * their constructors, can read and change views and ride state directly. The class also receives
 * drawer item selections.
 */
public class ActMainNew extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = ActMain.class.getSimpleName();
    /**
     * Built when the class is first initialized, so App.instance must already exist by then.
     * statusReceiver is registered for this action as not exported, so it only receives broadcasts
     * sent from inside the app.
     */
    public static final String ACTION = "br.com.telletec.taxion."
            + App.instance.getString(R.string.code_business).toLowerCase() + ".action";

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public RelativeLayout statusLayout;
    public EditText originInput;
    public RelativeLayout paymentLayout;
    public Button callTaxiButton;
    public TextView paymentText;
    public TextView discountText;
    public TextView optionsText;
    public ImageView paymentIcon;
    public ImageView locationButton;
    public GoogleMap map;
    public SupportMapFragment mapFragment;
    public ImageView userPhoto;
    public TextView userNameText;
    public ImageView scheduledIcon;
    public TextView fav1Text;
    public TextView fav2Text;
    public TextView fav3Text;
    public ImageView fav1Icon;
    public ImageView fav2Icon;
    public ImageView fav3Icon;
    public ImageView fav1DeleteIcon;
    public ImageView fav2DeleteIcon;
    public ImageView fav3DeleteIcon;
    public TextView referenceText;
    public TextView scheduledDateText;

    /**
     * Launch extras read by handleIntent. typeScreen and corridaId pick the dispatch screen to
     * open and are cleared once used. pendency "1" opens the dispatch list. newVersion 1 shows the
     * update dialog in refreshState.
     */
    public String typeScreen;
    public String corridaId;
    public int newVersion;
    public String pendency;

    public Marker originMarker;
    public Marker destinationMarker;

    /**
     * Cleared by ResetToSolicitation together with the map.
     */
    public ArrayList<Marker> markers = new ArrayList<>();
    public LatLngBounds.Builder bounds;
    /**
     * makers holds the current vehicle list. makersOld holds the previous one, which findMaker
     * searches so that updateMakers can start each known vehicle's marker from its old spot. Both
     * are emptied by showRouteState and survive a restart through the saved bundle.
     */
    public List<Place3> makers;
    public List<Place3> makersOld;
    /**
     * Periodic vehicle refresh created by startTimer. It is cancelled and set to null in onPause,
     * and cancelled in showRouteState, so vehicles only update while the request screen is active.
     */
    public Timer timer;
    /**
     * Last known device location. It is sent to the address and payment screens and compared
     * against the payment location latitude to decide whether the payment screen opens directly.
     */
    public LatLng position;

    /**
     * SOLICITATION is the request view with the origin and favorite cards. ROUTE is set by
     * requestRoute and by the 2000 and 2010 results. ResetToSolicitation sets it back.
     */
    public enum ActionScreen {
        SOLICITATION,
        ROUTE
    }

    public ActionScreen actionScreen = ActionScreen.SOLICITATION;

    public AppSetup addressStore;
    public DispatchController dispatchController;
    public LoginController userController;
    public RouteApi routeController;
    public LocationTracker routeTracker;
    /**
     * Replaced by a fresh RideRequest on every reset, with only the payment carried over. It is
     * saved and restored as a Parcelable.
     */
    public RideRequest ride = new RideRequest();
    /**
     * showDialog can replace this with a new instance during a restore, so the dialog callback is
     * attached only after that point.
     */
    public InfoDialog mainDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the screen appear over the lock screen, dismisses a non-secure keyguard and keeps
        // the display on while this activity is visible.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // onDestroy clears ready. onPause and onResume toggle retryCount between 0 and 1.
        App.ready = true;
        App.retryCount = 1;

        setTitle("");
        // Configuration is applied before setContentView so the layout inflates under it.
        AppUtils.applyConfiguration();
        setContentView(R.layout.act_main_new);

        // Exceptions are swallowed here. A failing lookup leaves every field after it unassigned,
        // and later code that uses those fields would then hit a null reference.
        try {
            toolbar = (Toolbar) this.findViewById(R.id.toolbar);
            drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) this.findViewById(R.id.nav_view);
            statusLayout = (RelativeLayout) this.findViewById(R.id.lytStatus);
            locationButton = (ImageView) findViewById(R.id.ivLocation);
            originInput = (EditText) findViewById(R.id.txtOrigin);
            paymentLayout = (RelativeLayout) findViewById(R.id.lytPayment);
            callTaxiButton = (Button) findViewById(R.id.btnCallTaxi);
            paymentIcon = (ImageView) findViewById(R.id.ivIcoPayment);
            paymentText = (TextView) findViewById(R.id.txtPayment);
            discountText = (TextView) findViewById(R.id.txtDiscountPayment);
            optionsText = (TextView) findViewById(R.id.txtOptions);

            // The drawer header is header view 0. Tapping it opens the profile through
            // ProfileClickListener.
            View headerView = navigationView.getHeaderView(0);
            userPhoto = (ImageView) headerView.findViewById(R.id.ivPhoto);
            userNameText = (TextView) headerView.findViewById(R.id.txtUser);
            TextView userDocumentText = (TextView) headerView.findViewById(R.id.txtCpf);
            scheduledIcon = (ImageView) findViewById(R.id.ivDateScheduled);
            fav1Text = (TextView) findViewById(R.id.txtFav1);
            fav2Text = (TextView) findViewById(R.id.txtFav2);
            fav3Text = (TextView) findViewById(R.id.txtFav3);
            fav1Icon = (ImageView) findViewById(R.id.ivFav1);
            fav2Icon = (ImageView) findViewById(R.id.ivFav2);
            fav3Icon = (ImageView) findViewById(R.id.ivFav3);
            fav1DeleteIcon = (ImageView) findViewById(R.id.ivFavDelete1);
            fav2DeleteIcon = (ImageView) findViewById(R.id.ivFavDelete2);
            fav3DeleteIcon = (ImageView) findViewById(R.id.ivFavDelete3);
            scheduledDateText = (TextView) findViewById(R.id.txtDateScheduled);
            referenceText = (TextView) findViewById(R.id.txtReference);

            headerView.setOnClickListener(new ProfileClickListener(this));
        } catch (Exception ignored) {
        }

        // Every favorite row gets two listeners: one on its text, which reads the FavoriteGroup
        // stored in the tag by refreshFavorites, and one on its delete icon.
        try {
            setSupportActionBar(toolbar);
            drawerToggle = new ActionBarDrawerToggle(this,
                    drawerLayout,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);
            // Tag 0 marks request mode for LocationButtonListener. showRouteState sets it to 1
            // with a clear icon, and ResetToSolicitation sets it back to 0.
            locationButton.setTag(0);

            locationButton.setOnClickListener(new LocationButtonListener(this));
            originInput.setOnClickListener(new MainLocationClickListener(this));
            paymentLayout.setOnClickListener(new MainRequestClickListener(this));
            optionsText.setOnClickListener(new RestrictionClickListener(this));
            callTaxiButton.setOnClickListener(new PaymentActionClickListener(this));
            fav1Text.setOnClickListener(new MainTagClickListener2(this));
            fav1DeleteIcon.setOnClickListener(new MainTagSelectListener(this));
            fav2Text.setOnClickListener(new TagClickListener(this));
            fav2DeleteIcon.setOnClickListener(new MainTagClickListener(this));
            fav3Text.setOnClickListener(new ActionTagClickListener(this));
            fav3DeleteIcon.setOnClickListener(new TagDetailClickListener(this));
            scheduledIcon.setOnClickListener(new MainDateClickListener(this));
        } catch (Exception ignored) {
        }

        // Used after a restore to reset any restored auth or login state that is not AUTHORIZED
        // back to NONE.
        Session.SessionState statusReceived = Session.SessionState.NONE;
        mainDialog = new InfoDialog(ActMainNew.this, ActMainNew.this);
        addressStore = new AppSetup(ActMainNew.this);
        dispatchController = new DispatchController(ActMainNew.this);
        routeController = new RouteApi();

        try {
            // No saved bundle means a fresh launch: controllers are built new and the launch
            // intent is handled, which may open dispatch at once.
            if (savedInstanceState == null) {
                // The tracker is keyed with the session config's key and initialization vector, so
                // App.session and its config must already exist on both paths.
                routeTracker = new LocationTracker(
                        App.session.config.getKey(),
                        App.session.config.initializationVector);
                userController = new LoginController(ActMainNew.this, routeTracker);
                handleIntent();
            } else {
                Session st = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved session wins only if there is no current session or its version is
                // higher. For example, saved version 5 against current 4 replaces it, while 4
                // against 5 keeps the current one.
                if (App.session == null || st.version > App.session.version) {
                    App.setSession(st);
                    if (App.session.authState != Session.SessionState.AUTHORIZED)
                        App.session.authState = statusReceived;
                    if (App.session.loginState != Session.SessionState.AUTHORIZED)
                        App.session.loginState = statusReceived;
                }

                FormField dialog = (FormField) savedInstanceState.getSerializable("dialogMain");
                // This runs before the MainDialogCallback is attached further down. showDialog may
                // swap in a new InfoDialog, and that replacement is the instance that receives the
                // callback.
                showDialog(dialog);

                routeTracker = new LocationTracker(
                        App.session.config.getKey(),
                        App.session.config.initializationVector);
                // The controllers come back as deserialized copies. restore() rebinds them to this
                // activity and the new LocationTracker. The dispatch controller replaces the one
                // built above.
                userController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                // A second dialog state, belonging to the user controller, saved under "dialog" by
                // onSaveInstanceState.
                dialog = (FormField) savedInstanceState.getSerializable("dialog");
                userController.attach(ActMainNew.this,
                        ActMainNew.this,
                        routeTracker,
                        dialog);
                dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
                dispatchController.restore(ActMainNew.this,
                        ActMainNew.this, null);

                // The remaining ride and map state is restored under the same keys that
                // onSaveInstanceState writes.
                ride = savedInstanceState.getParcelable("ride");
                makers = (List<Place3>) savedInstanceState.getSerializable("lstMakers");
                makersOld = (List<Place3>) savedInstanceState.getSerializable("lstMakersOld");
                position = savedInstanceState.getParcelable("position");
                actionScreen = (ActionScreen) savedInstanceState.getSerializable("actionScreen");
            }

            // Passed to MapReadyListener only as a flag that this is a restore. The map arrives
            // later and asynchronously, so map stays null until that listener sets it.
            boolean changeMapType = (savedInstanceState != null);
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new MapReadyListener(this, changeMapType));
            // Runs on both paths. It reads App.session.config and settings, and any exception here
            // is logged instead of stopping onCreate.
            refreshState();
        } catch (Exception ex) {
            Log.e(TAG, "restoreActivity: " + ex.getMessage());
        }

        mainDialog.listeners.add(new MainDialogCallback(ActMainNew.this));

        // only one callback is registered per controller
        AvatarCallback userCallback = new AvatarCallback(ActMainNew.this);
        if (userController.listeners.size() == 0) {
            userController.listeners.add(userCallback);
        }
        RouteCallback routeCallback = new RouteCallback(ActMainNew.this);
        if (routeController.listeners.size() == 0) {
            routeController.listeners.add(routeCallback);
        }

        // setCallback replaces whatever callback a restored dispatch controller carried.
        dispatchController.setCallback(new RideEventListener(ActMainNew.this));

        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the activity, paused or not.
        ContextCompat.registerReceiver(this, statusReceiver, new IntentFilter(ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Drives the offline banner through connectivityReceiver.
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Deletes one row from the recent table by _id, then re-reads the shortcut rows. open() must
     * run before the static writableDb is used, and release() follows the delete.
     */
    public static void deleteRecent(ActMainNew activity, int id) {
        DatabaseManager helper = new FavoriteController(App.instance).recentDatabase;
        helper.open();
        DatabaseManager.writableDb.delete("recent", "_id = " + id, null);
        helper.release();

        activity.refreshFavorites();
    }

    @Override
    public void onDestroy() {
        try {
            if (mainDialog != null && mainDialog.isShowing())
                mainDialog.dismissSafely();
            App.ready = false;
            unregisterReceiver(statusReceiver);
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        App.retryCount = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        App.retryCount = 1;
        refreshFavorites();
        super.onResume();
    }

    /**
     * The ride id comes from the "value" extra. Types 1, 3, 5 and 7 open dispatch with screen
     * codes C, A, H and P. Type 9 refreshes the user header, type 10 the shortcut rows, and any
     * other type is ignored.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActMain.PushType type = (ActMain.PushType)
                    intent.getExtras().getSerializable("type");
            try {
                // ordinals of ActMain.BroadcastType
                switch (type.ordinal()) {
                    case 1:
                        openDispatch(
                                intent.getExtras().getString("value"),
                                "C");
                        break;
                    case 3:
                        openDispatch(
                                intent.getExtras().getString("value"),
                                "A");
                        break;
                    case 5:
                        openDispatch(
                                intent.getExtras().getString("value"),
                                "H");
                        break;
                    case 7:
                        openDispatch(
                                intent.getExtras().getString("value"),
                                "P");
                        break;
                    case 9:
                        updateUser();
                        break;
                    case 10:
                        refreshFavorites();
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {
            }
        }
    };

    public GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Only markers tagged with an Assignment get the custom window. Returning null from both
            // methods leaves other markers with the map's default window.
            if (marker.getTag() instanceof Assignment) {
                View view = getLayoutInflater().inflate(R.layout.sus_marker, null);
                TextView info = (TextView) view.findViewById(R.id.txtInfo);
                info.setText(((Assignment) marker.getTag()).status.getDisplayName(true));
                return view;
            }
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Switches to the ROUTE screen and shows a wait dialog. The recent address becomes the
     * destination with comma decimals turned into dots, for example "-23,5505" to -23.5505.
     * MainLocationSuccessListener continues with the last known location. When offline, only a message
     * is shown and the screen mode is unchanged.
     */
    public static void requestRoute(ActMainNew activity, final int code, FavoriteGroup f) {
        // Offline requests only show the message, so actionScreen stays unchanged and no location
        // is requested.
        if (AppUtils.isOnline()) {
            activity.actionScreen = ActionScreen.ROUTE;
            activity.showWaitDialog(-1);
            final GeocodeResult2 end = new GeocodeResult2();
            end.resultType = f.type;
            end.displayName = f.name;
            end.street = f.address;
            end.streetNumber = f.addressNumber;
            end.neighborhood = f.neighborhood;
            end.locality = f.city;
            end.stateCode = f.state;
            end.northEast =
                    new LatLng(Double.parseDouble(f.lat.replace(",", ".")),
                            Double.parseDouble(f.lng.replace(",", ".")));
            activity.ride.destination = end;

            FusedLocationProviderClient client =
                    LocationServices.getFusedLocationProviderClient(App.instance);
            // MainLocationSuccessListener receives the request code together with the last known
            // location, which may be null.
            client.getLastLocation().addOnSuccessListener(new MainLocationSuccessListener(activity, code));
        } else {
            activity.showMessage(-1,
                    activity.getString(R.string.lbl_no_internet_connection),
                    null, activity.getString(R.string.lbl_ok));
        }
    }

    /**
     * The NetworkInfo extra is read, but the decision comes only from AppUtils.isOnline().
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = (NetworkInfo) intent.getExtras()
                    .getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (AppUtils.isOnline()) {
                statusLayout.setVisibility(View.GONE);
                AppUtils.animateView(statusLayout, null, R.anim.out_animation, false);
            } else {
                // The in animation plays only when the banner is not already visible, so repeated
                // offline broadcasts do not restart it.
                if (statusLayout.getVisibility() != View.VISIBLE) {
                    statusLayout.setVisibility(View.VISIBLE);
                    AppUtils.animateView(statusLayout, null, R.anim.in_animation, false);
                }
            }
        }
    };

    /**
     * Posts to the UI thread because avatar callbacks may arrive from other threads. bitmap may be
     * null when there is no picture.
     */
    public static void setUserPhoto(final ActMainNew activity, final Bitmap bitmap) {
        activity.runOnUiThread(new BitmapImageUpdater(activity, bitmap));
    }

    /**
     * The result comes back to onActivityResult under code. The shown callers use 2000 (pick a
     * destination, typeScreen 1, action 2) and 2003 (confirm the origin, typeScreen 3, action 1,
     * with the origin as aux).
     */
    public final void openAddressScreen(int code, int idTax, int action, GeocodeResult2 aux) {
        Intent it = new Intent(ActMainNew.this, ActAddress.class);
        it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        it.putExtra("typeScreen", idTax);
        it.putExtra("action", action);
        it.putExtra("position", position);
        it.putExtra("aux", (Parcelable) aux);
        startActivityForResult(it, code);
    }

    /**
     * Payment codes E and R need the business document and department, and then fall through to
     * true. A, V and VA need a non-empty code, so "V" with code "" gives false. Every other code
     * is accepted.
     */
    public final boolean isPaymentValid() {
        switch (ride.payment.address) {
            case "E":
            case "R":
                PaymentInfo business = ride.payment.payment;
                if (business == null || business.document == null || business.department == null) {
                    return false;
                }
                break;
            case "A":
            case "V":
            case "VA":
                PaymentInfo doc = ride.payment.payment;
                return doc != null && doc.getCode() != null
                        && !ride.payment.payment.getCode().equals("");
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mainDialog.showSimple(2131230992, false, true);
            mainDialog.setInfoText(getString(R.string.msg_exit_app));
            mainDialog.setPositiveButton(2, getString(R.string.lbl_yes));
            mainDialog.setNegativeButton(2, getString(R.string.lbl_no));
            mainDialog.state.index = 1;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_login) {
            Intent it = new Intent(ActMainNew.this, ActPerfil.class);
            it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(it, 410);
        } else if (id == R.id.nav_favorite) {
            Intent it = new Intent(ActMainNew.this, ActFavorite.class);
            it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(it, 2010);
        } else if (id == R.id.nav_dispatch) {
            openDispatch(null, null);
        } else if (id == R.id.nav_cards) {
            // The cards screen needs App.settings for its coordinates. CurrentLocationListener
            // sets it once a location is known, and until then a message is shown that hides after
            // 2000 ms.
            if (App.settings != null) {
                Intent it = new Intent(ActMainNew.this, ActCards.class);
                it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.putExtra("lat", App.settings.getLatitude());
                it.putExtra("lng", App.settings.getLongitude());
                startActivityForResult(it, 810);
            } else {
                mainDialog.showSimple(2131230903, false, true);
                mainDialog.hideAfter(getString(R.string.msg_main_1),
                        -1, 2000, null);
            }
        } else if (id == R.id.nav_rate) {
            // The store app's market URI is tried first. If no activity handles it, the web store
            // page opens instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException ignored) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.nav_share_location) {
            // Location sharing needs a stored location with a non-empty latitude. The text embeds
            // "lat,lng" and the input is prefilled with the user's email. Both buttons use action
            // 10, with cancel as the positive button and send as the negative one.
            Address address = App.settings;
            if (address != null && !address.getLatitude().equals("")) {
                String text = getString(R.string.lbl_msg_send_location,
                        App.settings.getLatitude() + "," + App.settings.getLongitude());
                mainDialog.showEditText(text, App.session.user.getEmail().toString(),
                        FormField.InputType.TEXT);
                mainDialog.setPositiveButton(10, getString(R.string.lbl_cancel));
                mainDialog.setNegativeButton(10, getString(R.string.lbl_send));

                // A local one-shot Timer, separate from the vehicle timer field. RefreshTimerTask
                // runs once after 600 ms on the Timer thread.
                AppUtils.runOnce(new RefreshTimerTask(ActMainNew.this), 600L);
            }
        } else if (id == R.id.nav_config) {
            Intent it = new Intent(ActMainNew.this, ActConfig.class);
            it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(it, 710);
        }

        // Runs for every item, including those that only show a dialog.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The ride id and screen code are added only when present. With both null, dispatch opens its
     * default view. The config coordinates are always sent.
     */
    public final void openDispatch(String corridaId, String tipoTela) {
        Intent dispatch = new Intent(ActMainNew.this, ActDispatch.class);
        if (corridaId != null)
            dispatch.putExtra("corridaId", corridaId);
        if (tipoTela != null)
            dispatch.putExtra("typeScreen", tipoTela);

        dispatch.putExtra("latitude", App.session.config.latitude);
        dispatch.putExtra("longitude", App.session.config.longitude);

        startActivityForResult(dispatch, 310);
    }

    /**
     * FareEstimateTask updates views, so it is posted to the UI thread. code 0 is what the 2001
     * result uses after a payment change.
     */
    public final void updateRideInfo(int code, String distance, String duration) {
        runOnUiThread(new FareEstimateTask(ActMainNew.this, distance, duration, code));
    }

    /**
     * PaymentMethodsTask runs on the UI thread with the request code to use. Every shown caller
     * passes 2006, so its result arrives in the payment branch of onActivityResult.
     */
    public static void postStatus(final ActMainNew activity, final int resultCode, final boolean bringToFront) {
        activity.runOnUiThread(new PaymentMethodsTask(activity, resultCode, bringToFront));
    }

    // nearest stored address (favorites and recents) closer than 150 to the given position
    public static GeocodeResult2 findNearestFavorite(ActMainNew activity, LatLng position) {
        FavoriteController dbc = new FavoriteController(App.instance);
        ArrayList<Favorite> allAddress = dbc.getFavorites();
        for (FavoriteGroup recent : dbc.getRecents(-1)) {
            // Recents are copied into Favorite with kind = 1 and an empty complement so
            // both kinds are searched in one loop. Their type is not copied.
            Favorite a = new Favorite();
            a.name = recent.name;
            a.address = recent.address;
            a.addressNumber = recent.addressNumber;
            a.complement = "";
            a.neighborhood = recent.neighborhood;
            a.city = recent.city;
            a.state = recent.state;
            a.lat = recent.lat;
            a.lng = recent.lng;
            a.kind = 1;
            allAddress.add(a);
        }
        // nearValue starts at 0, but the current == null test makes the first address in range win
        // regardless. After that only a strictly smaller distance replaces it, so ties keep the
        // earlier entry. For example, distances 200, 120, 80 and 80 select the first 80. Favorites
        // come before recents in the list.
        double nearValue = 0;
        GeocodeResult2 end = null;
        Favorite current = null;
        for (Favorite aux : allAddress) {
            // Stored coordinates may use comma decimals, so "-23,55" becomes -23.55 before
            // parsing. A value that is not numeric after the swap throws NumberFormatException out
            // of this method.
            double distance = AppUtils.distance(
                    (float) position.latitude,
                    (float) position.longitude,
                    Float.parseFloat(aux.lat.replace(",", ".")),
                    Float.parseFloat(aux.lng.replace(",", ".")));
            if (distance < 150.0 &&
                    (current == null || (distance < nearValue))) {
                current = aux;
                nearValue = distance;
            }
        }
        if (current != null) {
            end = new GeocodeResult2();
            end.resultType = current.type;
            end.displayName = current.name;
            end.street = current.address;
            end.streetNumber = current.addressNumber;
            end.neighborhood = current.neighborhood;
            end.locality = current.city;
            end.stateCode = current.state;
            end.northEast = new LatLng(Double.parseDouble(current.lat.replace(",", ".")),
                    Double.parseDouble(current.lng.replace(",", ".")));
        }
        return end;
    }

    /**
     * map.clear() removes every marker, the origin included, before the vehicles are re-added. A
     * vehicle not found in makersOld is drawn at its new position. A known one is drawn at its old
     * position and then animated to the new one. Each created marker is stored as the extra of the
     * makers entry at the same index.
     */
    public static void updateMakers(ActMainNew activity, List<Place3> newMakers) {
        if (activity.map != null) {
            activity.map.clear();
            Marker tmp = null;
            if (newMakers != null) {
                for (int i = 0; i < newMakers.size(); i++) {
                    if (activity.findMaker(newMakers.get(i).name) == null) {
                        tmp = activity.map.addMarker(new MarkerOptions().position(newMakers.get(i).location)
                                .icon(BitmapDescriptorFactory.fromResource(newMakers.get(i).type)));
                        activity.makers.get(i).extra = tmp;
                    } else {
                        tmp = activity.map.addMarker(new MarkerOptions()
                                .position(activity.findMaker(newMakers.get(i).name).location)
                                .icon(BitmapDescriptorFactory.fromResource(newMakers.get(i).type)));
                        activity.makers.get(i).extra = tmp;
                        // Latitude and longitude are compared, so any movement is animated.
                        if (activity.findMaker(newMakers.get(i).name).location.latitude
                                != newMakers.get(i).location.latitude
                                || activity.findMaker(newMakers.get(i).name).location.longitude
                                != newMakers.get(i).location.longitude) {
                            LatLng target = newMakers.get(i).location;
                            try {
                                // new Handler() binds to the calling thread's Looper, so this
                                // method must run on a thread that has one, such as the main
                                // thread.
                                Handler handler = new Handler();
                                long start = SystemClock.uptimeMillis();
                                Projection proj = activity.map.getProjection();
                                // Converting the position to screen coordinates and back gives the
                                // start point as the current projection sees it.
                                LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(tmp.getPosition()));
                                // 20000 ms matches the 20000 ms period in startTimer, so each
                                // animation spans one refresh interval.
                                long duration = 20000;
                                LinearInterpolator interpolator = new LinearInterpolator();

                                handler.post(new AnimatedMarkerRunnable(activity,
                                        start, interpolator, duration, target, startLatLng, (Marker) tmp,
                                        handler, false));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the session settings enable vehicle display. Any earlier timer is cancelled
     * first, so only one LocationUpdateTask schedule is active. With delay 1500 the task runs at
     * 1.5 s, 21.5 s, 41.5 s and so on.
     */
    public static void startTimer(ActMainNew activity, long delay) {
        Session status = App.session;
        if (status != null) {
            Settings2 settings = status.settings;
            if (settings != null && settings.showVehicles) {
                if (activity.timer != null)
                    activity.timer.cancel();
                activity.timer = new Timer();
                activity.timer.schedule(new LocationUpdateTask(activity), delay, 20000L);
            }
        }
    }

    /**
     * Needs map to be ready, because map.addMarker is called without a null check.
     */
    public final Marker addMarker(LatLng coordinate, String title, String subtitle, int iconResource) {
        MarkerOptions options = new MarkerOptions();
        options.position(coordinate);
        options.title(title);
        options.snippet(subtitle);
        options.icon(BitmapDescriptorFactory.fromResource(iconResource));
        return map.addMarker(options);
    }

    /**
     * Rebuilds the default payment from the stored config when a payment code is saved, then
     * refreshes the header, the optional views, the update dialog and the shortcut rows.
     */
    public final void refreshState() {
        updateUser();

        if (!App.session.config.payment.equals("")) {
            String code = App.session.config.payment;
            int discount = App.session.config.discount;
            String document = App.session.config.business;
            Place2 payment = new Place2();
            // Starts as code "D" with no discount at (0,0). If no itinerary title matches the
            // stored code, the code stays "D" and the title stays unset.
            payment.address = "D";
            payment.count = 0;
            payment.location = new LatLng(0.0, 0.0);
            for (Itinerary paymentType : App.session.settings.itineraries) {
                if (paymentType.title.equals(code)) {
                    payment.address = code;
                    payment.title = paymentType.description;
                    // With discount -1 the first label is taken as the discount. Otherwise the
                    // label equal to the stored discount is kept. For example, labels
                    // "0","10","15" give 0 for -1, 10 for 10, and 0 for 12 because nothing
                    // matches.
                    for (String value : paymentType.labels) {
                        if (discount == -1) {
                            payment.count = Integer.parseInt(value);
                            break;
                        }
                        if (Integer.parseInt(value) == discount) {
                            payment.count = discount;
                        }
                    }
                }
            }
            if (document != null && !document.equals("")) {
                payment.payment = new PaymentInfo(document, null, null, null);
            }
            ride.payment = payment;
        }

        if (ride.payment != null) {
            updatePaymentView(ride.payment);
        }

        // showOptions is read before the null check on settings on the next line, so settings must
        // be present at this point.
        if (App.session.settings.showOptions) {
            optionsText.setVisibility(View.VISIBLE);
        }
        if (App.session.settings != null && !App.session.settings.hideReference)
            findViewById(R.id.lytBoxReference).setVisibility(View.VISIBLE);

        // Version 1 shows the update prompt once, with action 14 on both buttons. Both 1 and 2 are
        // cleared to 0 so a later refresh does not show it again.
        if (newVersion == 1) {
            mainDialog.showSimple(2131230965, false, false);
            mainDialog.setInfoText(getString(R.string.msg_new_app));
            mainDialog.setPositiveButton(14, getString(R.string.lbl_after));
            mainDialog.setNegativeButton(14, getString(R.string.lbl_update));

            newVersion = 0;
        } else if (newVersion == 2) {
            newVersion = 0;
        }

        refreshFavorites();
    }

    /**
     * Every row is hidden first, then filled from the first three recents at most (i <= 2).
     * Entries with latitude "0" are skipped without taking a row, and c points to the next free
     * row. For example, recents A (lat "0"), B, C and D show only B and C. Types 1 and 2 show no
     * delete icon.
     */
    public final void refreshFavorites() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FavoriteGroup> listFavorites = new FavoriteController(App.instance).getRecents(-1);

                findViewById(R.id.lineAddress).setVisibility(View.GONE);
                findViewById(R.id.lytFav1).setVisibility(View.GONE);
                findViewById(R.id.lytFav2).setVisibility(View.GONE);
                findViewById(R.id.lytFav3).setVisibility(View.GONE);
                int c = 0;

                for (int i = 0; i < listFavorites.size() && i <= 2; i++) {
                    FavoriteGroup recent = listFavorites.get(i);
                    if (!recent.lat.equals("0")) {
                        switch (c) {
                            case 0:
                                findViewById(R.id.lineAddress).setVisibility(View.VISIBLE);
                                findViewById(R.id.lytFav1).setVisibility(View.VISIBLE);
                                fav1Icon.setImageResource(recent.getIcon());
                                fav1Text.setText(recent.name);
                                // The tag carries the FavoriteGroup that the click and delete
                                // listeners act on.
                                fav1Text.setTag(recent);
                                if (recent.type == 1 || recent.type == 2) {
                                    fav1DeleteIcon.setVisibility(View.GONE);
                                } else {
                                    fav1DeleteIcon.setVisibility(View.VISIBLE);
                                }
                                c++;
                                break;
                            case 1:
                                findViewById(R.id.lytFav2).setVisibility(View.VISIBLE);
                                fav2Icon.setImageResource(recent.getIcon());
                                fav2Text.setText(recent.name);
                                fav2Text.setTag(recent);
                                if (recent.type == 1 || recent.type == 2) {
                                    fav2DeleteIcon.setVisibility(View.GONE);
                                } else {
                                    fav2DeleteIcon.setVisibility(View.VISIBLE);
                                }
                                c++;
                                break;
                            case 2:
                                findViewById(R.id.lytFav3).setVisibility(View.VISIBLE);
                                fav3Icon.setImageResource(recent.getIcon());
                                fav3Text.setText(recent.name);
                                fav3Text.setTag(recent);
                                if (recent.type == 1 || recent.type == 2) {
                                    fav3DeleteIcon.setVisibility(View.GONE);
                                } else {
                                    fav3DeleteIcon.setVisibility(View.VISIBLE);
                                }
                                c++;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    public final void showDialog(FormField dialog) {
        // A missing or invisible saved dialog restores nothing. A closing one dismisses the
        // current dialog. Otherwise a new InfoDialog replaces the field.
        if (dialog == null || dialog.visible == false)
            return;

        if (dialog.state == FormField.FormState.CLOSING) {
            mainDialog.dismiss();
        } else {
            mainDialog = new InfoDialog(ActMainNew.this, ActMainNew.this);
            // The three saved FormField values are passed back to showSimple, after which state
            // and applyState restore the rest of the dialog's content.
            mainDialog.showSimple(dialog.maxLength, dialog.required, dialog.dirty);
            mainDialog.state = dialog;
            mainDialog.applyState(dialog);
        }
    }

    /**
     * hasRoute swaps the progress bars for the estimate texts, and without a route the second flag
     * row is hidden too. showStube controls the whole distance and duration box. Inside it, the
     * flag rows are hidden when the settings turn estimates off.
     */
    public final void setEstimatedVisibility(boolean hasRoute, boolean showStube) {
        if (hasRoute) {
            findViewById(R.id.pbEstimated).setVisibility(View.GONE);
            findViewById(R.id.pbEstimated2).setVisibility(View.GONE);
            findViewById(R.id.txtEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.txtFlag1).setVisibility(View.VISIBLE);
            findViewById(R.id.txtFlag2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pbEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.pbEstimated2).setVisibility(View.VISIBLE);
            findViewById(R.id.txtEstimated).setVisibility(View.GONE);
            findViewById(R.id.txtFlag1).setVisibility(View.GONE);
            findViewById(R.id.txtFlag2).setVisibility(View.GONE);
            findViewById(R.id.lytFlag2).setVisibility(View.GONE);
        }
        View box = findViewById(R.id.lytBoxDistanceDuration);
        if (showStube) {
            box.setVisibility(View.VISIBLE);
            if (!App.session.settings.showEstimate) {
                findViewById(R.id.lytFlag1).setVisibility(View.GONE);
                findViewById(R.id.lytFlag2).setVisibility(View.GONE);
            }
        } else {
            box.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread because callers include the status broadcast. An authorized user
     * shows the cellphone, a profile title and a decoded picture. Anyone else gets the unknown
     * label, an enter title and a null photo.
     */
    public final void updateUser() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap photo = null;
                if (App.session.loginState == Session.SessionState.AUTHORIZED) {
                    userNameText.setText(App.session.user.getCellphone());
                    navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_perfil));
                    photo = AppUtils.decodeBitmap(App.session.user.picture);
                } else {
                    userNameText.setText(getString(R.string.lbl_unknown));
                    navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_enter));
                }
                setUserPhoto(ActMainNew.this, photo);
            }
        });
    }

    public final void updatePaymentView(Place2 payment) {
        runOnUiThread(new PaymentUpdate(ActMainNew.this, payment));
    }

    /**
     * Reads the launch extras, refreshes favorites through FavoriteSync, and for an authorized
     * user opens dispatch. C opens the list without an id or the ride with one. A, P and H pass
     * the id and code. Otherwise pendency "1" opens the list. The two values are cleared
     * afterwards so they are handled only once.
     */
    public final void handleIntent() {
        Intent dataIntent = getIntent();
        typeScreen = dataIntent.getStringExtra("typeScreen");
        corridaId = dataIntent.getStringExtra("corridaID");
        pendency = dataIntent.getStringExtra("pendency");
        newVersion = dataIntent.getIntExtra("newVersion", 0);

        FavoriteSync car = new FavoriteSync(this);
        car.refresh();

        if (App.session.loginState == Session.SessionState.AUTHORIZED) {
            if (typeScreen != null && typeScreen.equals("C")) {
                if (corridaId == null) {
                    openDispatch(null, null);
                } else {
                    openDispatch(corridaId, typeScreen);
                }
            } else if (typeScreen != null && typeScreen.equals("A") ||
                    typeScreen != null && typeScreen.equals("P")) {
                openDispatch(corridaId, typeScreen);
            } else if (typeScreen != null && typeScreen.equals("H")) {
                openDispatch(corridaId, typeScreen);
            } else if (pendency != null && pendency.equals("1")) {
                openDispatch(null, null);
            }
            typeScreen = null;
            corridaId = null;
        }
    }

    /**
     * Switches the layout to the route view. It stops vehicle updates, clears vehicle lists and
     * map, hides the origin and favorite cards and the action bar, and sets the location button to
     * clear mode with tag 1. map must already be ready, since addMarker and moveCamera are not
     * guarded.
     */
    public final void showRouteState(RideRequest rup) {
        if (timer != null)
            timer.cancel();

        if (makers != null)
            makers.clear();
        if (makersOld != null)
            makersOld.clear();

        if (map != null)
            map.clear();

        findViewById(R.id.cardOrigin).setVisibility(View.GONE);
        findViewById(R.id.cardFavorite).setVisibility(View.GONE);
        findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
        getSupportActionBar().hide();
        findViewById(R.id.cardActionBar).setVisibility(View.GONE);
        locationButton.setTag(1);
        locationButton.setImageResource(R.drawable.ic_clear);
        // Any type other than "IMEDIATO" holds the scheduled date chosen in the 2004 result, so
        // the schedule box is shown.
        if (!rup.type.equals("IMEDIATO"))
            findViewById(R.id.lytBoxDateScheduled).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.lytBoxDateScheduled).setVisibility(View.GONE);

        originMarker = addMarker(rup.origin.northEast,
                getString(R.string.lbl_you), "", 2131231051);
        // The Assignment tag makes infoWindowAdapter draw the custom window for the origin marker.
        originMarker.setTag(
                new Assignment(1, "", rup.origin)
        );
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(rup.origin.northEast, 18.0F));
        // MapRouteUpdater continues on the UI thread after the camera moves to the origin at zoom
        // 18.
        runOnUiThread(new MapRouteUpdater(ActMainNew.this));
    }

    /**
     * Only when estimates are enabled, it fills the distance, time and both fare flags with the
     * null label, then shows the box in its loading state until a fare estimate arrives.
     */
    public final void showEstimate() {
        Settings2 f = App.session.settings;
        if (f.showEstimate) {
            TextView estimated = (TextView) findViewById(R.id.txtEstimated);
            estimated.setText(getString(R.string.lbl_hint_distance) + " " +
                    getString(R.string.lbl_null) + " | " +
                    getString(R.string.lbl_timer_estimated) + " " + getString(R.string.lbl_null));
            TextView estimatedFlag1 = (TextView) findViewById(R.id.txtFlag1);
            estimatedFlag1.setText("R$ " + getString(R.string.lbl_null));
            TextView estimatedFlag2 = (TextView) findViewById(R.id.txtFlag2);
            estimatedFlag2.setText("R$ " + getString(R.string.lbl_null));
            setEstimatedVisibility(false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful profile or config result restarts the app. The activity finishes, the main
        // thread sleeps 2500 ms, and the process exits.
        if (requestCode == 410 || requestCode == 710) {
            if (resultCode == RESULT_OK) {
                finish();
                AppUtils.sleep(2500);
                System.exit(0);
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                // The address screen returns origin, destination ("destiny") and waypoints. A
                // payment already chosen goes straight to the route view unless the config says to
                // skip it.
                actionScreen = ActionScreen.ROUTE;
                ride.origin = data.getExtras().getParcelable("origin");
                ride.destination = data.getExtras().getParcelable("destiny");
                ride.stops = (ArrayList) data.getExtras().getSerializable("waypoints");
                if (ride.payment != null && !App.session.config.skipRouteState) {
                    showEstimate();
                    showRouteState(ride);
                } else {
                    // A stored payment whose position latitude equals the device's goes straight
                    // to the payment screen. Otherwise PaymentMethodsTask decides, both under request
                    // code 2006.
                    if (ride.payment != null && position.latitude == ride.payment.location.latitude) {
                        openPayment(2006);
                    } else {
                        postStatus(ActMainNew.this, 2006, true);
                    }
                }
            }
        } else if (requestCode == 2001) {
            // The chosen payment is stored in the session config and persisted through
            // updateBusinessConfig. The fare is then recomputed with the current distance and
            // duration.
            if (resultCode == RESULT_OK) {
                ride.payment = data.getExtras().getParcelable("payment");
                updatePaymentView(ride.payment);
                App.session.config.payment = ride.payment.address;
                App.session.config.business =
                        ride.payment.payment == null ? null : ride.payment.payment.getCode();
                App.session.config.discount = ride.payment.count;
                addressStore.updateBusinessConfig(
                        ride.payment.address,
                        ride.payment.payment != null ? ride.payment.payment.getCode() : null,
                        ride.payment.count);

                updateRideInfo(0,
                        ride.distance,
                        ride.duration);
            }
        } else if (requestCode == 2002) {
            // Ride options need ride.payment to exist. A cancelled options screen resets them to
            // an empty Options.
            if (resultCode == RESULT_OK) {
                ride.payment.options = new Options(
                        data.getExtras().getString("restricoes"),
                        data.getExtras().getString("detalhes"),
                        data.getExtras().getInt("year"),
                        data.getExtras().getInt("evaluation"));
            } else {
                ride.payment.options = new Options();
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                ride.origin = data.getExtras().getParcelable("aux");
                // recalculate 1 means the origin changed enough to redraw the route. Otherwise the
                // ride is complete and the order is built from it.
                if (data.getExtras().getInt("recalculate") == 1) {
                    showEstimate();
                    showRouteState(ride);
                } else {
                    DistanceInfo order = new DistanceInfo();
                    order.passengerName = App.session.user.name;
                    order.address = ride.origin.getShortAddress();
                    order.number = ride.origin.streetNumber;
                    order.complement = "";
                    order.neighborhood = ride.origin.neighborhood;
                    order.city = ride.origin.locality;
                    order.state = ride.origin.stateCode;
                    order.reference = referenceText.getText().toString().trim();
                    order.zipCode = null;
                    order.destinationReference = null;
                    // Keeps only the digits and the remaining characters, for example "(12)
                    // 3456-7890" becomes "1234567890".
                    order.cellphone = App.session.user.cellphone.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                    // Coordinates are sent with comma decimals, for example -23.5 becomes "-23,5".
                    Destination fence = new Destination(
                            ride.destination.getShortAddress(),
                            String.valueOf(ride.destination.northEast.latitude).replace(".", ","),
                            String.valueOf(ride.destination.northEast.longitude).replace(".", ","));
                    order.destination = fence;
                    order.waypoints = ride.stops;
                    order.observation = null;
                    order.payformCode = ride.payment.address;
                    order.promotionalCode = null;

                    Date now = null;
                    // An immediate ride uses the current time for both the scheduled and request
                    // dates. A scheduled ride's type holds "dd/MM/yyyy HH:mm", and ":00" is
                    // appended to match the "dd/MM/yyyy HH:mm:ss" format. The offset fields apply
                    // AppUtils.addOffset to the same instants.
                    if (ride.type.equals("IMEDIATO")) {
                        now = new Date();
                        order.scheduledDate = AppUtils.formatDate(now, "dd/MM/yyyy HH:mm:ss");
                        order.requestDate = AppUtils.formatDate(now, "dd/MM/yyyy HH:mm:ss");
                        order.scheduledDateOffset = AppUtils.formatDate(
                                AppUtils.addOffset(now), "dd/MM/yyyy HH:mm:ss");
                    } else {
                        order.scheduledDate = ride.type + ":00";
                        order.requestDate = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
                        order.scheduledDateOffset = AppUtils.formatDate(
                                AppUtils.addOffset(
                                        AppUtils.parseDate(ride.type + ":00", "dd/MM/yyyy HH:mm:ss")),
                                "dd/MM/yyyy HH:mm:ss");
                        now = new Date();
                    }
                    order.requestDateOffset = AppUtils.formatDate(
                            AppUtils.addOffset(now), "dd/MM/yyyy HH:mm:ss");
                    // The origin is rounded to 6 decimals before the dot is swapped for a comma.
                    order.latitude = String.valueOf(
                            AppUtils.round(ride.origin.northEast.latitude, 6)).replace(".", ",");
                    order.longitude = String.valueOf(
                            AppUtils.round(ride.origin.northEast.longitude, 6)).replace(".", ",");
                    order.accuracy = null;
                    String accountDocument = App.session.config.business;
                    if (ride.payment.payment != null)
                        order.accountCode = ride.payment.payment.getCode();
                    else
                        order.accountCode = "";
                    // Voucher fields are filled only for E and R payments with business info. The
                    // document loses dots and dashes, so "12.345-6" becomes "123456".
                    order.voucherPassword =
                            (ride.payment.payment != null && (ride.payment.address.equals("E") || ride.payment.address.equals("R"))
                            ) ? ride.payment.payment.department :
                                    null;
                    order.voucherCode =
                            (ride.payment.payment != null && (ride.payment.address.equals("E") || ride.payment.address.equals("R"))
                            ) ? ride.payment.payment.document.replace(".", "").replace("-", "") :
                                    null;
                    order.email = "";

                    order.discount = ride.payment.count;
                    order.paymentId = ride.payment.type;
                    // Only the first "|" segment is sent, so "A|B" gives "A". A null value becomes
                    // "", which splits into one empty segment and gives "".
                    String restrictions = ride.payment.options.restrictions;
                    String[] parts = (restrictions == null ? "" : restrictions).split("\\|");
                    if (parts.length > 0) {
                        order.option = parts[0];
                    } else {
                        order.option = "";
                    }
                    order.requiredField = "";
                    CreditCard card = ride.payment.card;
                    if (card != null) {
                        order.cardUserId = card.token;
                    }

                    order.estimatedValue = ride.payment.rating;
                    order.yearVehicle = ride.payment.options.year;
                    order.driverEvaluation = ride.payment.options.evaluation;
                    // Distance and duration come as strings from route results. Null or empty
                    // strings become 0, while any other non-numeric text throws
                    // NumberFormatException.
                    order.distance = ride.distance != null ? Integer.parseInt(ride.distance.equals("") ? "0" : ride.distance) : 0;
                    order.duration = ride.duration != null ? Integer.parseInt(ride.duration.equals("") ? "0" : ride.duration) : 0;

                    order.closePrice = ride.payment.active ? 1 : 0;

                    if (ride.payment.payment != null) {
                        order.accountId = ride.payment.payment.businessId;
                        order.accountName = ride.payment.payment.businessName;
                        order.accountNumber = ride.payment.payment.businessSector;
                    }
                    // The destination is attached as a recent entry stamped with the current time
                    // in milliseconds, with comma-decimal coordinates like the order itself.
                    order.recent.type = ride.destination.resultType;
                    order.recent.name = ride.destination.displayName;
                    order.recent.address = ride.destination.street;
                    order.recent.addressNumber = ride.destination.streetNumber;
                    order.recent.neighborhood = ride.destination.neighborhood;
                    order.recent.city = ride.destination.locality;
                    order.recent.state = ride.destination.stateCode;
                    order.recent.date = System.currentTimeMillis();

                    order.recent.lat = String.valueOf(ride.destination.northEast.latitude).replace(".", ",");
                    order.recent.lng = String.valueOf(ride.destination.northEast.longitude).replace(".", ",");

                    // MainListUpdateTask runs on the UI thread.
                    runOnUiThread(new MainListUpdateTask(ActMainNew.this, order));
                }
            }
        } else if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                // dateTime becomes the ride type, replacing "IMEDIATO" with the schedule. The
                // destination screen then opens under code 2000.
                ride.type = data.getExtras().getString("dateTime");
                runOnUiThread(new MainTitleUpdater(ActMainNew.this));
                openAddressScreen(2000, 1, 2, null);
            }
        } else if (requestCode == 2005) {
            if (resultCode == RESULT_OK) {
                // The business details are stored first. Only a payment that passes isPaymentValid
                // continues to the origin confirmation under 2003.
                ride.payment.payment = data.getExtras().getParcelable("paymentBusiness");
                if (isPaymentValid())
                    openAddressScreen(2003, 3, 1, ride.origin);
            }
        } else if (requestCode == 2006) {
            // Closes the wait dialog that showWaitDialog opened before the payment screen. This
            // happens whatever the result.
            if (mainDialog != null && mainDialog.isShowing())
                mainDialog.dismiss();
            // Success stores and persists the payment the same way as 2001 and then shows the
            // route. A cancel resets to request mode and refreshes the location.
            if (resultCode == RESULT_OK) {
                ride.payment = data.getExtras().getParcelable("payment");
                updatePaymentView(ride.payment);
                App.session.config.payment = ride.payment.address;
                App.session.config.business =
                        ride.payment.payment == null ? null : ride.payment.payment.getCode();
                App.session.config.discount = ride.payment.count;
                addressStore.updateBusinessConfig(
                        ride.payment.address,
                        ride.payment.payment != null ? ride.payment.payment.getCode() : null,
                        ride.payment.count);
                showEstimate();
                showRouteState(ride);
            } else {
                resetScreen(true);
            }
        } else if (requestCode == 2010) {
            if (resultCode == RESULT_OK) {
                Address address = (Address) data.getExtras().getSerializable("address");

                // sync == 1 asks for a fresh FavoriteSync run before the chosen address is used.
                if (data.getExtras().getInt("sync") == 1) {
                    FavoriteSync car = new FavoriteSync(this);
                    car.refresh();
                }

                if (address != null) {
                    actionScreen = ActionScreen.ROUTE;
                    showWaitDialog(-1);
                    final GeocodeResult2 end = new GeocodeResult2();
                    // Destinations from the favorites screen always get resultType 3.
                    end.resultType = 3;
                    end.displayName = address.label != null ? address.label.trim() : "";
                    end.street = address.getStreet();
                    end.streetNumber = address.getHouseNumber();
                    end.neighborhood = address.getDistrict();
                    end.locality = address.getCity();
                    end.stateCode = address.getState();
                    end.northEast =
                            new LatLng(address.getLatitude(), address.getLongitude());
                    ride.destination = end;

                    FusedLocationProviderClient client =
                            LocationServices.getFusedLocationProviderClient(App.instance);
                    // Without either location permission the wait dialog is closed, the screen
                    // returns to request mode, and the drawer close and updateUser run before
                    // returning from onActivityResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (mainDialog != null && mainDialog.isShowing())
                            mainDialog.dismiss();
                        actionScreen = ActionScreen.SOLICITATION;
                        drawerLayout.closeDrawer(GravityCompat.START);
                        updateUser();
                        return;
                    }
                    client.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    Location location = (Location) o;
                                    // A null last location, such as when none is cached yet, falls
                                    // back to picking the destination manually under code 2000.
                                    if (location != null) {
                                        position =
                                                new LatLng(location.getLatitude(), location.getLongitude());
                                        GeocodeResult2 current = findNearestFavorite(ActMainNew.this, position);
                                        // No stored address lies within range of the device, so
                                        // the origin is resolved through
                                        // routeController.requestGeocode with code 10.
                                        if (current == null) {
                                            routeController.requestGeocode(10, position);
                                        } else {
                                            ride.origin = current;
                                            if (ride.payment != null && !App.session.config.skipRouteState) {
                                                showRouteState(ride);
                                            } else {
                                                if (ride.payment != null && position.latitude == ride.payment.location.latitude) {
                                                    openPayment(2006);
                                                } else {
                                                    postStatus(ActMainNew.this, 2006, true);
                                                }
                                            }
                                        }
                                    } else {
                                        openAddressScreen(2000, 1, 2, null);
                                    }
                                }
                            });
                }
            }
        }

        // Closing the drawer here also covers results from screens opened from the drawer.
        drawerLayout.closeDrawer(GravityCompat.START);

        updateUser();
    }

    /**
     * The area Viewport from origin to destination is sent only when both ends are known.
     */
    public final void openPayment(int code) {
        Intent it = new Intent(ActMainNew.this, ActPaymentNew.class);
        it.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        it.putExtra("payment", (Parcelable) ride.payment);
        it.putExtra("position", position);
        if (ride != null && ride.origin != null && ride.destination != null)
            it.putExtra("area", (Parcelable) new Viewport(ride.origin.northEast, ride.destination.northEast));
        startActivityForResult(it, code);
    }

    /**
     * The confirm button is registered with button index 1 and the negative button with index 2,
     * both under the caller's code. A null text leaves that button unset.
     */
    public final void showMessage(int code, String text, String textConfirm, String textNegative) {
        mainDialog.showSimple(2131230965, false, false);
        mainDialog.setInfoText(text);
        if (textConfirm != null)
            mainDialog.setButtonAction(textConfirm, code, 1, null);
        if (textNegative != null)
            mainDialog.setButtonAction(textNegative, code, 2, null);
    }

    public final void resetScreen(boolean updateLocation) {
        runOnUiThread(new ResetToSolicitation(ActMainNew.this, updateLocation));
    }

    /**
     * Writes the keys that onCreate reads on restore. The user controller's dialog state is saved
     * separately from the controller itself.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dialogMain", mainDialog.state);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("address", App.settings);
        outState.putSerializable("dialog", userController.getDialogState());
        outState.putSerializable("ctrUser", userController);
        outState.putSerializable("ctrDisp", dispatchController);

        outState.putSerializable("lstMakers", (Serializable) makers);
        outState.putSerializable("lstMakersOld", (Serializable) makersOld);
        outState.putParcelable("position", position);
        outState.putSerializable("actionScreen", actionScreen);

        outState.putParcelable("ride", ride);
        outState.putString("typeScreen", typeScreen);
        outState.putString("corridaID", corridaId);
    }

    /**
     * callerScreen is stored in the dialog state's index. The shown callers pass -1.
     */
    public final void showWaitDialog(int callerScreen) {
        mainDialog.showSimple(2131230965, true, false);
        mainDialog.state.index = callerScreen;
        mainDialog.setInfoText(getString(R.string.lbl_wait));
    }

    /**
     * Linear search of the previous vehicle list by name. It returns null when the list is null or
     * has no match, and updateMakers treats that as a new vehicle.
     */
    public final Place3 findMaker(String id) {
        if (makersOld != null) {
            for (Place3 vehicle : makersOld) {
                if (vehicle.name.equals(id)) {
                    return vehicle;
                }
            }
        }
        return null;
    }

}
