// Stand-in for the Facebook GraphResponse (minified e.c.z; e_4 = error, null on success).
package e.c;

public class z {
	public final Object e_4;

	z(Object error) {
		e_4 = error;
	}
}
