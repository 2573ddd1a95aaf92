package transit.parser.model;

/**
 * The kind of a fare by its "type" code; UNRECOGNIZED for a code the app does not know.
 */
public enum FareType {
	UNRECOGNIZED(null);

	public final String code;

	FareType(String code) {
		this.code = code;
	}
}
