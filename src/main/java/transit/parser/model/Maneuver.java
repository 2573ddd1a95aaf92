/*
 * Holds one parsed step of walking guidance as immutable public fields that only the constructor
 * sets. The two enums say what kind of step it is and which way it turns, and the other fields
 * describe it. It has no parsing or checks of its own; it stores exactly what it is given, nulls
 * included.
 */
package transit.parser.model;

/**
 * One instruction of a walking route: what to do, where, and its shape.
 */
public class Maneuver {
	/**
	 * Roundabout exits have one constant per side and exit number, from 1 to 12, so no constant
	 * exists for an exit count outside that range.
	 */
	public enum TurnAction {
		DEPART, DEPART_AIRPORT, ARRIVE, ARRIVE_AIRPORT, ARRIVE_LEFT, ARRIVE_RIGHT,
		LEFT_LOOP, LEFT_UTURN, SHARP_LEFT_TURN, LEFT_TURN, SLIGHT_LEFT_TURN, CONTINUE,
		SLIGHT_RIGHT_TURN, RIGHT_TURN, SHARP_RIGHT_TURN, RIGHT_UTURN, RIGHT_LOOP,
		LEFT_EXIT, RIGHT_EXIT, LEFT_RAMP, RIGHT_RAMP, LEFT_FORK, MIDDLE_FORK, RIGHT_FORK,
		LEFT_MERGE, RIGHT_MERGE, NAME_CHANGE, TRAFFIC_CIRCLE, FERRY,
		LEFT_ROUNDABOUT_EXIT_1, LEFT_ROUNDABOUT_EXIT_2, LEFT_ROUNDABOUT_EXIT_3, LEFT_ROUNDABOUT_EXIT_4,
		LEFT_ROUNDABOUT_EXIT_5, LEFT_ROUNDABOUT_EXIT_6, LEFT_ROUNDABOUT_EXIT_7, LEFT_ROUNDABOUT_EXIT_8,
		LEFT_ROUNDABOUT_EXIT_9, LEFT_ROUNDABOUT_EXIT_10, LEFT_ROUNDABOUT_EXIT_11, LEFT_ROUNDABOUT_EXIT_12,
		RIGHT_ROUNDABOUT_EXIT_1, RIGHT_ROUNDABOUT_EXIT_2, RIGHT_ROUNDABOUT_EXIT_3, RIGHT_ROUNDABOUT_EXIT_4,
		RIGHT_ROUNDABOUT_EXIT_5, RIGHT_ROUNDABOUT_EXIT_6, RIGHT_ROUNDABOUT_EXIT_7, RIGHT_ROUNDABOUT_EXIT_8,
		RIGHT_ROUNDABOUT_EXIT_9, RIGHT_ROUNDABOUT_EXIT_10, RIGHT_ROUNDABOUT_EXIT_11, RIGHT_ROUNDABOUT_EXIT_12,
		ENTER, CHANGE, LEAVE, UNDEFINED
	}

	/**
	 * Kept apart from TurnAction, so each maneuver carries both the kind of step and the direction
	 * of the turn.
	 */
	public enum TurnDirection {
		FORWARD, RIGHT, LEFT, BEAR_RIGHT, LIGHT_RIGHT, HARD_RIGHT, UTURN_RIGHT, UTURN_LEFT,
		HARD_LEFT, LIGHT_LEFT, BEAR_LEFT, UNDEFINED
	}

	public final TurnAction action;
	public final TurnDirection direction;
	/** Seconds. */
	public final long duration;
	public final String instruction;
	public final Geometry geometry;
	public final String nextNumber;
	public final String nextRoad;
	/** Metres, null when not given. */
	public final Integer distance;

	/**
	 * No argument is checked or copied, so nulls and the caller's Geometry instance are stored as
	 * given. Distance is boxed so it can be absent, while duration is a plain long and is always
	 * present.
	 */
	public Maneuver(TurnAction action, TurnDirection direction, long duration, String instruction, Geometry geometry,
			String nextNumber, String nextRoad, Integer distance) {
		this.action = action;
		this.direction = direction;
		this.duration = duration;
		this.instruction = instruction;
		this.geometry = geometry;
		this.nextNumber = nextNumber;
		this.nextRoad = nextRoad;
		this.distance = distance;
	}
}
