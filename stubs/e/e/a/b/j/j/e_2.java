// Stand-in for the Google Maps MarkerOptions under its minified name e.e.a.b.j.j.e (a position, b title, c snippet, d icon).
package e.e.a.b.j.j;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class e_2 {
	public LatLng a;
	public String b;
	public String c;
	public BitmapDescriptor d;

	/** position */
	public e_2 e(LatLng position) {
		a = position;
		return this;
	}
}
