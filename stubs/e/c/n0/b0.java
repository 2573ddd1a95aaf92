// Stand-in for the Facebook LoginTargetApp (minified e.c.n0.b0; a = its name).
package e.c.n0;

public enum b0 {
	FACEBOOK("facebook");

	public final String a;

	b0(String name) {
		a = name;
	}
}
