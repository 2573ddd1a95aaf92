// Stand-in for androidx.appcompat.app.AppCompatDelegate (minified c.b.c.l).
package androidx.appcompat.app;

public class AppCompatDelegate {
	private static boolean compatVectorFromResources;

	/** The framework loads vector drawables itself, so this is only kept. */
	public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
		compatVectorFromResources = enabled;
	}
}
