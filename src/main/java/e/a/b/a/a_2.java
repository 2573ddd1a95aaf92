// The app's own helper code that R8 outlined into e.a.b.a.a (q, t, y).
package e.a.b.a;

import android.util.Log;
import android.widget.EditText;

public class a_2 {
	/** A builder that starts with the text. */
	public static StringBuilder q(String text) {
		return new StringBuilder(text);
	}

	/** Appends the error's message to the builder and logs it as an error under the tag. */
	public static void t(Throwable error, StringBuilder message, String tag) {
		message.append(error.getMessage());
		Log.e(tag, message.toString());
	}

	/** Whether the field holds exactly the text. */
	public static boolean y(EditText field, String text) {
		return field.getText().toString().equals(text);
	}
}
