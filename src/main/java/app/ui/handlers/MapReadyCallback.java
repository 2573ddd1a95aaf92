/*
 * Callback run when the Google map on the view-maps screen is ready. It stores the map on the
 * activity, adjusts its UI settings and installs an info window adapter. It then places the origin
 * marker, centers the camera on the trip start, and asks the activity's listeners for directions
 * to the destination. Any RemoteException raised while talking to the map is rethrown as the
 * unchecked RuntimeRemoteException.
 */
package app.ui.handlers;

import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class MapReadyCallback implements OnMapReadyCallback {
    public final ActViewMaps maps;

    public MapReadyCallback(final ActViewMaps maps) {

        this.maps = maps;

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first, because the code below and other code on the activity reach it
        // through maps.googleMap.
        this.maps.googleMap = googleMap;

        googleMap.getUiSettings().d(true);
        this.maps.googleMap.getUiSettings().a(false);
        UiSettings uiSettings = this.maps.googleMap.getUiSettings();
        try {
            uiSettings.a.a0(false);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        UiSettings uiSettings2 = this.maps.googleMap.getUiSettings();
        try {
            uiSettings2.a.T0(false);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        if (this.maps.googleMap != null) {
            this.maps.googleMap.getUiSettings().a(false);
        }

        // getInfoWindow returns null, so Google Maps keeps its default window frame and asks
        // getInfoContents for the body.
        this.maps.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {

                return null;

            }

            @Override
            public View getInfoContents(final Marker marker) {

                // A new view is inflated for each marker shown. Its title and info TextViews are
                // filled from the marker's title and snippet.
                final View v = MapReadyCallback.this.maps.getLayoutInflater().inflate(R.layout.lyt_sus_marker, null);

                final TextView lblTitle = (TextView) v.findViewById(R.id.txtTit);

                final TextView lblInfo = (TextView) v.findViewById(R.id.txtInfo);

                String title = "";
                try {
                    title = marker.a.getTitle();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                lblTitle.setText(title);

                String snippet = "";
                try {
                    snippet = marker.a.getSnippet();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                lblInfo.setText(snippet);

                return v;

            }

        });

        // 2131231051: id do drawable do marcador
        this.maps.originPoint = new app.model.MarkerHolder(1, ActViewMaps.createMarker(this.maps, this.maps.startPoint, this.maps.getString(R.string.lbl_you), "", 2131231051));

        // Posiciona na origem da viagem
        this.maps.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.maps.startPoint, 18));
        // Both endpoints are sent as "lat,lng" text built by joining the coordinates with a comma.
        // For example, a start of (-23.5, -46.6) becomes "-23.5,-46.6".
        this.maps.listeners.requestDirectionsVia(0,
                String.valueOf(this.maps.startPoint.latitude) + "," + String.valueOf(this.maps.startPoint.longitude),
                String.valueOf(this.maps.destiny.latitude) + "," + String.valueOf(this.maps.destiny.longitude), null);
    }

}
