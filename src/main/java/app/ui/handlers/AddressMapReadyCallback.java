/*
 * Finishes setting up a Google map for the address screen once it is ready. The map is stored on
 * ActAddress, and the my-location layer, the UiSettings flags and the first camera move are
 * applied only when location permission is held. The camera target comes from activity.aux when
 * the screen mode allows it. Otherwise it comes from the fused provider's last known location,
 * fetched asynchronously. The camera is left alone when centerOnUser is true.
 */
package app.ui.handlers;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class AddressMapReadyCallback implements OnMapReadyCallback {
   private final ActAddress activity;
   /**
    * When true, onMapReady enables the location layer but never moves the camera.
    */
   private final boolean centerOnUser;

   public AddressMapReadyCallback(ActAddress activity, boolean centerOnUser) {
      this.activity = activity;
      this.centerOnUser = centerOnUser;
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      // Stored before the permission check, so activity.map is set even when the rest of the setup
      // is skipped.
      activity.map = googleMap;
      // Below API 23 location permissions are granted at install, so setup always runs. From 23 on
      // it runs when either fine or coarse location is granted, and with neither the method ends
      // here.
      if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

      } else {
         // setMyLocationEnabled needs one of the location permissions, which is why it sits inside
         // the else branch.
         activity.map.setMyLocationEnabled(true);
         activity.map.getUiSettings().d(false);
         activity.map.getUiSettings().e(true);
         activity.map.getUiSettings().b(false);
         activity.map.getUiSettings().c(false);
         activity.map.getUiSettings().a(false);

         // With centerOnUser set, the camera is not moved here. Mode 3 moves only to a geocode
         // whose northEast.latitude is nonzero. Mode 4 falls back to the last known location, and every
         // other mode goes straight to it.
         if (!centerOnUser) {
            if (activity.typeScreen == 3) {
               // A geocode lying on the equator has latitude 0 and is treated like a missing one,
               // so the camera stays where it is.
               if (activity.aux != null && activity.aux.northEast.latitude != 0) {
                  activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.aux.northEast, 19.0F));
               }
            } else if (activity.typeScreen == 4) {
               if (activity.aux != null && activity.aux.northEast.latitude != 0) {
                  activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.aux.northEast, 19.0F));
               } else {
                  // Center on the last known device location
                  Task<Location> task = LocationServices.getFusedLocationProviderClient(App.instance).getLastLocation();
                  // The success listener runs on the main thread, where GoogleMap calls belong. A
                  // null last location, as when the provider has none, leaves the camera unmoved.
                  task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Location>() {
                     @Override
                     public void onSuccess(Location result) {
                        if (result != null) {
                           activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.getLatitude(), result.getLongitude()), 19.0F));
                        }
                     }
                  });
               }
            } else {
               // Same lookup as the mode 4 fallback, but here aux is not consulted at all.
               Task<Location> task = LocationServices.getFusedLocationProviderClient(App.instance).getLastLocation();
               task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Location>() {
                  @Override
                  public void onSuccess(Location result) {
                     if (result != null) {
                        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.getLatitude(), result.getLongitude()), 19.0F));
                     }
                  }
               });
            }
         }
      }
   }
}
