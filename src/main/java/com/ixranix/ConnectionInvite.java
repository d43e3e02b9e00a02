/*
 * Shows a QR code image chosen by the "from" argument, either the user's profile code from
 * preferences or a hubsite code passed as "QRCodeImage". It prefers a copy cached in a
 * HubSiteQRCodes folder and starts a thread that downloads the image into that folder. Tapping the
 * email icon asks for READ_CONTACTS, then opens a dialog listing rows of the local
 * tbl_address_book through a LoaderManager loader. Done turns the checked rows into a comma-joined
 * email string for ConnectionEmailInvite, and the hubsite label opens ConnectionHubsitesQRCodes.
 * Both go into frmConnections under tag "0", which onActivityResult uses to forward results to
 * that child. The dbConnect opened by showContactsPopUP is shared by the loader callbacks and the
 * Done handler, so the popup must open before any load.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.adapter.ContactsAdapter;
import com.ixranix.beans.EnumHandler;
import com.ixranix.beans.LocalContactsBean;
import com.ixranix.utilities.ContactLoadingListener;
import com.ixranix.utilities.CursorObserver;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.DownloadThread;
import com.ixranix.utilities.GetDataFromDatabase;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.PhoneContactsFetch;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionInvite extends RootFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactLoadingListener {
    private static final String JPEG_FILE_SUFFIX = ".png";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_qrcode" + JPEG_FILE_SUFFIX;
    public static boolean flag_refresh = false;
    ContactsAdapter contacts_adapter;
    DatabaseConnection dbConnect;
    LoaderManager.LoaderCallbacks<Cursor> thisLoaderCallbacks;
    Activity thisActivity;
    Resources res;
    android.app.ProgressDialog loading;
    String currentQuery = "";
    String strPhoneNumber = "";
    /**
     * Static, so valid emails picked through request 187 keep building on this one string across
     * fragment instances for the life of the process.
     */
    public static String all_email = "";
    String email_selected = "";
    ArrayList<LocalContactsBean> localBean = new ArrayList<LocalContactsBean>();
    ListView lsvContacts;
    ContactLoadingListener loadingListener;
    View ConnectionScanView;
    FrameLayout frmConnections;
    ImageView imgQRCode, imgEmail;
    /**
     * The single loader id used by every restartLoader call, so each new query replaces the
     * previous contact load rather than running beside it.
     */
    int SHOW_CONTACTS = 1;

    Bundle extras;
    String strFrom = "";
    TextView lblNoContacts, lblDisplayHubsiteQRCode, lblInviteSubTitle;
    LinearLayout lnrControls;
    ProgressBar prgLoadingContacts;
    String pageName = "";

    String image_url = "";
    String name = "";

    Bitmap myBitmap = null;
    private File mFileTemp;
    /**
     * Read once when the fragment object is built; onCreateView picks the storage folder from this
     * saved value, not from a fresh check.
     */
    String state = Environment.getExternalStorageState();
    String DEST_PATH = "";
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    // Reloads the contact list with the query passed in the message
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == EnumHandler.CONTACT_SELECTED) {
                logI("load contact----------------- stopped yplaod");
                Bundle bundle = new Bundle();
                bundle.putString("query", (String) msg.obj);
                // The new query travels in the bundle under "query", which onCreateLoader reads,
                // and forceLoad starts the load at once instead of waiting for the loader to start
                // itself.
                thisActivity.getLoaderManager().restartLoader(SHOW_CONTACTS, bundle, thisLoaderCallbacks).forceLoad();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        thisActivity = getActivity();
        // Kept in fields so the handler and the anonymous listeners can pass this fragment as the
        // loader callbacks and the loading listener.
        thisLoaderCallbacks = this;
        loadingListener = this;
        // The folder is under external storage when it is mounted, otherwise under the app's files
        // directory, and it ends with a separator so file names can be appended directly.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            logI("sdcard mounted");
            DEST_PATH = Environment.getExternalStorageDirectory()
                    + File.separator + "HubSiteQRCodes" + File.separator;
        } else {
            logI("sdcard not mounted creating file in phone memory");
            DEST_PATH = thisActivity.getFilesDir() + File.separator + "HubSiteQRCodes" + File.separator;
        }


        // mkdir creates only the last folder level, so the parent path must already exist for this
        // to succeed.
        if (!(new File(DEST_PATH)).exists()) {
            Log.e("", "file directory not found ====>");
            (new File(DEST_PATH)).mkdir();
        } else {
            Log.e("", "file directory  found ====>");
        }


        // Download target for DownloadImage until initialize names it after the QR image.
        mFileTemp = new File(DEST_PATH + "tempqrcode" + JPEG_FILE_SUFFIX);
        // The root view is kept because initialize, called later from onActivityCreated, looks up
        // its widgets from it.
        ConnectionScanView = inflater.inflate(R.layout.connection_invite_scan, container, false);
        return ConnectionScanView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no arguments strFrom stays "", neither branch in initialize matches, and name stays
        // "".
        extras = getArguments();
        if (extras != null) {
            strFrom = extras.getString("from");
            logD(thisActivity, "extras not null ==>" + strFrom);
            image_url = extras.getString("QRCodeImage");
            pageName = extras.getString("pagename");
        }
        initialize();
        super.onActivityCreated(savedInstanceState);
    }

    private void initialize() {
        Log.e("DEBUG", "callinggggg ConnectionInvite==>>");
        lnrControls = (LinearLayout) ConnectionScanView.findViewById(R.id.lnrControls);
        imgEmail = (ImageView) ConnectionScanView.findViewById(R.id.imgEmail);
        lblDisplayHubsiteQRCode = (TextView) ConnectionScanView.findViewById(R.id.lblDisplayHubsiteQRCode);
        lblInviteSubTitle = (TextView) ConnectionScanView.findViewById(R.id.lblInviteSubTitle);
        imgQRCode = (ImageView) ConnectionScanView.findViewById(R.id.imgQRCode);
        frmConnections = (FrameLayout) ConnectionScanView.findViewById(R.id.frmConnections);

        logD(thisActivity, "imgQRCode Image URL ==>" + IxraNixUserPreferences.getProfileQRCodeURL(thisActivity));
        logD(thisActivity, "imgQRCode Image URL ==>" + strFrom);
        frmConnections.setOnClickListener(new OnClick());
        imgQRCode.setOnClickListener(new OnClick());
        imgEmail.setOnClickListener(new OnClick());
        lblDisplayHubsiteQRCode.setOnClickListener(new OnClick());

        // The "from" value selects the QR source: profile codes come from preferences, hubsite
        // codes from the "QRCodeImage" argument.
        if (strFrom.equalsIgnoreCase("ProfileScan")) {

            logD(thisActivity, "image code for profile scan------>" + IxraNixUserPreferences.getProfileQRCodeURL(thisActivity));
            logI("1--- network adapter : " + DEST_PATH + new File(IxraNixUserPreferences.getProfileQRCodeURL(thisActivity)).getName());
            // Only the last path segment of the URL is used as the local name, so a URL ending in
            // "/qr/abc.png" is looked up as DEST_PATH + "abc.png".
            if (new File(DEST_PATH + new File(IxraNixUserPreferences.getProfileQRCodeURL(thisActivity)).getName()).exists()) {
                logI("1--- file exists.......in " + DEST_PATH);
                imageLoader.displayImage("file:///" + DEST_PATH + new File(IxraNixUserPreferences.getProfileQRCodeURL(thisActivity)).getName(), imgQRCode);
            } else {
                imageLoader.displayImage(IxraNixUserPreferences.getProfileQRCodeURL(thisActivity), imgQRCode);
            }

            // The entry that opens the hubsite QR list is hidden when the shared hubsite count is
            // the string "0".
            if (HomeActivity.strHubsiteCount.equals("0")) {
                lblDisplayHubsiteQRCode.setVisibility(View.GONE);
            }
            // The full URL is kept, because the download below uses it both as the source and, by
            // its last segment, as the local file name.
            name = IxraNixUserPreferences.getProfileQRCodeURL(thisActivity);
        } else if (strFrom.equalsIgnoreCase("HubsiteScan")) {
            // The hubsite branch shows the extra controls and hides the hubsite list entry, since
            // this screen already shows a hubsite code.
            lnrControls.setVisibility(View.VISIBLE);
            logE("image code for HubsiteScan------>" + extras.getString("QRCodeImage"));
            lblDisplayHubsiteQRCode.setVisibility(View.GONE);

            logD(thisActivity, "imgQRCode Image URL ==>" + extras.getString("QRCodeImage"));

            logI("1--- network adapter : " + DEST_PATH + new File(extras.getString("QRCodeImage")).getName());
            if (new File(DEST_PATH + new File(extras.getString("QRCodeImage")).getName()).exists()) {
                logI("1--- file exists.......in " + DEST_PATH);
                imageLoader.displayImage("file:///" + DEST_PATH + new File(extras.getString("QRCodeImage")).getName(), imgQRCode);
            } else {
                imageLoader.displayImage(extras.getString("QRCodeImage"), imgQRCode);
            }

            lblInviteSubTitle.setText("Scan to Follow My Hubsite");
            name = extras.getString("QRCodeImage");
        }
        logI("url----" + name);
        // A download starts even when a local copy was shown. It writes under the name the local
        // copy is looked up by. An empty name makes the URL constructor throw inside the thread,
        // and that error is swallowed.
        mFileTemp = new File(DEST_PATH + new File(name).getName());
        new DownloadImage(name).start();
    }

    /**
     * Only logs; it does not reload anything.
     */
    public void refershPage() {
        logE("ConnectionInvite On refershPage called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Tag "0" belongs to whichever child the click handlers or the Done button last put into
        // frmConnections; while one is attached it gets the result instead of this fragment.
        Fragment mFragment = getChildFragmentManager().findFragmentByTag("" + 0);
        if (mFragment != null) {
            logI("Fragment======>hub_new" + mFragment);
            mFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            logI("Inside On Activity  Email connection_invite result1 :"+requestCode+" "+resultCode+" ");
            // Request code 187 is read as a contact pick, whose result URI points to the chosen
            // contact.
            if (187 == requestCode) {
                logI("Inside On Activity  Email requestCode  :requestCode "+resultCode+" ");

                if (resultCode == Activity.RESULT_OK) {
                    logI("Inside On Activity  Email result2");
                    Uri contactData = data.getData();

                    // managedQuery leaves this cursor's lifetime to the activity, which is why it
                    // is not closed here.
                    Cursor cur = thisActivity.managedQuery(contactData, null, null, null, null);

                    if (cur.moveToFirst()) {

                        // The contact's _ID is the key used to find its Email rows and, on
                        // failure, its Phone rows.
                        String id = cur.getString(cur.getColumnIndexOrThrow(Contacts._ID));
                        Cursor cur1 = null;
                        try {
                            cur1 = thisActivity.getContentResolver().query(Email.CONTENT_URI,
                                    null,
                                    Email.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // The result of moveToFirst is not checked, so a contact with no email
                            // row makes getString throw, and the catch below takes the phone path.
                            cur1.moveToFirst();
                            String name = cur1.getString(cur1
                                    .getColumnIndex(Phone.DISPLAY_NAME));
                            String email = cur1.getString(cur1
                                    .getColumnIndex(Email.DATA));
                            logI("Inside On Activity  name result2" + name);
                            logI("Inside On Activity  Email result2" + email);
                            if(Utilities.ValidEmail(email.trim())) {
                                if(Utilities.haveInternet(thisActivity)){
                                logI("Inside On Activity valid Email" + email.trim());
                                    all_email=all_email+email;
                                    Utilities.showAlert(thisActivity,"Inivite user called"+all_email);
                                }else{
                                    Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
                                }
                            }
                            else{
                                logI("Inside On Activity  not valid Email" + email);
                                Utilities.showAlert(thisActivity,res.getString(R.string.select_valid_email));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Cursor cursor = null;
                            try {
                                cursor = thisActivity.getContentResolver()
                                        .query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                                                new String[]{id}, null);
                                cursor.moveToFirst();

                                String name = cursor.getString(cursor
                                        .getColumnIndex(Phone.DISPLAY_NAME));

                                logV("Name: >>>>> : " + name);
                                logI("Inside On Activity  name2 result2" + name);
                                // This alert appears only if the phone row was read; a failure
                                // there is just printed.
                                Utilities.showAlert(thisActivity, "Email id not found.");
                            } catch (Exception otherException) {
                                otherException.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } finally {
                            if (cur1 != null) {
                                cur1.close();
                            }
                        }


                    }
                }
            }

        }
    }



    /**
     * One listener class is shared by all clickable views and dispatches on the view id; ids
     * without a case do nothing.
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgEmail:
                    // The address book is read only once READ_CONTACTS is granted.
                    TedPermission.with(thisActivity).setPermissionListener(new PermissionListener() {
                        public void onPermissionGranted() {
                            showContactsPopUP();
                        }

                        // On denial only a toast is shown; the denied message set below is shown
                        // by the permission library.
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toast.makeText(thisActivity, res.getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
                        }
                    }).setDeniedMessage(res.getString(R.string.connections_contacts_permission))
                            .setPermissions(Manifest.permission.READ_CONTACTS).check();
                    break;


                case R.id.lblDisplayHubsiteQRCode:
                    ConnectionHubsitesQRCodes cq = new ConnectionHubsitesQRCodes();
                    FragmentTransaction xFragmnet = getChildFragmentManager().beginTransaction();
                    xFragmnet.addToBackStack(null);
                    // Added to the back stack, so Back returns to the QR view, and tagged "0" so
                    // onActivityResult can find it.
                    xFragmnet.replace(R.id.frmConnections, cq, "" + 0).commit();
                    break;
            }
        }


        /**
         * Asks for confirmation first; only "Yes" goes on to copyPhotoToGallery, and "No" just
         * closes the dialog.
         */
        private void saveQRCode() {

            String saveData = getResources().getString(R.string.save_alert);

            new AlertDialog.Builder(thisActivity)
                    .setTitle(res.getString(R.string.app_name))
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    copyPhotoToGallery();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setMessage("" + saveData).create().show();

        }


        private void copyPhotoToGallery() {

            // This local path hides the field, so the gallery copy always targets external storage
            // whatever the mount state was.
            String DEST_PATH = Environment.getExternalStorageDirectory()
                    + File.separator + "HubSiteQRCodes" + File.separator;


            if (!(new File(DEST_PATH)).exists()) {
                logE("file directory not found ====>");
                (new File(DEST_PATH)).mkdir();
            } else {
                logE("file directory  found ====>");
            }


            // The gallery file is named after the last segment of image_url, matching the name the
            // cached copies use.
            File fpath = new File(DEST_PATH + new File(image_url).getName());
            logE("image_url====>" + image_url);
            if (!fpath.exists()) {
                logE("file not exit in gallery ====>");
                try {
                    // The download runs on its own thread and is not awaited, so the scan request
                    // below is sent as soon as the thread starts.
                    new DownloadThread(image_url, fpath, DEST_PATH).start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                }else {
                logE("file  exit in gallery ====>");
            }

            // Above API 16 only the one file is scanned; older versions get a media-mounted
            // broadcast for the whole storage root.
            if (Build.VERSION.SDK_INT > 16) {
                Intent imageIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                // The media scanner only handles file URIs, and this action is exempt from the
                // file URI exposure check.
                imageIntent.setData(Uri.fromFile(fpath));
                thisActivity.sendBroadcast(imageIntent);
            } else {
                thisActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }

    }


    @SuppressWarnings("deprecation")
    private void showContactsPopUP() {
        // Selections are reset each time the popup opens, because the Done handler appends to
        // these strings.
        strPhoneNumber = "";
        email_selected = "";
        try {
            dbConnect = new DatabaseConnection(thisActivity);
            dbConnect.openDataBase();
        } catch (Exception e) {

        }


        // Every row is unchecked first, so the Done handler, which reads rows with checked =
        // 'yes', sees only rows checked in this dialog.
        dbConnect.executeUpdate("update tbl_address_book set checked = 'no'");
        final android.app.Dialog dialog = new android.app.Dialog(thisActivity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d); //set the background to Transparent
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(wlmp);
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        Cursor schCursor = null;
        View groupsView = inflater.inflate(R.layout.contactlist, null);
        final TextView lblDone = (TextView) groupsView.findViewById(R.id.lblDone);
        lblNoContacts = (TextView) groupsView.findViewById(R.id.lblNoContacts);

        lsvContacts = (ListView) groupsView.findViewById(R.id.lsvContacts);
        final RelativeLayout rytSearchBarPanel = (RelativeLayout) groupsView.findViewById(R.id.rytSearchBarPanel);
        final EditText txtSearchContacts = (EditText) groupsView.findViewById(R.id.txtSearchContacts);
        final JSONArray email_array_json = new JSONArray();
        // set the custom dialog to the xml view
        dialog.setContentView(groupsView);
        dialog.show();
        lblDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cursor selcursor = dbConnect.executeQuery("SELECT * from tbl_address_book where checked = 'yes'");
                dialog.cancel();
                // The progress dialog is created once and kept in a field, so later opens reuse it
                // and onDestroy can cancel it.
                if (loading == null) {
                    loading = android.app.ProgressDialog.show(thisActivity, "", "Loading...");
                }
                Cursor selectedData = null;
                try {
                    selectedData = dbConnect.executeQuery("SELECT * from tbl_address_book where checked = 'yes'");
                    ContentValues lCon = new ContentValues();
                    localBean.clear();

                    JSONObject email_obj = new JSONObject();


                    while (selectedData != null && selectedData.moveToNext()) {

                        strPhoneNumber += selectedData.getString(selectedData.getColumnIndex("name")) + ",";
                        email_selected += selectedData.getString(selectedData.getColumnIndex("email")) + ",";
                        logI("selected name: " + strPhoneNumber);
                        logI("selected email: " + email_selected);
                        try {
                            email_obj.put("email", email_selected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        email_array_json.put(email_obj);
                    }
                    logI("email_array_json value" + email_array_json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (selectedData != null) {
                        selectedData.close();
                    }
                    if (selcursor != null) {
                        selcursor.close();
                    }
                }
                // The progress dialog closes before the email screen replaces the list.
                if (loading != null && loading.isShowing()) {
                    logI("load contact----------------- stopped yplaod");
                    loading.dismiss();
                }

                // The comma-joined emails, trailing comma included, go to ConnectionEmailInvite as
                // "Selected_Emails"; unlike the hubsite screen, this replace is not added to the
                // back stack.
                ConnectionEmailInvite hubDetails = new ConnectionEmailInvite();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                Bundle mBundle = new Bundle();
                mBundle.putString("Selected_Emails", email_selected);
                hubDetails.setArguments(mBundle);
                ft.replace(R.id.frmConnections, hubDetails, "" + 0).commit();

            }
        });

        // The adapter starts with no cursor and gets mHandler, so a CONTACT_SELECTED message
        // carrying a query string reloads the list through the handler above.
        contacts_adapter = new ContactsAdapter(thisActivity, null, mHandler);
        lsvContacts.setAdapter(contacts_adapter);
        PhoneContactsFetch phoneContact = new PhoneContactsFetch(thisActivity, loadingListener);
        logI("checking=============>");
        final Bundle bundle = new Bundle();
        try {
            // Grouping by email gives one row per address, sorted by name.
            currentQuery = "Select distinct * from tbl_address_book GROUP BY email order by name ";
            // This cursor is opened only to log the row count and is closed at once; the loader
            // runs the same query itself, which it reads from the bundle.
            schCursor = dbConnect.executeQuery(currentQuery);
            logI("checking======currentQuery lenght=======>" + schCursor.getCount());
            bundle.putString("query", currentQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (schCursor != null) {
                schCursor.close();
            }
        }

        // If the query above threw, the bundle has no "query", and onCreateLoader receives null as
        // its query.
        thisActivity.getLoaderManager().restartLoader(SHOW_CONTACTS, bundle, thisLoaderCallbacks).forceLoad();


    }


    @Override
    public void onLoadingChange(boolean isLoading) {
        thisActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // The query is saved so onLoadFinished can hand the same text to the adapter.
        currentQuery = bundle.getString("query");
        // The loader queries through dbConnect, so showContactsPopUP must have opened it before
        // any load starts.
        return new GetDataFromDatabase(thisActivity, dbConnect, currentQuery);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {

        try {
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A non-empty result shows the list and hands the cursor to the adapter; an
                    // empty one hides the list and shows "No Contacts Found." only when internet
                    // is available.
                    if (cursor.getCount() > 0) {
                        lsvContacts.setVisibility(View.VISIBLE);
                        lblNoContacts.setVisibility(View.GONE);
                        contacts_adapter.swapCursor(cursor);
                        contacts_adapter.setCurrentQuery(currentQuery);
                    } else {
                        if (Utilities.haveInternet(thisActivity)) {
                            lblNoContacts.setVisibility(View.VISIBLE);
                            lblNoContacts.setText("No Contacts Found.");
                        }
                        lsvContacts.setVisibility(View.GONE);
                    }
                }
            });

            // The observer is given the loader, and the notification URI ties the cursor to the
            // address-book URI, so a change notified there reaches that observer.
            cursor.registerContentObserver(new CursorObserver(new Handler(), loader));
            cursor.setNotificationUri(thisActivity.getContentResolver(), DatabaseConnection.URI_ADDRESS_BOOK);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader is reset, so the list no longer reads from
        // it.
        contacts_adapter.swapCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if it is still showing when the fragment is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }


    /**
     * Copies the bytes at a URL into the outer mFileTemp, reading that field when run starts, so
     * initialize sets it before starting the thread.
     */
    public class DownloadImage extends Thread {
        String downURL;
        final int buffer_size = 1024;
        String DEST_PATH;
        private static final String HubSiteQRCodes = "HubSiteQRCodes";
        String destPath;
        String outFileName, FILE_NAME = "";

        public DownloadImage(String downURL) {
            this.downURL = downURL;
        }

        @Override
        public void run() {
            InputStream input = null;
            OutputStream output = null;
            try {
                // A blank or malformed URL throws here, before any file is opened, so no file is
                // touched.
                URL url = new URL(downURL);
                url.openConnection().connect();

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(mFileTemp);

                byte data[] = new byte[buffer_size];

                int count;

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A partly written file is deleted only if the output stream was opened; a failure
                // before that leaves any earlier file in place.
                if (output != null) {
                    mFileTemp.delete();
                }
            } finally {
                // Both streams are closed again here; on success they are already closed, and
                // errors from closing are ignored.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }


}
