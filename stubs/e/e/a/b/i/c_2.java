// Stand-in for the Play services LocationServices under its minified name e.e.a.b.i.c (a = the location API's client key).
package e.e.a.b.i;

public class c_2 {
	public static final e.e.a.b.e.l.a_2.g_2<e.e.a.b.h.f.o> a = new e.e.a.b.e.l.a_2.g_2<>();
}
