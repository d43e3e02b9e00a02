/*
 * Builds and submits a new event for a page: title, location, start and end dates and times, a
 * recurrence choice, and an optional image or video attachment. initialize binds the views, fills
 * the location from the stored coordinates through Geocoder, and reads the page values from the
 * fragment arguments. The nested date and time picker dialogs write the chosen values into static
 * fields, so a start date must be picked before the end date or start time, and a start time
 * before the end time. onActivityResult turns gallery, camera and crop results into eventimg and
 * filetype. onClick validates the form and runs CreateEventTask, which posts a multipart request
 * or queues a JSON request when offline, then replaces the content with HubSitesDetailView.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bugtracker.Util;

import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.InternalStorageContentProvider;
import com.ixranix.utilities.Utilities;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the click listener of every tappable view, so all taps arrive at the one
 * onClick switch keyed by view id.
 */
public class CreateEvent extends RootFragment implements View.OnClickListener {
    View createEventView;
    /**
     * Static so the nested static picker fragments can show alerts; it is set in onCreateView, so
     * the pickers rely on this fragment's view having been created first.
     */
    static Activity thisActivity;
    Button btnCreateEvent;
    Button btnVideoAttach;
    /**
     * Shows the attachment preview: the cropped photo, or the thumbnail made from a chosen or
     * recorded video.
     */
    public static ImageView imgEvent;
    /**
     * Set by both time pickers, true when strEndDate equals strStartDate; it decides whether times
     * are compared at all.
     */
    public static boolean sameday;

    /**
     * Video thumbnail made in onActivityResult; while filetype is "video", each create tap writes
     * it to a JPEG whose path becomes the "thumbnail" part.
     */
    Bitmap thumb;
    /**
     * Static so the date pickers can write to them; they show "MMM dd, yyyy" text, while
     * strStartDate and strEndDate hold the same days as "MM-dd-yyyy".
     */
    public static TextView txtStartDate;
    public static TextView txtEndDate;
    /**
     * Time fields that the time pickers fill with "h:mm a" text; the matching strStartTime and
     * strEndTime keep the raw "H:m" values that are sent.
     */
    static TextView txtStartTime;
    static TextView txtEndTime;
    EditText txtEventTitle;
    EditText txtLocation;
    EditText txtDescription;
    ProgressDialog loading;
    Resources res;
    ImageView imgStartTime;
    ImageView imgEndTime;
    /**
     * Last JPEG written by SaveImage; an existing file with the same random name is deleted first.
     */
    File file1;
    /**
     * Output URI handed to the video camera; onActivityResult reads it back for VIDEO_PIC_REQUEST
     * to find the recorded file.
     */
    Uri uri;
    File mVideoFile;
    ImageManager im;
    /**
     * Filesystem path of the last chosen or recorded video, before the size check decides whether
     * it becomes eventimg.
     */
    String filePath = "";
    ImageView imgHome, imgLogo, imgWeek, imgMonth, imgYear, imgOnce;
    TextView lblWeek, lblMonth, lblYear, lblOnce;
    SimpleDateFormat df;

    LinearLayout lnrTop;
    /**
     * Name of the single scratch file that camera captures and gallery copies go into before
     * cropping; each new pick overwrites it.
     */
    public final static String TEMP_PHOTO_FILE_NAME = "temp_eventPhoto.jpg";
    /**
     * Set to the millisecond clock cast to int when video capture starts, so it keeps only the low
     * 32 bits.
     */
    int captureTime;
    DialogFragment newFragment;
    /*************************************************************/
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Start, end and current date parts plus start and end times, all seeded with the current
     * moment in initialize; onPrepareDialog reads the start and end values.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;
    private String mCurrentPhotoPath;
    /**
     * Dialog ids switched on in onPrepareDialog: the two time ids update a TimePickerDialog and
     * the two date ids a DatePickerDialog.
     */
    static final int TIME_DIALOG_ID_1 = 0;
    static final int TIME_DIALOG_ID_2 = 1;
    static final int DATE_DIALOG_ID_1 = 2;
    static final int DATE_DIALOG_ID_2 = 3;
    /*************************************************************/
    private File mFileTemp;
    /**
     * Request code that marks the crop screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 1989;
    /*************************************************************/
    static String strStartDate = "", strEndDate = "", strStartTime = "", strEndTime = "";
    /*************************************************************/
    String pageid = "", imgurl = "", coverurl = "", swirlowner = "", follow = "", store = "";
    /*************************************************************/
    Handler handler;
    /**
     * Replaced by a fresh entity at the start of each online run of CreateEventTask, which then
     * adds its parts to it.
     */
    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * The fragment arguments, read once at the end of initialize.
     */
    Bundle extras;
    /**
     * Gets "page_id" without a default, so it is null when the arguments lack that key, unlike
     * pageid, which keeps the constructor value.
     */
    String strPageId = "";
    /**
     * Set to the photo path in galleryAddPic.
     */
    String strEventImageURL = "";
    /**
     * Holds the preview bitmap from the crop result; galleryAddPic uses the separate instance im.
     */
    ImageManager imageManager;
    /****************Add the Photos and videos*************************************/
    private static final int SELECT_PICTURE = 1818;
    /**
     * Request codes for camera photo, video camera and video gallery results; each one selects a
     * branch in onActivityResult.
     */
    private static final int CAMERA_PIC_REQUEST = 1313;
    /**
     * Becomes true once a photo is attached through the crop result or galleryAddPic.
     */
    boolean addPhotos = false;

    private static final int VIDEO_PIC_REQUEST = 8318;
    private static final int SELECT_FILE = 9193;

    /**
     * Recurrence choice: "" until a radio image is tapped, then "once", "weekly", "monthly" or
     * "yearly"; sent as the "recurring" part.
     */
    String timeStatus = "";
    /**************************************************************/
    String videoSize = "";
    /**
     * valueapi is the limit in MB parsed from the stored video size, Filesize the file size in KB,
     * and value that size in whole MB after integer division. For example, 15,728,640 bytes gives
     * 15360 KB and then 15 MB.
     */
    long valueapi = 0, Filesize = 0, value = 0;
    /**
     * temp holds the thumbnail path, or "" when no thumbnail is sent; filetype is "image" or
     * "video" and goes with the attachment.
     */
    String temp = "", filetype = "";
    /**
     * Path of the attachment file; "" means no attachment, and then neither the "eventimg" part
     * nor the "filetype" part is added.
     */
    String eventimg = "";

    /** Used when the system restores the fragment; initialize reads the page's values from the arguments. */
    public CreateEvent() {
    }

    /**
     * These values are also in the arguments bundle that HubSitesDetailView gives. They are
     * passed on to HubSitesDetailView after the post.
     */
    public CreateEvent(Handler handler, String pageid, String imgurl, String coverurl, String swirlowner,
                       String follow, String store) {
        this.handler = handler;
        this.pageid = pageid;
        this.imgurl = imgurl;
        this.coverurl = coverurl;
        this.swirlowner = swirlowner;
        this.follow = follow;
        this.store = store;
    }

    /*************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        thisActivity = getActivity();
        // The inflated view is kept in a field, so when onCreateView runs again on the same
        // instance, the earlier view and the text typed into it are reused rather than inflated
        // anew.
        if (createEventView == null) {
            logI("========>if loopcreateEventView");
            createEventView = inflater.inflate(R.layout.create_event, container, false);
        } else {
            logI("========>else createEventView");
        }
        // Scratch photo location: the external storage root when it is mounted, otherwise the
        // app's private files directory; the camera and gallery branches both write here before
        // cropping.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(thisActivity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        imageManager = new ImageManager();
        // Must run after the view is set, since initialize looks up every widget inside
        // createEventView.
        initialize();
        return createEventView;
    }

    /**
     * Each call rebinds the widgets and listeners, refills the location from the stored
     * coordinates, resets the date and time seeds to now, and reloads the page values from the
     * arguments.
     */
    public void initialize() {
        Log.e("DEBUG", "callinggggg CreateEvent==>>");
        btnCreateEvent = (Button) createEventView.findViewById(R.id.btnCreateEvent);
        txtEventTitle = (EditText) createEventView.findViewById(R.id.txtEventTitle);
        txtLocation = (EditText) createEventView.findViewById(R.id.txtLocation);
        txtDescription = (EditText) createEventView.findViewById(R.id.txtDescription);
        txtStartDate = (TextView) createEventView.findViewById(R.id.txtStartDate);
        txtEndDate = (TextView) createEventView.findViewById(R.id.txtEndDate);
        txtStartTime = (TextView) createEventView.findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) createEventView.findViewById(R.id.txtEndTime);
        imgStartTime = (ImageView) createEventView.findViewById(R.id.imgStartTime);
        imgEndTime = (ImageView) createEventView.findViewById(R.id.imgEndTime);
        imgEvent = (ImageView) createEventView.findViewById(R.id.imgEvent);
        imgHome = (ImageView) createEventView.findViewById(R.id.imgHome);
        imgLogo = (ImageView) createEventView.findViewById(R.id.imgLogo);
        lnrTop = (LinearLayout) createEventView.findViewById(R.id.lnrTop);
        btnVideoAttach = (Button) createEventView.findViewById(R.id.btnVideoAttach);
        imgWeek = (ImageView) createEventView.findViewById(R.id.imgWeek);
        imgMonth = (ImageView) createEventView.findViewById(R.id.imgMonth);
        imgYear = (ImageView) createEventView.findViewById(R.id.imgYear);
        imgOnce = (ImageView) createEventView.findViewById(R.id.imgOnce);
        lblWeek = (TextView) createEventView.findViewById(R.id.lblWeek);
        lblMonth = (TextView) createEventView.findViewById(R.id.lblMonth);
        lblYear = (TextView) createEventView.findViewById(R.id.lblYear);
        lblOnce = (TextView) createEventView.findViewById(R.id.lblOnce);
		/* Putting the user location Address */
        String location = IxraNixUserPreferences.getCurrentLocation(thisActivity);
        // The stored location is split on its comma into latitude and longitude, for example
        // "12.5,77.25" gives 12.5 and 77.25. Only one address is requested. An IOException from
        // the geocoder leaves addresses null and the location field unfilled.
        logI("location==>in preference" + location);
        Geocoder gcd = new Geocoder(getActivity());
        List<Address> addresses = null;
        try {
            if (null != location && !location.equals("")) {
                addresses = gcd
                        .getFromLocation(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]),
                                1);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (addresses != null) {
            if (addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);
                String city = "";
                String tempCity = "";
                city += fetchedAddress.getAddressLine(0);
                tempCity = "" + fetchedAddress.getLocality();
                IxraNixUserPreferences.setLocation(thisActivity, city + "  " + tempCity);
                txtLocation.setText(city + " " + tempCity);
            }
        }
        lnrTop.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        imgStartTime.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        imgEndTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        btnCreateEvent.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogo.setOnClickListener(this);
        imgWeek.setOnClickListener(this);
        imgOnce.setOnClickListener(this);
        imgMonth.setOnClickListener(this);
        imgYear.setOnClickListener(this);
        btnVideoAttach.setOnClickListener(this);
        // Both dropdown images and the create button get a touch listener built with a normal and
        // a pressed drawable.
        imgStartTime.setOnTouchListener(new OnTouchEvent(R.drawable.drop_down_normal, R.drawable.drop_down_select));
        imgEndTime.setOnTouchListener(new OnTouchEvent(R.drawable.drop_down_normal, R.drawable.drop_down_select));
        btnCreateEvent.setOnTouchListener(new OnTouchEvent(R.drawable.button_normal, R.drawable.btn_over));
        // A single Calendar snapshot seeds the start, end and current parts, so all of them agree
        // with each other. The picker fragments read their own Calendar rather than these fields.
        final Calendar c = Calendar.getInstance();
        mStartYear = c.get(Calendar.YEAR);
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);
        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);
        mCurrentYear = c.get(Calendar.YEAR);
        mCurrentMonth = c.get(Calendar.MONTH);
        mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
        mStartHour = c.get(Calendar.HOUR_OF_DAY);
        mStartMinute = c.get(Calendar.MINUTE);
        mEndHour = c.get(Calendar.HOUR_OF_DAY);
        mEndMinute = c.get(Calendar.MINUTE);
        im = new ImageManager();
        // SDK level 8 and above gets FroyoAlbumDirFactory and older levels BaseAlbumDirFactory;
        // getAlbumDir later asks this factory for the album folder.
        if (Build.VERSION.SDK_INT >= 8) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
        // The page's values come from the arguments, so a fragment that the system restores
        // without the constructor's values still posts to its page and returns to it.
        extras = getArguments();
        // Each value falls back to what the constructor stored, so an argument bundle without a
        // key leaves that field unchanged.
        if (extras != null) {
            strPageId = extras.getString("page_id");
            pageid = extras.getString("page_id", pageid);
            imgurl = extras.getString("imgUrl", imgurl);
            coverurl = extras.getString("coverUrl", coverurl);
            swirlowner = extras.getString("swirlowner", swirlowner);
            follow = extras.getString("follow", follow);
            store = extras.getString("store", store);
        }
    }

    /**
     * Dispatches on the tapped view's id; cases that share a body, such as the time image and its
     * text, open the same picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateEvent:
                // This runs before the checks below. When a video thumbnail is present, every tap
                // writes it to a new file and points temp at it, even a tap that fails validation.
                // That path is sent as the "thumbnail" part; otherwise temp is cleared.
                if ("video".equals(filetype) && thumb != null) {
                    SaveImage(thumb);
                } else {
                    temp = "";
                }
                // Checks run in this order and the first failure shows its alert and stops.
                // dateValidation runs only once both date fields hold text; the time and
                // recurrence checks come after it.
                if (txtEventTitle.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_title));
                } else if (txtLocation.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_location));
                } else if (txtStartDate.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_date));
                } else if (txtEndDate.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_end_date));
                } else if (!dateValidation()) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_end_date_validation));
                } else if (txtStartTime.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_time));
                } else if (txtEndTime.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_end_time));
                } else if (timeStatus.equalsIgnoreCase("")) {
                    // event recurrence must be selected
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_recurring));
                } else {
                    // Each valid tap creates a new task, since an AsyncTask instance can execute
                    // only once.
                    new CreateEventTask().execute();
                }
                break;
            case R.id.imgOnce:
                // The four recurrence images act as one radio group: each case sets timeStatus and
                // switches its own image on and the other three off.
                timeStatus = "once";
                imgMonth.setImageResource(R.drawable.radoff);
                imgWeek.setImageResource(R.drawable.radoff);
                imgYear.setImageResource(R.drawable.radoff);
                imgOnce.setImageResource(R.drawable.radon);
                break;
            case R.id.imgMonth:
                timeStatus = "monthly";
                imgWeek.setImageResource(R.drawable.radoff);
                imgMonth.setImageResource(R.drawable.radon);
                imgYear.setImageResource(R.drawable.radoff);
                imgOnce.setImageResource(R.drawable.radoff);
                break;
            case R.id.imgWeek:
                timeStatus = "weekly";
                imgWeek.setImageResource(R.drawable.radon);
                imgMonth.setImageResource(R.drawable.radoff);
                imgYear.setImageResource(R.drawable.radoff);
                imgOnce.setImageResource(R.drawable.radoff);
                break;
            case R.id.imgYear:
                timeStatus = "yearly";
                imgMonth.setImageResource(R.drawable.radoff);
                imgWeek.setImageResource(R.drawable.radoff);
                imgYear.setImageResource(R.drawable.radon);
                imgOnce.setImageResource(R.drawable.radoff);
                break;
            case R.id.imgEndTime:
            case R.id.txtEndTime:
                logE("End Time Click>>>>>>");
                // The end time picker opens only after a start time is shown, because
                // TimePickerEndFragment parses strStartTime.
                if (!txtStartTime.getText().toString().equals("")) {
                    newFragment = new TimePickerEndFragment();
                    newFragment.show(getActivity().getFragmentManager(), "timePicker");
                } else {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_time));
                }
                break;
            case R.id.imgStartTime:
            case R.id.txtStartTime:
                // The start time picker requires a start date, since its check compares
                // strStartDate with today.
                if (!txtStartDate.getText().toString().equals("")) {
                    logE("StartTime Click>>>>>>");
                    newFragment = new TimePickerStartFragment();
                    newFragment.show(getActivity().getFragmentManager(), "timePicker");
                } else {
                    Utilities.showAlert(thisActivity, "Please select Event Start and End Date");
                }
                break;
            case R.id.txtEndDate:
                logE("End Date Click>>>>>>");
                // The end date picker needs a start date first, because SelectEndDateFragment
                // parses strStartDate to compare against it.
                if (!txtStartDate.getText().toString().equals("")) {
                    newFragment = new SelectEndDateFragment();
                    newFragment.show(getActivity().getFragmentManager(), "datePicker");
                } else {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_date));
                }
                break;
            case R.id.txtStartDate:
                logE("Start Date Click>>>>>>");
                // The start date can always be picked; choosing one clears the end date and both
                // times.
                newFragment = new SelectStartDateFragment();
                newFragment.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.imgHome:
                // Home and logo taps open their activities through Utilities.showActivity and
                // leave the form's values in place.
                Utilities.showActivity(thisActivity, HomeActivity.class);
                break;
            case R.id.imgLogo:
                Utilities.showActivity(thisActivity, AppLogo.class);
                break;

            case R.id.lnrTop:
                logE("Linear layout top clicked........");
                break;
            case R.id.btnVideoAttach:
            case R.id.imgEvent:
                // Both ids open the same five-item chooser for photo, video or camera input.
                selectImage();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for every id.
     */
    protected Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * The id decides the cast: date ids reset a DatePickerDialog to the stored end or start day,
     * and time ids reset a TimePickerDialog to the stored start or end time.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID_2:
                ((DatePickerDialog) dialog).updateDate(mEndYear, mEndMonth, mEndDay);
                break;
            case DATE_DIALOG_ID_1:
                ((DatePickerDialog) dialog).updateDate(mStartYear, mStartMonth, mStartDay);
                break;
            case TIME_DIALOG_ID_1:
                ((TimePickerDialog) dialog).updateTime(mStartHour, mStartMinute);
                break;
            case TIME_DIALOG_ID_2:
                ((TimePickerDialog) dialog).updateTime(mEndHour, mEndMinute);
                break;
        }
    }

    private boolean dateValidation() {
        // Parses both static "MM-dd-yyyy" strings and passes when the start is before or equal to
        // the end, so an event that starts and ends on the same day passes.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        Date StrtDate = null;
        Date EndDate = null;
        try {
            StrtDate = formatter.parse(strStartDate);
            EndDate = formatter.parse(strEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return StrtDate.before(EndDate) || StrtDate.equals(EndDate);
    }

    /**
     * Turns a parsed date into the "MMM dd, yyyy" text shown in the date fields, using the default
     * locale.
     */
    private static String timeFormat(Date selectedTime) {
        SimpleDateFormat format2 = new SimpleDateFormat("MMM dd, yyyy");
        return format2.format(selectedTime);
    }

    /**
     * Converts a 24-hour "H:mm" time to "h:mm a"; returns "" if it can't be parsed.
     */
    public static String formatTime(String inputString) {
        String outputString = "";
        // The input pattern accepts the unpadded picker strings: "9:5" parses as 9:05 and prints
        // as "9:05 AM", and "14:30" prints as "2:30 PM", with the AM/PM marker taken from the
        // default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("H:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
        Date dt = null;
        try {
            dt = inputFormat.parse(inputString);
            outputString = outputFormat.format(dt);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return outputString;
    }

    /**
     * Zero-pads to two digits, so 3 gives "03" and 12 gives "12"; the pickers use it for month and
     * day, and for a year it returns the number unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Runs only when both time fields hold text; it parses strStartTime and strEndTime as "HH:mm".
     * When the end is before the start, it alerts, clears the end time and returns false. A parse
     * failure is swallowed and the result stays true.
     */
    private static boolean timeValidation() {
        boolean validate = true;
        if (!txtStartTime.getText().toString().equals("")) { // starting time from
            if (!txtEndTime.getText().toString().equals("")) {
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    final Date startTime = sdf.parse(strStartTime);
                    final Date endTime = sdf.parse(strEndTime);
                    if (endTime.before(startTime)) {
                        Utilities.showAlert(thisActivity, "To time should be grater than from Start time");
                        validate = false;
                        txtEndTime.setText("");
                    }
                } catch (Exception e) {
                }
            }
        }
        return validate;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    /**
     * A fragment tagged "0" in the child manager is the HubSitesDetailView placed after a post;
     * when it exists, it gets the result and this fragment's own handling is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getChildFragmentManager().findFragmentByTag("0");
        if (page != null) {
            logI("Fragment======>hub_new" + page);
            page.onActivityResult(requestCode, resultCode, data);
        } else {
            logI("CreateEvent onactivity called===>");
            Activity activity = getActivity();
            // Only RESULT_OK is handled, so a cancelled pick or capture leaves the current
            // attachment as it was.
            if (resultCode == activity.RESULT_OK) {
                if (requestCode == CAMERA_PIC_REQUEST) {
                    // The camera wrote its photo to mFileTemp through EXTRA_OUTPUT, so cropping
                    // starts on that file with no copy.
                    startCropImage();
                } else if (requestCode == SELECT_PICTURE) {
                    // The picked image is copied into mFileTemp so that cropping always works on
                    // one file path, whatever URI the gallery returned.
                    try {
                        // copyStream leaves closing to the caller, so both streams are closed here
                        // after the copy, also when it fails.
                        try (InputStream inputStream = thisActivity.getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                            logI(">>>>>>>>>" + inputStream);
                            logI(">>>>>>>>>>>>>>>>>>" + fileOutputStream);
                            copyStream(inputStream, fileOutputStream);
                        }
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == SELECT_FILE) {
                    logI("select file called==>");
                    // The video gallery result is resolved to a filesystem path through the DATA
                    // column of its first row.
                    Uri selectedImageUri = data.getData();
                    // MEDIA GALLERY
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = thisActivity.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                    // check the video size against the allowed maximum (MB)
                    videoSize = IxraNixUserPreferences.getVideoSize(thisActivity);
                    valueapi = Long.parseLong(videoSize);
                    File filecheck = new File(filePath);
                    // For a plain file getFolderSize returns its byte length, which the two
                    // divisions turn into whole megabytes.
                    Filesize = getFolderSize(filecheck) / 1024;
                    value = Filesize / 1024;
                    logE("Vlaueeeeee ===>" + value);
                    // Uses >=, so a file whose whole-MB size equals the limit is refused; with a
                    // limit of 15, a 15 MB file is refused and a 14 MB file is accepted.
                    if (value >= valueapi) {
                        logE("nottttt alloed ===>");
                        Utilities.showAlert(thisActivity, "File Size Exceeded, it should be Maximum " + valueapi + "MB.");
                        cursor.close();
                    } else {
                        // Only an accepted video is attached: its thumbnail becomes the preview,
                        // and the path and "video" type are kept for the upload.
                        thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
                        imgEvent.setVisibility(View.VISIBLE);
                        imgEvent.setImageBitmap(thumb);
                        eventimg = filePath;
                        filetype = "video";
                        if (!eventimg.equalsIgnoreCase("")) {
                            Toast.makeText(thisActivity, "video added", 50).show();
                        }
                        logE("FIle path=====" + filePath);
                        cursor.close();
                    }
                } else if (requestCode == VIDEO_PIC_REQUEST) {
                    logI("select VIDEO_PIC_REQUEST called==>");
                    filePath = uri.toString();
                    filePath = filePath.replace("file://", "");
                    if ("content".equals(uri.getScheme()) && mVideoFile != null) {
                        filePath = mVideoFile.getAbsolutePath();
                    }
                    logE("the camera capture File Path ===>" + filePath);
                    videoSize = IxraNixUserPreferences.getVideoSize(thisActivity);
                    valueapi = Long.parseLong(videoSize);
                    File filecheck1 = new File(filePath);
                    Filesize = getFolderSize(filecheck1) / 1024;
                    value = Filesize / 1024;

                    logE("Vlaueeeeee ===>" + value);
                    // The recorded video gets the same size limit and whole-MB comparison as a
                    // gallery video.
                    if (value >= valueapi) {
                        logE("nottttt alloed ===>");
                        Utilities.showAlert(thisActivity, "File Size Exceeded, it should be Maximum " + valueapi + "MB.");
                    } else {
                        thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
                        imgEvent.setVisibility(View.VISIBLE);
                        imgEvent.setImageBitmap(thumb);
                        logE("Original file PAth ===>" + filePath);
                        eventimg = filePath;
                        filetype = "video";
                        if (!eventimg.equalsIgnoreCase("")) {
                            Toast.makeText(thisActivity, "video added", 50).show();
                        }
                        logE("File Uploaded alloed ===>" + filePath);
                    }
                } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                    // The crop screen returns the cropped file path in "image-path"; without it
                    // the result is ignored and no attachment is set.
                    mCurrentPhotoPath = data.getStringExtra("image-path");
                    logE("mCurrentPhotoPath   " + mCurrentPhotoPath);
                    if (null == mCurrentPhotoPath) {
                        return;
                    }
                    filetype = "image";
                    eventimg = mCurrentPhotoPath;
                    addPhotos = true;
                    // The shrunken preview is shown and stored in imageManager under key 1,
                    // replacing any earlier bitmap there.
                    Bitmap bm = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
                    imgEvent.setImageBitmap(bm);
                    imageManager.putBitmap(1, bm);
                }
            }
        }
    }

    /**
     * Deletes only the direct children and then the path itself. A child folder that still has
     * files stays, and then path.delete() returns false.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        return (path.delete());
    }

    /**
     * Adds up file lengths in bytes, recursing into subfolders. For a single file it returns that
     * file's length, which is 0 when the file does not exist.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                result += getFolderSize(fileList[i]);
            }
            return result;
        } else {
            // Sum the file size in bytes
            return dir.length();
        }
    }

    /*******************************************
	 * EventImage on Click Add the Photos and videos
	 *****************************************/
    private void selectImage() {
        // The chosen index maps to the string array's order: 0 gallery photo, 1 gallery video, 2
        // camera photo, 3 camera video, 4 close.
        String[] arrItem = res.getStringArray(R.array.arr_browse_images_videos);
        AlertDialog.Builder alert = new AlertDialog.Builder(thisActivity);
        alert.setTitle("Hubsite Logo");
        alert.setItems(arrItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Gallery
                    Intent gallerti = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started from this fragment, so the result comes back to its onActivityResult
                    // with this request code.
                    startActivityForResult(gallerti, SELECT_PICTURE);


                } else if (which == 1) {
                    // Video
                    logE("Inside Gallery Video>>>>");
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    i.setType("video/*");
                    startActivityForResult(i, SELECT_FILE);

                } else if (which == 2) {
                    // Camera Picture Capture
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target depends on the device: a FileProvider URI for mFileTemp
                    // from M on, a file URI below M, and
                    // InternalStorageContentProvider.CONTENT_URI when external storage is not
                    // mounted. In each case the photo is then cropped from mFileTemp.
                    try {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                        FileProvider.getUriForFile(thisActivity, "com.ixranix.provider", mFileTemp) :
                                        Uri.fromFile(mFileTemp) : InternalStorageContentProvider.CONTENT_URI);
                        // Asks the camera app to return data as well; the result branch still
                        // crops from mFileTemp.
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, CAMERA_PIC_REQUEST);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (which == 3) {
                    // Camera Video Capture.
                    try {
                        captureTime = (int) System.currentTimeMillis();
                        Intent cameraVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                        // Seconds since the epoch keep video names distinct, in the form
                        // "<seconds>IxranixEventVideo.mp4" under DCIM.
                        long time = System.currentTimeMillis() / 1000;
                        // The file is created in the public DCIM folder, and both mVideoFile and
                        // uri are kept for onActivityResult.
                        File videoFile = null;
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        videoFile = new File(path, time + "IxranixEventVideo.mp4");
                        mVideoFile = videoFile;
                        // From M on, the camera gets a FileProvider content URI under the
                        // "com.ixranix.provider" authority; below M it gets a plain file URI. Both
                        // paths start the same request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(thisActivity, "com.ixranix.provider", videoFile);
                            cameraVideo.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraVideo, VIDEO_PIC_REQUEST);
                        } else {
                            uri = Uri.fromFile(videoFile);
                            cameraVideo.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraVideo, VIDEO_PIC_REQUEST);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (which == 4) {
                    // close image
                    dialog.cancel();
                }
            }
        });
        alert.create().show();
    }

    /**
     * Builds the request on the UI thread in onPreExecute, posts it in doInBackground, and reports
     * in onPostExecute. The outcome travels in the message field; the Integer result is always
     * null.
     */
    class CreateEventTask extends AsyncTask<String, Long, Integer> {
        /**
         * response holds the raw server reply, status the "status" value, and message the text
         * shown in the final dialog; all start empty.
         */
        String response = "", status = "", message = "";
        /**
         * Connectivity is read once in onPreExecute and decides both the background post and the
         * final message.
         */
        boolean online;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up for the whole run; onPostExecute dismisses it, and
            // onDestroy cancels it if the fragment goes first.
            loading = ProgressDialog.show(thisActivity, "Please wait", "Loading...");
            try {
                online = Utilities.haveInternet(thisActivity);
                if (online) {
                    reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
                    reqEntity.addPart("pageid", new StringBody(pageid));
                    // Title, location and description use UTF-8 for user text; the other string
                    // parts use StringBody's default charset.
                    reqEntity.addPart("title", new StringBody(txtEventTitle.getText().toString().trim(), Charset.forName("UTF-8")));
                    reqEntity.addPart("location", new StringBody(txtLocation.getText().toString().trim(), Charset.forName("UTF-8")));
                    reqEntity.addPart("from", new StringBody(strStartDate));
                    reqEntity.addPart("to", new StringBody(strEndDate));
                    reqEntity.addPart("type", new StringBody("public"));
                    reqEntity.addPart("fhour", new StringBody(strStartTime));
                    reqEntity.addPart("thour", new StringBody(strEndTime));
                    reqEntity.addPart("desc", new StringBody(txtDescription.getText().toString().trim(), Charset.forName("UTF-8")));
                    reqEntity.addPart("recurring", new StringBody(timeStatus));
                    // The attachment and its "filetype" part are added together, so a type is
                    // never sent without a file.
                    if (!eventimg.equals("")) {
                        logI("==file path==>" + eventimg);
                        FileBody fileEventImage = new FileBody(new File(eventimg));
                        reqEntity.addPart("eventimg", fileEventImage);
                        reqEntity.addPart("filetype", new StringBody(filetype));
                    }
                    // A thumbnail is sent only when onClick just saved one for a video attachment;
                    // otherwise temp was cleared there.
                    if (!temp.equalsIgnoreCase("")) {
                        Log.d("", "thumbnail=====>" + temp);
                        reqEntity.addPart("thumbnail", new FileBody(new File(temp)));
                    }
                    logV("===>userid" + IxraNixUserPreferences.getUserID(thisActivity));
                    logV("===>pageid" + pageid);
                    logV("===>title" + txtEventTitle.getText().toString().trim());
                    logV("===>location" + txtLocation.getText().toString().trim());
                    logV("===>from" + strStartDate);
                    logV("===>to" + strEndDate);
                    logV("===>typepublic");
                    logV("===>fhour" + strStartTime);
                    logV("===>thour" + strEndTime);
                    logV("===>desc" + txtDescription.getText().toString().trim());
                    logV("===>attachment" + eventimg);
                    logV("===>attachmenttype" + filetype);
                    logV("===>thumbnail" + temp);
                    logV("===>recurring" + timeStatus);
                } else {
                    // Offline: queue the request to be posted later
                    JSONObject objRequest = new JSONObject();
                    // The queued object uses the API resource string as "apicommand" together with
                    // the text, date and time values. Utilities.addToPostValues stores it with the
                    // activity.
                    try {
                        objRequest.put("apicommand", res.getString(R.string.create_event_api));
                        objRequest.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                        objRequest.put("pageid", pageid);
                        objRequest.put("title", txtEventTitle.getText().toString().trim());
                        objRequest.put("location", txtLocation.getText().toString().trim());
                        objRequest.put("from", strStartDate);
                        objRequest.put("to", strEndDate);
                        objRequest.put("type", "public");
                        objRequest.put("fhour", strStartTime);
                        objRequest.put("thour", strEndTime);
                        objRequest.put("desc", txtDescription.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logI("123 *** " + objRequest.toString());
                    Utilities.addToPostValues(thisActivity, objRequest);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            logV("userid=" + IxraNixUserPreferences.getUserID(thisActivity) + "&pageid=" + strPageId + "&title=" + txtEventTitle.getText().toString().trim()
                    + "&location=" + txtLocation.getText().toString().trim() + "&from=" + strStartDate + "&to=" + strEndDate + "&fhour=" + strStartTime + "&thour=" + strEndTime + "&desc=" + txtDescription.getText().toString().trim());
            /************** Loading Time **********/
            Util.setStartTime();

        }

        /**
         * Posts only when online; when offline, no request is made here and message stays empty.
         */
        @Override
        protected Integer doInBackground(String... arg0) {
            String strApiUrl = res.getString(R.string.create_event_api);
            if (online) {
                response = Utilities.callPostAPI(thisActivity, strApiUrl, reqEntity);
                logV("Response======>" + response);
                // "error" and an empty reply are both treated as failure and give the API_PROBLEM
                // text.
                if (!response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("")) {
                    try {
                        // The reply must be a JSON array whose first object holds status and
                        // message, for example [{"status":"success","message":"Event created"}]. A
                        // reply that is not an array, or a success reply without a message, throws
                        // and falls back to API_PROBLEM.
                        JSONArray arrResponse = (JSONArray) new JSONTokener(response).nextValue();
                        JSONObject objResp = arrResponse.getJSONObject(0);
                        if (objResp.has("status")) {
                            status = objResp.getString("status");
                        }
                        if (status.equals("success")) {
                            message = objResp.getString("message");
                        } else {
                            // A non-success status uses the server's message when there is one;
                            // otherwise message stays empty.
                            if (objResp.has("message")) {
                                message = objResp.getString("message");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the post, or right away when offline; it closes the progress
         * dialog and shows the outcome.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (null != loading && loading.isShowing()) {
                loading.dismiss();
            }
            /************** Loading Time **********/
            Util.setEndTime();
            Util.pushPerformanceInfo(thisActivity, Thread.currentThread(), Util.loading_time, "Create event Task");
            // The connectivity result of onPreExecute decides here. When offline, message is still
            // empty and gets this text.
            if (!online) {
                message = "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet.";
            }
            // The dialog can't be cancelled, so the only way out is OK, which shows
            // HubSitesDetailView on both success and failure. It is placed in this fragment's
            // child manager with tag "0", so later activity results go to it.
            new AlertDialog.Builder(thisActivity).setTitle(res.getString(R.string.app_name)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    HubSitesDetailView fragment = new HubSitesDetailView();
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    /**************************/
                    Bundle arguments = new Bundle();
                    logE("page id == " + pageid + "" + "image url == " + imgurl + "cover url == " + coverurl + "swirlowner == " + swirlowner);
                    // Hands the page's values to the detail view under its own keys, plus "from"
                    // set to "createevent".
                    arguments.putString("page_id", pageid);
                    arguments.putString("imge_url", imgurl);
                    arguments.putString("cover_url", coverurl);
                    arguments.putString("swirlowner", swirlowner);
                    arguments.putString("follow", follow);
                    arguments.putString("store", store);
                    arguments.putString("from", "createevent");
                    fragment.setArguments(arguments);
                    fragmentTransaction.replace(R.id.fragment_mainLayout, fragment, "0").commit();
                    /**************************/
                }
            }).setCancelable(false).setMessage("" + message).create().show();
        }
    }

    /**
     * Static, so the fragment manager can make it; it reaches this fragment's static fields. The
     * picker opens on today's date, not on the previously chosen end date.
     */
    public static class SelectEndDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Builds a date picker that opens on today's date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * The picker's month is 0-based, so 2 becomes "03" and day 5 becomes "05" in the
         * "MM-dd-yyyy" string. An end date earlier than the stored start date is rejected; the
         * same day or a later one is accepted.
         */
        public void populateSetDate(int year, int month, int day) {
            String selectedDate = pad(month + 1) + "-" + pad(day) + "-" + year;
            logI("Event Time>>>" + selectedDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            Date StartDate = null;
            Date PickEndDate = null;
            try {
                PickEndDate = sdf.parse(selectedDate);
                StartDate = sdf.parse(strStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            logE(PickEndDate + " -------------- " + StartDate);
            // On rejection the end text and both times are cleared, but strEndDate keeps its
            // earlier value; onClick still asks for an end date, since it checks the text.
            if (PickEndDate.before(StartDate) && !PickEndDate.equals(StartDate)) {
                Utilities.showAlert(thisActivity, "Please enter date greater than start date");
                // invalid end date: clear it and the times
                txtEndDate.setText("");
                txtStartTime.setText("");
                txtEndTime.setText("");

            } else {
                logI(PickEndDate + " is after or equals to current date in end date" + StartDate);
                txtEndDate.setText(timeFormat(PickEndDate));
                // Both times are cleared on acceptance too, because whether the time checks run
                // depends on the start and end dates matching.
                strEndDate = selectedDate;
                // the date changed, so clear the times
                txtStartTime.setText("");
                txtEndTime.setText("");
            }
        }
    }

    /**
     * Nested like the end date picker. It also opens on today's date.
     */
    public static class SelectStartDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Like the end picker, it opens on today's date from a fresh Calendar.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Today is built as "MM-dd-yyyy" in the same way as the pick, so both parse at midnight
         * and compare by day alone. A past day is rejected; today or a later day is accepted.
         */
        public void populateSetDate(int year, int month, int day) {
            Date CmpStartDate, CmpCurrentDate;
            String selectedDate = pad(month + 1) + "-" + pad(day) + "-" + year;
            logI("Event Time String>>>" + selectedDate);
            final Calendar c = Calendar.getInstance();
            String mm = pad(c.get(Calendar.MONTH) + 1);
            String dd = pad(c.get(Calendar.DAY_OF_MONTH));
            String myYear = pad(c.get(Calendar.YEAR));
            String currentDate = mm + "-" + dd + "-" + myYear;
            logI("Current time>>>>>>>>>" + currentDate);
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
            CmpStartDate = null;
            CmpCurrentDate = null;
            try {
                CmpStartDate = formatter.parse(selectedDate);
                logI("Date From Date Picker" + CmpStartDate);
                CmpCurrentDate = formatter.parse(currentDate);
                logI("Date From System" + CmpCurrentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A past start date clears all four fields; strStartDate and strEndDate keep their
            // earlier values until a valid pick replaces them.
            if (CmpStartDate.before(CmpCurrentDate) && !CmpStartDate.equals(CmpCurrentDate)) {
                Utilities.showAlert(thisActivity, getResources().getString(R.string.date_validation));
                txtStartDate.setText("");
                txtEndDate.setText("");
                txtStartTime.setText("");
                txtEndTime.setText("");

            } else {
                logI(CmpStartDate + " is after or equals to current date " + CmpCurrentDate);
                txtStartDate.setText(timeFormat(CmpStartDate));
                // After acceptance the end date text is cleared, so a new end date must be picked
                // and checked against this start.
                strStartDate = selectedDate;
                // removing the end date when start date changes.
                txtEndDate.setText("");
                txtStartTime.setText("");
                txtEndTime.setText("");
            }
        }
    }


    /**
     * Holds bitmaps by integer key; putBitmap replaces the bitmap under an existing key, and
     * recycleBitmaps recycles every stored bitmap and then empties the map.
     */
    private class ImageManager {
        private HashMap<Integer, Bitmap> mBitmaps;
        private boolean mActive = true;

        public ImageManager() {
            mBitmaps = new HashMap<Integer, Bitmap>();
        }

        public void putBitmap(int id, Bitmap bitmap) {
            mBitmaps.put(id, bitmap);
        }

        public void recycleBitmaps() {
            for (Map.Entry<Integer, Bitmap> entry : mBitmaps.entrySet()) {
                Bitmap b = entry.getValue();
                b.recycle();
            }
            mBitmaps.clear();
        }

    }

    /**
     * Registers the current photo through galleryAddPic and then clears mCurrentPhotoPath; nothing
     * happens when no path is set.
     */
    private void handleBigCameraPhoto() {
        if (mCurrentPhotoPath != null) {
            galleryAddPic();
            mCurrentPhotoPath = null;
        }
    }

    /**
     * Makes the current photo the attachment, as the crop result does, shows it, stores it in im,
     * and asks the media scanner to index the file.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        logE("mCurrentPhotoPath==>>" + mCurrentPhotoPath);
        strEventImageURL = mCurrentPhotoPath;
        addPhotos = true;
        eventimg = mCurrentPhotoPath;
        filetype = "image";
        Bitmap bm = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
        imgEvent.setImageBitmap(bm);
        im.putBitmap(1, bm);
        // The media scanner only handles file URIs, and this action is exempt from the file URI
        // exposure check.
        Uri contentUri = Uri.fromFile(f);
        // The scan request is sent as a broadcast from the hosting activity.
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    private String getAlbumName() {
        return getString(R.string.album_name);
    }

    /**
     * Returns null when the album folder can't be created. mkdirs returns false for a folder that
     * already exists, so exists() separates that case from a real failure. When external storage
     * is not mounted, it returns null without asking the factory.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }

        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names look like "IMG_" plus a "yyyyMMdd_HHmmss" timestamp and "_", and createTempFile
        // adds a unique part and ".jpg". With a null album folder, createTempFile uses the default
        // temporary directory.
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
        return imageF;
    }

    /**
     * Creates the file and records its absolute path in mCurrentPhotoPath, which galleryAddPic
     * reads.
     */
    private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }

    /**
     * Runs the post again with the current field values; unlike onClick, it checks nothing first.
     */
    public void refershPage() {
        logE("CreateEvent refershPage called");
        new CreateEventTask().execute();
    }

    /***********************************
	 * 
	 * Writes the bitmap (if any) to a file under saved_images and keeps its path in temp
	 * 
	 */
    private void SaveImage(Bitmap finalBitmap) {
        // The name uses a random number from 0 to 9999, so a repeated number replaces the earlier
        // file. temp first gets the bare name and finally the full path.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        temp = fname;
        file1 = new File(myDir, fname);
        if (file1.exists())
            file1.delete();
        try {
            FileOutputStream out = new FileOutputStream(file1);
            // Writes JPEG at quality 90. A failure is only logged, and temp still points at the
            // path.
            if (finalBitmap != null) finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logI("temp==>" + root + "/saved_images/" + fname);
        temp = root + "/saved_images/" + fname;
    }

    /**
     * Opens CropImage on mFileTemp with scaling and a 3:2 aspect ratio.
     */
    private void startCropImage() {

        Intent intent = new Intent(thisActivity, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // Launched from this fragment like the pickers. The result comes back as
        // REQUEST_CODE_CROP_IMAGE with the cropped path.
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

    }

    /**
     * Cancels a still-visible progress dialog when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    }

    /**
     * ******************************************************
     * <p>
     * Time Picker Function Class
     * ********************************************************
     */
    public static class TimePickerStartFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        /**
         * Opens on the current time and uses 12- or 24-hour mode to match the device setting.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * strStartTime is stored unpadded, for example "9:5" for 9:05, before any check, so a
         * rejected time stays in it while the text is cleared. A time earlier than now is rejected
         * only when the start and end dates match and the start date is today. For example, at
         * 14:30 with both dates today, picking 9:05 is rejected. Every accepted time clears the
         * end time, which must then be picked again.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            logI("on click>>>timde");
            final Calendar c = Calendar.getInstance();
            String mm = pad(c.get(Calendar.MONTH) + 1);
            String dd = pad(c.get(Calendar.DAY_OF_MONTH));
            String myYear = pad(c.get(Calendar.YEAR));
            String selectedDate = mm + "-" + dd + "-" + myYear;
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
            Date strDate = null;
            try {
                strDate = formatter.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strEndDate.equals(strStartDate)) {
                sameday = true;
            } else {
                sameday = false;
            }
            logI("mStartHour == " + hourOfDay);
            logI("mStartMinute == " + minute);
            strStartTime = hourOfDay + ":" + minute;
            Calendar cal = Calendar.getInstance();
            int currentHour = cal.get(Calendar.HOUR_OF_DAY);
            int currentMin = cal.get(Calendar.MINUTE);
            String strCurretnTime = currentHour + ":" + currentMin;

            // Both times are parsed with "HH:mm" onto the same base day, so before() compares only
            // the time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date1;
            try {
                date1 = sdf.parse(strCurretnTime);
                Date date2 = sdf.parse(strStartTime);
                if (sameday) { // same day if
                    if (date2.before(date1)) {
                        logI("111---------------- " + strStartDate);
                        logI("111---------------- " + selectedDate);
                        if (strStartDate.equals(selectedDate)) {
                            logI("111---today same------------- ");
                            Utilities.showAlert(thisActivity, "Select Valid Time..");
                            txtStartTime.setText("");
                            txtEndTime.setText("");
                            txtStartTime.requestFocus();
                        } else {
                            logI("111--not-today same------------- ");
                            txtStartTime.setText(formatTime(hourOfDay + ":" + minute));
                            txtEndTime.setText("");
                        }
                    } else { // start time is not before the current time
                        txtStartTime.setText(formatTime(hourOfDay + ":" + minute));
                        txtEndTime.setText("");
                    }
                } else { // not the same day
                    txtStartTime.setText(formatTime(hourOfDay + ":" + minute));
                    txtEndTime.setText("");
                }
            } catch (Exception e) {
            }
        }
    }

    public static class TimePickerEndFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        /**
         * Opens on the current time and uses the device's 12- or 24-hour setting.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * strEndTime is stored before any check, so it holds a rejected value as well. On
         * different days, any end time is accepted. On the same day, the end must be strictly
         * after the start: with a start of "9:5", an end of "9:5" is rejected and "10:0" is
         * accepted.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Log.e("", "Calling end time ---- >  start date == " + strStartDate + "  end date == " + strEndDate);
            if (strEndDate.equals(strStartDate)) {
                sameday = true;
            } else {
                sameday = false;
            }

            Log.e("", "Calling end time ---- is same day " + sameday);

            logI("on click>>>timde");
            logI("mEndHour == " + hourOfDay);
            logI("mEndMinute == " + minute);
            strEndTime = hourOfDay + ":" + minute;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date1;
            try {
                date1 = sdf.parse(strStartTime);
                Date date2 = sdf.parse(strEndTime);
                Log.e("", "Calling end time ---- is same day " + ((date2.before(date1) && sameday) ? true : false));

                if (!sameday) {
                    txtEndTime.setText(formatTime(hourOfDay + ":" + minute));
                } else {
                    // Equal times are rejected as well, so an event on a single day needs a
                    // positive length.
                    if (date2.before(date1) || date2.equals(date1)) {
                        Utilities.showAlert(thisActivity, "End Time should be greater than from Start time");
                        txtEndTime.setText("");
                        txtEndTime.requestFocus();
                    } else {
                        txtEndTime.setText(formatTime(hourOfDay + ":" + minute));
                    }
                }
            } catch (Exception e) {
            }
        }
    }


}
