/*
 * Holds a stop's id, name and point, and builds one from its JSON object.
 */
package transit.parser.model;

/**
 * A stop or station ("Stn").
 */
public class Station {
	public final String id;
	public final String name;
	public final GeoPoint point;

	public Station(String id, String name, GeoPoint point) {
		this.id = id;
		this.name = name;
		this.point = point;
	}

	/**
	 * A missing id or name becomes null, and the whole object is passed to GeoPoint.parse to read
	 * the coordinates.
	 */
	public static Station parse(JsonObject station) {
		return new Station(station.optString("id", null), station.optString("name", null), GeoPoint.parse(station));
	}
}
