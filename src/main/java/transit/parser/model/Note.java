package transit.parser.model;

/**
 * A note of the response ("Note"), e.g. a hint about the route.
 */
public class Note {
	public final String type;
	public final String code;
	public final String text;

	public Note(String type, String code, String text) {
		this.type = type;
		this.code = code;
		this.text = text;
	}
}
