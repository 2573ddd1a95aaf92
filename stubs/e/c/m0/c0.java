// Stand-in for the Facebook Validate (minified e.c.m0.c0; f = notNull).
package e.c.m0;

public class c0 {
	public static void f(Object arg, String name) {
		if (arg == null) {
			throw new NullPointerException("Argument '" + name + "' cannot be null");
		}
	}
}
