// Stand-in for the Play services FusedLocationProviderClient under its minified name e.e.a.b.i.a (e = getLastLocation).
package e.e.a.b.i;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

public class a_2 extends FusedLocationProviderClient {
	public a_2(Context context) {
		super(context);
	}

	public Task<Location> e() {
		return lastLocation();
	}
}
