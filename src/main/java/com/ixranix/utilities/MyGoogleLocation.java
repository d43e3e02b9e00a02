/*
 * Streams fused location fixes from Google Play services to a caller-supplied LocationResult. The
 * constructor builds a GoogleApiClient with this object as the connection, failure and location
 * listener. getLocation starts the connection and stores the callback. onConnected then registers
 * a high-accuracy request if a location permission is held, and each fix arrives in
 * onLocationChanged. Non-mock fixes are saved to preferences as "lat,lng" and forwarded, while
 * mock ones are only logged. A suspended connection or an unresolvable failure triggers a
 * reconnect, and stopLocationListener unregisters and disconnects.
 */
package com.ixranix.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixranix.IxraNix;

public class MyGoogleLocation implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	Activity thisActivity;
	private GoogleApiClient mGoogleApiClient;
	LocationResult locationResult;
	private LocationRequest mLocationRequest;
	/**
	 * Guards the single retry in onConnectionFailed. onConnected clears it, so each successful
	 * connection re-arms one more retry.
	 */
	private boolean mRetriedConnect;

	public MyGoogleLocation(Activity thisActivity)
	{
		this.thisActivity = thisActivity;
		mGoogleApiClient = new GoogleApiClient.Builder(thisActivity)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	/**
	 * Two callbacks share one sink: a Location for a fix and a String for a message. Only the
	 * Location form is called here.
	 */
	public abstract static class LocationResult
	{
		public abstract void gotLocation(Location location);

		public abstract void gotLocation(String loc_geo_not_update);

	}

	public void getLocation(Context context, LocationResult result)
	{
		//I use LocationResult callback class to pass location value from MyGoogleLocation to user code.
		mGoogleApiClient.connect();
		locationResult = result;
	}

	@SuppressWarnings({"MissingPermission", "ResourceType"})
	@Override
	public void onConnected(Bundle bundle) {
		IxraNix.logE("MyLocation Google API Client Connected");
		mRetriedConnect = false;
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(1000); // Update location every second
		mLocationRequest.setFastestInterval(1000);
		// Fixes come only after the device moves at least 10 metres, so a stationary device may
		// see no update at all despite the 1000 ms interval.
		mLocationRequest.setSmallestDisplacement(10);

		mLocationRequest.setPriority(mLocationRequest.PRIORITY_HIGH_ACCURACY);

		// If neither fine nor coarse permission is granted, no request is registered and the
		// callback is never invoked, although the client stays connected.
		if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int i) {
		
		// Reconnecting leads back to onConnected, which builds a new request and registers this
		// listener again.
		mGoogleApiClient.connect();
		
		IxraNix.logE("MyLocation Google API Client onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		IxraNix.logE("MyLocation Google API Client onConnectionFailed"+connectionResult.toString());
		// Only failures with no resolution are retried, once until the next successful connect, and
		// only when a connect is not already in progress. Resolvable failures are just logged.
		if (!connectionResult.hasResolution() && !mRetriedConnect)
		{
			if (!mGoogleApiClient.isConnecting())
			{
				mRetriedConnect = true;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		
		// The coordinates are joined with a comma for preferences, e.g. latitude 12.5 and
		// longitude 77.25 become "12.5,77.25". The log lines print longitude first.
		double current_latitude = 0.0 ;
		current_latitude = location.getLatitude();
		double current_longitude = 0.0;
		
		current_longitude = location.getLongitude();

		boolean isMock = false;
		// From API 18 each fix carries its own mock flag. On older versions the global
		// mock-location setting is read instead, and any value other than "0" marks every fix as
		// mock.
		if(Build.VERSION.SDK_INT>=18)
		{
			isMock = location.isFromMockProvider();
		}
		else
		{
			isMock = !Settings.Secure.getString(thisActivity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
		}

		// Mock fixes are neither stored nor forwarded, so the caller receives nothing for them.
		if(isMock==true)
		{
			IxraNix.logE("This is mock location");
			IxraNix.logE("MyLocation got Location Google GMS mock location==>>"+ location.getLongitude()+","+ location.getLatitude());
		}
		else
		{
			IxraNixUserPreferences.setCurrentLocation(thisActivity, current_latitude+","+current_longitude);
			IxraNix.logE("MyLocation got Location Google GMS==>>"+ location.getLongitude()+","+ location.getLatitude());
			locationResult.gotLocation(location);
		}


	}

	public void stopLocationListener()
	{
		// Updates are removed only while connected. A client that is still connecting is
		// disconnected so that it does not register updates later.
		if(mGoogleApiClient!=null && mGoogleApiClient.isConnected())
		{
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		}
		else if(mGoogleApiClient!=null && mGoogleApiClient.isConnecting())
		{
			mGoogleApiClient.disconnect();
		}
	}

}
