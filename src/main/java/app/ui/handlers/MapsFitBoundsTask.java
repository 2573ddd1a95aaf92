/*
 * Timer task that moves the map camera to frame the trip. The work is posted to the UI thread
 * because the timer calls run on its own thread. Nothing moves when the session setting
 * disableFitBounds is set.
 */
package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.TimerTask;

public class MapsFitBoundsTask extends TimerTask {
    public final ActViewMaps mapsActivity;

    public MapsFitBoundsTask(ActViewMaps activity){
        mapsActivity = activity;
    }

    @Override
    public void run() {
        mapsActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while building the bounds or moving the camera is caught
                // and ignored, so a failed fit leaves the camera where it was.
                try{
                    if(!App.session.settings.disableFitBounds){
                        if(mapsActivity.originPoint != null && mapsActivity.destinyPoint != null){
                            // With both origin and destination, a fresh bounds builder takes both
                            // marker positions, and the camera animates to those bounds with 75 dp
                            // of padding converted to pixels.
                            mapsActivity.boundsBuilder = new LatLngBounds.Builder();
                            mapsActivity.boundsBuilder.include(((Marker) mapsActivity.originPoint.getMarker()).getPosition());
                            if(mapsActivity.destinyPoint != null){
                                mapsActivity.boundsBuilder.include(((Marker) mapsActivity.destinyPoint.getMarker()).getPosition());
                            }
                            mapsActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                    mapsActivity.boundsBuilder.build(), AppUtils.dpToPx(75)));
                        } else if(mapsActivity.originPoint != null){
                            mapsActivity.googleMap.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(((Marker) mapsActivity.originPoint.getMarker()).getPosition(), 15));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
