/*
 * Runs the screen that follows one taxi dispatch request: a waiting panel with a countdown, ride
 * details, a live map of the user and the cab, and a history of stored rides. A bound SerDispatch
 * service and a DispatchController report progress into this activity. Each report changes four
 * view modes (layoutType, detailsType, footerType, menuType) through their setters, which show and
 * hide the matching layouts. Map code branches on App.session.settings.mapEnabled between the HERE
 * SDK and Google Maps, and MarkerHolder values hold whichever marker type that setting chose. Push
 * broadcasts, saved instance state and the rating and chat screens feed back into the same
 * setters, so the four modes must stay consistent with the visible layouts.
 */
package br.com.telletec.taxion.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.nm.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import app.adapters.HistoryAdapter;
import app.adapters.MenuListAdapter;
import app.address.controller.DispatchController;
import app.address.controller.RouteApi;
import app.database.DatabaseManager;
import app.model.Address;
import app.model.Session;
import app.model.Destination;
import app.model.FormField;
import app.model.DispatchOrder;
import app.model.AccessState;
import app.model.DispatchStatus;
import app.model.SelectionListener;
import app.model.MarkerHolder;
import app.model.Payment;
import app.model.RoutePoint;
import app.model.Settings2;
import app.model.Place3;
import app.ui.handlers.BoardedClickListener;
import app.ui.handlers.CancelClickListener;
import app.ui.handlers.ConfirmPaymentClickListener;
import app.ui.handlers.CoopPhoneClickListener;
import app.ui.handlers.DetailsClickListener;
import app.ui.handlers.DialogButtonListener;
import app.ui.handlers.DispatchControllerListener;
import app.ui.handlers.DispatchServiceListener;
import app.ui.handlers.DistanceListener;
import app.ui.handlers.DriverPhoneClickListener;
import app.ui.handlers.GoogleMapReadyCallback;
import app.ui.handlers.GoogleMarkerAnimation;
import app.ui.handlers.HereMapInitListener;
import app.ui.handlers.HereMarkerAnimation;
import app.ui.handlers.HistoryClickListener;
import app.ui.handlers.HistoryItemClickListener;
import app.ui.handlers.HistoryItemLongClickListener;
import app.ui.handlers.HistoryMenuClickListener;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.MapButtonClickListener;
import app.ui.handlers.MapLayoutEventListener;
import app.ui.handlers.MenuButtonClickListener;
import app.ui.handlers.OngoingClickListener;
import app.ui.handlers.RadioClickListener;
import app.ui.handlers.DispatchClickListener2;
import app.ui.handlers.ResumeRunnable;
import app.ui.handlers.ShowRideRunnable;
import app.ui.handlers.StatusClickListener;
import app.auth.util.RsaCipher;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The GoogleApiClient callbacks are implemented with empty bodies, and the client is built,
 * connected and disconnected only when mapEnabled is false.
 */
public class ActDispatch extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static DispatchCallback callback;
    public TextView txtScheduledDate;
    public TextView txtInfoDispatch;
    public AlertDialog alertDialog;
    public Button btnTripulado;
    public RouteApi routeApi;
    public Button btnCancel;
    public Menu optionsMenu;
    public Button btnConfirmPayment;
    public Button btnRating;
    /**
     * Message dialog waiting to be shown, set by showMessageDialog and replayed by onRestart; it
     * is cleared whenever it is actually shown.
     */
    public FormField pendingDialog;
    public ImageView btnMenu;
    public RelativeLayout btnMap;
    public RelativeLayout btnRadio;
    public Button btnDetails;
    public HistoryAdapter historyAdapter;
    public ListView lvHistory;
    public ImageView ivPhoto;
    public TextView txtOs;
    public TextView txtViatura;
    public TextView txtPlaca;
    public TextView txtCooperado;
    public TextView txtCooperadoPhone;
    public TextView txtCoop;
    public TextView txtCoopPhone;
    public TextView txtOrigin;
    public TextView txtDestination;
    public TextView txtPrevision;
    public TextView txtValor;
    public TextView txtMarca;
    public TextView txtModelo;
    public TextView txtRating;
    public GoogleApiClient googleApiClient;
    public TextView txtMapVTR;
    public TextView txtMapPrevision;
    /**
     * Set by serviceConnection once binding completes and reset to null on disconnect, so it is
     * null during onCreate of a new instance.
     */
    public SerDispatch dispatchService;
    public InfoDialog infoDialog;
    public DispatchController dispatchController;
    public Payment ride;
    /**
     * Pickup coordinates, read from the launching intent or restored from the "addressConfig"
     * string, which onSaveInstanceState writes as latitude, a pipe, then longitude.
     */
    public LatLng addressLocation;
    public SupportMapFragment supportMapFragment;
    /**
     * Backing list of historyAdapter, replaced only through setHistory; findRideById searches it
     * and onSaveInstanceState stores it under "hisTemp".
     */
    public ArrayList<DispatchOrder> history;
    public GoogleMap googleMap;
    public AndroidXMapFragment hereMapFragment;
    public Map hereMap;
    /**
     * Holds either a HERE MapMarker or a Google Marker, chosen by mapEnabled when it was created;
     * every removal casts by the same setting, so the setting must not change while a marker
     * exists. Kind 1 is used for the user and kind 2 for the cab.
     */
    public MarkerHolder userMarker;
    public MarkerHolder cabMarker;
    public Button btnOngoing;
    public LatLngBounds.Builder boundsBuilder;
    public Button btnHistory;
    public ClsCustomRelativeLayout lytMaps;
    public AnimationDrawable statusAnimation;
    public RelativeLayout lytHistory;
    public AnimationDrawable loadingAnimation;
    public RelativeLayout lytAwaitingDispatch;
    public RelativeLayout lytDetails;
    public RelativeLayout lytFooter;
    public LinearLayout lytAction;
    public RelativeLayout lytStatus;
    public DispatchStatus dispatchStatus;
    public TextView txtStatus;
    /**
     * updateMarkers compares incoming cab coordinates against this vehicle's location to decide
     * between animating, skipping or rebuilding the cab marker; it only reads this field.
     */
    public Place3 currentVehicle;
    public TextView txtTimer;
    public ImageView ivLoading;
    /**
     * Receives the cab MarkerHolder in its extra field after an animated move; resetDispatchView
     * clears it together with currentVehicle.
     */
    public Place3 trackedVehicle;
    public ImageView ivStatus;
    /**
     * True when onCreate received a saved Bundle.
     */
    public boolean restored;
    public ImageView ivScheduled;
    public Timer countdownTimer;
    public TextView txtScheduledTime;
    /**
     * Seconds shown in txtTimer; the countdown task decrements it once per tick and treats exactly
     * -1 as the signal to restart from settings.timerSeconds.
     */
    public int countdown;
    public final String tag = ActDispatch.class.getSimpleName();
    /**
     * Guards unbindService in onDestroy so it is called only after a bindService from this
     * instance.
     */
    public boolean serviceBound = false;
    public DispatchStatus.DispatchPhase layoutType = DispatchStatus.DispatchPhase.LOADING;
    public DispatchStatus.ButtonType footerType = DispatchStatus.ButtonType.GONE;
    public DispatchStatus.PanelMode detailsType = DispatchStatus.PanelMode.GONE;
    public DispatchStatus.DispatchFilter menuType = DispatchStatus.DispatchFilter.ONGOING;
    /**
     * Set by stopMonitoring; refreshDispatches checks it before using dispatchController, which
     * stopMonitoring sets to null.
     */
    public boolean cancelMonitor = false;
    public DispatchStatus.AccessMode accessStatus = DispatchStatus.AccessMode.FIRST_ACCESS;
    /**
     * Every path that switches to another ride resets accessCode to "-1" and mode to NONE before
     * starting SerDispatch.
     */
    public AccessState dispatchState = new AccessState();
    public String rideId = null;
    public String typeScreen = null;
    /**
     * Becomes true once the countdown has wrapped past zero; setWaitState(DISPATCH) then shows
     * msg_dispatch_8 instead of the first-pass message.
     */
    public boolean countTimerLoop = false;
    /**
     * False from onPause or onSaveInstanceState until onRestart; while false, showMessageDialog
     * only queues its dialog in pendingDialog.
     */
    public boolean canShowDialog = true;

    /**
     * The binder is cast to SerDispatch.LocalBinder, so this connection only works with the
     * in-process service.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ActDispatch dispatch = ActDispatch.this;
            SerDispatch service = ((SerDispatch.LocalBinder) binder).getService();
            dispatch.dispatchService = service;
            DispatchServiceListener listener = new DispatchServiceListener(dispatch);
            // Clearing first leaves exactly one listener, bound to this activity instance; a
            // listener left by an earlier instance, for example after rotation, would otherwise
            // keep calling into a destroyed activity.
            service.listeners.clear();
            service.listeners.add(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; the listener registered on the service is left in
            // place.
            ActDispatch.this.dispatchService = null;
        }
    };

    // Reacts to push notifications about the current ride
    public BroadcastReceiver dispatchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ActDispatch dispatch = ActDispatch.this;
            DispatchStatus.AccessMode none = DispatchStatus.AccessMode.NONE;
            DispatchStatus.DispatchFilter ongoing = DispatchStatus.DispatchFilter.ONGOING;
            WaitState loading = WaitState.LOADING;
            DispatchStatus.DispatchPhase loadingLayout = DispatchStatus.DispatchPhase.LOADING;
            DispatchStatus.PanelMode gone = DispatchStatus.PanelMode.GONE;
            // The push kind arrives as a serializable ActMain.PushType extra, and only its ordinal
            // is used to pick a branch; any exception in a branch, including a null kind, is
            // swallowed so a malformed push changes nothing further.
            ActMain.PushType type = (ActMain.PushType) intent.getExtras().getSerializable("type");
            try {
                int ordinal = type.ordinal();
                // Ordinals 2 and 8 run the same steps as openRide, but with an id taken straight
                // from the push rather than from a history entry.
                if (ordinal == 2) {
                    String value = intent.getExtras().getString("value");
                    dispatch.setDetailsType(gone, true);
                    dispatch.setLayoutType(loadingLayout);
                    dispatch.setWaitState(loading);
                    // commit() writes synchronously, so the new ride id is stored under
                    // "corridaId" in the SerDisp preferences before startService runs.
                    SharedPreferences.Editor editor = dispatch.getSharedPreferences("SerDisp", 0).edit();
                    editor.putString("corridaId", value);
                    editor.commit();
                    dispatch.rideId = value;
                    Intent serviceIntent = new Intent(dispatch, SerDispatch.class);
                    dispatch.setMenuType(ongoing);
                    AccessState state = dispatch.dispatchState;
                    state.accessCode = "-1";
                    state.mode = none;
                    dispatch.startService(serviceIntent);
                    // An optional second value is shown as a message dialog, which waits in
                    // pendingDialog if dialogs are blocked at that moment.
                    if (intent.getExtras().getString("value2") != null) {
                        dispatch.showMessageDialog(intent.getExtras().getString("value2"));
                    }
                } else if (ordinal == 4) {
                    // If the id is not in history, order is null and the following call throws,
                    // which the surrounding catch swallows, so no rating screen opens.
                    DispatchOrder order = dispatch.findRideById(intent.getExtras().getString("value"));
                    dispatch.openRide(order);
                    Intent ratingIntent = new Intent(dispatch, ActRating.class);
                    ratingIntent.putExtra("his", order);
                    ratingIntent.putExtra("mode", 0);
                    // Request code 10 is the rating screen; onActivityResult refreshes the
                    // dispatches when it returns RESULT_OK.
                    dispatch.startActivityForResult(ratingIntent, 10);
                } else if (ordinal == 6) {
                    DispatchOrder order = dispatch.findRideById(intent.getExtras().getString("value"));
                    dispatch.openRide(order);
                    // getRide may return null, in which case the chat opens with an empty status
                    // and no photo.
                    Payment found = dispatch.dispatchController.getRide(order.id);
                    dispatch.openChat(order.id, found != null ? found.getStatus() : "", found != null ? found.photo : null);
                } else if (ordinal == 8) {
                    String value = intent.getExtras().getString("value");
                    dispatch.setDetailsType(gone, true);
                    dispatch.setLayoutType(loadingLayout);
                    dispatch.setWaitState(loading);
                    SharedPreferences.Editor editor = dispatch.getSharedPreferences("SerDisp", 0).edit();
                    editor.putString("corridaId", value);
                    editor.commit();
                    dispatch.rideId = value;
                    Intent serviceIntent = new Intent(dispatch, SerDispatch.class);
                    dispatch.setMenuType(ongoing);
                    AccessState state = dispatch.dispatchState;
                    state.accessCode = "-1";
                    state.mode = none;
                    dispatch.startService(serviceIntent);
                }
            } catch (Exception e) {}
        }
    };

    /**
     * Builds a yes/no confirmation on infoDialog; value is attached to the yes button under dialog
     * id 3, and the no button just closes the dialog.
     */
    public static void askCancelDispatch(ActDispatch dispatch, int value) {
        dispatch.infoDialog.setup(2131230992, false, true);
        dispatch.infoDialog.setMessage(dispatch.getString(R.string.msg_dispatch_5));
        dispatch.infoDialog.addButton(dispatch.getString(R.string.lbl_yes), 3, 1, value);
        dispatch.infoDialog.addCloseButton(3, dispatch.getString(R.string.lbl_no));
    }

    /**
     * Returns the screen to an empty ride: stops the countdown, removes both markers, blanks every
     * detail field, resets the zoom and restores the default menu, footer and access modes.
     */
    public static void resetDispatchView(ActDispatch dispatch) {
        Timer timer = dispatch.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        MarkerHolder cab = dispatch.cabMarker;
        if (cab != null) {
            // Removal must match the marker's type, which follows mapEnabled: HERE markers are
            // removed through the map, Google markers remove themselves.
            if (App.session.settings.mapEnabled) {
                dispatch.hereMap.removeMapObject((MapMarker) cab.getMarker());
            } else {
                ((Marker) cab.getMarker()).remove();
            }
            dispatch.cabMarker = null;
        }
        MarkerHolder user = dispatch.userMarker;
        if (user != null) {
            if (App.session.settings.mapEnabled) {
                dispatch.hereMap.removeMapObject((MapMarker) user.getMarker());
            } else {
                ((Marker) user.getMarker()).remove();
            }
            dispatch.userMarker = null;
        }
        MarkerHolder cab1 = dispatch.cabMarker;
        if (cab1 != null) {
            if (!App.session.settings.mapEnabled) {
                ((Marker) cab1.getMarker()).remove();
            }
            dispatch.cabMarker = null;
        }
        MarkerHolder user1 = dispatch.userMarker;
        if (user1 != null) {
            if (!App.session.settings.mapEnabled) {
                ((Marker) user1.getMarker()).remove();
            }
            dispatch.userMarker = null;
        }
        // The driver photo goes back to a placeholder drawable, and the rating shows lbl_null
        // instead of an empty string.
        dispatch.ivPhoto.setImageResource(2131230957);
        dispatch.txtOs.setText("");
        dispatch.txtPlaca.setText("");
        dispatch.txtViatura.setText("");
        dispatch.txtMapVTR.setText("");
        dispatch.txtMapPrevision.setText("");
        dispatch.txtCooperado.setText("");
        dispatch.txtCooperadoPhone.setText("");
        dispatch.txtCoop.setText("");
        dispatch.txtCoopPhone.setText("");
        dispatch.txtOrigin.setText("");
        dispatch.txtDestination.setText("");
        dispatch.txtPrevision.setText("");
        dispatch.txtValor.setText("");
        dispatch.txtMarca.setText("");
        dispatch.txtModelo.setText("");
        dispatch.txtRating.setText(dispatch.getString(R.string.lbl_null));
        dispatch.currentVehicle = null;
        dispatch.trackedVehicle = null;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE; the map info strip stays hidden until a
        // new ride is shown.
        dispatch.findViewById(R.id.lytMapInfo).setVisibility(8);
        if (App.session.settings.mapEnabled) {
            // The HERE and Google maps use different zoom scales here, 14 and 13.
            dispatch.hereMap.setZoomLevel(14.0);
        } else {
            dispatch.googleMap.moveCamera(CameraUpdateFactory.zoomTo(13.0F));
        }
        dispatch.setDetailsType(DispatchStatus.PanelMode.GONE, true);
        DispatchStatus.DispatchPhase maps = DispatchStatus.DispatchPhase.MAPS;
        DispatchStatus.PanelMode map = DispatchStatus.PanelMode.MAP;
        // layoutType is assigned directly instead of through setLayoutType, so the chat menu items
        // keep their current visibility and the panels are set by hand below.
        dispatch.layoutType = maps;
        dispatch.countTimerLoop = false;
        // Restores the full countdown so the next setWaitState(DISPATCH) starts counting from
        // settings.timerSeconds.
        dispatch.countdown = App.session.settings.timerSeconds;
        dispatch.btnOngoing.setBackgroundResource(R.color.a_btn);
        dispatch.btnHistory.setBackgroundResource(R.color.gray_dark);
        dispatch.lytFooter.setVisibility(0);
        if (dispatch.detailsType == map) {
            dispatch.lytMaps.setVisibility(0);
        } else if (dispatch.menuType != DispatchStatus.DispatchFilter.ONGOING) {
            dispatch.lytDetails.setVisibility(8);
        } else {
            dispatch.lytDetails.setVisibility(0);
        }
        dispatch.lytHistory.setVisibility(8);
        dispatch.lytAwaitingDispatch.setVisibility(8);
        dispatch.setFooterType(DispatchStatus.ButtonType.GONE);
        // FIRST_ACCESS again, as when the activity field is first initialised.
        dispatch.accessStatus = DispatchStatus.AccessMode.FIRST_ACCESS;
    }

    /**
     * Menu 0, 1 and any other value choose three different string arrays; HistoryMenuClickListener
     * receives the same menu number so it can tell which array the tapped row came from.
     */
    public static void showHistoryMenu(ActDispatch dispatch, DispatchOrder order, int menu) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dispatch);
        MenuListAdapter adapter = menu == 0
                ? new MenuListAdapter(dispatch, App.instance.getResources().getStringArray(R.array.menu_History))
                : menu == 1
                ? new MenuListAdapter(dispatch, App.instance.getResources().getStringArray(R.array.menu_History_1))
                : new MenuListAdapter(dispatch, App.instance.getResources().getStringArray(R.array.menu_History_2));
        HistoryMenuClickListener listener = new HistoryMenuClickListener(dispatch, menu, order);
        builder.setAdapter(adapter, listener);
        builder.create().show();
    }

    /**
     * Opens ActRating with request code 10, the same code the push handler uses, so both return
     * through the refresh in onActivityResult.
     */
    public static void openRating(ActDispatch dispatch, DispatchOrder order, int mode) {
        Intent intent = new Intent(dispatch, ActRating.class);
        intent.putExtra("his", order);
        intent.putExtra("mode", mode);
        dispatch.startActivityForResult(intent, 10);
    }

    /**
     * Both buttons share dialog id 10; the no button carries action 1 and no value, the yes button
     * carries action 2 and the tapped position.
     */
    public static void confirmLocation(ActDispatch dispatch, LatLng position) {
        dispatch.infoDialog.setup(2131230992, false, false);
        dispatch.infoDialog.setMessage(dispatch.getString(R.string.msg_dispatch_11));
        dispatch.infoDialog.addButton(dispatch.getString(R.string.lbl_no), 10, 1, null);
        dispatch.infoDialog.addButton(dispatch.getString(R.string.lbl_yes), 10, 2, position);
    }

    /**
     * Static form of openChat, posting the same OpenChatTask to the UI thread.
     */
    public static void startChat(ActDispatch dispatch, String rideId, String status, byte[] photo) {
        dispatch.runOnUiThread(new OpenChatTask(dispatch, rideId, status, photo));
    }

    /**
     * Both buttons use the caller's requestCode as dialog id and differ only in action, 1 for yes
     * and 2 for no, so the button listener can route the answer.
     */
    public static void askQuestion(ActDispatch dispatch, String message, int requestCode) {
        dispatch.infoDialog.setup(2131230992, false, true);
        dispatch.infoDialog.setMessage(message);
        dispatch.infoDialog.addButton(dispatch.getString(R.string.lbl_yes), requestCode, 1, null);
        dispatch.infoDialog.addButton(dispatch.getString(R.string.lbl_no), requestCode, 2, null);
    }

    // Returns the ride's address to the caller so it can be requested again
    public static void returnAddress(ActDispatch dispatch, DispatchOrder order) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Address address = new Address();
        address.street = order.address;
        address.houseNumber = order.addressNumber;
        address.complement = order.complement;
        address.district = order.neighborhood;
        address.city = order.city;
        address.state = order.state;
        address.passengerName = order.passenger;
        address.destination = new Destination(order.destination);
        address.reference = order.reference;
        address.paymentMethod = order.paymentMethod;
        // Stored coordinates may use a comma as the decimal separator, for example "-23,5505"
        // becomes -23.5505 before parsing; any other malformed text throws NumberFormatException.
        address.setLatitude(Double.parseDouble(order.latitude.replaceAll(",", ".")));
        address.setLongitude(Double.parseDouble(order.longitude.replaceAll(",", ".")));
        bundle.putSerializable("address", address);
        intent.putExtras(bundle);
        // Result -1 is RESULT_OK. Monitoring stops before finish, but unlike close() this path
        // does not call stopService.
        dispatch.setResult(-1, intent);
        dispatch.stopMonitoring();
        dispatch.finish();
        dispatch.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Shows a self-dismissing info message, not a yes/no dialog.
     */
    public static void showNoMessages(ActDispatch dispatch) {
        dispatch.infoDialog.setup(2131230903, false, false);
        dispatch.infoDialog.showMessage(dispatch.getString(R.string.lbl_msg_not_message), -1, 3000, null);
    }

    // Places the user's and the cab's markers and animates the cab when it moves
    public static void updateMarkers(ActDispatch dispatch, double userLat, double userLng, double cabLat,
                                     double cabLng, boolean animate) {
        if (dispatch.userMarker == null) {
            LatLng position = new LatLng(userLat, userLng);
            if (App.session.settings.mapEnabled) {
                if (dispatch.hereMap != null) {
                    // If the icon fails to load, the exception is swallowed and the marker is
                    // still added with the image as it is.
                    Image image = new Image();
                    try {
                        image.setImageResource(2131231051);
                    } catch (IOException e) {}
                    MapMarker marker = new MapMarker(new GeoCoordinate(position.latitude, position.longitude), image);
                    dispatch.userMarker = new MarkerHolder(1, marker);
                    dispatch.hereMap.addMapObject(marker);
                }
            } else {
                dispatch.userMarker = new MarkerHolder(1,
                        dispatch.addGoogleMarker(position, dispatch.getString(R.string.lbl_you), 2131231051));
            }
            // Without a cab, the camera is centred on the user right away; with a cab, the later
            // branches decide centring.
            if (cabLat == 0.0) {
                dispatch.centerMap(new LatLng(userLat, userLng), 0L);
            }
        }
        if (cabLat != 0.0) {
            if (animate) {
                Place3 vehicle = dispatch.currentVehicle;
                // Latitude and longitude are compared, so any movement is animated.
                if (vehicle != null && (vehicle.location.latitude != cabLat || vehicle.location.longitude != cabLng)) {
                    // The old cab marker is removed and a new one is placed at currentVehicle's
                    // location, the position before the move, so the animation below can carry it
                    // to the new coordinates.
                    MarkerHolder cab = dispatch.cabMarker;
                    if (cab != null) {
                        if (App.session.settings.mapEnabled) {
                            dispatch.hereMap.removeMapObject((MapMarker) cab.getMarker());
                        } else {
                            ((Marker) cab.getMarker()).remove();
                        }
                        dispatch.cabMarker = null;
                    }
                    LatLng position = new LatLng(cabLat, cabLng);
                    if (App.session.settings.mapEnabled) {
                        if (dispatch.hereMap != null) {
                            Image image = new Image();
                            try {
                                image.setImageResource(2131231049);
                            } catch (IOException e) {}
                            LatLng current = dispatch.currentVehicle.location;
                            MapMarker marker = new MapMarker(new GeoCoordinate(current.latitude, current.longitude), image);
                            dispatch.cabMarker = new MarkerHolder(2, marker);
                            dispatch.hereMap.addMapObject(marker);
                        }
                    } else {
                        dispatch.cabMarker = new MarkerHolder(2,
                                dispatch.addGoogleMarker(dispatch.currentVehicle.location,
                                        dispatch.getString(R.string.lbl_cabe), 2131231049));
                    }
                    // Links the new cab marker to the tracked vehicle, so whatever reads
                    // trackedVehicle.extra sees the marker being animated.
                    dispatch.trackedVehicle.extra = dispatch.cabMarker;
                    // An empty provider name is enough here, since these Location objects only
                    // serve Location.distanceTo.
                    Location userLocation = new Location("");
                    userLocation.setLatitude(userLat);
                    userLocation.setLongitude(userLng);
                    boolean approaching;
                    if (dispatch.currentVehicle != null) {
                        Location previous = new Location("");
                        previous.setLatitude(dispatch.currentVehicle.location.latitude);
                        previous.setLongitude(dispatch.currentVehicle.location.longitude);
                        Location next = new Location("");
                        next.setLatitude(position.latitude);
                        next.setLongitude(position.longitude);
                        // True when the new fix is farther from the user than the previous one:
                        // with the old point 500 m away and the new point 800 m away, 500 < 800
                        // gives true and the map is recentred to include the new position.
                        approaching = userLocation.distanceTo(previous) < userLocation.distanceTo(next);
                    } else {
                        approaching = false;
                    }
                    if (approaching) {
                        dispatch.centerMap(position, 0L);
                    }
                    if (App.session.settings.mapEnabled) {
                        if (dispatch.hereMap != null) {
                            MapMarker marker = (MapMarker) dispatch.cabMarker.getMarker();
                            try {
                                // new Handler() binds to the calling thread's Looper, so this
                                // method must run on a thread that has one, normally the UI thread
                                // where the animation steps are posted.
                                Handler handler = new Handler();
                                long uptimeMillis = SystemClock.uptimeMillis();
                                GeoCoordinate start = marker.getCoordinate();
                                LinearInterpolator interpolator = new LinearInterpolator();
                                // The HERE marker moves from its current coordinate to the new
                                // position over 5000 ms with linear timing; the method returns at
                                // once and the animation continues through later handler posts.
                                handler.post(new HereMarkerAnimation(dispatch, uptimeMillis, interpolator, 5000L,
                                        position, start, marker, handler, false, approaching));
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                        return;
                    }
                    Marker marker = (Marker) dispatch.cabMarker.getMarker();
                    try {
                        Handler handler = new Handler();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Projection projection = dispatch.googleMap.getProjection();
                        // The marker position is converted to a screen point and back, so the
                        // animation starts from the point as projected on the current camera.
                        LatLng start = projection.fromScreenLocation(projection.toScreenLocation(marker.getPosition()));
                        LinearInterpolator interpolator = new LinearInterpolator();
                        handler.post(new GoogleMarkerAnimation(dispatch, uptimeMillis, interpolator, 5000L, position,
                                start, marker, handler, false, approaching));
                        return;
                    } catch (Exception e) {
                        // On failure the message is logged and the cab marker stays at its old
                        // position.
                        Log.e("", e.getMessage());
                        return;
                    }
                }
            }
            // Without animation, a cab whose position differs from currentVehicle is left
            // untouched.
            if (!animate) {
                Place3 vehicle = dispatch.currentVehicle;
                if (vehicle != null && (vehicle.location.latitude != cabLat || vehicle.location.longitude != cabLng)) {
                    return;
                }
            }
            // When the position matches, the cab marker is created only if missing. Otherwise (no
            // currentVehicle) the marker is rebuilt at the new position and the map is recentered.
            Place3 vehicle = dispatch.currentVehicle;
            if (vehicle != null && vehicle.location.latitude == cabLat && vehicle.location.longitude == cabLng) {
                if (dispatch.cabMarker == null) {
                    // The cab marker is created only when missing, at the given position, without
                    // recentring.
                    LatLng position = new LatLng(cabLat, cabLng);
                    if (App.session.settings.mapEnabled) {
                        if (dispatch.hereMap != null) {
                            Image image = new Image();
                            try {
                                image.setImageResource(2131231049);
                            } catch (IOException e) {}
                            MapMarker marker = new MapMarker(new GeoCoordinate(position.latitude, position.longitude), image);
                            dispatch.cabMarker = new MarkerHolder(2, marker);
                            dispatch.hereMap.addMapObject(marker);
                        }
                    } else {
                        dispatch.cabMarker = new MarkerHolder(2,
                                dispatch.addGoogleMarker(position, dispatch.getString(R.string.lbl_cabe), 2131231049));
                    }
                }
            } else {
                MarkerHolder cab = dispatch.cabMarker;
                if (cab != null) {
                    if (App.session.settings.mapEnabled) {
                        dispatch.hereMap.removeMapObject((MapMarker) cab.getMarker());
                    } else {
                        ((Marker) cab.getMarker()).remove();
                    }
                    dispatch.cabMarker = null;
                }
                LatLng position = new LatLng(cabLat, cabLng);
                if (App.session.settings.mapEnabled) {
                    if (dispatch.hereMap != null) {
                        Image image = new Image();
                        try {
                            image.setImageResource(2131231049);
                        } catch (IOException e) {}
                        MapMarker marker = new MapMarker(new GeoCoordinate(position.latitude, position.longitude), image);
                        dispatch.cabMarker = new MarkerHolder(2, marker);
                        dispatch.hereMap.addMapObject(marker);
                    }
                } else {
                    dispatch.cabMarker = new MarkerHolder(2,
                            dispatch.addGoogleMarker(position, dispatch.getString(R.string.lbl_cabe), 2131231049));
                }
                dispatch.centerMap(position, 0L);
            }
        } else {
            // A zero cab latitude means the cab is no longer known, so any existing cab marker is
            // removed and the user marker stays.
            MarkerHolder cab = dispatch.cabMarker;
            if (cab != null) {
                if (App.session.settings.mapEnabled) {
                    dispatch.hereMap.removeMapObject((MapMarker) cab.getMarker());
                } else {
                    ((Marker) cab.getMarker()).remove();
                }
                dispatch.cabMarker = null;
            }
        }
    }

    /**
     * Linear search by id with equals, so every history entry needs a non-null id; returns null
     * when no entry matches.
     */
    public final DispatchOrder findRideById(String id) {
        for (DispatchOrder order : history) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    // Reads the stored rides and shows them as history
    public final void loadHistory() {
        // The controller is created if needed because loadHistory reads through its
        // databaseManager.
        if (this.dispatchController == null) {
            this.dispatchController = new DispatchController(this);
        }
        DispatchController controller = this.dispatchController;
        // open() and release() bracket the query; every exception inside is caught, so release()
        // always runs.
        controller.databaseManager.open();
        ArrayList<Payment> rides = null;
        try {
            // Reads the Ride table, newest first by corridaId, using the static writable database
            // that databaseManager opened.
            Cursor cursor = DatabaseManager.writableDb.query("Ride",
                    new String[]{"corridaId", "os", "businessName", "coopName", "passenger", "address",
                            "addressNumber", "addressComplement", "neighborhood", "city", "state", "reference",
                            "phone_1", "phone_2", "cellphone", "userName", "destiny", "voucher", "payment", "cc",
                            "registration", "flgStatus", "previsionDate", "solicityDate", "pa", "time", "error",
                            "errorNumber", "vtr", "lat", "lng", "driversName", "placa", "coopPhone", "code", "codeName",
                            "m_phone_1", "prog", "rating", "driverProfile", "photo", "price", "latDestiny",
                            "lngDestiny", "mark", "model", "formaPGTO", "ratingMotorista", "cardUserID",
                            "latDestinyRide", "lngDestinyRide"}, null, null, null, null, "corridaId DESC");
            // An empty table leaves rides null, which produces an empty history rather than no
            // history.
            if (cursor.getCount() > 0) {
                rides = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            Payment item = new Payment();
                            // corridaId is read as an int and turned into a string, so ids compare
                            // as text in findRideById.
                            item.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("corridaId")));
                            item.os = cursor.getString(cursor.getColumnIndex("os"));
                            item.businessName = cursor.getString(cursor.getColumnIndex("businessName"));
                            item.coopName = cursor.getString(cursor.getColumnIndex("coopName"));
                            item.passenger = cursor.getString(cursor.getColumnIndex("passenger"));
                            item.address = cursor.getString(cursor.getColumnIndex("address"));
                            item.addressNumber = cursor.getString(cursor.getColumnIndex("addressNumber"));
                            item.addressComplement = cursor.getString(cursor.getColumnIndex("addressComplement"));
                            item.neighborhood = cursor.getString(cursor.getColumnIndex("neighborhood"));
                            item.city = cursor.getString(cursor.getColumnIndex("city"));
                            item.state = cursor.getString(cursor.getColumnIndex("state"));
                            item.reference = cursor.getString(cursor.getColumnIndex("reference"));
                            item.setPhone1(cursor.getString(cursor.getColumnIndex("phone_1")));
                            item.setPhone2(cursor.getString(cursor.getColumnIndex("phone_2")));
                            item.setCellphone(cursor.getString(cursor.getColumnIndex("cellphone")));
                            item.userName = cursor.getString(cursor.getColumnIndex("userName"));
                            item.voucher = cursor.getString(cursor.getColumnIndex("voucher"));
                            item.payment = cursor.getString(cursor.getColumnIndex("payment"));
                            item.cc = cursor.getString(cursor.getColumnIndex("cc"));
                            item.registration = cursor.getString(cursor.getColumnIndex("registration"));
                            item.flgStatus = cursor.getString(cursor.getColumnIndex("flgStatus"));
                            item.previsionDate = cursor.getString(cursor.getColumnIndex("previsionDate"));
                            item.solicityDate = cursor.getString(cursor.getColumnIndex("solicityDate"));
                            item.pa = cursor.getString(cursor.getColumnIndex("pa"));
                            item.time = cursor.getString(cursor.getColumnIndex("time"));
                            item.error = cursor.getString(cursor.getColumnIndex("error"));
                            item.errorNumber = cursor.getString(cursor.getColumnIndex("errorNumber"));
                            item.lat = cursor.getString(cursor.getColumnIndex("lat"));
                            item.lng = cursor.getString(cursor.getColumnIndex("lng"));
                            item.vtr = cursor.getString(cursor.getColumnIndex("vtr"));
                            item.driversName = cursor.getString(cursor.getColumnIndex("driversName"));
                            item.placa = cursor.getString(cursor.getColumnIndex("placa"));
                            item.setCoopPhone(cursor.getString(cursor.getColumnIndex("coopPhone")));
                            item.mPhone1 = cursor.getString(cursor.getColumnIndex("m_phone_1"));
                            item.prog = cursor.getString(cursor.getColumnIndex("prog"));
                            item.rating = cursor.getInt(cursor.getColumnIndex("rating"));
                            item.driverProfile = cursor.getString(cursor.getColumnIndex("driverProfile"));
                            item.photo = cursor.getBlob(cursor.getColumnIndex("photo"));
                            item.price = cursor.getString(cursor.getColumnIndex("price"));
                            item.mark = cursor.getString(cursor.getColumnIndex("mark"));
                            item.model = cursor.getString(cursor.getColumnIndex("model"));
                            item.destination = new Destination(cursor.getString(cursor.getColumnIndex("destiny")),
                                    cursor.getString(cursor.getColumnIndex("latDestiny")),
                                    cursor.getString(cursor.getColumnIndex("lngDestiny")));
                            item.paymentMethod = cursor.getString(cursor.getColumnIndex("formaPGTO"));
                            item.ratingMotorista = cursor.getString(cursor.getColumnIndex("ratingMotorista"));
                            item.cardUserID = cursor.getString(cursor.getColumnIndex("cardUserID"));
                            item.latDestinyRide = cursor.getString(cursor.getColumnIndex("latDestinyRide"));
                            item.lngDestinyRide = cursor.getString(cursor.getColumnIndex("lngDestinyRide"));
                            rides.add(item);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {}
            }
            cursor.close();
        } catch (Exception e) {}
        controller.databaseManager.release();
        // Each stored Payment is converted into the lighter DispatchOrder used by the list and by
        // returnAddress.
        ArrayList<DispatchOrder> orders = new ArrayList<>();
        if (rides != null) {
            for (int i = 0; i < rides.size(); i++) {
                Payment item = rides.get(i);
                DispatchOrder order = new DispatchOrder();
                order.id = item.id;
                item.getPhone();
                item.getCellphone();
                order.address = item.getAddress();
                order.addressNumber = item.getAddressNumber();
                order.neighborhood = item.getNeighborhood();
                order.city = item.getCity();
                order.state = item.getState();
                order.passenger = item.getPassenger();
                order.complement = item.getComplement();
                order.reference = item.getReference();
                order.destination = item.destination.name;
                order.scheduled = item.prog;
                order.os = item.getOs();
                order.latitude = item.getLatitude();
                order.longitude = item.getLongitude();
                order.rating = item.rating;
                String driverProfile = item.driverProfile;
                order.status = item.getStatus();
                order.photo = item.photo;
                order.paymentMethod = item.paymentMethod;
                orders.add(order);
            }
        }
        // setHistory rebuilds the adapter, so the list view shows the reloaded rides at once.
        setHistory(orders);
    }

    /**
     * Replaces the list and its adapter. HistoryAdapter.listeners is static and shared, so it is
     * cleared before the new listener is added; only this instance then receives selections, which
     * open the history menu (variant 0), and deselections, which open the rating screen in mode 0.
     */
    public final void setHistory(ArrayList<DispatchOrder> orders) {
        history = orders;
        historyAdapter = new HistoryAdapter(getApplicationContext(), history);
        SelectionListener listener = new SelectionListener() {
            @Override
            public void onItemSelected(DispatchOrder order) {
                ActDispatch.showHistoryMenu(ActDispatch.this, order, 0);
            }

            @Override
            public void onItemDeselected(DispatchOrder order) {
                ActDispatch.openRating(ActDispatch.this, order, 0);
            }
        };
        if (HistoryAdapter.listeners.size() > 0) {
            HistoryAdapter.listeners.clear();
        }
        HistoryAdapter.listeners.add(listener);
        lvHistory.setAdapter(historyAdapter);
    }

    /**
     * Also resets countdown to settings.timerSeconds, which is why onCreate applies the saved
     * countdown again after calling this.
     */
    public final void applyLabels() {
        Settings2 settings = App.session.settings;
        countdown = settings.timerSeconds;
        // With alternative labels enabled, one button and three field captions take different
        // strings; otherwise the layout's own text stays.
        if (settings.altLabels) {
            btnTripulado.setText(getString(R.string.lbl_shipped));
            ((TextView) findViewById(R.id.lblViatura)).setText(getString(R.string.lbl_hint_car));
            ((TextView) findViewById(R.id.lblCoop)).setText(getString(R.string.lbl_hint_business));
            ((TextView) findViewById(R.id.lblCoopPhone)).setText(getString(R.string.lbl_hint_business_phone));
        }
    }

    /**
     * Each flag of the status drives exactly one view. The first three use 4 (View.INVISIBLE),
     * which keeps their space in the footer, while the rest use 8 (View.GONE), which removes it.
     */
    public final void applyStatus(DispatchStatus status) {
        if (status.hasRating) {
            btnTripulado.setVisibility(0);
        } else {
            btnTripulado.setVisibility(4);
        }
        if (status.paid) {
            btnCancel.setVisibility(0);
        } else {
            btnCancel.setVisibility(4);
        }
        if (status.cancellable) {
            txtStatus.setVisibility(0);
        } else {
            txtStatus.setVisibility(4);
        }
        if (status.scheduled) {
            findViewById(R.id.lytBtnMenu).setVisibility(0);
        } else {
            findViewById(R.id.lytBtnMenu).setVisibility(8);
        }
        if (status.reviewed) {
            btnConfirmPayment.setVisibility(0);
        } else {
            btnConfirmPayment.setVisibility(8);
        }
        if (status.urgent) {
            btnRating.setVisibility(0);
        } else {
            btnRating.setVisibility(8);
        }
        if (status.mapVisible) {
            btnRadio.setVisibility(0);
        } else {
            btnRadio.setVisibility(8);
        }
        txtStatus.setText(status.status);
    }

    /**
     * A restored dialog in CLOSING state dismisses the dialog onCreate just created; any other
     * visible state replaces infoDialog with a new one rebuilt from the saved fields. onCreate
     * adds the button listener afterwards, so it reaches whichever dialog is current then.
     */
    public final void restoreDialog(FormField info) {
        if (info != null && info.visible) {
            if (info.state == FormField.FormState.CLOSING) {
                this.infoDialog.dismiss();
            } else {
                this.infoDialog = new InfoDialog(this, this);
                this.infoDialog.setup(info.maxLength, info.required, info.dirty);
                InfoDialog dialog = this.infoDialog;
                dialog.state = info;
                dialog.apply(info);
            }
        }
    }

    /**
     * keep decides whether the mode is stored in detailsType; passing false changes only the
     * visible panels, leaving the saved mode for later restoration.
     */
    public final void setDetailsType(DispatchStatus.PanelMode type, boolean keep) {
        if (keep) {
            this.detailsType = type;
        }
        int ordinal = type.ordinal();
        // Ordinal 2 shows the map and hides the details panel, returning before the shared lytMaps
        // hide at the end.
        if (ordinal == 2) {
            lytDetails.setVisibility(8);
            lytMaps.setVisibility(0);
            return;
        }
        if (ordinal == 1) {
            // Directions are requested only when the details panel is just being opened and the
            // ride has route points, from the ride's pickup to the last route point. For example
            // "-23,55" and "-46,63" become origin "-23.55,-46.63".
            if (ride != null && ride.routePoints != null && lytDetails.getVisibility() == 8) {
                String origin = ride.getLatitude().replace(",", ".") + "," + ride.getLongitude().replace(",", ".");
                ArrayList<RoutePoint> points = ride.routePoints;
                RoutePoint last = points.get(points.size() - 1);
                routeApi.requestDirections(0, 0, origin, last.latitude + "," + last.longitude);
            } else if (lytDetails.getVisibility() == 8) {
                ((TextView) findViewById(R.id.txtDistance)).setText("--");
            }
            lytDetails.setVisibility(0);
        } else if (ordinal == 0) {
            // When detailsType is MAP and the ongoing tab is active, details stay visible although
            // the map is hidden below.
            if (this.detailsType != DispatchStatus.PanelMode.MAP || menuType != DispatchStatus.DispatchFilter.ONGOING) {
                lytDetails.setVisibility(8);
            } else {
                lytDetails.setVisibility(0);
            }
        } else {
            // Any other ordinal changes nothing, not even lytMaps.
            return;
        }
        lytMaps.setVisibility(8);
    }

    /**
     * Ordinal 1 shows the ride (map or details, following detailsType), 2 shows history alone, and
     * 0, 3 and 4 show the waiting panel. Only ordinal 1 makes the chat menu items visible.
     */
    public final void setLayoutType(DispatchStatus.DispatchPhase type) {
        this.layoutType = type;
        switch (type.ordinal()) {
            case 1:
                lytFooter.setVisibility(0);
                (detailsType == DispatchStatus.PanelMode.MAP ? lytMaps : lytDetails).setVisibility(0);
                lytHistory.setVisibility(8);
                lytAwaitingDispatch.setVisibility(8);
                setChatMenuVisible(true);
                return;
            case 2:
                lytFooter.setVisibility(8);
                lytMaps.setVisibility(8);
                lytDetails.setVisibility(8);
                lytHistory.setVisibility(0);
                lytAwaitingDispatch.setVisibility(8);
                setChatMenuVisible(false);
                return;
            case 0:
            case 3:
            case 4:
                lytFooter.setVisibility(0);
                lytMaps.setVisibility(8);
                lytDetails.setVisibility(8);
                lytHistory.setVisibility(8);
                lytAwaitingDispatch.setVisibility(0);
                setChatMenuVisible(false);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing when chat is disabled or before onCreateOptionsMenu has stored the menu.
     */
    private void setChatMenuVisible(boolean visible) {
        if (App.session.settings.chatEnabled) {
            Menu menu = optionsMenu;
            if (menu != null) {
                menu.findItem(R.id.menu_text).setVisible(visible);
                optionsMenu.findItem(R.id.menu_chat).setVisible(visible);
            }
        }
    }

    /**
     * Code 10 is the rating screen and refreshes on RESULT_OK (-1). Code 12 with RESULT_OK
     * restarts monitoring of the current ride the same way openRide does, without changing rideId.
     * Code 11 from the chat is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 10) {
            if (requestCode == 12 && resultCode == -1) {
                setDetailsType(DispatchStatus.PanelMode.GONE, true);
                setLayoutType(DispatchStatus.DispatchPhase.LOADING);
                setWaitState(WaitState.LOADING);
                Intent serviceIntent = new Intent(this, SerDispatch.class);
                setMenuType(DispatchStatus.DispatchFilter.ONGOING);
                AccessState state = this.dispatchState;
                state.accessCode = "-1";
                state.mode = DispatchStatus.AccessMode.NONE;
                startService(serviceIntent);
            }
        } else if (resultCode == -1) {
            refreshDispatches();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(4718720);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_dispatch_new);
        getSupportActionBar().setTitle(R.string.lbl_dispatches);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Set here and cleared in onDestroy, so it is true exactly while this activity exists.
        App.updating = true;
        try {
            btnOngoing = (Button) findViewById(R.id.btnOngoing);
            btnHistory = (Button) findViewById(R.id.btnHistory);
            lytMaps = (ClsCustomRelativeLayout) findViewById(R.id.lytMaps);
            lytHistory = (RelativeLayout) findViewById(R.id.lytHistory);
            lytAwaitingDispatch = (RelativeLayout) findViewById(R.id.lytAwaitingDispatch);
            lytDetails = (RelativeLayout) findViewById(R.id.lytDetails);
            lytFooter = (RelativeLayout) findViewById(R.id.lytFooter);
            lytAction = (LinearLayout) findViewById(R.id.lytAction);
            lytStatus = (RelativeLayout) findViewById(R.id.lytStatus);
            txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtTimer = (TextView) findViewById(R.id.txtTimer);
            ivLoading = (ImageView) findViewById(R.id.ivLoading);
            ivLoading.setBackgroundResource(R.drawable.list_image_loading);
            ivStatus = (ImageView) findViewById(R.id.ivStatus);
            ivStatus.setBackgroundResource(R.drawable.list_image_awaiting_dispatch);
            ivScheduled = (ImageView) findViewById(R.id.ivScheduled);
            txtScheduledTime = (TextView) findViewById(R.id.txtScheduledTime);
            txtScheduledDate = (TextView) findViewById(R.id.txtScheduledDate);
            txtInfoDispatch = (TextView) findViewById(R.id.txtInfoDispatch);
            btnMap = (RelativeLayout) findViewById(R.id.btnMap);
            btnRadio = (RelativeLayout) findViewById(R.id.btnRadio);
            btnDetails = (Button) findViewById(R.id.btnDetails);
            btnTripulado = (Button) findViewById(R.id.btnTripulado);
            btnCancel = (Button) findViewById(R.id.btnCancel);
            btnConfirmPayment = (Button) findViewById(R.id.btnConfirmPayment);
            btnRating = (Button) findViewById(R.id.btnRating);
            lvHistory = (ListView) findViewById(R.id.lvHistory);
            ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
            txtOs = (TextView) findViewById(R.id.txtOs);
            txtPlaca = (TextView) findViewById(R.id.txtPlaca);
            txtViatura = (TextView) findViewById(R.id.txtViatura);
            txtMapVTR = (TextView) findViewById(R.id.txtMapVTR);
            txtMapPrevision = (TextView) findViewById(R.id.txtMapPrevision);
            txtCooperado = (TextView) findViewById(R.id.txtCooperado);
            txtCooperadoPhone = (TextView) findViewById(R.id.txtCooperadoPhone);
            txtCoop = (TextView) findViewById(R.id.txtCoop);
            txtCoopPhone = (TextView) findViewById(R.id.txtCoopPhone);
            txtOrigin = (TextView) findViewById(R.id.txtOrigin);
            txtDestination = (TextView) findViewById(R.id.txtDestination);
            txtPrevision = (TextView) findViewById(R.id.txtPrevision);
            txtValor = (TextView) findViewById(R.id.txtValor);
            txtMarca = (TextView) findViewById(R.id.txtMarca);
            txtModelo = (TextView) findViewById(R.id.txtModelo);
            txtRating = (TextView) findViewById(R.id.txtRating);
            btnMenu = (ImageView) findViewById(R.id.btnMenu);
        } catch (Exception e) {}
        try {
            txtCooperadoPhone.setFocusableInTouchMode(false);
            txtCooperadoPhone.setOnClickListener(new DriverPhoneClickListener(this));
            txtCoopPhone.setFocusableInTouchMode(false);
            txtCoopPhone.setOnClickListener(new CoopPhoneClickListener(this));
            btnOngoing.setOnClickListener(new OngoingClickListener(this));
            btnHistory.setOnClickListener(new HistoryClickListener(this));
            btnTripulado.setOnClickListener(new BoardedClickListener(this));
            currentVehicle = null;
            btnCancel.setOnClickListener(new CancelClickListener(this));
            lvHistory.setTextFilterEnabled(true);
            lvHistory.setCacheColorHint(0);
            lvHistory.setOnItemClickListener(new HistoryItemClickListener(this));
            lvHistory.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
            lytMaps.setEventChangedListener(new MapLayoutEventListener(this));
            btnMenu.setOnClickListener(new MenuButtonClickListener(this));
            btnConfirmPayment.setOnClickListener(new ConfirmPaymentClickListener(this));
            btnRating.setOnClickListener(new DispatchClickListener2(this));
            btnMap.setOnClickListener(new MapButtonClickListener(this));
            btnRadio.setOnClickListener(new RadioClickListener(this));
            btnDetails.setOnClickListener(new DetailsClickListener(this));
            txtStatus.setOnClickListener(new StatusClickListener(this));
        } catch (Exception e) {}
        DispatchStatus.DispatchFilter ongoing = DispatchStatus.DispatchFilter.ONGOING;
        WaitState loading = WaitState.LOADING;
        // Records whether this is a recreation; the branch further down on bundle follows the same
        // test.
        restored = bundle != null;
        this.infoDialog = new InfoDialog(this, this);
        Settings2 settings = App.session.settings;
        // Exactly one of the two map containers is shown. The HERE fragment initialises
        // asynchronously through HereMapInitListener, and the Google map arrives through
        // GoogleMapReadyCallback, so hereMap and googleMap are null until those callbacks run.
        if (settings != null && settings.mapEnabled) {
            findViewById(R.id.map).setVisibility(8);
            findViewById(R.id.mapHere).setVisibility(0);
            try {
                hereMapFragment = (AndroidXMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHere);
                hereMapFragment.init(new ApplicationContext(this), new HereMapInitListener(this));
            } catch (Exception e) {}
        } else {
            findViewById(R.id.map).setVisibility(0);
            findViewById(R.id.mapHere).setVisibility(8);
            try {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(new GoogleMapReadyCallback(this));
            } catch (Exception e) {}
        }
        RouteApi api = new RouteApi();
        routeApi = api;
        DistanceListener distanceListener = new DistanceListener(this);
        // The listener is added only to an empty list; the RouteApi created on the line before
        // starts with none in this code.
        if (api.listeners.size() == 0) {
            api.listeners.add(distanceListener);
        }
        try {
            // Fresh start: read the launch intent, persist the ride id and any token for
            // SerDispatch, start and bind the service, then load history and ask for the first
            // update.
            if (bundle == null) {
                dispatchController = new DispatchController(this);
                readIntent();
                SharedPreferences.Editor editor = getSharedPreferences("SerDisp", 0).edit();
                RsaCipher credentials = App.session.keyStore;
                if (credentials != null) {
                    String token = credentials.keyName;
                    // The token is written only when the key store and its name exist; corridaId
                    // is always written, even when it is null.
                    if (token != null) {
                        editor.putString("token", token);
                    }
                }
                editor.putString("corridaId", rideId);
                editor.commit();
                Intent intent = new Intent(this, SerDispatch.class);
                setWaitState(loading);
                startService(intent);
                // startService comes before bindService, so the service stays started after
                // unbinding until close() stops it; flag 1 is Context.BIND_AUTO_CREATE.
                bindService(intent, serviceConnection, 1);
                serviceBound = true;
                loadHistory();
                refreshDispatches();
            } else {
                // The saved AppStatus is restored first because the code that follows reads
                // App.session.settings.
                App.setSession((Session) bundle.getSerializable("appStatus"));
                restoreDialog((FormField) bundle.getSerializable("dialogMain"));
                dispatchController = (DispatchController) bundle.getSerializable("ctrDisp");
                dispatchController.restore(this, this, (FormField) bundle.getSerializable("dialog"));
                // Parses the pipe-separated "latitude|longitude" written by onSaveInstanceState;
                // the backslashes are needed because split takes a regular expression.
                String[] coordinates = bundle.getString("addressConfig").split("\\|");
                addressLocation = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
                this.ride = (Payment) bundle.getSerializable("ride");
                rideId = bundle.getString("corridaId");
                typeScreen = bundle.getString("typeScreen");
                countTimerLoop = bundle.getBoolean("countTimerLoop");
                accessStatus = (DispatchStatus.AccessMode) bundle.getSerializable("statusDispatch");
                cancelMonitor = bundle.getBoolean("cancelMonitor");
                // A saved 12 becomes 11, so the count resumes one second past the saved value.
                countdown = bundle.getInt("countTimer") - 1;
                setHistory((ArrayList<DispatchOrder>) bundle.getSerializable("hisTemp"));
                setDetailsType((DispatchStatus.PanelMode) bundle.getSerializable("typeDetails"), true);
                setLayoutType((DispatchStatus.DispatchPhase) bundle.getSerializable("typeLayout"));
                setMenuType((DispatchStatus.DispatchFilter) bundle.getSerializable("typeMenu"));
                DispatchStatus status = (DispatchStatus) bundle.getSerializable("statusDisp");
                dispatchStatus = status;
                if (status != null) {
                    applyStatus(status);
                }
                SerDispatch service = this.dispatchService;
                // A fresh instance has not bound yet, so dispatchService is still null here and
                // the service is started and bound in the last branch.
                if (service != null && service.running && menuType == ongoing) {
                    setFooterType((DispatchStatus.ButtonType) bundle.getSerializable("typeFoot"));
                    setWaitState(loading);
                } else {
                    Payment current = this.ride;
                    if (current != null && service != null) {
                        runOnUiThread(new ShowRideRunnable(this, current, false));
                        setDetailsType((DispatchStatus.PanelMode) bundle.getSerializable("typeDetails"), true);
                        setLayoutType((DispatchStatus.DispatchPhase) bundle.getSerializable("typeLayout"));
                        setFooterType((DispatchStatus.ButtonType) bundle.getSerializable("typeFoot"));
                    } else {
                        Intent intent = new Intent(this, SerDispatch.class);
                        // keep is false so the restored detailsType survives while the panels are
                        // hidden until the service reports again.
                        setDetailsType(DispatchStatus.PanelMode.GONE, false);
                        setFooterType(DispatchStatus.ButtonType.GONE);
                        if (menuType == ongoing) {
                            setWaitState(loading);
                        }
                        startService(intent);
                        bindService(intent, serviceConnection, 1);
                        serviceBound = true;
                    }
                }
            }
            applyLabels();
            if (bundle != null) {
                // Reapplied after applyLabels reset it. The floor of -1 makes a countdown saved at
                // 0 or below restart through the timer's -1 branch instead of stalling.
                countdown = Math.max(bundle.getInt("countTimer") - 1, -1);
            }
        } catch (Exception e) {
            // Any failure during setup or restore is only logged, and the activity continues with
            // whatever state was reached.
            Log.e("ActMain", "restoreActivity: " + e.getMessage());
        }
        InfoDialog dialog = this.infoDialog;
        DialogButtonListener buttonListener = new DialogButtonListener(this);
        // Added after any restoreDialog replacement, so the current infoDialog gets the button
        // listener.
        dialog.listeners.add(buttonListener);
        dispatchController.setListener(new DispatchControllerListener(this));
        // Only the app's own broadcasts on ActMain.ACTION_PUSH reach dispatchReceiver, because it
        // is registered as not exported; onDestroy unregisters it.
        ContextCompat.registerReceiver(this, dispatchReceiver, new IntentFilter(ActMain.ACTION_PUSH),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dispatch, menu);
        optionsMenu = menu;
        // The chat items start hidden in the menu resource and are shown only for the ongoing tab
        // with chat enabled; later changes go through setChatMenuVisible.
        if (App.session.settings.chatEnabled && menuType == DispatchStatus.DispatchFilter.ONGOING) {
            menu.findItem(R.id.menu_text).setVisible(true);
            menu.findItem(R.id.menu_chat).setVisible(true);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        App.updating = false;
        // Unbinds only when this instance bound; the service itself stays started until close() or
        // returnAddress ends it.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        unregisterReceiver(dispatchReceiver);
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        Dialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) {
            alertDialog.dismiss();
        }
        InfoDialog info = this.infoDialog;
        if (info != null && info.isShowing()) {
            this.infoDialog.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the chat item is handled here; everything else, including home, goes to the
        // superclass.
        if (item.getItemId() != R.id.menu_chat) {
            return super.onOptionsItemSelected(item);
        }
        String id = this.rideId;
        // With a ride id, the chat opens with the ride's status and photo, empty or null when no
        // ride is loaded yet; without one, a timed waiting dialog with a cancel button appears
        // instead.
        if (id != null) {
            Payment current = this.ride;
            String status = current != null ? current.getStatus() : "";
            Payment current1 = this.ride;
            openChat(id, status, current1 != null ? current1.photo : null);
        } else {
            infoDialog.setupTimed(2131230965, false, false, 60000L, 7, null, 2000L);
            infoDialog.setMessage(getString(R.string.lbl_waiting));
            infoDialog.addCloseButton(7, getString(R.string.lbl_cancel));
        }
        return true;
    }

    @Override
    public void onRestart() {
        canShowDialog = true;
        FormField info = pendingDialog;
        if (info != null) {
            // A message queued while dialogs were blocked is shown now and then dropped from the
            // queue.
            showDialog(info.index, info.hint, null, info.label);
            pendingDialog = null;
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(new ResumeRunnable(this));
    }

    /**
     * Every key written here is read back in the restore branch of onCreate under the same name.
     * canShowDialog is cleared first because no dialog should be shown after state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        canShowDialog = false;
        bundle.putSerializable("appStatus", App.session);
        bundle.putSerializable("dialogMain", infoDialog.state);
        bundle.putSerializable("dialog", dispatchController.getDialog());
        bundle.putSerializable("ctrDisp", dispatchController);
        bundle.putString("addressConfig", addressLocation.latitude + "|" + addressLocation.longitude);
        bundle.putSerializable("ride", ride);
        bundle.putSerializable("statusDispatch", accessStatus);
        bundle.putSerializable("statusDisp", dispatchStatus);
        bundle.putBoolean("cancelMonitor", cancelMonitor);
        bundle.putSerializable("hisTemp", history);
        bundle.putSerializable("typeDetails", detailsType);
        bundle.putSerializable("typeLayout", layoutType);
        bundle.putSerializable("typeFoot", footerType);
        bundle.putSerializable("typeMenu", menuType);
        bundle.putInt("countTimer", countdown);
        bundle.putString("corridaId", rideId);
        bundle.putString("typeScreen", typeScreen);
        bundle.putBoolean("countTimerLoop", countTimerLoop);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client exists only when mapEnabled is false, so connect and disconnect are guarded
        // by the same setting that chose to build it.
        if (!App.session.settings.mapEnabled) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (!App.session.settings.mapEnabled) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Requires googleMap to be ready; the icon comes from a drawable resource id.
     */
    public final Marker addGoogleMarker(LatLng position, String title, int icon) {
        GoogleMap map = googleMap;
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.title(title);
        options.icon(BitmapDescriptorFactory.fromResource(icon));
        return map.addMarker(options);
    }

    /**
     * Switches monitoring to the given ride: hide the panels, show the waiting layout, persist the
     * id for SerDispatch, select the ongoing tab, reset access state and start the service.
     */
    public final void openRide(DispatchOrder order) {
        setDetailsType(DispatchStatus.PanelMode.GONE, true);
        setLayoutType(DispatchStatus.DispatchPhase.LOADING);
        setWaitState(WaitState.LOADING);
        SharedPreferences.Editor editor = getSharedPreferences("SerDisp", 0).edit();
        editor.putString("corridaId", order.id);
        editor.commit();
        rideId = order.id;
        Intent intent = new Intent(this, SerDispatch.class);
        setMenuType(DispatchStatus.DispatchFilter.ONGOING);
        AccessState state = this.dispatchState;
        state.accessCode = "-1";
        state.mode = DispatchStatus.AccessMode.NONE;
        startService(intent);
    }

    public final void callPhone(String phone) {
        int sdk = Build.VERSION.SDK_INT;
        // On API 23 and later a missing CALL_PHONE grant stops the call. Permission is requested
        // with code 100 whether or not a rationale is due.
        if (sdk >= 23 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 100);
            return;
        }
        // Brackets, dashes and spaces are removed, for example "(11) 5555-1234" becomes
        // "tel:1155551234"; ACTION_CALL dials at once without a confirmation screen.
        String uri = new StringBuilder("tel:")
                .append(phone.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", ""))
                .toString();
        startActivity(new Intent("android.intent.action.CALL", Uri.parse(uri)));
    }

    public final void showMessageDialog(String message) {
        FormField info = new FormField();
        // The dialog is always stored first and cleared only once it is shown, so a message
        // arriving while dialogs are blocked waits for onRestart or onResume.
        pendingDialog = info;
        info.hint = message;
        info.maxLength = 2131230965;
        info.required = false;
        info.dirty = true;
        info.index = -1;
        info.label = getString(R.string.lbl_ok);
        // When dialogs are allowed, the message is shown at once with only an OK close button, id
        // -1, and the queue is emptied.
        if (canShowDialog) {
            FormField pending = pendingDialog;
            showDialog(pending.index, pending.hint, null, pending.label);
            pendingDialog = null;
        }
    }

    public final void readIntent() {
        Intent intent = getIntent();
        // Extras missing from the intent leave the fields unchanged, but a missing latitude or
        // longitude reads as 0.0 by Bundle.getDouble's default.
        if (intent.getExtras() != null) {
            rideId = intent.getExtras().getString("corridaId");
            typeScreen = intent.getExtras().getString("typeScreen");
            addressLocation = new LatLng(intent.getExtras().getDouble("latitude"), intent.getExtras().getDouble("longitude"));
        }
        txtTimer.setText(getString(R.string.lbl_null));
    }

    /**
     * Each footer mode shows at most one of the action bar, the status bar and the payment button.
     * Ordinals 0 to 3 then hide btnRating after the switch, ordinal 4 shows it, and any other
     * value changes nothing else.
     */
    public final void setFooterType(DispatchStatus.ButtonType type) {
        footerType = type;
        switch (type.ordinal()) {
            case 0:
                lytAction.setVisibility(0);
                lytStatus.setVisibility(8);
                btnConfirmPayment.setVisibility(8);
                break;
            case 1:
                lytAction.setVisibility(8);
                lytStatus.setVisibility(0);
                btnConfirmPayment.setVisibility(8);
                break;
            case 2:
                lytAction.setVisibility(8);
                lytStatus.setVisibility(8);
                btnConfirmPayment.setVisibility(8);
                break;
            case 3:
                lytAction.setVisibility(8);
                lytStatus.setVisibility(8);
                btnConfirmPayment.setVisibility(0);
                break;
            case 4:
                lytAction.setVisibility(8);
                lytStatus.setVisibility(8);
                btnConfirmPayment.setVisibility(8);
                btnRating.setVisibility(0);
                return;
            default:
                return;
        }
        btnRating.setVisibility(8);
    }

    public final void setMenuType(DispatchStatus.DispatchFilter type) {
        this.menuType = type;
        // Ordinal 0 highlights the ongoing tab, ordinal 1 the history tab, and ordinal 2 dims
        // both.
        switch (type.ordinal()) {
            case 0:
                btnOngoing.setBackgroundResource(R.color.a_btn);
                break;
            case 1:
                btnOngoing.setBackgroundResource(R.color.gray_dark);
                btnHistory.setBackgroundResource(R.color.a_btn);
                return;
            case 2:
                btnOngoing.setBackgroundResource(R.color.gray_dark);
                break;
            default:
                return;
        }
        btnHistory.setBackgroundResource(R.color.gray_dark);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {}

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnected(Bundle bundle) {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. With the map open, back returns to the details panel;
        // otherwise the screen closes with a cancelled result. Both paths return false after
        // handling.
        if (keyCode == 4) {
            if (lytMaps.getVisibility() == 0) {
                setDetailsType(DispatchStatus.PanelMode.DETAILS, true);
                return false;
            }
            close(1);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // onRestart and onResume set canShowDialog back to true, so messages queued while paused
        // are shown on return.
        canShowDialog = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Request code 100 comes from callPhone; result 0 is PERMISSION_GRANTED, and the call then
        // goes to the number shown in txtCoopPhone.
        if (requestCode == 100 && results.length > 0 && results[0] == 0) {
            callPhone(txtCoopPhone.getText().toString());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same handling as the back key: the map first falls back to details, otherwise the screen
        // closes.
        if (lytMaps.getVisibility() == 0) {
            setDetailsType(DispatchStatus.PanelMode.DETAILS, true);
            return false;
        }
        close(1);
        return false;
    }

    /**
     * Drives the waiting panel: SCHEDULED shows the schedule views and stops timer and animations,
     * LOADING shows the loading animation, and DISPATCH starts both animations and the countdown.
     * On the ongoing tab the waiting layout is shown first.
     */
    public final void setWaitState(WaitState state) {
        if (menuType == DispatchStatus.DispatchFilter.ONGOING) {
            setLayoutType(DispatchStatus.DispatchPhase.AWAITING_DISPATCH);
        }
        int ordinal = state.ordinal();
        if (ordinal == 2) {
            txtInfoDispatch.setText(getString(R.string.msg_dispatch_7));
            txtTimer.setText(getString(R.string.lbl_pause));
            ivLoading.setVisibility(8);
            txtTimer.setVisibility(0);
            ivStatus.setVisibility(8);
            ivScheduled.setVisibility(0);
            txtScheduledTime.setVisibility(0);
            txtScheduledDate.setVisibility(0);
            Timer timer = this.countdownTimer;
            if (timer != null) {
                timer.cancel();
            }
            AnimationDrawable status = this.statusAnimation;
            if (status != null) {
                status.stop();
                this.statusAnimation = null;
            }
            AnimationDrawable loading = this.loadingAnimation;
            if (loading != null) {
                loading.stop();
                this.loadingAnimation = null;
            }
        } else if (ordinal == 1) {
            txtInfoDispatch.setText(getString(R.string.lbl_loading));
            txtTimer.setText(getString(R.string.lbl_pause));
            ivLoading.setVisibility(0);
            txtTimer.setVisibility(0);
            ivStatus.setVisibility(8);
            ivScheduled.setVisibility(8);
            txtScheduledTime.setVisibility(8);
            txtScheduledDate.setVisibility(8);
            // Posted to the view's queue so the drawable is started after the current layout pass.
            // Any running animations are stopped first, so only one loading animation runs at a
            // time.
            ivLoading.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable status = ActDispatch.this.statusAnimation;
                    if (status != null) {
                        status.stop();
                        ActDispatch.this.statusAnimation = null;
                    }
                    AnimationDrawable loading = ActDispatch.this.loadingAnimation;
                    if (loading != null) {
                        loading.stop();
                        ActDispatch.this.loadingAnimation = null;
                    }
                    ActDispatch dispatch = ActDispatch.this;
                    dispatch.loadingAnimation = (AnimationDrawable) dispatch.ivLoading.getBackground();
                    ActDispatch.this.loadingAnimation.start();
                }
            });
        } else if (ordinal == 0) {
            TextView view;
            int text;
            // After a wrap, msg_dispatch_8 always wins; otherwise the message depends on the
            // code_business resource.
            if (countTimerLoop) {
                view = txtInfoDispatch;
                text = R.string.msg_dispatch_8;
            } else if (getString(R.string.code_business).equals("GP")) {
                view = txtInfoDispatch;
                text = R.string.msg_dispatch_21;
            } else {
                view = txtInfoDispatch;
                text = R.string.msg_dispatch_2;
            }
            view.setText(getString(text));
            txtTimer.setText(getString(R.string.lbl_pause));
            ivLoading.setVisibility(0);
            txtTimer.setVisibility(0);
            ivStatus.setVisibility(0);
            ivScheduled.setVisibility(8);
            txtScheduledTime.setVisibility(8);
            txtScheduledDate.setVisibility(8);
            Timer timer = this.countdownTimer;
            if (timer != null) {
                timer.cancel();
            }
            ivStatus.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable loading = ActDispatch.this.loadingAnimation;
                    if (loading != null) {
                        loading.stop();
                        ActDispatch.this.loadingAnimation = null;
                    }
                    AnimationDrawable status = ActDispatch.this.statusAnimation;
                    if (status != null) {
                        status.stop();
                        ActDispatch.this.statusAnimation = null;
                    }
                    ActDispatch dispatch = ActDispatch.this;
                    // Both drawables come from the view backgrounds set in onCreate, so the casts
                    // depend on those list_image drawables being animation lists.
                    dispatch.loadingAnimation = (AnimationDrawable) dispatch.ivLoading.getBackground();
                    ActDispatch.this.loadingAnimation.start();
                    ActDispatch dispatch1 = ActDispatch.this;
                    dispatch1.statusAnimation = (AnimationDrawable) dispatch1.ivStatus.getBackground();
                    ActDispatch.this.statusAnimation.start();
                }
            });
            Timer timer1 = this.countdownTimer;
            if (timer1 != null) {
                timer1.cancel();
            }
            // Counts down once a second and restarts the countdown when it runs out
            this.countdownTimer = new Timer();
            // Ticks every 1000 ms from 0 on the Timer's thread, and each tick posts to txtTimer so
            // the UI changes happen on the UI thread. With timerSeconds 30 the display runs 30
            // down to 0, then at -1 it wraps, shows 30 and sets the loop flag; values below -1
            // leave it idle.
            this.countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ActDispatch.this.txtTimer.post(new Runnable() {
                        @Override
                        public void run() {
                            ActDispatch dispatch = ActDispatch.this;
                            int remaining = dispatch.countdown;
                            if (remaining >= 0) {
                                dispatch.txtTimer.setText(String.valueOf(remaining));
                                ActDispatch.this.countdown--;
                            } else if (remaining == -1) {
                                dispatch.countTimerLoop = true;
                                int restart = dispatch.countdown = App.session.settings.timerSeconds;
                                dispatch.txtTimer.setText(String.valueOf(restart));
                                ActDispatch dispatch1 = ActDispatch.this;
                                dispatch1.txtInfoDispatch.setText(dispatch1.getString(R.string.msg_dispatch_8));
                            }
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Posts OpenChatTask to the UI thread, since it touches the options menu and starts an
     * activity.
     */
    public final void openChat(String id, String status, byte[] photo) {
        runOnUiThread(new OpenChatTask(this, id, status, photo));
    }

    public final void close(int mode) {
        // Mode 0 returns RESULT_OK (-1); any other mode returns RESULT_CANCELED (0). Monitoring
        // and the service stop before finish.
        setResult(mode == 0 ? -1 : 0);
        stopMonitoring();
        stopService(new Intent(this, SerDispatch.class));
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void stopMonitoring() {
        // Set first, so a refreshDispatches already posted finds it true and skips the controller
        // nulled below.
        cancelMonitor = true;
        AnimationDrawable loading = this.loadingAnimation;
        if (loading != null) {
            loading.stop();
        }
        AnimationDrawable status = this.statusAnimation;
        if (status != null) {
            status.stop();
        }
        DispatchController controller = this.dispatchController;
        if (controller != null) {
            controller.stop(true);
        }
        this.dispatchController = null;
    }

    public final void showDialog(final int dialogId, final String message, final String actionText, final String closeText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the shared infoDialog on the UI thread; the action and close buttons
                // are added only for non-null labels and both use dialogId.
                ActDispatch.this.infoDialog.setup(2131230965, false, false);
                ActDispatch.this.infoDialog.setMessage(message);
                String action = actionText;
                if (action != null) {
                    ActDispatch.this.infoDialog.addActionButton(dialogId, action);
                }
                String close = closeText;
                if (close != null) {
                    ActDispatch.this.infoDialog.addCloseButton(dialogId, close);
                }
            }
        });
    }

    // Fits both markers on the map, or centers on the user when the cab is unknown
    public void centerMap(final LatLng target, long delay) {
        // Each call creates its own Timer, so even a zero delay runs later and off the calling
        // stack before switching back to the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (App.session.settings.mapEnabled) {
                            MarkerHolder user = userMarker;
                            if (user != null && cabMarker != null) {
                                GeoBoundingBox boundingBox = hereMap.getBoundingBox();
                                GeoCoordinate cab = ((MapMarker) cabMarker.getMarker()).getCoordinate();
                                GeoCoordinate you = ((MapMarker) userMarker.getMarker()).getCoordinate();
                                // The longitudes are swapped so the first corner passed to
                                // setCoordinates holds the greater latitude and the smaller
                                // longitude. Cab (-23.5, -46.6) and user (-23.6, -46.7) become
                                // (-23.5, -46.7) and (-23.6, -46.6).
                                if (cab.getLatitude() > you.getLatitude()) {
                                    if (cab.getLongitude() > you.getLongitude()) {
                                        double longitude = cab.getLongitude();
                                        cab.setLongitude(you.getLongitude());
                                        you.setLongitude(longitude);
                                    }
                                    boundingBox.setCoordinates(cab, you);
                                } else {
                                    if (you.getLongitude() > cab.getLongitude()) {
                                        double longitude = you.getLongitude();
                                        you.setLongitude(cab.getLongitude());
                                        cab.setLongitude(longitude);
                                    }
                                    boundingBox.setCoordinates(you, cab);
                                }
                                hereMap.zoomTo(boundingBox, Map.Animation.BOW, 0.0F);
                            } else {
                                Map map = hereMap;
                                if (map != null) {
                                    map.setCenter(((MapMarker) user.getMarker()).getCoordinate(), Map.Animation.NONE);
                                    hereMap.setZoomLevel(18.0);
                                }
                            }
                        } else {
                            try {
                                MarkerHolder user = userMarker;
                                if (user != null && cabMarker != null) {
                                    boundsBuilder = new LatLngBounds.Builder();
                                    boundsBuilder.include(((Marker) user.getMarker()).getPosition());
                                    // A given target replaces the cab marker's position in the
                                    // bounds, so the camera can fit a point the animated marker
                                    // has not reached yet; the bounds are padded by 75 dp.
                                    boundsBuilder.include(target == null ? ((Marker) cabMarker.getMarker()).getPosition() : target);
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                                            AppUtils.dpToPx(75.0F)));
                                } else if (user != null) {
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            ((Marker) user.getMarker()).getPosition(), 15.0F));
                                }
                            } catch (Exception e) {
                                // On any exception the camera zooms to the cab marker at level 15,
                                // or to the user marker when there is no cab, and does nothing
                                // when neither exists.
                                System.out.println(e.getMessage());
                                MarkerHolder holder = cabMarker;
                                if (holder == null) {
                                    holder = userMarker;
                                    if (holder == null) {
                                        return;
                                    }
                                }
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                        ((Marker) holder.getMarker()).getPosition(), 15.0F));
                            }
                        }
                    }
                });
            }
        }, delay);
    }

    public final void refreshDispatches() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActDispatch dispatch = ActDispatch.this;
                    if (!dispatch.cancelMonitor) {
                        // Runs on the UI thread and is skipped once stopMonitoring has run; any
                        // exception from the controller is swallowed.
                        dispatch.dispatchController.requestUpdate(0, false);
                    }
                } catch (Exception e) {}
            }
        });
    }

    // Clears the unread badge and opens the ride's chat
    private static class OpenChatTask implements Runnable {
        private final ActDispatch activity;
        private final String rideId;
        private final String status;
        private final byte[] photo;

        OpenChatTask(ActDispatch activity, String rideId, String status, byte[] photo) {
            this.activity = activity;
            this.rideId = rideId;
            this.status = status;
            this.photo = photo;
        }

        @Override
        public void run() {
            // Unread messages for the ride are marked read before the chat screen opens.
            activity.dispatchController.markMessagesRead(rideId);
            // A push's chat may open before onCreateOptionsMenu has stored the menu.
            if (activity.optionsMenu != null) {
                activity.optionsMenu.findItem(R.id.menu_text).setVisible(false);
                // The chat icon is redrawn by overlaying a text bitmap from AppUtils on a
                // drawable, replacing whatever badge the icon showed before.
                activity.optionsMenu.findItem(R.id.menu_chat)
                        .setIcon(new BitmapDrawable(activity.getResources(),
                                AppUtils.overlayBitmap(BitmapFactory.decodeResource(activity.getResources(), 2131230916),
                                        AppUtils.createTextBitmap("", AppUtils.dpToPx(22.0F),
                                                ContextCompat.getColor(App.instance, R.color.a_btn), true))));
            }
            Intent intent = new Intent(activity, ActMessage.class);
            intent.putExtra("corridaId", rideId);
            intent.putExtra("status", status);
            intent.putExtra("photo", photo);
            // Request code 11 has no handling in onActivityResult, so the chat's result is
            // ignored.
            activity.startActivityForResult(intent, 11);
        }
    }

    public interface DispatchCallback {}

    /**
     * setWaitState branches on ordinal, 0 DISPATCH, 1 LOADING and 2 SCHEDULED, so reordering these
     * constants changes its behaviour.
     */
    public enum WaitState {
        DISPATCH,
        LOADING,
        SCHEDULED
    }
}
