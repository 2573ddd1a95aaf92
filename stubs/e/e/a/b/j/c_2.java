// Stand-in for the Google Maps GoogleMap under its minified name e.e.a.b.j.c (c_3 = OnMarkerClickListener).
package e.e.a.b.j;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class c_2 extends GoogleMap {
	public c_2(View view) {
		super(view);
	}

	/** OnMarkerClickListener: a = onMarkerClick */
	public interface c_3 {
		boolean a(Marker marker);
	}
}
