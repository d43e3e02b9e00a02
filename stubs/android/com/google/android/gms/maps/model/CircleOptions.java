// Stand-in for Google Play services' com.google.android.gms.maps.model.CircleOptions: what a circle is
// made with (GoogleMap.addCircle).
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class CircleOptions {
	LatLng center;
	double radius;
	int strokeColor = Color.BLACK;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** In metres. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}
}
