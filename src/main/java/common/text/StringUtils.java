package common.text;

import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.TextView;

/**
 * Static text helpers: builders, comparisons of a field's text, SQL where clauses and logging.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/** A builder that starts with the text. */
	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}

	/** The field's text equals the value exactly. */
	public static boolean textEquals(TextView field, String value) {
		return field.getText().toString().equals(value);
	}

	/** The field's text, trimmed, equals the value (so "  " equals ""). */
	public static boolean trimmedEquals(TextView field, String value) {
		return field.getText().toString().trim().equals(value);
	}

	public static boolean contains(TextView field, String value) {
		return field.getText().toString().contains(value);
	}

	public static int textLength(TextView field) {
		return field.getText().length();
	}

	public static int trimmedLength(TextView field) {
		return field.getText().toString().trim().length();
	}

	public static String concat(String first, String second) {
		return first + second;
	}

	/** Appends both texts to the builder and returns its content. */
	public static String concat(StringBuilder builder, String first, String second) {
		return builder.append(first).append(second).toString();
	}

	/** "column=" + the value as a quoted SQL literal, e.g. corridaId='12'. */
	public static String whereEquals(String column, String value) {
		return column + DatabaseUtils.sqlEscapeString(value);
	}

	public static String whereEqualsInt(String column, int value) {
		return column + value;
	}

	/** Logs the message (the builder plus the exception's message) as an error under the tag. */
	public static void logError(Throwable error, StringBuilder message, String tag) {
		Log.e(tag, message.append(error.getMessage()).toString(), error);
	}

	/** Logs the builder plus the text under the tag. */
	public static void appendAndLog(StringBuilder message, String text, String tag) {
		Log.i(tag, message.append(text).toString());
	}
}
