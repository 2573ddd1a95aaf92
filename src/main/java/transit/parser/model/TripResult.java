/*
 * Holds a whole parsed route response as immutable public fields set by the constructor. Two
 * static helpers turn an element's "Link" and "Note" JSON arrays into lists in array order. Both
 * return null rather than an empty list when the array is absent, so callers can tell a missing
 * array from an empty one.
 */
package transit.parser.model;

import transit.parser.RouteRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The parsed route response: connections, walking guidance, notes, alerts and links.
 */
public class TripResult {
	public final String context;
	public final String serviceUrl;
	public final RouteRequest.AllowDirection allowDirection;
	public final List<Connection> connections;
	public final List<ManeuverGroup> maneuverGroups;
	public final Collection<Note> notes;
	public final Collection<ServiceAlert> alerts;
	/**
	 * The four support flags are boxed Booleans, so each may be null as well as true or false.
	 */
	public final Boolean supportsMaxDistance;
	public final Boolean supportsChanges;
	public final Boolean supportsProducts;
	public final Boolean supportsSpeed;
	public final Date validUntil;
	public final Collection<Link> links;

	public TripResult(String context, String serviceUrl, RouteRequest.AllowDirection allowDirection, List<Connection> connections,
			List<ManeuverGroup> maneuverGroups, Collection<Note> notes, Collection<ServiceAlert> alerts, Boolean supportsMaxDistance,
			Boolean supportsChanges, Boolean supportsProducts, Boolean supportsSpeed, Date validUntil, Collection<Link> links) {
		this.context = context;
		this.serviceUrl = serviceUrl;
		this.allowDirection = allowDirection;
		this.connections = connections;
		this.maneuverGroups = maneuverGroups;
		this.notes = notes;
		this.alerts = alerts;
		this.supportsMaxDistance = supportsMaxDistance;
		this.supportsChanges = supportsChanges;
		this.supportsProducts = supportsProducts;
		this.supportsSpeed = supportsSpeed;
		this.validUntil = validUntil;
		this.links = links;
	}

	/** The "Link" array of the element; null when it has none. */
	public static Collection<Link> parseLinks(JsonObject element) {
		JsonArray array = element.optArray("Link");
		if (array == null) {
			return null;
		}
		// Sized to the array length, since each element yields exactly one Link.
		List<Link> links = new ArrayList<Link>(array.length());
		for (JsonObject link : array) {
			links.add(Link.parse(link));
		}
		return links;
	}

	/** The "Note" array of the element ({"type", "code", "$"}); null when it has none. */
	public static Collection<Note> parseNotes(JsonObject element) {
		JsonArray array = element.optArray("Note");
		if (array == null) {
			return null;
		}
		List<Note> notes = new ArrayList<Note>(array.length());
		for (JsonObject note : array) {
			// The note text comes from the "$" key. Each missing key becomes null instead of
			// failing.
			notes.add(new Note(note.optString("type", null), note.optString("code", null), note.optString("$", null)));
		}
		return notes;
	}
}
