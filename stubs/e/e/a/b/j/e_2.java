// Stand-in for the Google Maps OnMapReadyCallback under its minified name e.e.a.b.j.e (a = onMapReady).
package e.e.a.b.j;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface e_2 extends OnMapReadyCallback {
	void a(c_2 map);

	/** The maps handed out are always c_2. */
	@Override
	default void onMapReady(GoogleMap map) {
		a((c_2) map);
	}
}
