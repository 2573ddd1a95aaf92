package transit.parser;

import transit.parser.model.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared readers for the response: ISO-8601 durations and the section ids an element applies to.
 */
public final class ParseUtil {
	/** An ISO-8601 duration such as "PT1H2M", "PT45S" or "P1DT2H". */
	public static final Pattern PATTERN = Pattern.compile(
			"(-)?P(?:(\\d+)D)?(?:T(?=\\d)(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

	private ParseUtil() {
	}

	/** The duration in whole seconds, e.g. "PT1H2M" gives 3720. */
	public static long parseDuration(String text) {
		Matcher matcher = text == null ? null : PATTERN.matcher(text.trim());
		if (matcher == null || !matcher.matches() || text.trim().matches("-?P")) {
			throw new IllegalArgumentException("Not an ISO-8601 duration: " + text);
		}
		long seconds = number(matcher.group(2)) * 86400L + number(matcher.group(3)) * 3600L + number(matcher.group(4)) * 60L
				+ (matcher.group(5) == null ? 0L : (long) Double.parseDouble(matcher.group(5)));
		return matcher.group(1) != null ? -seconds : seconds;
	}

	private static long number(String digits) {
		return digits == null ? 0L : Long.parseLong(digits);
	}

	/** The ids in the element's "sec_ids" (separated by spaces or commas); empty when absent. */
	public static Collection<String> parsePartIds(JsonObject element) {
		String ids = element.optString("sec_ids", null);
		if (ids == null || ids.trim().isEmpty()) {
			return Collections.emptyList();
		}
		Collection<String> result = new ArrayList<String>();
		for (String id : ids.trim().split("[\\s,]+")) {
			result.add(id);
		}
		return Collections.unmodifiableCollection(result);
	}
}
