// Stand-in for the Supplier shaded into Play services (minified e.e.a.b.h.h.t2; a = get).
package e.e.a.b.h.h;

public interface t2<T> {
	T a();
}
