// Stand-in for bugtracker.Util, an in-house debug and performance reporter not served by any
// registry. Nothing is sent anywhere: timings and errors go to the log.
package bugtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class Util {

    private static final String TAG = "bugtracker";

    /** Milliseconds between the last setStartTime and setEndTime. */
    public static long loading_time;
    private static long startTime;

    public static void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void setEndTime() {
        loading_time = System.currentTimeMillis() - startTime;
    }

    public static void pushPerformanceInfo(Activity activity, Thread thread, long loadingTime, String task) {
        Log.i(TAG, task + " took " + loadingTime + " ms on thread " + thread.getName() + " in "
                + activity.getClass().getSimpleName());
    }

    /** Logs and tells the user that the screen met an error. Call on the UI thread. */
    public static void showalert(Activity activity) {
        Log.e(TAG, "Error shown in " + activity.getClass().getSimpleName());
        new AlertDialog.Builder(activity)
                .setMessage("Something went wrong on this screen.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
