package transit.parser;

/**
 * Transport modes by the numeric "mode" code of the transit service.
 */
public enum TransportMode {
	HIGH_SPEED_TRAIN(0),
	INTERCITY_TRAIN(1),
	INTER_REGIONAL_TRAIN(2),
	REGIONAL_TRAIN(3),
	CITY_TRAIN(4),
	BUS(5),
	FERRY(6),
	SUBWAY(7),
	LIGHT_RAIL(8),
	PRIVATE_BUS(9),
	INCLINED(10),
	AERIAL(11),
	BUS_RAPID(12),
	MONORAIL(13),
	FLIGHT(14),
	WALK(20);

	public final int code;

	TransportMode(int code) {
		this.code = code;
	}

	/** The mode with this code, or null for an unknown code. */
	public static TransportMode fromCode(int code) {
		for (TransportMode mode : values()) {
			if (mode.code == code) {
				return mode;
			}
		}
		return null;
	}
}
