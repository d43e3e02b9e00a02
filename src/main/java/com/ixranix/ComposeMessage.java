/*
 * Runs a compose screen that sends either typed text or one photo, taken with the camera or picked
 * from the gallery, to another user through a multipart POST. Typing or picking sets strType,
 * which the Send handler checks before it starts SendMessageThread. onPreExecute builds the
 * request on the UI thread from the shared fields, doInBackground posts it and parses the reply,
 * and onPostExecute shows an alert unless the status is success. Camera and gallery results arrive
 * in onActivityResult, which fills mCurrentPhotoPath, imgUpload and the preview.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compose screen that sends either typed text or one picked picture to the user whose id arrives
 * in the "userid" extra. Each send builds a new multipart entity, with the picked picture only
 * for an image send.
 */
public class ComposeMessage extends IxraNix implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; the
     * prefix and suffix name new camera files.
     */
    private static final int SELECT_PICTURE = 178;
    private static final int CAMERA_PIC_REQUEST = 179;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    Button btnTabSendReply, btnSend;
    EditText txtMessage;
    TextView lblTextCount;
    Activity thisActivity;
    Resources res;
    Bundle extras;
    /**
     * Replaced with a fresh entity in onPreExecute on every send, so parts never carry over
     * between sends.
     */
    MultipartEntity reqEntity;
    /**
     * Set by either picker path and added to the request only when strType is "image".
     */
    FileBody imgUpload;
    ImageView imgAttach, imgHome, imgLogo;
    TextView lblUserName, lblUpdatedDate, lblUpdatedMessage;
    /**
     * Stays "null" until a text send reads the box, so an image send posts "null" as its message
     * unless an earlier text send replaced it.
     */
    String strMessage;
    /**
     * Holds "", "text" or "image"; the last input action wins, and an empty value makes Send show
     * "no content to send".
     */
    String strType;
    String struserId;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;
    ImageManager im;
    boolean addPhotos = false;
    /**
     * Set before the camera starts so the result handler knows where the photo went; set to null
     * on failure or once the photo is handled.
     */
    private String mCurrentPhotoPath;
    /**
     * Chosen in onCreate by SDK level; getAlbumDir needs it set first.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

    public ComposeMessage() {
        reqEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        strMessage = "null";
        strType = "";
        struserId = "";
        imageLoader = ImageLoader.getInstance();
    }

    private String getAlbumName() {
        return getString(R.string.album_name);
    }

    /**
     * Returns the album folder, or null when storage is not mounted or the folder can't be
     * created.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                // mkdirs also returns false when the folder already exists, so exists() tells
                // "already there" apart from a real failure.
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

    /**
     * Builds a name of the form IMG_yyyyMMdd_HHmmss_; createTempFile then adds a unique part and
     * ".jpg", so two shots in the same second still get different files.
     */
    private File createImageFile() throws IOException {
// Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        // With a null album folder, createTempFile falls back to the system temp folder.
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
        return imageF;
    }

    private File setUpPhotoFile() throws IOException {

        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();

        return f;
    }

    /**
     * Handles a finished camera shot: shrinks the file into the preview, keeps the bitmap for
     * recycling, wraps the file for upload, then asks the media scanner to index it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        logE("mCurrentPhotoPath==>>" + mCurrentPhotoPath);
        addPhotos = true;
        Bitmap bit = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
        imgAttach.setImageBitmap(bit);
        // Key 1 is the only key this screen uses, so a later photo takes the slot of the earlier
        // one.
        im.putBitmap(1, bit);
        imgUpload = new FileBody(f);
        // The media scanner broadcast only handles file URIs.
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_message);
        thisActivity = this;
        res = getResources();
        extras = getIntent().getExtras();
        im = new ImageManager();
        // Picks the album folder strategy once, before init and before any camera use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
        init();
    }

    public void init() {
        Log.e("DEBUG", "callinggggg ComposeMessage==>>");
        // Without extras struserId stays "", and the send still runs with an empty recipient.
        if (extras != null) {
            struserId = extras.getString("userid");
            logE("user id========" + struserId);
        }

        // Image options with no memory or disk cache and RGB_565, which uses half the memory of
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(false)
                .cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        btnTabSendReply = (Button) findViewById(R.id.btnTabSendReply);
        txtMessage = (EditText) findViewById(R.id.txtMessage);
        lblTextCount = (TextView) findViewById(R.id.lblTextCount);
        btnSend = (Button) findViewById(R.id.btnSend);
        imgAttach = (ImageView) findViewById(R.id.imgAttach);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        btnSend.setOnClickListener(this);
        btnSend.setOnTouchListener(new OnTouchEvent(R.drawable.chat_normal,
                R.drawable.chat_over));
        imgAttach.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogo.setOnClickListener(this);

        lblTextCount = (TextView) findViewById(R.id.lblTextCount);
        // Sets the counter before any typing, because the watcher only updates it on a change.
        lblTextCount.setText("0/160");
        txtMessage.addTextChangedListener(mTextEditorWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Send path: a text send with an empty box stops at an alert and gives focus back to
            // the field.
            case R.id.btnSend:
                if (strType.equalsIgnoreCase("text")) {
                    strMessage = txtMessage.getText().toString().trim();
                    if (strMessage.length() == 0) {
                        Utilities.showAlert(thisActivity,
                                res.getString(R.string.enter_message));
                        txtMessage.requestFocus();
                        break;
                    }
                }
                // Comparing constant states finds a preview that still shows the attach_normal
                // placeholder; for example, tapping attach and then cancelling the picker leaves
                // strType "image" with no photo, so it falls back to "".
                if (strType.equalsIgnoreCase("image") && imgAttach.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.attach_normal).getConstantState())
                    strType = "";
                // Only a non-empty type reaches the network check, and only a connected device
                // starts the task.
                if (!"".equalsIgnoreCase(strType)) {
                    if (Utilities.haveInternet(thisActivity))
                        new SendMessageThread().execute();
                    else
                        Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
                } else
                    Utilities.showAlert(thisActivity, "no content to send");
                break;

            case R.id.imgHome:
                thisActivity.finish();
                break;

            case R.id.imgAttach:
                strType = "image";
                chooseProfilePicture();
                break;
        }
    }

    /**
     * Offers a list where item 0 opens the camera and item 1 the gallery; other items do nothing.
     */
    private void chooseProfilePicture() {

        final String[] argTypesList = res.getStringArray(R.array.arr_browse_photos);
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle(res.getString(R.string.add_change_photo));
        builder.setItems(argTypesList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // The camera writes into a file from setUpPhotoFile, shared through the
                // FileProvider authority, so the full-size image lands at mCurrentPhotoPath.
                if (position == 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        File photoFile = setUpPhotoFile();
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(thisActivity, "com.ixranix.provider", photoFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null path makes handleBigCameraPhoto skip the result, though the
                        // camera still opens without an output file.
                        mCurrentPhotoPath = null;
                    }
                    startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST);
                } else if (position == 1) {
                    // Gallery pick returns a content URI, which onActivityResult turns back into a
                    // file path.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, SELECT_PICTURE);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so strType may stay "image" while the
        // placeholder still shows; the Send check handles that case.
        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;
            logE("request code === >" + requestCode);
            switch (requestCode) {
                case SELECT_PICTURE:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Reads the file path from the DATA column; an empty cursor means the pick
                    // can't be used and an alert is shown.
                    cursor = managedQuery(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        mCurrentPhotoPath = cursor.getString(columnIndex);
                        logE("user_photo_path   " + mCurrentPhotoPath);
                        Bitmap bit = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
                        imgAttach.setImageBitmap(bit);
                        im.putBitmap(1, bit);
                        imgUpload = new FileBody(new File(mCurrentPhotoPath));
                        addPhotos = true;
                    } else {
                        Utilities.showAlert(thisActivity, res.getString(R.string.image_path_invalid));
                    }
                    break;
                case CAMERA_PIC_REQUEST:
                    handleBigCameraPhoto();
                    break;

            }
        }
    }

    /**
     * Runs only when a camera file was set up; clearing the path afterwards keeps a repeated
     * result from being handled twice.
     */
    private void handleBigCameraPhoto() {

        if (mCurrentPhotoPath != null) {
            galleryAddPic();
            mCurrentPhotoPath = null;
        }

    }


    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shows the current length over 160, as in "42/160"; it only displays the count and does
        // not limit input.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lblTextCount.setText(String.valueOf(s.length()
                    + "/160"));
        }

        // Any edit, even deleting all text, switches the send to text and resets the attach
        // preview, so a photo picked earlier is dropped from the send.
        public void afterTextChanged(Editable c) {
            strType = "text";
            imgAttach.setImageDrawable(getResources().getDrawable(R.drawable.attach_normal));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native memory of the preview bitmaps the manager still holds.
        im.recycleBitmaps();
    }

    /**
     * Keeps preview bitmaps by key so onDestroy can recycle them; putBitmap on an existing key
     * replaces the old entry.
     */
    private class ImageManager {
        private HashMap<Integer, Bitmap> mBitmaps;
        private boolean mActive;

        public ImageManager() {
            mBitmaps = new HashMap<Integer, Bitmap>();
            mActive = true;
        }



        public void putBitmap(int key, Bitmap bitmap) {
            mBitmaps.put(Integer.valueOf(key), bitmap);
        }



        /**
         * Recycles each held bitmap, then empties the map.
         */
        public void recycleBitmaps() {
            for (Map.Entry<Integer, Bitmap> entry : mBitmaps.entrySet()) {
                Bitmap bmp = entry.getValue();
                bmp.recycle();
            }
            mBitmaps.clear();
        }
    }

    /**
     * Sends one message; results travel between the steps in the status and message fields, not in
     * the return value.
     */
    class SendMessageThread extends AsyncTask<String, String, String> {
        /**
         * Start empty, so a reply with no "message" key and a non-success status gives an empty
         * alert.
         */
        String message = "", status = "", response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // loading is the dialog field from IxraNix. appBackButtonClicked also cancels it.
            loading = ProgressDialog.show(thisActivity, "",
                    res.getString(R.string.loading));


            // Built on the UI thread, so strType, strMessage and imgUpload are read before the
            // background step runs.
            reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (strType.equalsIgnoreCase("image"))
                reqEntity.addPart("imgUpload", imgUpload);
            try {

                // The subject is fixed, and the recipient id goes into both sendto and
                // SentToUserID.
                reqEntity.addPart("subject", new StringBody(
                        "Subject"));
                reqEntity.addPart("sendto",
                        new StringBody(struserId));
                reqEntity.addPart("SentToUserID",
                        new StringBody(struserId));

                // Only the message body sets UTF-8; the StringBody constructors without a charset
                // are the ones that declare UnsupportedEncodingException.
                reqEntity.addPart("message", new StringBody(
                        strMessage, Charset.forName("UTF-8")));
                reqEntity.addPart("type", new StringBody(
                        strType));
                reqEntity
                        .addPart("userid", new StringBody(
                                IxraNixUserPreferences.getUserID(thisActivity)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // callPostAPI returns the reply body, or the string "error" on failure.
            response = Utilities.callPostAPI(
                    thisActivity,
                    res.getString(R.string.compose_api),
                    reqEntity);
            logE("compose response===>" + response);
            if (!response.equalsIgnoreCase("error")) {
                try {
                    // Expects a JSON array and reads only its first object, e.g.
                    // [{"status":"success"}] sets status to "success".
                    JSONArray arrJSON = new JSONArray(response);
                    JSONObject jsonObj = arrJSON.getJSONObject(0);
                    if (jsonObj.has("status"))
                        status = jsonObj.getString("status");
                    if (jsonObj.has("message"))
                        message = jsonObj.getString("message");

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a reply that is not an array, becomes the generic
                    // API_PROBLEM text.
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            } else
                message = getResources().getString(R.string.API_PROBLEM);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the dialog before the result alert, so the two don't overlap.
            if (loading != null)
                if (loading.isShowing())
                    loading.dismiss();

            // A successful send shows nothing and leaves the screen open; any other status alerts
            // with the server or fallback message.
            if (status != null && status.equals("success")) {
                return;
            }
            Utilities.showAlert(thisActivity, message);
        }

    }
    /**
     * Cancels any visible progress dialog before finishing, so a send in progress doesn't leave
     * its dialog on a closing screen.
     */
    @Override
    public void appBackButtonClicked() {
        super.appBackButtonClicked();
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
        thisActivity.finish();
    }
}
