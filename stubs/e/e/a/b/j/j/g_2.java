// Stand-in for the Google Maps PolylineOptions under its minified name e.e.a.b.j.j.g.
package e.e.a.b.j.j;

import com.google.android.gms.maps.model.PolylineOptions;

public class g_2 extends PolylineOptions {
}
