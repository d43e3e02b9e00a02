package com.ixranix.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixranix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by every screen: server calls, alerts, Base64 text, date display, the
 * offline request queue and response cache, and images.
 */
public final class Utilities {

    private Utilities() {
    }

    /**
     * Posts the map as a form to NAMESPACE + action. Returns the body, or "error" when the call
     * failed or the body is neither a JSON array nor a JSON object.
     */
    public static String callPostAPI(Activity activity, String action, HashMap<String, String> params) {
        APIClient client = new APIClient(activity, action, params);
        client.processAndFetchResponse();
        return responseOf(client);
    }

    /**
     * Posts the caller's multipart body to NAMESPACE + action, with the same result as the form
     * variant.
     */
    public static String callPostAPI(Activity activity, String action, MultipartEntity entity) {
        APIClient client = new APIClient(activity, action);
        client.postValues(entity);
        return responseOf(client);
    }

    private static String responseOf(APIClient client) {
        if (client.getStatus() == APIClient.STATUS_SUCCESS && client.getResponse() != null)
            return client.getResponse();
        return "error";
    }

    public static boolean haveInternet(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the message with an OK button. Safe to call from any thread.
     */
    public static void showAlert(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.app_name))
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * Like showAlert, but OK finishes the activity.
     */
    public static void showAlertWithFinish(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.app_name))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                        .show();
            }
        });
    }

    public static void showActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void hideKeypad(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of whichever view has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decodes Base64 text as UTF-8. Text that is not Base64 comes back unchanged.
     */
    public static String base64Decode(String text) {
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String base64Encode(String text) {
        try {
            return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or without seconds) as a display date such as "05 Mar 2024". Text in
     * another form comes back unchanged.
     */
    public static String dateFormats(String dateTime) {
        return formatDateTime(dateTime, "dd MMM yyyy");
    }

    /**
     * The time of day of the same input, such as "02:30:PM".
     */
    public static String timeFromat(String dateTime) {
        return formatDateTime(dateTime, "hh:mm:aa");
    }

    private static String formatDateTime(String dateTime, String outputPattern) {
        String[] inputPatterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String inputPattern : inputPatterns) {
            try {
                return new SimpleDateFormat(outputPattern).format(new SimpleDateFormat(inputPattern).parse(dateTime));
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return dateTime == null ? "" : dateTime;
    }

    public static boolean websiteURL(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean ValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Appends a request made while offline to the JSON array kept in the post_values preference.
     */
    public static synchronized void addToPostValues(Activity activity, JSONObject values) {
        try {
            String saved = IxraNixUserPreferences.getPostValues(activity);
            JSONArray queue = saved.equals("") ? new JSONArray() : new JSONArray(saved);
            queue.put(values);
            IxraNixUserPreferences.setPostValues(activity, queue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache JSON with response stored under tag + "#" + id. The caller saves it.
     */
    public static String addToJson(String cacheJson, String response, String id, String tag) {
        try {
            JSONObject cache = cacheJson == null || cacheJson.equals("") ? new JSONObject() : new JSONObject(cacheJson);
            cache.put(tag + "#" + id, response);
            return cache.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return cacheJson;
        }
    }

    /**
     * Returns the cached response under tag + "#" + id, or "no values found".
     */
    public static String getFromJson(Activity activity, String id, String tag) {
        try {
            JSONObject cache = new JSONObject(IxraNixUserPreferences.getJson(activity));
            if (cache.has(tag + "#" + id))
                return cache.getString(tag + "#" + id);
        } catch (JSONException e) {
            // nothing cached yet
        }
        return "no values found";
    }

    /**
     * Decodes the image file scaled down by a power of two so that it fits the screen.
     */
    public static Bitmap ShrinkBitmap(Activity activity, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Saves the image at url as dirPath + its file name, replacing an older copy. Runs on the
     * caller's thread.
     */
    public static void downloadImage(Activity activity, String url, String dirPath) {
        try {
            File dir = new File(dirPath);
            dir.mkdirs();
            InputStream input = new URL(url).openStream();
            try {
                OutputStream output = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()));
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
