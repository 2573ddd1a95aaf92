package transit.parser.model;

/**
 * The text of an alert in one language.
 */
public class AlertText {
	public final String language;
	public final String text;

	public AlertText(String language, String text) {
		this.language = language;
		this.text = text;
	}
}
