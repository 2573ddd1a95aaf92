package transit.parser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the texts of an alert: its "Text" array of {"lang", "$"}; empty when it has none.
 */
public final class AlertTextParser {
	private AlertTextParser() {
	}

	public static List<AlertText> parse(JsonObject alert) {
		List<AlertText> texts = new ArrayList<AlertText>();
		JsonArray array = alert.optArray("Text");
		if (array != null) {
			for (JsonObject text : array) {
				texts.add(new AlertText(text.optString("lang", null), text.optString("$", null)));
			}
		}
		return texts;
	}
}
