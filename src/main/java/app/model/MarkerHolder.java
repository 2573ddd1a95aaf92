/*
 * Wraps a map marker from either the HERE SDK or Google Maps, kept as an untyped Object.
 */
package app.model;

import com.here.android.mpa.mapping.MapMarker;

import java.io.Serializable;

public class MarkerHolder implements Serializable
{
    public Object marker;

    public MarkerHolder (int position, Object marker)
    {
        this.marker = marker;
    }

    /**
     * The casts only check the type, and the result is still returned as Object; any other type
     * throws ClassCastException, while null passes through unchanged.
     */
    public Object getMarker ()
    {
        if (marker instanceof MapMarker)
            return (MapMarker) marker;

        return (com.google.android.gms.maps.model.Marker) marker;
    }
}
