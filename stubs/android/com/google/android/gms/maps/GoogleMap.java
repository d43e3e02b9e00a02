// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap. It keeps what the app puts on
// the map (markers, circles, camera) so that SupportMapFragment's view can draw it and tests can read it
// (getMarkers, getCircles, getCameraPosition); performMarkerClick hands a tap to the click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		/** true if the click was handled. */
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
	private OnMarkerClickListener markerClickListener;
	/** Redraws the view showing this map; set by SupportMapFragment. */
	Runnable onChange;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		changed();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		changed();
		return circle;
	}

	/** Removes all markers and circles. */
	public void clear() {
		markers.clear();
		circles.clear();
		changed();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		changed();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The circles on the map, oldest first (hidden ones too). */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(circles);
	}

	/** A tap on marker: the listener's answer, false when there is none. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	private void changed() {
		if (onChange != null) {
			onChange.run();
		}
	}
}
