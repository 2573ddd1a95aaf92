/*
 * Map-ready callback that stores the GoogleMap on the dispatch screen and places the camera: on
 * the address location at zoom 13 for a fresh screen, or on the ride's coordinates at zoom 15 when
 * restored.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMapReadyCallback implements OnMapReadyCallback {

    public final ActDispatch dispatch;

    public GoogleMapReadyCallback(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first because the rest of the method reaches it through
        // dispatch.googleMap.
        dispatch.googleMap = googleMap;
        googleMap.getUiSettings().a(false);
        dispatch.googleMap.getUiSettings().e(false);
        dispatch.googleMap.getUiSettings().c(false);
        if (!dispatch.restored) {
            dispatch.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dispatch.addressLocation, 13.0F));
        } else {
            if (dispatch.ride != null) {
                // Coordinates are text that may use a comma decimal separator, e.g. "-23,55"
                // becomes -23.55; a latitude of exactly 0.0 leaves the camera where it is.
                LatLng latLng = new LatLng(
                        Double.parseDouble(dispatch.ride.getLatitude().replaceAll(",", ".")),
                        Double.parseDouble(dispatch.ride.getLongitude().replaceAll(",", ".")));
                if (latLng.latitude != 0.0) {
                    dispatch.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                }
            }
        }
    }
}
