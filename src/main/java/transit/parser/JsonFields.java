package transit.parser;

import transit.parser.model.JsonObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Typed reads of one response object: get* require the value, opt* give null when it is absent or null.
 */
public final class JsonFields {
	/** Date-time forms of the service, with or without a zone offset. */
	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm"};

	private final JsonObject object;

	public JsonFields(JsonObject object) {
		this.object = object;
	}

	/** Rejects a null or empty key. */
	public static void checkKey(String key) {
		if (key == null || key.isEmpty()) {
			throw new IllegalArgumentException("A key is required");
		}
	}

	public String getString(String key) {
		return object.getString(key);
	}

	public String optString(String key) {
		return object.optString(key, null);
	}

	public int getInt(String key) {
		return object.getInt(key);
	}

	public long getLong(String key) {
		return object.getLong(key);
	}

	public boolean isNull(String key) {
		return object.isNull(key);
	}

	/** true/false, also from the strings "true"/"false"; null when absent. */
	public Boolean optBoolean(String key) {
		String value = optString(key);
		return value == null ? null : Boolean.valueOf(value.trim());
	}

	public Integer optInteger(String key) {
		return object.isNull(key) ? null : object.getInt(key);
	}

	/** An ISO-8601 date-time such as "2014-05-21T08:58:00" or with an offset ("…+02:00"); null when absent. */
	public Date optDate(String key) {
		String value = optString(key);
		if (value == null) {
			return null;
		}
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(value, position);
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		throw new IllegalArgumentException("Not a date-time: " + key + "=" + value);
	}
}
