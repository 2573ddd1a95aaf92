// Stand-in for androidx.core.content.ContextCompat (minified c.i.c.a): asks the framework Context.
package c.i.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
	/** checkSelfPermission */
	public static int a(Context context, String permission) {
		return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
	}

	/** getColor */
	public static int b(Context context, int id) {
		return context.getColor(id);
	}

	/** getDrawable */
	public static Drawable c(Context context, int id) {
		return context.getDrawable(id);
	}
}
