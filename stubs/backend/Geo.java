/*
 * Part of the stand-in (see StandInServer) for the Google Maps web API (geocode, directions) and
 * the app's geocoding fallback GetAddressWithNamePost: geocoding answers the nearest entry of the
 * stand-in's own street list (street.N in settings.properties), or for an address the entries on
 * its street, at the number asked (text also finds the places of the Places stand-in, Places.java,
 * at their points); directions answers the legs between
 * the given points with their straight-line distance, a duration from an average speed and the
 * encoded polyline of the points. The HERE search stand-in (com.here.android.mpa.search.Request)
 * searches the same list.
 */
package backend;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.libraries.places.api.Places;

public final class Geo {

	/** One entry of the street list. */
	public static final class Street {
		public String street, shortStreet, number, district, city, state, zip;
		public double lat, lng;

		public String formatted() {
			return street + ", " + number + " - " + district + ", " + city + " - " + state + ", " + zip + ", Brasil";
		}

		/** The same place at the house number given. */
		Street at(String houseNumber) {
			Street s = new Street();
			s.street = street;
			s.shortStreet = shortStreet;
			s.number = houseNumber;
			s.district = district;
			s.city = city;
			s.state = state;
			s.zip = zip;
			s.lat = lat;
			s.lng = lng;
			return s;
		}
	}

	public final List<Street> streets = new ArrayList<>();
	/** The street list and the places the Places stand-in offers: what text geocoding and directions find. */
	final List<Street> known = new ArrayList<>();
	final double speedKmh;
	/** When set, Google's geocode answers OVER_QUERY_LIMIT (the app then asks GetAddressWithNamePost). */
	public volatile boolean overQueryLimit;

	Geo(Properties settings) {
		speedKmh = Double.parseDouble(settings.getProperty("averageSpeedKmh", "30"));
		for (int n = 1; settings.getProperty("street." + n) != null; n++)
			streets.add(street(settings.getProperty("street." + n).split("\\|")));
		known.addAll(streets);
		// the Places stand-in's places (id|name|lat|lng|street|number|district|city|state|zip)
		for (String row : Places.DIRECTORY) {
			String[] f = row.split("\\|", -1);
			known.add(street(new String[]{f[4], f[5], f[6], f[7], f[8], f[9], f[2], f[3]}));
		}
	}

	/** An entry from its fields: street|number|district|city|state|zip|lat|lng. */
	static Street street(String[] f) {
		Street s = new Street();
		s.street = f[0];
		s.shortStreet = f[0].replaceFirst("^Rua ", "R. ").replaceFirst("^Avenida ", "Av. ");
		s.number = f[1];
		s.district = f[2];
		s.city = f[3];
		s.state = f[4];
		s.zip = f[5];
		s.lat = Double.parseDouble(f[6]);
		s.lng = Double.parseDouble(f[7]);
		return s;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public Street nearest(double lat, double lng) {
		Street best = null;
		for (Street s : streets)
			if (best == null || distance(lat, lng, s.lat, s.lng) < distance(lat, lng, best.lat, best.lng))
				best = s;
		return best;
	}

	static String fold(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** The first of a street name's words: the kind of street (Rua, Avenida...). */
	static final String KIND = "^ [a-z0-9]+(?= [a-z0-9])";

	/** The text's words, folded, each between spaces. */
	static String words(String s) {
		return " " + fold(s).replaceAll("[^a-z0-9]+", " ").trim() + " ";
	}

	/**
	 * Street list entries matching a text address, best first (most words of the entry found). An
	 * entry matches on its own street name (without its first word, the kind of street: Rua,
	 * Avenida...), or on its name's start, typed with or without that word, while the street is
	 * being typed; its district and city
	 * only rank the entries that match. A house number after
	 * the street (", 77") is answered as the entry's number.
	 */
	public List<Street> search(String text) {
		return search(text, streets);
	}

	/** The same over the entries given. */
	List<Street> search(String text, List<Street> entries) {
		String q = words(text);
		String start = words(text.split(",")[0]), begun = start.replaceFirst(KIND, "").trim();
		Matcher typed = Pattern.compile("^[^,]*,\\s*(\\d+)\\b").matcher(text);
		String number = typed.find() ? typed.group(1) : null;
		List<Street> found = new ArrayList<>();
		List<Integer> scores = new ArrayList<>();
		for (Street s : entries) {
			String name = words(s.street).replaceFirst(KIND, "");
			if (!q.contains(name) && (begun.length() < 3 || !name.startsWith(" " + begun) && !name.startsWith(" " + start.trim())))
				continue;
			int score = 0;
			for (String w : fold(s.street + " " + s.district + " " + s.city).split("[^a-z0-9]+"))
				if (w.length() > 2 && q.contains(" " + w + " "))
					score++;
			if (number != null)
				s = s.at(number);
			int k = 0;
			while (k < scores.size() && scores.get(k) >= score)
				k++;
			found.add(k, s);
			scores.add(k, score);
		}
		return found;
	}

	/** A "lat,lng" text, or an address searched in the street list; null when neither. */
	double[] point(String text) {
		if (text == null)
			return null;
		String[] p = text.split(",");
		try {
			if (p.length == 2)
				return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
		} catch (NumberFormatException ignored) {
		}
		List<Street> s = search(text, known);
		return s.isEmpty() ? null : new double[]{s.get(0).lat, s.get(0).lng};
	}

	static Map<String, Object> latLng(double lat, double lng) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("lat", lat);
		m.put("lng", lng);
		return m;
	}

	static Map<String, Object> component(String longName, String shortName, String... types) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("long_name", longName);
		m.put("short_name", shortName);
		m.put("types", Arrays.asList((Object[]) types));
		return m;
	}

	static Map<String, Object> result(Street s) {
		List<Object> c = new ArrayList<>();
		c.add(component(s.number, s.number, "street_number"));
		c.add(component(s.street, s.shortStreet, "route"));
		c.add(component(s.district, s.district, "political", "sublocality", "sublocality_level_1"));
		c.add(component(s.city, s.city, "locality", "political"));
		c.add(component(s.city, s.city, "administrative_area_level_2", "political"));
		c.add(component(s.state, s.state, "administrative_area_level_1", "political"));
		c.add(component("Brasil", "BR", "country", "political"));
		c.add(component(s.zip, s.zip, "postal_code"));
		Map<String, Object> geometry = new LinkedHashMap<>();
		geometry.put("location", latLng(s.lat, s.lng));
		geometry.put("location_type", "ROOFTOP");
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("address_components", c);
		r.put("formatted_address", s.formatted());
		r.put("geometry", geometry);
		r.put("place_id", "standin-" + s.lat + "," + s.lng);
		r.put("types", Arrays.asList("street_address"));
		return r;
	}

	/** GET maps/api/geocode/json: latlng= answers the nearest entry, address= the matching ones. */
	Map<String, Object> geocode(Map<String, String> q) {
		List<Object> results = new ArrayList<>();
		Map<String, Object> out = new LinkedHashMap<>();
		if (overQueryLimit) {
			out.put("error_message", "You have exceeded your daily request quota for this API.");
			out.put("results", results);
			out.put("status", "OVER_QUERY_LIMIT");
			return out;
		}
		if (q.containsKey("latlng")) {
			double[] p = point(q.get("latlng"));
			if (p == null) {
				out.put("results", results);
				out.put("status", "INVALID_REQUEST");
				return out;
			}
			Street s = nearest(p[0], p[1]);
			if (s != null)
				results.add(result(s));
		} else if (q.containsKey("address")) {
			for (Street s : search(q.get("address"), known))
				results.add(result(s));
		} else {
			out.put("results", results);
			out.put("status", "INVALID_REQUEST");
			return out;
		}
		out.put("results", results);
		out.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
		return out;
	}

	/** POST GetAddressWithNamePost {Lat, Lng, AppID, CodCli}: the nearest entry, point x=lat y=lng. */
	Map<String, Object> addressWithName(Map<String, Object> body) {
		double lat = Double.parseDouble(String.valueOf(body.get("Lat")).replace(',', '.'));
		double lng = Double.parseDouble(String.valueOf(body.get("Lng")).replace(',', '.'));
		Street s = nearest(lat, lng);
		Map<String, Object> city = new LinkedHashMap<>();
		city.put("name", s.city);
		city.put("state", s.state);
		city.put("country", "Brasil");
		Map<String, Object> address = new LinkedHashMap<>();
		address.put("street", s.street);
		address.put("houseNumber", s.number);
		address.put("district", s.district);
		address.put("city", city);
		address.put("zip", s.zip);
		Map<String, Object> point = new LinkedHashMap<>();
		point.put("x", String.valueOf(s.lat));
		point.put("y", String.valueOf(s.lng));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("address", address);
		out.put("point", point);
		return out;
	}

	static String distanceText(long m) {
		return m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000.0).replace('.', ',');
	}

	static String durationText(long s) {
		long min = Math.max(1, Math.round(s / 60.0));
		return min < 60 ? min + " min" : min / 60 + " h " + min % 60 + " min";
	}

	static Map<String, Object> valueText(long value, String text) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("text", text);
		m.put("value", value);
		return m;
	}

	String addressOf(double[] p) {
		Street s = nearest(p[0], p[1]);
		return s == null ? p[0] + "," + p[1] : s.formatted();
	}

	/**
	 * GET maps/api/directions/json {origin, destination, waypoints=[optimize:true|]a|b…}: one leg
	 * between each pair of points; with optimize:true the stops are visited nearest first.
	 */
	Map<String, Object> directions(Map<String, String> q) {
		Map<String, Object> out = new LinkedHashMap<>();
		List<Object> routes = new ArrayList<>();
		out.put("geocoded_waypoints", new ArrayList<>());
		out.put("routes", routes);
		double[] origin = point(q.get("origin")), destination = point(q.get("destination"));
		if (origin == null || destination == null) {
			out.put("status", q.get("origin") == null || q.get("destination") == null ? "INVALID_REQUEST" : "NOT_FOUND");
			return out;
		}
		List<double[]> stops = new ArrayList<>();
		boolean optimize = false;
		if (q.get("waypoints") != null)
			for (String w : q.get("waypoints").split("\\|")) {
				if (w.equals("optimize:true")) {
					optimize = true;
					continue;
				}
				double[] p = point(w.replaceFirst("^via:", ""));
				if (p == null) {
					out.put("status", "NOT_FOUND");
					return out;
				}
				stops.add(p);
			}
		List<Object> order = new ArrayList<>();
		List<double[]> points = new ArrayList<>();
		points.add(origin);
		List<double[]> left = new ArrayList<>(stops);
		while (!left.isEmpty()) {
			double[] from = points.get(points.size() - 1);
			int next = 0;
			if (optimize)
				for (int k = 1; k < left.size(); k++)
					if (distance(from[0], from[1], left.get(k)[0], left.get(k)[1])
							< distance(from[0], from[1], left.get(next)[0], left.get(next)[1]))
						next = k;
			order.add(stops.indexOf(left.get(next)));
			points.add(left.remove(next));
		}
		points.add(destination);
		List<Object> legs = new ArrayList<>();
		for (int k = 0; k + 1 < points.size(); k++) {
			double[] a = points.get(k), b = points.get(k + 1);
			long metres = Math.round(distance(a[0], a[1], b[0], b[1]));
			long seconds = Math.round(metres / (speedKmh / 3.6));
			Map<String, Object> step = new LinkedHashMap<>();
			step.put("distance", valueText(metres, distanceText(metres)));
			step.put("duration", valueText(seconds, durationText(seconds)));
			step.put("start_location", latLng(a[0], a[1]));
			step.put("end_location", latLng(b[0], b[1]));
			Map<String, Object> poly = new LinkedHashMap<>();
			poly.put("points", encode(Arrays.asList(a, b)));
			step.put("polyline", poly);
			step.put("travel_mode", "DRIVING");
			Map<String, Object> leg = new LinkedHashMap<>();
			leg.put("distance", valueText(metres, distanceText(metres)));
			leg.put("duration", valueText(seconds, durationText(seconds)));
			leg.put("duration_in_traffic", valueText(seconds, durationText(seconds)));
			leg.put("start_address", addressOf(a));
			leg.put("end_address", addressOf(b));
			leg.put("start_location", latLng(a[0], a[1]));
			leg.put("end_location", latLng(b[0], b[1]));
			leg.put("steps", new ArrayList<Object>(Arrays.asList(step)));
			legs.add(leg);
		}
		Map<String, Object> overview = new LinkedHashMap<>();
		overview.put("points", encode(points));
		Map<String, Object> route = new LinkedHashMap<>();
		route.put("legs", legs);
		route.put("overview_polyline", overview);
		route.put("summary", "");
		route.put("waypoint_order", order);
		routes.add(route);
		out.put("status", "OK");
		return out;
	}

	/** Google's encoded polyline format (1e5 precision, deltas, 5-bit chunks + 63). */
	public static String encode(List<double[]> points) {
		StringBuilder b = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			encodeValue(b, lat - lastLat);
			encodeValue(b, lng - lastLng);
			lastLat = lat;
			lastLng = lng;
		}
		return b.toString();
	}

	private static void encodeValue(StringBuilder b, long v) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			b.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		b.append((char) (v + 63));
	}
}
