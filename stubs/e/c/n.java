// Stand-in for the Facebook FacebookException (minified e.c.n).
package e.c;

public class n extends RuntimeException {
	public n(String message) {
		super(message);
	}
}
