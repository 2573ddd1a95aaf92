package transit.parser.model;

import transit.parser.JsonFields;

import java.util.Date;
import java.util.Optional;

/**
 * Where and when a section or connection ends ("Arr"): a station ("Stn") or an address ("Addr").
 */
public class ArrivalEndpoint {
	public final Optional<Date> time;
	public final Station station;
	private final GeoPoint point;

	ArrivalEndpoint(JsonObject endpoint) {
		this.time = Optional.ofNullable(new JsonFields(endpoint).optDate("time"));
		JsonObject station = endpoint.optObject("Stn");
		this.station = station == null ? null : Station.parse(station);
		this.point = station != null ? this.station.point : GeoPoint.parse(endpoint.optObject("Addr"));
	}

	public static ArrivalEndpoint parse(JsonObject endpoint) {
		return new ArrivalEndpoint(endpoint);
	}

	/** The station's or address's point, null when neither has one. */
	public GeoPoint getPoint() {
		return point;
	}
}
