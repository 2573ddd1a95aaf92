package transit.parser.model;

/**
 * A WGS84 point.
 */
public class GeoPoint {
	public final double latitude;
	public final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** The point of a station or address object: "y" is the latitude, "x" the longitude; null without them. */
	static GeoPoint parse(JsonObject place) {
		if (place == null || place.isNull("y") || place.isNull("x")) {
			return null;
		}
		return new GeoPoint(Double.parseDouble(place.getString("y")), Double.parseDouble(place.getString("x")));
	}
}
