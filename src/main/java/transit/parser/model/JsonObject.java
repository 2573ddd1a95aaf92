package transit.parser.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a transit response. get* require the value and throw IllegalArgumentException
 * when it is absent or of the wrong kind; opt* give the fallback (or null) instead.
 */
public class JsonObject {
	private final JSONObject json;

	public JsonObject(JSONObject json) {
		this.json = json;
	}

	/** Reads a JSON document whose root is an object. */
	public JsonObject(String text) {
		this(parse(text));
	}

	private static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** True when the key is absent or holds JSON null. */
	public boolean isNull(String key) {
		return json.isNull(key);
	}

	public JsonObject getObject(String key) {
		try {
			return new JsonObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public JsonObject optObject(String key) {
		JSONObject value = json.optJSONObject(key);
		return value == null ? null : new JsonObject(value);
	}

	public JsonArray getArray(String key) {
		try {
			return new JsonArray(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public JsonArray optArray(String key) {
		JSONArray value = json.optJSONArray(key);
		return value == null ? null : new JsonArray(value);
	}

	/** The value as text; numbers and booleans are given in their JSON form. */
	public String getString(String key) {
		if (json.isNull(key)) {
			throw new IllegalArgumentException("Missing value for " + key);
		}
		return String.valueOf(json.opt(key));
	}

	public String optString(String key, String fallback) {
		return json.isNull(key) ? fallback : String.valueOf(json.opt(key));
	}

	public int getInt(String key) {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public long getLong(String key) {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
