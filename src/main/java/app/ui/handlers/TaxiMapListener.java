/*
 * Applies service callbacks to the main taxi screen. A count of -1 sets, from the session
 * settings, which taxi layouts, discount button and cards menu item are shown. Counts 0 and 1 call
 * ActMain.runAccountAction, and a removal closes the message dialog. A loaded list of places
 * redraws the taxi markers on the map in use: Google when settings.mapEnabled is false, HERE when
 * it is true. Any taxi that findTaxiById resolves at a different position gets a 20-second marker
 * animation from there. The previous list is kept in activity.taxis and the new one in
 * activity.makers.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;
import app.model.CardOption;
import app.model.Place3;
import app.model.ServiceListener;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.MapMarker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only onCountReceived, onRemoved and onPlacesLoaded act; every other callback ignores its
 * arguments.
 */
public class TaxiMapListener implements ServiceListener {
    
    private final ActMain activity;

    public TaxiMapListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(ServiceResult result) {

    }

    @Override
    public void onSucceeded(ServiceResult result, Object data) {

    }

    @Override
    public void onFailed(ServiceResult result, String message) {

    }

    @Override
    public void onUpdated(ServiceResult result, Object data) {

    }

    @Override
    public void onLoaded(ServiceResult result, Object data) {

    }

    @Override
    public void onCanceled(ServiceResult result) {

    }

    @Override
    public void onSaved(ServiceResult result, Object data) {

    }

    @Override
    public void onCleared(ServiceResult result) {

    }

    @Override
    public void onChanged(ServiceResult result, Object data) {

    }

    @Override
    public void onFinished(ServiceResult result) {

    }

    @Override
    public void onToggled(ServiceResult result, boolean active) {

    }

    @Override
    public void onCountReceived(ServiceResult result, int count) {
        // A count of -1 sets up the taxi layouts from App.session.settings. A count of 0 opens the account
        // flow with SOLICITATION and 1 opens it with SOLICITATION_OFF. Any other count is ignored.
        if (count == -1) {
            // findViewById, setVisibility and the menu change touch views, so the block is posted
            // to the UI thread whichever thread delivered the count.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first true flag wins, in the order showTaxi3, showTaxi2, showTaxi4. For
                    // example, with showTaxi2 and showTaxi4 both set, only lytTaxi2 is shown.
                    if (App.session.settings.showTaxi3) {
                        // These three layouts accept only YELLOW or CAMIONETA, so any other car
                        // type is switched to YELLOW. The default layout further down switches
                        // only CAMIONETA.
                        if (ActMain.carType != ActMain.CarType.YELLOW && ActMain.carType != ActMain.CarType.CAMIONETA) {
                            activity.applyCarType(ActMain.CarType.YELLOW);
                        }
                        
                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    } else if (App.session.settings.showTaxi2) {
                        if (ActMain.carType != ActMain.CarType.YELLOW && ActMain.carType != ActMain.CarType.CAMIONETA) {
                            activity.applyCarType(ActMain.CarType.YELLOW);
                        }

                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    } else if (App.session.settings.showTaxi4) {
                        if (ActMain.carType != ActMain.CarType.YELLOW && ActMain.carType != ActMain.CarType.CAMIONETA) {
                            activity.applyCarType(ActMain.CarType.YELLOW);
                        }

                        activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.VISIBLE);
                    } else {
                        if (ActMain.carType == ActMain.CarType.CAMIONETA) {
                            activity.applyCarType(ActMain.CarType.YELLOW);
                        }

                        activity.findViewById(R.id.lytTaxi2).setVisibility(View.GONE);
                        
                        // hideYellowIcon is read only when the taxi button shows, and it only ever
                        // hides taxiBlueImage; nothing here makes that image visible again.
                        if (App.session.settings.showTaxiButton) {
                            activity.findViewById(R.id.lytTaxi).setVisibility(View.VISIBLE);
                                
                            if (App.session.settings.hideYellowIcon) {
                                activity.taxiBlueImage.setVisibility(View.GONE);
                            }
                        } else {
                            activity.findViewById(R.id.lytTaxi).setVisibility(View.GONE);
                        }

                        activity.findViewById(R.id.lytTaxi3).setVisibility(View.GONE);
                        activity.findViewById(R.id.lytTaxi4).setVisibility(View.GONE);
                    }

                    // Both flags set visibility one way or the other on every call, so a later
                    // settings refresh can reverse an earlier one.
                    if (App.session.settings.showDiscountButton) {
                        activity.findViewById(R.id.btnCallDesconto).setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.btnCallDesconto).setVisibility(View.GONE);
                    }
                    
                    if (App.session.settings.showCardMenu) {
                        activity.navigationView.getMenu().findItem(R.id.nav_cards).setVisible(true);
                    } else {
                        activity.navigationView.getMenu().findItem(R.id.nav_cards).setVisible(false);
                    }
                }
            });
        } else if (count == 0) {
            // Runs directly on the calling thread, unlike the -1 case.
            ActMain.runAccountAction(activity, AccountCallback.AccountRequest.SOLICITATION);
        } else if (count == 1) {
            ActMain.runAccountAction(activity, AccountCallback.AccountRequest.SOLICITATION_OFF);
        }
    }

    @Override
    public void onTextReceived(ServiceResult result, String text) {

    }

    @Override
    public void onListLoaded(ServiceResult result, ArrayList<CardOption> list) {

    }

    @Override
    public void onDetailLoaded(ServiceResult result, Object details) {

    }

    @Override
    public void onRemoved(ServiceResult result, Object data) {
        // Dismisses the dialog for any result, success or failure, and ignores data.
        activity.messageDialog.dismiss();
    }
    
    @Override
    public void onItemAdded(ServiceResult result, Object data) {

    }

    @Override
    public void onMessage(String text) {

    }
    
    @Override
    public void onPlacesLoaded(ServiceResult result, List<Place3> places) {
        // The old list moves to taxis before makers takes the new one. Since makers is now the
        // same list as places, makers.get(i) below is places.get(i), and each place's extra
        // receives its new marker.
        activity.taxis = activity.makers;
        activity.makers = places;
        
        if (!App.session.settings.mapEnabled) {
            // With no map yet the method returns after the swap, so makers holds the places
            // without markers.
            if (activity.googleMap == null) {
                return;
            }            

            // clear() drops every marker on the Google map at once, so each place gets a fresh
            // marker and the old ones in taxis need no separate removal.
            activity.googleMap.clear();

            if (places != null) {
                for (int i = 0; i < places.size(); i++) {
                    // A place whose name findTaxiById does not resolve is drawn at its new
                    // location straight away. Its type is used as the drawable resource id for the
                    // icon.
                    if (activity.findTaxiById(places.get(i).name) == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(places.get(i).location);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(places.get(i).type));
                        
                        activity.makers.get(i).extra = activity.googleMap.addMarker(markerOptions);
                    } else {
                        MarkerOptions markerOptions = new MarkerOptions();
                        // A resolved taxi is first drawn at the location findTaxiById returns, so
                        // the animation below can start from there.
                        markerOptions.position(activity.findTaxiById(places.get(i).name).location);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(places.get(i).type));
                        
                        Marker marker = activity.googleMap.addMarker(markerOptions);
                        activity.makers.get(i).extra = marker;
                    
                        // An animation starts only when the latitude or the longitude differs between the found
                        // location and the new one.
                        if (activity.findTaxiById(places.get(i).name).location.latitude != places.get(i).location.latitude || activity.findTaxiById(places.get(i).name).location.longitude != places.get(i).location.longitude) {
                            final LatLng newPosition = places.get(i).location;
                            
                            try {
                                    
                                // new Handler() binds to the calling thread's Looper. On a thread
                                // without one it throws, and the catch skips the animation,
                                // leaving the marker at the found location.
                                final Handler handler = new Handler();
                                final long start = SystemClock.uptimeMillis();
                                final long DURATION_MS = 20000;
                                final Projection projection = activity.googleMap.getProjection();
                                // Converting the marker position to a screen point and back gives
                                // a start rounded to whole screen pixels under the current
                                // projection.
                                final LatLng startPosition2 = projection.fromScreenLocation(projection.toScreenLocation(marker.getPosition()));
                                final LinearInterpolator interpolator = new LinearInterpolator();
                                
                                // The animator receives the start uptime, a linear interpolator, a
                                // 20000 ms duration, the target, the start point, the marker and
                                // the handler it is posted on.
                                handler.post(new MarkerAnimator2(activity, start, interpolator, DURATION_MS, newPosition, startPosition2, marker, handler, false));
                            } catch (Exception exc) {
                                
                            }                        
                        }
                    }
                }
            }
        } else {
            if (activity.hereMap == null) {
                return;
            }            
            
            // The HERE map is not cleared in bulk, so each old marker stored in a previous place's
            // extra is removed one by one.
            if (activity.taxis != null) {
                for (int i = 0; i < activity.taxis.size(); i++) {
                    Object extra = activity.taxis.get(i).extra;
                    // Markers left from the Google map are skipped
                    if (extra instanceof MapMarker) {
                        activity.hereMap.removeMapObject((MapMarker) extra);
                    }
                }
            }

            if (places != null) {
                for (int i = 0; i < places.size(); i++) {
                    // Each place gets its own Image built from its type resource. An IOException
                    // while loading it is ignored, and the marker is still created.
                    Image image = new Image();

                    try {
                        image.setImageResource(places.get(i).type);
                    } catch (IOException ioe) {

                    }

                    if (activity.findTaxiById(places.get(i).name) == null) {
                        MapMarker marker = new MapMarker(new GeoCoordinate(places.get(i).location.latitude, places.get(i).location.longitude), image);
                        activity.hereMap.addMapObject(marker);
                        
                        activity.makers.get(i).extra = marker;
                    } else {
                        // As in the Google branch, a resolved taxi starts at its found location
                        // and is added to the map before any animation.
                        MapMarker marker = new MapMarker(new GeoCoordinate(activity.findTaxiById(places.get(i).name).location.latitude, activity.findTaxiById(places.get(i).name).location.longitude), image);
                        activity.hereMap.addMapObject(marker);
                        
                        activity.makers.get(i).extra = marker;
                    
                        if (activity.findTaxiById(places.get(i).name).location.latitude != places.get(i).location.latitude || activity.findTaxiById(places.get(i).name).location.longitude != places.get(i).location.longitude) {
                            final LatLng newPosition = places.get(i).location;
                            
                            try {
                                    
                                final Handler handler = new Handler();
                                final long start = SystemClock.uptimeMillis();
                                final long DURATION_MS = 20000;
                                // The start point is read back from the marker just created at the
                                // found location. The target stays a Google LatLng, while the
                                // marker uses a GeoCoordinate.
                                final GeoCoordinate startPosition = marker.getCoordinate();
                                final LinearInterpolator interpolator = new LinearInterpolator();
                                
                                handler.post(new MarkerAnimator(activity, start, interpolator, DURATION_MS, newPosition, startPosition, marker, handler, false));
                            } catch (Exception exc) {
                                
                            } 
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFound(ServiceResult result, Object data) {

    }

    @Override
    public void onDataReceived(ServiceResult result, String first, String second) {

    }

    @Override
    public void onPairReceived(ServiceResult result, String first, String second) {

    }

    @Override
    public void onTimeout(ServiceResult result) {

    }

    @Override
    public void onReset(ServiceResult result) {

    }

    @Override
    public void onAppended(ServiceResult result, Object data) {

    }

    @Override
    public void onExpired(ServiceResult result) {

    }
}
