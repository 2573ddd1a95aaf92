/*
 * Immutable record of one connection: every field is final and the constructor assigns its
 * arguments unchecked, so the section and fare lists are the caller's own lists, not copies.
 */
package transit.parser.model;

import java.util.List;

/**
 * One way from origin to destination: its sections and ticket options.
 */
public class Connection {
	public final String id;
	public final int transfers;
	/** Seconds. */
	public final long duration;
	public final DepartureEndpoint departure;
	public final ArrivalEndpoint arrival;
	public final List<Section> sections;
	public final List<FareGroup> fareGroups;
	/**
	 * These three flags are boxed Booleans and may be null, unlike the primitive transfers and
	 * duration, which always hold a number.
	 */
	public final Boolean alternative;
	public final Boolean hasAlternatives;
	public final Boolean ridable;
	public final String walkContext;

	public Connection(String id, int transfers, long duration, DepartureEndpoint departure, ArrivalEndpoint arrival,
			List<Section> sections, List<FareGroup> fareGroups, Boolean alternative, Boolean hasAlternatives, Boolean ridable,
			String walkContext) {
		this.id = id;
		this.transfers = transfers;
		this.duration = duration;
		this.departure = departure;
		this.arrival = arrival;
		this.sections = sections;
		this.fareGroups = fareGroups;
		this.alternative = alternative;
		this.hasAlternatives = hasAlternatives;
		this.ridable = ridable;
		this.walkContext = walkContext;
	}
}
