/*
 * Configures the Google map once it is ready and starts the activity's refresh timer. It stores
 * the map on the activity, stops if location permission is missing, enables the my-location layer,
 * makes marker taps open info windows and installs the activity's info window adapter. It then
 * either redraws the activity's markers and starts the timer with 20000, or fetches the last
 * device location, centres the camera there, stores it in App.settings and starts the timer with
 * 1500.
 */
package app.ui.handlers;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.RemoteException;

import app.model.Address;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class MapReadyListener implements OnMapReadyCallback {

	public final ActMainNew activity;
	public final boolean useLastLocation;

	/**
	 * The flag picks between reusing markers the activity already holds and looking up the device
	 * location first.
	 */
	public MapReadyListener(ActMainNew act, boolean b) {
		this.activity = act;
		this.useLastLocation = b;
	}

	@Override
	public void onMapReady(final GoogleMap _map) {
		this.activity.map = _map;
		// Runtime permission checks apply from API 23; returning here leaves the map stored but
		// without the my-location layer, listeners or timer.
		if (Build.VERSION.SDK_INT >= 23) {
			if ( (ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
					&& (ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ) {
				return;
			}
		}
		this.activity.map.setMyLocationEnabled(true);
		this.activity.map.getUiSettings().d(false); 
		this.activity.map.getUiSettings().e(true); 
		this.activity.map.getUiSettings().b(false); 
		this.activity.map.getUiSettings().c(false); 

		if (this.activity.map != null) {
			this.activity.map.getUiSettings().a(false);
		}

		this.activity.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker argMarker) {
				try {
					argMarker.a.showInfoWindow();
				} catch (RemoteException localRemoteException) {
					throw new RuntimeRemoteException(localRemoteException);
				}
				// Returning true consumes the tap, so the map skips its default marker handling.
				return true;
			}
		});

		this.activity.map.setInfoWindowAdapter(this.activity.infoWindowAdapter);

		if (this.useLastLocation) {
			ActMainNew.updateMakers(this.activity, this.activity.makers);
			ActMainNew.startTimer(this.activity, 20000);
		} else {
			FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(App.instance);
			Task<Location> lastLocation = client.getLastLocation();
			lastLocation.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
				@Override
				public void onSuccess(Object result) {
					Location location = (Location) result;
					// getLastLocation can succeed with null when no fix is cached; then camera,
					// settings and timer stay unchanged.
					if (location != null) {
						activity.position = new LatLng(location.getLatitude(), location.getLongitude());
						activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.position, 19.0f));
						App.settings = new Address();
						App.settings.setLatitude(location.getLatitude());
						App.settings.setLongitude(location.getLongitude());
						ActMainNew.startTimer(activity, 1500);
					}
				}
			});
		}
	}

}
