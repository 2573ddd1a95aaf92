// Stand-in for the Facebook DefaultAudience (minified e.c.n0.c).
package e.c.n0;

public enum c_2 {
	FRIENDS
}
