// Stand-in for the preconditions of the HERE SDK's bundled transit client (minified a.b.b.a.a.e0).
package a.b.b.a.a;

public class e0 {
	/** Not negative. */
	public static void f(Integer value, String message) {
		if (value == null || value < 0) {
			throw new IllegalArgumentException(message);
		}
	}

	/** Greater than zero. */
	public static void h(Integer value, String message) {
		if (value == null || value <= 0) {
			throw new IllegalArgumentException(message);
		}
	}
}
