// Stand-in for the HERE Map: keeps its centre, zoom level, settings and the objects added to it.
package com.here.android.mpa.mapping;

import android.view.View;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class Map {
	/** The objects on the map, in the order they were added. */
	public final List<MapObject> objects = new ArrayList<>();
	private final View view;
	private GeoCoordinate center = new GeoCoordinate(0, 0);
	private double zoom = 2;
	private boolean extendedZoomLevels;
	private boolean extrudedBuildings;
	private boolean landmarks;
	private Projection projection = Projection.MERCATOR;

	Map(View view) {
		this.view = view;
	}

	public Map setExtendedZoomLevelsEnabled(boolean enabled) {
		extendedZoomLevels = enabled;
		return this;
	}

	public Map setExtrudedBuildingsVisible(boolean visible) {
		extrudedBuildings = visible;
		return this;
	}

	public Map setLandmarksVisible(boolean visible) {
		landmarks = visible;
		return this;
	}

	public Map setProjectionMode(Projection projection) {
		this.projection = projection;
		return this;
	}

	public boolean addMapObject(MapObject object) {
		return !objects.contains(object) && objects.add(object);
	}

	public boolean removeMapObject(MapObject object) {
		return objects.remove(object);
	}

	public GeoCoordinate getCenter() {
		return center;
	}

	/**
	 * The animation is ignored and the centre jumps at once, whereas HERE's Map animates as asked.
	 */
	public void setCenter(GeoCoordinate center, Animation animation) {
		this.center = center;
	}

	public double getZoomLevel() {
		return zoom;
	}

	public void setZoomLevel(double zoom) {
		this.zoom = Math.max(0, Math.min(20, zoom));
	}

	/** Degrees of longitude per pixel at the current zoom. */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	/** The area the view shows. */
	public GeoBoundingBox getBoundingBox() {
		// Latitude uses the longitude scale, with none of the Mercator stretch real HERE maps
		// apply.
		double halfWidth = view.getWidth() / 2.0 * degreesPerPixel();
		double halfHeight = view.getHeight() / 2.0 * degreesPerPixel();
		return new GeoBoundingBox(new GeoCoordinate(center.getLatitude() + halfHeight, center.getLongitude() - halfWidth),
				new GeoCoordinate(center.getLatitude() - halfHeight, center.getLongitude() + halfWidth));
	}

	/** Centres on the box and zooms so that it fits the view. */
	public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
		GeoCoordinate topLeft = box.getTopLeft();
		GeoCoordinate bottomRight = box.getBottomRight();
		center = new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2, (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
		double width = Math.max(Math.abs(bottomRight.getLongitude() - topLeft.getLongitude()), 1e-9);
		double height = Math.max(Math.abs(topLeft.getLatitude() - bottomRight.getLatitude()), 1e-9);
		double pixels = Math.min(Math.max(view.getWidth(), 1) * 360.0 / width, Math.max(view.getHeight(), 1) * 360.0 / height);
		// Animation and orientation are ignored; 1024 px across 90° gives log2(1024·360/90/256) =
		// zoom 4.
		setZoomLevel(Math.log(pixels / 256.0) / Math.log(2));
	}

	public enum Animation {
		NONE, BOW, LINEAR
	}

	public enum Projection {
		MERCATOR
	}
}
