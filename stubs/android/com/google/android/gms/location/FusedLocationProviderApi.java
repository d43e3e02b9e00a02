// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi. There is
// no Play services host to fuse fixes, so the fixes of Android's LocationManager are handed on: the
// newest last known fix first (if any), then every update from the enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
	private final Map<LocationListener, android.location.LocationListener> forwarders =
			new HashMap<LocationListener, android.location.LocationListener>();

	/** Callers check the location permission first; without it LocationManager throws SecurityException. */
	@SuppressWarnings("MissingPermission")
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		final android.location.LocationListener forwarder = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		forwarders.put(listener, forwarder);
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			// The passive provider only repeats the fixes of the others.
			if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				continue;
			}
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (last == null || fix.getTime() > last.getTime())) {
				last = fix;
			}
			manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
					forwarder, Looper.getMainLooper());
		}
		if (last != null) {
			final Location first = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Not if the updates were removed before this ran.
					if (forwarders.get(listener) == forwarder) {
						listener.onLocationChanged(first);
					}
				}
			});
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
			manager.removeUpdates(forwarder);
		}
	}
}
