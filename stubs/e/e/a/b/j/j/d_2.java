// Stand-in for the Google Maps Marker under its minified name e.e.a.b.j.j.d.
package e.e.a.b.j.j;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class d_2 extends Marker {
	public d_2(GoogleMap map, LatLng position, String title, String snippet, BitmapDescriptor icon) {
		super(map, position, title, snippet, icon);
	}
}
