// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and
// after how much movement fixes are wanted.
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long interval;
	private long fastestInterval;
	private float smallestDisplacement;
	/**
	 * Play services' create() defaults to balanced power priority and a one-hour interval; this
	 * stub defaults to high accuracy and 0.
	 */
	private int priority = PRIORITY_HIGH_ACCURACY;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setSmallestDisplacement(float meters) {
		smallestDisplacement = meters;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public float getSmallestDisplacement() {
		return smallestDisplacement;
	}
}
