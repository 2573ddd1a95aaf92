package app.model;

import com.here.android.mpa.common.GeoCoordinate;

import java.io.Serializable;

public class Marker implements Serializable {
    public String title;
    public String snippet;
    public GeoCoordinate position;

    /**
     * tag is accepted but not stored. description is kept as snippet.
     */
    public Marker(String tag, String title, String description, GeoCoordinate geo) {
        this.title = title;
        snippet = description;
        position = geo;
    }

    /** The text an address field shows for the suggestion chosen. */
    @Override
    public String toString() {
        return title;
    }
}
