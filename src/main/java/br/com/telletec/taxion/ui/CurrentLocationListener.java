package br.com.telletec.taxion.ui;

import android.location.Location;

import app.model.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

public class CurrentLocationListener implements OnSuccessListener {

    public final ResetToSolicitation owner;

    public CurrentLocationListener(ResetToSolicitation y) {
        owner = y;
    }

    @Override
    public void onSuccess(Object o) {
        Location location = (Location) o;
        // A null location changes nothing, so position, App.settings and the vehicle timer stay as
        // they were.
        if (location != null) {
            owner.activity.position = new LatLng(location.getLatitude(), location.getLongitude());
            ActMainNew activity = owner.activity;
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.position, 19.0F));
            // App.settings is replaced by an address holding only coordinates.
            App.settings = new Address();
            App.settings.setLatitude(location.getLatitude());
            App.settings.setLongitude(location.getLongitude());
            // Vehicle refresh starts 1.5 s later, then repeats every 20 s.
            ActMainNew.startTimer(owner.activity, 1500L);
        }
    }
}
