package transit.parser;

/**
 * A transit route request; the parse context of JourneyParser.
 */
public class RouteRequest implements ParseContext {
	/** Whether the service allows asking for earlier (backward) or later (forward) connections. */
	public enum AllowDirection {
		FORWARD,
		BACKWARD,
		BOTH,
		NONE
	}
}
