/*
 * Requests one GPS fix and hands it, or a fallback, to a LocationResult callback. getLocation
 * caches the LocationManager and returns false without any callback when the GPS provider is off.
 * Otherwise it registers locationListenerGps and schedules GetLastLocation 6000 ms later. The two
 * race: a delivered fix cancels the timer and unregisters the listener, while the timer
 * unregisters both listeners and reports the last known GPS location or a "Couldn't get current
 * location now" message. gps_enabled and lm are shared between getLocation and the timer task.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

//<p>A class that provides latitude & longitude from GPS</p>
public class MyLocation extends Activity 
{
    Timer timerTask1;
    LocationResult locationResult;
    /**
     * Set by getLocation and read by the timer task, which queries the last known GPS fix only
     * while this is true.
     */
    boolean gps_enabled=false;
    LocationManager lm;
    ProgressDialog loading;
    Activity thisActivity;

	public MyLocation(Activity thisActivity)
	{
		this.thisActivity = thisActivity;
	}

    public static abstract class LocationResult
    {
        public abstract void gotLocation(Location location);
        public abstract void gotLocation(String loc_geo_not_update);
    }
    
    public boolean getLocation(Context context, LocationResult result)
    {
        //I use LocationResult callback class to pass location value from MyLocation to user code.
        locationResult=result;
        if(lm==null)
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //exceptions will be thrown if provider is not permitted.
		try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}

		// An exception from isProviderEnabled leaves gps_enabled as it was, which is false before
		// any successful check, so that case returns false here as well.
		if(!gps_enabled)
		{
			return false;
		}
		else
        {
            Log.e("HUB", "gps enabled ===>" + gps_enabled);
            // Updates arrive on the calling thread's Looper, so getLocation needs a thread that
            // has one, such as the main thread. The 60000 ms and 10 m minimums matter little,
            // because the first fix ends the request.
            if (gps_enabled)
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, locationListenerGps);
            else
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(thisActivity, "Couldn't get current location now.", Toast.LENGTH_LONG).show();
                    }
                });
                locationResult.gotLocation("Couldn't get current location now");
            }
            // A new Timer is created on each call. Its task runs on the Timer's own background
            // thread, so the fallback callback does not arrive on the UI thread.
            timerTask1 = new Timer();
            // After 6000 ms the timer removes both listeners and falls back, unless a fix came first.
            timerTask1.schedule(new GetLastLocation(),6000);
            return true;
        }

    }

    /**
     * Reports the first GPS fix and then unregisters itself, so later fixes are not delivered to
     * it.
     */
    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            // The fix ends the request: the fallback timer would report the same fix again.
            if (timerTask1 != null) timerTask1.cancel();
            locationResult.gotLocation(location);
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerGps);
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            timerTask1.cancel();
            locationResult.gotLocation(location);
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerNetwork);
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Fallback run by the timer. It stops both listeners first so no late fix follows, then
     * prefers the last known GPS location, which may be old, and returns as soon as that is sent.
     */
    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);
            
            Location gps_loc=null;
            if(gps_enabled)
                gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if(gps_loc!=null){
                locationResult.gotLocation(gps_loc);
                return;
            }

            // Only the no-fix path dismisses the loading dialog, and it does so before the message
            // is sent.
            if(loading!=null && loading.isShowing())
            {
                loading.cancel();
                loading = null;
            }
            locationResult.gotLocation("Couldn't get current location now");
        }
    }
    
}
