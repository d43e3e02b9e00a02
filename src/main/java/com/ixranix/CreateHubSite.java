/*
 * Offers a form that creates a hub site, or updates one when the arguments carry a page id.
 * onActivityCreated reads the arguments and calls init, which finds the views and builds parallel
 * category id and name lists from the local database for the spinner. It also shows the location
 * and, when editing, fills the form from the arguments. Tapping the picture starts a content pick,
 * whose result is copied into mFileTemp and sent to CropImage, and the cropped path lands in
 * imagePath. Save checks the title and runs SaveHubsiteTask. On success that task pops the back
 * stack and notifies the handler. pageid decides create versus update throughout.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Creates a hub site, or edits one when the arguments carry its "pageid" (ManageHubsites, code 62):
 * title, about, description, category (tbl_categories of type "hubsite"), a picture cropped with
 * CropImage, the current location, public or private. When saved it sends 178 to the handler and
 * goes back.
 */
public class CreateHubSite extends RootFragment implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which step has returned: the image pick or the
     * crop.
     */
    private static final int SELECT_PICTURE = 1313, REQUEST_CODE_CROP_IMAGE = 1989;

    View createView;
    Activity thisActivity;
    Resources res;
    Bundle extras;
    ProgressDialog loading;
    Handler hHubsite;
    /**
     * pageid "" means create mode, and init sets it from the arguments when editing. imagePath
     * stays "" until a crop returns, and while it does no image part is sent.
     */
    String from = "", pageid = "", imagePath = "";
    EditText txtTitle, txtAbout, txtDescription;
    Spinner spnCategory;
    ImageView imgHubsite;
    TextView lblLocation;
    RadioButton radPublic, radPrivate;
    Button btnSave;
    /**
     * Runs parallel to the spinner's names, so spinner position i maps to categoryIds.get(i). That
     * is why every add to names in init has a matching add here.
     */
    ArrayList<String> categoryIds = new ArrayList<String>();
    File mFileTemp;

    public CreateHubSite() {
    }

    public CreateHubSite(String from) {
        // from is only written to the log.
        this.from = from;
    }

    public CreateHubSite(Handler handler) {
        // The handler receives 178 after a successful save. Without a handler, saving still goes
        // back.
        hHubsite = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        res = getResources();
        thisActivity = getActivity();
        createView = inflater.inflate(R.layout.create_hubsite, container, false);
        return createView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Read before init, because init fills the form from these arguments.
        extras = getArguments();
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        txtTitle = (EditText) createView.findViewById(R.id.txtTitle);
        txtAbout = (EditText) createView.findViewById(R.id.txtAbout);
        txtDescription = (EditText) createView.findViewById(R.id.txtDescription);
        spnCategory = (Spinner) createView.findViewById(R.id.spnCategory);
        imgHubsite = (ImageView) createView.findViewById(R.id.imgHubsite);
        lblLocation = (TextView) createView.findViewById(R.id.lblLocation);
        radPublic = (RadioButton) createView.findViewById(R.id.radPublic);
        radPrivate = (RadioButton) createView.findViewById(R.id.radPrivate);
        btnSave = (Button) createView.findViewById(R.id.btnSave);
        imgHubsite.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // The picked image is copied into this app-private file, which CropImage then reads by its
        // path.
        mFileTemp = new File(thisActivity.getFilesDir(), "hubsite_temp.jpg");

        ArrayList<String> names = new ArrayList<String>();
        DatabaseConnection db = new DatabaseConnection(thisActivity);
        db.openDataBase();
        // Column indexes used below: 0 category id, 1 its name, 2 sub-category ids, 3 their names,
        // 4 their flags, 5 "More Categories" ids, 6 their names. Columns 2 to 6 are '@'-joined
        // lists.
        Cursor cursor = db.executeQuery("SELECT category, categoryname, subcategory, subcategory_name, subsubcategory, subsubid, subsubcategorylist FROM tbl_categories WHERE categorytype='hubsite'");
        // The categories the filters (home page, Browse Local) pick: a sub-category marked "N", a
        // "More Categories" one, or a category itself where it has no sub-categories.
        while (cursor != null && cursor.moveToNext()) {
            // A null sub-category list means the category itself is selectable.
            if (cursor.isNull(2)) {
                categoryIds.add(cursor.getString(0));
                names.add(cursor.getString(1));
                continue;
            }
            // The lists are split in step, so flags[i] belongs to subIds[i]. For example, "a@b",
            // "A@B" and "N@Y" add only id a with name A.
            String[] subIds = cursor.getString(2).split("@"), subNames = cursor.getString(3).split("@"), flags = cursor.getString(4).split("@");
            for (int i = 0; i < subIds.length; i++)
                if (flags[i].equalsIgnoreCase("N")) {
                    categoryIds.add(subIds[i]);
                    names.add(subNames[i]);
                }
            // An empty column 5 means there are no "More Categories" entries for this row.
            if (!cursor.getString(5).equals("")) {
                categoryIds.addAll(Arrays.asList(cursor.getString(5).split("@")));
                names.addAll(Arrays.asList(cursor.getString(6).split("@")));
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        spnCategory.setAdapter(new ArrayAdapter<String>(thisActivity, android.R.layout.simple_spinner_item, names));
        lblLocation.setText(location());

        if (extras != null && extras.getString("pageid") != null) {
            pageid = extras.getString("pageid");
            txtTitle.setText(extras.getString("pagename"));
            txtDescription.setText(extras.getString("desc"));
            // The stored category is preselected only when its id is among the listed ones.
            // Otherwise the spinner stays on its first item.
            if (categoryIds.contains(extras.getString("category")))
                spnCategory.setSelection(categoryIds.indexOf(extras.getString("category")));
            // Only "private" (in any letter case) checks radPrivate, and a missing pagetype leaves
            // it unchecked.
            radPrivate.setChecked("private".equalsIgnoreCase(extras.getString("pagetype")));
            ImageLoader.getInstance().displayImage(extras.getString("imageurl"), imgHubsite);
            btnSave.setText("Update");
        }
        logI("CreateHubSite from==>" + from + " page==>" + pageid);
    }

    /** "lat,lng" of the last fix, or the user's stored location. */
    String location() {
        String loc = IxraNixUserPreferences.getCurrentLocation(thisActivity);
        // The current location is used only when it contains a comma. Otherwise the stored user
        // location is returned as it is.
        return loc != null && loc.contains(",") ? loc : IxraNixUserPreferences.getUserLocation(thisActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHubsite:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, SELECT_PICTURE);
                break;
            case R.id.btnSave:
                // Trimming makes a whitespace-only title count as empty.
                if (txtTitle.getText().toString().trim().equals("")) {
                    Utilities.showAlert(thisActivity, "Please enter the hub site title");
                } else {
                    new SaveHubsiteTask().execute("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        if (requestCode == SELECT_PICTURE) {
            try {
                // Try-with-resources closes both streams before the crop starts, so the file is
                // complete when CropImage reads it.
                try (InputStream in = thisActivity.getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(mFileTemp)) {
                    CreateEvent.copyStream(in, out);
                }
                Intent crop = new Intent(thisActivity, eu.janmuller.android.simplecropimage.CropImage.class);
                crop.putExtra("image-path", mFileTemp.getPath());
                crop.putExtra("scale", true);
                // An aspect of 1 by 1 asks CropImage for a square crop.
                crop.putExtra("aspectX", 1);
                crop.putExtra("aspectY", 1);
                startActivityForResult(crop, REQUEST_CODE_CROP_IMAGE);
            } catch (Exception e) {
                // A failed copy or a failed crop launch only prints the trace, and the picture
                // stays as it was.
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE && data.getStringExtra("image-path") != null) {
            // CropImage returns the cropped file's path in the same "image-path" extra, and that
            // file is what gets uploaded.
            imagePath = data.getStringExtra("image-path");
            imgHubsite.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    /**
     * Posts the form to createhubsite_api, or updatehubsite_api with the page id when editing.
     */
    class SaveHubsiteTask extends AsyncTask<String, String, String> {
        String response = "", status = "", message = "";
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The multipart body is built here on the main thread because it reads the form's
            // views.
            loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
            try {
                reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
                if (!pageid.equals(""))
                    reqEntity.addPart("pageid", new StringBody(pageid));
                reqEntity.addPart("title", new StringBody(txtTitle.getText().toString().trim(), Charset.forName("UTF-8")));
                // When creating, about is always sent. When editing, it is sent only if it is
                // non-empty.
                if (pageid.equals("") || !txtAbout.getText().toString().trim().equals(""))
                    reqEntity.addPart("about", new StringBody(txtAbout.getText().toString().trim(), Charset.forName("UTF-8")));
                reqEntity.addPart("description", new StringBody(txtDescription.getText().toString().trim(), Charset.forName("UTF-8")));
                // The position is -1 when the spinner has no items, and then no category part is
                // added.
                if (spnCategory.getSelectedItemPosition() >= 0)
                    reqEntity.addPart("category", new StringBody(categoryIds.get(spnCategory.getSelectedItemPosition())));
                reqEntity.addPart("pagetype", new StringBody(radPrivate.isChecked() ? "private" : "public"));
                String loc = location();
                // A bare "," is rejected. For "12.5,77.1", latitude gets "12.5" and longitude gets
                // "77.1".
                if (loc != null && loc.contains(",") && !loc.equals(",")) {
                    reqEntity.addPart("latitude", new StringBody(loc.split(",")[0]));
                    reqEntity.addPart("longitude", new StringBody(loc.split(",")[1]));
                }
                if (!imagePath.equals(""))
                    reqEntity.addPart("image", new FileBody(new File(imagePath)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // An empty pageid picks the create endpoint, and any other value picks the update
            // endpoint.
            String api = res.getString(pageid.equals("") ? R.string.createhubsite_api : R.string.updatehubsite_api);
            response = Utilities.callPostAPI(thisActivity, api, reqEntity);
            try {
                JSONObject obj = new JSONObject(response);
                status = obj.optString("status");
                message = obj.optString("message");
            } catch (Exception e) {
                // A reply that is not JSON keeps status "", so onPostExecute skips the success
                // branch.
                message = res.getString(R.string.API_PROBLEM);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing())
                loading.dismiss();
            // The server's message is shown whether or not the save succeeded.
            Utilities.showAlert(thisActivity, message);
            // The isAdded check keeps a save that finishes after the user has left from popping a
            // back stack this fragment no longer belongs to. The handler hears 178 only after the
            // pop.
            if (status.equals("success") && isAdded()) {
                getParentFragmentManager().popBackStack();
                if (hHubsite != null)
                    hHubsite.sendEmptyMessage(178);
            }
        }
    }
}
