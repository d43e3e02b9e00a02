/*
 * Full-screen dialog that scans for Bluetooth LE beacons with the AltBeacon library and lets the
 * user pick one. onCreate builds the views and binds the BeaconManager; once the library's service
 * connects, onBeaconServiceConnect starts ranging and a RangeNotifier fills the list on the UI
 * thread. The isBeaconsearch flag lets only the first non-empty result through until the refresh
 * icon opens it again after three seconds. Tapping a row broadcasts the beacon's UUID locally
 * under "beacon_selected" and closes the dialog, while onStop and closePopup detach the notifier
 * and the binding.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.beans.BeaconData;

import java.util.ArrayList;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class SearchBeaconTask extends Dialog implements BeaconConsumer {


    /**
     * Scan cycles of 1000 ms with no pause between them, used both in the foreground and in the
     * background.
     */
    private static final long ble_scan_interval = 1000;
    private static final long ble_scan_between_interval = 0;
    /**
     * Request code for the system Bluetooth enable screen; the result goes to thisActivity's
     * onActivityResult, not to this dialog.
     */
    private static final int REQUEST_ENABLE_BT = 1010;
    BeaconAdapter adapter;
    TextView lblClose, lblNoBeacon;
    RecyclerView rcBeacon;
    BeaconData beaconData;
    ImageView imgRefreshBeacon;
    private BeaconManager beaconManager;
    private RangeNotifier rangeNotifier;
    /**
     * Gate on range results: true lets the next non-empty result replace the list, then it stays
     * false until a refresh sets it again.
     */
    public boolean isBeaconsearch = true;
    /**
     * The same list object the adapter renders and the row click reads by position, so it is only
     * changed on the UI thread.
     */
    ArrayList<BeaconData> arrBeacondata = new ArrayList<BeaconData>();
    Activity thisActivity;

    /**
     * context builds the dialog with the given theme; thisActivity supplies the service binding,
     * the UI thread, and the context for alerts and broadcasts.
     */
    public SearchBeaconTask(Context context, Activity thisActivity, int themeResId) {
        super(context, themeResId);
        this.thisActivity = thisActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_beacon);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        init();

    }


    private void init() {
        lblClose = (TextView) findViewById(R.id.lblClose);
        lblNoBeacon = (TextView) findViewById(R.id.lblNoBeacon);
        rcBeacon = (RecyclerView) findViewById(R.id.rcBeacon);
        imgRefreshBeacon = (ImageView) findViewById(R.id.imgRefreshBeacon);

        lblClose.setOnClickListener(new Onclic());
        imgRefreshBeacon.setOnClickListener(new Onclic());


        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
        rcLayoutManager.setStackFromEnd(false);
        rcBeacon.setLayoutManager(rcLayoutManager);


        Log.e("SearchBeacon", "SearchBeacon refreshBeacon");
        // One BeaconManager per application, so the parser and scan periods set here apply to the
        // shared instance.
        beaconManager = BeaconManager.getInstanceForApplication(thisActivity);

        // Adds a parser from the given layout string; only beacons it can decode reach the range
        // notifier.
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.setForegroundScanPeriod(ble_scan_interval);
        beaconManager.setForegroundBetweenScanPeriod(ble_scan_between_interval);

        beaconManager.setBackgroundScanPeriod(ble_scan_interval);
        beaconManager.setBackgroundBetweenScanPeriod(ble_scan_between_interval);

        // Binding is asynchronous: onBeaconServiceConnect runs once the service connects, and the
        // binding goes through the bindService and getApplicationContext overrides below.
        beaconManager.bind(this);

        verifyBluetooth();


    }

    /**
     * Shows one alert when Bluetooth is off and another when the check throws. OK on the first
     * alert closes this search dialog and asks the system to turn Bluetooth on; Cancel closes only
     * the alert and leaves the search dialog open.
     */
    private void verifyBluetooth() {

        try {

            if (!beaconManager.checkAvailability()) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        thisActivity);
                builder.setTitle("Bluetooth Not Enabled");
                builder.setMessage("Please Turn ON Bluetooth to know offers in this HubFeed?");
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss() resolves to the enclosing SearchBeaconTask, not the alert,
                        // because the click listener has no such method.
                        dismiss();
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        thisActivity
                                .startActivityForResult(enableBtIntent,
                                        REQUEST_ENABLE_BT);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();


                            }
                        });
                // Back presses and outside taps do not close the alert, so the user must pick a
                // button.
                builder.setCancelable(false);
                builder.show();
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the availability check is treated as Bluetooth LE being
            // unsupported.
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    thisActivity);
            builder.setTitle("Bluetooth LE not Available");
            builder.setMessage("Sorry Bluetooth LE not supported in your mobile");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }

            });
            builder.show();
        }
    }



    /**
     * Removes the notifier first so no further results reach the views, then unbinds only while
     * still bound, since closePopup may already have unbound.
     */
    protected void onStop() {
        super.onStop();
        if (rangeNotifier != null) {
            beaconManager.removeRangeNotifier(rangeNotifier);
            rangeNotifier = null;
        }
        if (beaconManager.isBound(SearchBeaconTask.this)) {
            beaconManager.unbind(SearchBeaconTask.this);

        }
    }

    @Override
    public void onBeaconServiceConnect() {
        // Built only after the service connects, so onStop finds it null if the dialog stops
        // before that.
        rangeNotifier = new RangeNotifier() {
            int beaconsize = 0;

            @Override
            public void didRangeBeaconsInRegion(final Collection<Beacon> beacons, Region region) {
                Log.e("SearchBeacon", "SearchBeacon onBeaconServiceConnect");
                // Results are dropped while the gate is closed, so the list stays fixed until a
                // refresh.
                if (isBeaconsearch) {
                    if (beacons.size() > 0) {
                        // Closed in the callback before the UI update is posted, so results
                        // arriving in the meantime are ignored.
                        isBeaconsearch = false;
                        Log.e("SearchBeacon", "SearchBeacon beacons.size()" + beacons.size());
                        Log.e("SearchBeacon", "SearchBeacon beaconsize" + beaconsize);
                        final ArrayList<BeaconData> newBeacons = new ArrayList<BeaconData>();
                        for (Beacon beacon : beacons) {

                            Log.i("TestApp", "TestBeacon UUID " + beacon.getId1() + " "
                                    + beacon.getId2() + " " + beacon.getId3() + " "
                                    + beacon.getDistance());
                            // Hyphens are stripped, so an id such as 1234-abcd becomes 1234abcd;
                            // this string is what the row shows and what a click broadcasts.
                            String strUUID = beacon.getId1().toString().replace("-", "");
                            beaconData = new BeaconData();
                            beaconData.strUuid = strUUID;
                            beaconData.strIdOne = "" + beacon.getId2();
                            beaconData.strIdTwo = "" + beacon.getId3();
                            beaconData.strDistance = "" + beacon.getDistance();
                            // arrBeacondata is the same list the adapter holds, so it is only
                            // replaced on the UI thread just before notifyDataSetChanged runs.
                            newBeacons.add(beaconData);

                        }

                        try {

                            thisActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lblNoBeacon.setVisibility(View.GONE);
                                    rcBeacon.setVisibility(View.VISIBLE);
                                    arrBeacondata.clear();
                                    arrBeacondata.addAll(newBeacons);

                                    // The adapter is created on the first non-empty result and
                                    // holds arrBeacondata itself; later results refill that list
                                    // and call notifyDataSetChanged with the item animator
                                    // removed.
                                    if (arrBeacondata.size() > 0) {
                                        if (adapter == null) {
                                            adapter = new BeaconAdapter(thisActivity, arrBeacondata);
                                            rcBeacon.setItemAnimator(new DefaultItemAnimator());
                                            rcBeacon.setAdapter(adapter);
                                        } else {
                                            rcBeacon.setItemAnimator(null);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            Log.e("test", "TestBeacon" + ex);
                        }
                    } else {
                        // An empty result leaves the gate open and hides the old list, so scanning
                        // keeps trying and the next non-empty result still fills the list.
                        beaconsize = 0;
                        thisActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lblNoBeacon.setText("There are no UUID available here!");
                                lblNoBeacon.setVisibility(View.VISIBLE);
                                rcBeacon.setVisibility(View.GONE);
                            }
                        });

                    }

                }
            }

        };
        beaconManager.addRangeNotifier(rangeNotifier);
        try {
            // A region with all ids null matches every beacon the parsers decode; a
            // RemoteException is only printed.
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * BeaconConsumer needs a Context for binding; Dialog is not one, so these three methods
     * forward to thisActivity.
     */
    @Override
    public Context getApplicationContext() {
        return thisActivity.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        thisActivity.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return this.thisActivity.bindService(intent, serviceConnection, i);
    }

    /**
     * Unbinds and closes; if unbinding throws, the dialog is still dismissed.
     */
    public void closePopup() {
        try {
            beaconManager.unbind(SearchBeaconTask.this);

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
        dismiss();
    }

    private class Onclic implements View.OnClickListener {

        public void onClick(View v) {
            // Created on the UI thread where onClick runs, so the delayed reset below also runs
            // there.
            final Handler handler = new Handler();
            switch (v.getId()) {
                case R.id.lblClose:
                    closePopup();
                    break;
                case R.id.imgRefreshBeacon:
                    // One full turn about the icon's centre over 2000 ms as feedback; the icon
                    // cannot be tapped again until the reset three seconds later.
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(2000);
                    rotate.setInterpolator(new LinearInterpolator());
                    ImageView image = (ImageView) findViewById(R.id.imgRefreshBeacon);
                    image.startAnimation(rotate);
                    imgRefreshBeacon.setClickable(false);
                    lblNoBeacon.setText("Searching...");
                    // allow the next scan result to refresh the list after 3 seconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRefreshBeacon.setClickable(true);
                            isBeaconsearch = true;
                        }
                    }, 3000);

                    break;

            }
        }
    }

    /**
     * Renders arrBeacondata by reference; each row shows the UUID and the two other ids, and its
     * position is stored as the container's tag for the click handler.
     */
    private class BeaconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<BeaconData> beaconData = new ArrayList<BeaconData>();
        Activity context;
        BeaconData bean;

        public BeaconAdapter(Activity context, ArrayList<BeaconData> arrRecords) {
            this.beaconData = arrRecords;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.beacon_inflate, parent, false);
            return new BeaconAdapter.ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            bean = beaconData.get(i);

            ViewHolder holder = (ViewHolder) viewHolder;
            holder.lblUUIid.setText("" + bean.strUuid);
            holder.lblIdTwo.setText("" + bean.strIdTwo);
            holder.lblIdOne.setText("" + bean.strIdOne);
            // Position is stored as text and parsed back in BeconClick to find the clicked beacon.
            holder.lycontainer.setTag("" + i);
            holder.lycontainer.setOnClickListener(new BeconClick());
            Log.e("SearchBeacon", "SearchBeacon bean.strUuid" + bean.strUuid);

        }

        @Override
        public int getItemCount() {
            Log.e("SearchBeacon", "SearchBeacon beaconData.size()" + beaconData.size());
            return beaconData.size();
        }

        private class BeconClick implements View.OnClickListener {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.lycontainer:
                        try {
                            // Reads the outer arrBeacondata, the same list this adapter holds; a
                            // bad tag or stale index is caught and only printed, leaving the
                            // dialog open.
                            int index = Integer.parseInt("" + v.getTag());
                            BeaconData bean = arrBeacondata.get(index);
                            Intent i = new Intent("beacon_selected");
                            i.putExtra("poi", bean.strUuid);
                            Log.e("BeconClick", "BeconClick " + bean.strUuid);
                            // Receivers registered with LocalBroadcastManager for
                            // "beacon_selected" get the UUID in the "poi" extra.
                            LocalBroadcastManager.getInstance(thisActivity).sendBroadcast(i);
                            closePopup();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                }
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lycontainer;
            TextView lblUUIid,lblIdOne,lblIdTwo;

            public ViewHolder(View view) {
                super(view);
                lycontainer = (LinearLayout) view.findViewById(R.id.lycontainer);
                 lblUUIid = (TextView) view.findViewById(R.id.lblUUIid);
                lblIdOne = (TextView) view.findViewById(R.id.lblIdOne);
                lblIdTwo = (TextView) view.findViewById(R.id.lblIdTwo);
            }
        }
    }

}
