package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.signin.SignIn;
import com.ixranix.utilities.AppExceptionHandler;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.GetCategoryList;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.LoadCoutriesStatesCities;
import com.ixranix.utilities.MyGoogleLocation;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Launcher: installs the local database and the crash reporter, starts the category and
 * country syncs, asks for the location permission and waits for a fix (at most SPLASH_TIME once
 * granted), then opens the sign-in when no user id is stored, else HomeActivity.
 */
public class Splash extends Activity {

    /** Longest wait for the first location fix, in ms. */
    static final int SPLASH_TIME = 3000;
    Activity thisActivity;
    MyGoogleLocation myGoogleLocation;
    boolean opened = false;

    MyGoogleLocation.LocationResult locationResult = new MyGoogleLocation.LocationResult() {
        @Override
        public void gotLocation(Location location) {
            // MyGoogleLocation has already stored the fix in current_location; one fix is enough.
            myGoogleLocation.stopLocationListener();
            openNext();
        }

        @Override
        public void gotLocation(String s) {
        }
    };

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            myGoogleLocation.getLocation(thisActivity, locationResult);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNext();
                }
            }, SPLASH_TIME);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // No fix can come, so there is nothing to wait for.
            openNext();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        thisActivity = this;

        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(thisActivity, Splash.class));
        try {
            DatabaseConnection db = new DatabaseConnection(thisActivity);
            db.createDataBase();
            // The asset is version 1: opening it through the helper runs onUpgrade (the
            // subsub columns GetCategoryList writes) before the syncs start.
            db.getWritableDatabase().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new GetCategoryList(thisActivity).start();
        new LoadCoutriesStatesCities(thisActivity).start();

        myGoogleLocation = new MyGoogleLocation(thisActivity);
        TedPermission.with(thisActivity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getResources().getString(R.string.Location_Permission))
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
    }

    /**
     * Runs once, on the first fix or when the splash time is over. A fix that comes later still
     * reaches current_location, and then the listener stops.
     */
    void openNext() {
        if (opened) {
            return;
        }
        opened = true;
        if (IxraNixUserPreferences.getUserID(thisActivity).equals("")) {
            startActivity(new Intent(thisActivity, SignIn.class));
        } else {
            startActivity(new Intent(thisActivity, HomeActivity.class));
        }
        finish();
    }
}
