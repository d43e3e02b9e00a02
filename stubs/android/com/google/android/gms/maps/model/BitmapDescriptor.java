// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a marker's
// image, here the drawable resource it is made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
