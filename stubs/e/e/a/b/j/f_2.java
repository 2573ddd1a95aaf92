// Stand-in for the Google Maps Projection under its minified name e.e.a.b.j.f (a = fromScreenLocation, b = toScreenLocation).
package e.e.a.b.j;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public class f_2 extends Projection {
	public f_2(LatLng target, float zoom, int width, int height) {
		super(target, zoom, width, height);
	}

	public LatLng a(Point point) {
		return fromScreenLocation(point);
	}

	public Point b(LatLng point) {
		return toScreenLocation(point);
	}
}
