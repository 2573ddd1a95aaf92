/*
 * Callback contract reporting a resolved location as a SUCCESS or FAILURE flag, a LatLng point and
 * an Address.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationCallback
{
    enum LocationResult
    {
        SUCCESS,
        FAILURE
    }

    void onLocationResolved (LocationResult result, LatLng locationPoint, Address address);
}
