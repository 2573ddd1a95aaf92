/*
 * HERE engine init listener that stores the HERE map on the dispatch screen and centres it: on the
 * address location at zoom 14 for a fresh screen, or on the ride's coordinates at zoom 18 when
 * restored with a ride. An init error only prints a message.
 */
package app.ui.handlers;

import app.model.Payment;
import br.com.telletec.taxion.ui.ActDispatch;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;

public class HereMapInitListener implements OnEngineInitListener {
    public final ActDispatch dispatch;

    public HereMapInitListener(ActDispatch dispatch2) {
        dispatch = dispatch2;
    }

    @Override
    public final void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
        if (error == OnEngineInitListener.Error.NONE) {
            dispatch.hereMap = dispatch.hereMapFragment.getMap();
            if (!dispatch.restored) {
                dispatch.hereMap.setCenter(new GeoCoordinate(dispatch.addressLocation.latitude, dispatch.addressLocation.longitude), Map.Animation.NONE);
                dispatch.hereMap.setZoomLevel(14.0d);
                return;
            }
            Payment currentLocation = dispatch.ride;
            if (currentLocation != null) {
                double latitude = Double.parseDouble(currentLocation.getLatitude().replaceAll(",", "."));
                double longitude = Double.parseDouble(dispatch.ride.getLongitude().replaceAll(",", "."));
                // wrap the longitude into [-180, 180)
                if (!(-180.0d <= longitude && longitude < 180.0d)) {
                    // Example: 190 gives ((10 % 360) + 360) % 360 - 180 = -170, and -190 gives
                    // ((-370 % 360) + 360) % 360 - 180 = 170, since Java's % keeps the dividend's
                    // sign.
                    longitude = ((((longitude - 180.0d) % 360.0d) + 360.0d) % 360.0d) - 180.0d;
                }
                // Latitude is clamped to [-90, 90], so 95 becomes 90; a clamped value of exactly
                // 0.0 skips centring and the map keeps its default view.
                double latitude2 = Math.max(-90.0d, Math.min(90.0d, latitude));
                if (latitude2 != 0.0d) {
                    dispatch.hereMap.setCenter(new GeoCoordinate(latitude2, longitude), Map.Animation.NONE);
                    dispatch.hereMap.setZoomLevel(18.0d);
                    return;
                }
                return;
            }
            return;
        }
        System.out.println("ERROR: Cannot initialize MapFragment");
    }
}
