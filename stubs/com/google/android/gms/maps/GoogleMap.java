// Stand-in for the Google Maps GoogleMap: keeps its camera, markers, polylines, settings and listeners (minified field a: its delegate).
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_TERRAIN = 3;
	/** The map delegate (minified field). */
	public final IGoogleMapDelegate a = new IGoogleMapDelegate(this);
	/** The markers on the map, in the order they were added. */
	public final List<Marker> markers = new ArrayList<>();
	/** The polylines on the map, in the order they were added. */
	public final List<PolylineOptions> polylines = new ArrayList<>();
	/** The info window shown last (from the info window adapter), or null. */
	public View infoWindow;
	public int mapType = 1;
	public boolean myLocationEnabled;
	private final View view;
	private final UiSettings uiSettings = new UiSettings();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2.0f;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;

	/** A map drawn in the given view. */
	protected GoogleMap(View view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options.getPosition(), options.getTitle(), options.getSnippet(), options.getIcon());
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			LatLngBounds bounds = update.bounds;
			double y = (Projection.y(bounds.northeast.latitude) + Projection.y(bounds.southwest.latitude)) / 2;
			target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))),
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
			double spanX = Math.max(Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude), 1e-9);
			double spanY = Math.max(Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude), 1e-9);
			double width = Math.max(view.getWidth() - 2 * update.padding, 1);
			double height = Math.max(view.getHeight() - 2 * update.padding, 1);
			double fit = Math.min(Math.log(width / (256 * spanX)), Math.log(height / (256 * spanY))) / Math.log(2);
			zoom = (float) Math.max(2.0, Math.min(21.0, fit));
			return;
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(2.0f, Math.min(21.0f, update.zoom));
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/** The callback hears onFinish when the animation time is over. */
	public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					callback.onFinish();
				}
			}, durationMs);
		}
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindow = null;
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target);
	}

	/** The device's last known location while the my-location layer is on, else null. */
	public Location getMyLocation() {
		return myLocationEnabled ? FusedLocationProviderClient.lastKnown(view.getContext()) : null;
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** What the map does when the user taps a marker: the click listener first; unless it consumes the tap, the map shows the marker's info window and centers on it. */
	public boolean click(Marker marker) {
		boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if (!consumed) {
			showInfoWindow(marker);
			target = marker.getPosition();
		}
		return consumed;
	}

	/** Shows the marker's info window: the adapter's window, else its contents. */
	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter != null) {
			View window = infoWindowAdapter.getInfoWindow(marker);
			infoWindow = window != null ? window : infoWindowAdapter.getInfoContents(marker);
		}
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
	}
}
