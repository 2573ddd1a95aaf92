// Stand-in for the Facebook LoginBehavior (minified e.c.n0.p).
package e.c.n0;

public enum p {
	NATIVE_WITH_FALLBACK
}
