/*
 * Callback contract for route work: a driver assignment, a found route, an address for a point and
 * position updates. Each call carries a SUCCESS or FAILURE flag.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;

public interface RouteCallback
{
    enum RouteResult2
    {
        SUCCESS,
        FAILURE
    }

    void onDriverAssigned (RouteResult2 result, int status, int driverId, String distance, String duration, Destination destination);
    /**
     * Besides distance, duration and an expiration value, polyline arrives as a list of paths,
     * each path a list of string-keyed maps.
     */
    void onRouteFound (RouteResult2 result, int status, String distance, String duration, String result2, long expiration, List<List<HashMap<String, String>>> polyline);
    void onAddressResolved (RouteResult2 result, LatLng point, String address);
    void onPositionUpdated (RouteResult2 result, int status, LatLng point, GeocodeResult2 polyline);
}
