// Stand-in for the Google Maps RuntimeRemoteException under its minified name e.e.a.b.j.j.h.
package e.e.a.b.j.j;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public class h extends RuntimeRemoteException {
	public h(RemoteException cause) {
		super(cause);
	}
}
