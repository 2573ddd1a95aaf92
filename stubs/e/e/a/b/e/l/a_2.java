// Stand-in for the Play services Api under its minified name e.e.a.b.e.l.a (g_2 = its ClientKey).
package e.e.a.b.e.l;

public class a_2 {
	public static final class g_2<C> {
	}
}
