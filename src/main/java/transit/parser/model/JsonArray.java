/*
 * Wraps an org.json array and hands out its elements as JsonObject wrappers, turning JSONException
 * into IllegalArgumentException as JsonObject does.
 */
package transit.parser.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A JSON array of objects in a transit response, iterated in document order.
 */
public class JsonArray implements Iterable<JsonObject> {
	private final JSONArray json;

	public JsonArray(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public JsonObject getObject(int index) {
		try {
			// Each call builds a new wrapper, so two reads of one index give distinct objects over
			// the same JSON.
			return new JsonObject(json.getJSONObject(index));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public Iterator<JsonObject> iterator() {
		return new Iterator<JsonObject>() {
			int next;

			@Override
			public boolean hasNext() {
				return next < length();
			}

			@Override
			public JsonObject next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				// An element that is not an object makes this throw IllegalArgumentException
				// mid-iteration.
				return getObject(next++);
			}
		};
	}
}
