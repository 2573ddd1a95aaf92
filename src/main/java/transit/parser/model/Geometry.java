package transit.parser.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line of points, e.g. the shape of a section or a maneuver.
 */
public class Geometry {
	private final List<GeoPoint> points;

	public Geometry(List<GeoPoint> points) {
		this.points = points;
	}

	public List<GeoPoint> getPoints() {
		return Collections.unmodifiableList(points);
	}

	/** A "graph": "lat,lng" pairs separated by spaces, e.g. "52.5,13.4 52.6,13.5". */
	public static Geometry parse(String graph) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (String pair : graph.trim().split("\\s+")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] parts = pair.split(",");
			if (parts.length != 2) {
				throw new IllegalArgumentException("Not a lat,lng pair: " + pair);
			}
			points.add(new GeoPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
		}
		return new Geometry(points);
	}
}
