// Stand-in for androidx.appcompat.app.AppCompatDelegate (minified c.b.c.l).
package c.b.c;

public class l {
	private static boolean compatVectorFromResources;

	/** setCompatVectorFromResourcesEnabled: the framework loads vector drawables itself, so this is only kept. */
	public static void v(boolean enabled) {
		compatVectorFromResources = enabled;
	}
}
