// Stand-in for the Google Maps OnMapReadyCallback under its minified name e.e.a.b.j.e (a = onMapReady).
package e.e.a.b.j;

public interface e_2 {
	void a(c_2 map);
}
