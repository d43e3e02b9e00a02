/*
 * Shows a fragment where the user reviews comma-separated email addresses passed in its arguments,
 * picks one relationship reason from seven toggle images, and sends an invite request. init wires
 * every view to the OnClick listener and fills the email field. OnClick keeps the chosen reason in
 * strReason and, on the send button, builds the JSON email list into strAllEmail. EmailSend reads
 * those two fields on a background thread, posts them with the stored user id, parses the JSON
 * reply, and on the UI thread shows either a plain alert or a dialog that offers to open a
 * returned page. The progress dialog is kept in loading so both EmailSend and onDestroy can close
 * it.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionEmailInvite extends RootFragment {

    View rootView;
    Bundle extras;
    Activity thisActivity;
    Resources res;
    ProgressDialog loading;
    /**
     * strReason holds the one reason sent to the server, and the empty string means none is
     * chosen, which blocks sending. strAllEmail is the JSON array text rebuilt on each send click.
     * Selected_Emails is copied from the fragment arguments in init.
     */
    String strAllEmail = "", strReason = "", Selected_Emails = "";
    EditText txtEmail_Display;
    Button btnSendInvite;
    /**
     * Seven pairs of images, one pair per reason. A pair shows its UnSelect image while that
     * reason is off and its Select image while it is on; the click handlers and selectTag switch
     * between them by swapping visibility.
     */
    public ImageView imgWorkUnSelect,
            imgWorkSelect,
            imgBusinessUnSelect,
            imgBusinessSelect,
            imgNeighborUnSelect,
            imgNeighborSelect,
            imgSchoolUnSelect,
            imgSchoolSelect,
            imgFriendUnSelect,
            imgFriendSelect,
            imgFamilyUnSelect,
            imgFamilySelect,
            imgIdontUnSelect,
            imgIdontSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // res and thisActivity are kept in fields because EmailSend and the click handlers use
        // them later.
        res = getResources();
        thisActivity = getActivity();
        // rootView is kept so that init can find every child view after the fragment's activity is
        // created.
        rootView = inflater.inflate(R.layout.connection_inivite_emai, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already set rootView by this point, and init depends on it to look up
        // its views.
        init();
        logI("ConnectionEmailInvite onActivityCreated called");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        logI("ConnectionEmailInvite onResume called");
        super.onResume();
    }

    @Override
    public void onPause() {
        logI("ConnectionEmailInvite onPause called");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        logI("ConnectionEmailInvite onDestroy called");
        // Cancels a progress dialog that EmailSend left showing, so it is not left on screen after
        // the fragment is destroyed.
        if (loading != null && loading.isShowing())
            loading.cancel();
        super.onDestroy();
    }

    public void init() {
        Log.e("DEBUG", "callinggggg ConnectionEmailInvite==>>");
        extras = getArguments();
        Selected_Emails = extras.getString("Selected_Emails");

        txtEmail_Display = (EditText) rootView.findViewById(R.id.txtEmail_Display);
        btnSendInvite = (Button) rootView.findViewById(R.id.btnSendInvite);

        imgWorkUnSelect = (ImageView) rootView.findViewById(R.id.imgWorkUnSelect);
        imgWorkSelect = (ImageView) rootView.findViewById(R.id.imgWorkSelect);

        imgBusinessUnSelect = (ImageView) rootView.findViewById(R.id.imgBusinessUnSelect);
        imgBusinessSelect = (ImageView) rootView.findViewById(R.id.imgBusinessSelect);

        imgNeighborUnSelect = (ImageView) rootView.findViewById(R.id.imgNeighborUnSelect);
        imgNeighborSelect = (ImageView) rootView.findViewById(R.id.imgNeighborSelect);

        imgSchoolUnSelect = (ImageView) rootView.findViewById(R.id.imgSchoolUnSelect);
        imgSchoolSelect = (ImageView) rootView.findViewById(R.id.imgSchoolSelect);

        imgFriendUnSelect = (ImageView) rootView.findViewById(R.id.imgFriendUnSelect);
        imgFriendSelect = (ImageView) rootView.findViewById(R.id.imgFriendSelect);

        imgFamilyUnSelect = (ImageView) rootView.findViewById(R.id.imgFamilyUnSelect);
        imgFamilySelect = (ImageView) rootView.findViewById(R.id.imgFamilySelect);

        imgIdontUnSelect = (ImageView) rootView.findViewById(R.id.imgIdontUnSelect);
        imgIdontSelect = (ImageView) rootView.findViewById(R.id.imgIdontSelect);

        // Each view gets its own OnClick instance, but the class holds no state of its own, so all
        // of them act through the outer fragment's fields.
        btnSendInvite.setOnClickListener(new OnClick());
        txtEmail_Display.setOnClickListener(new OnClick());

        imgWorkUnSelect.setOnClickListener(new OnClick());
        imgWorkSelect.setOnClickListener(new OnClick());

        imgBusinessUnSelect.setOnClickListener(new OnClick());
        imgBusinessSelect.setOnClickListener(new OnClick());

        imgNeighborUnSelect.setOnClickListener(new OnClick());
        imgNeighborSelect.setOnClickListener(new OnClick());

        imgSchoolUnSelect.setOnClickListener(new OnClick());
        imgSchoolSelect.setOnClickListener(new OnClick());

        imgFriendUnSelect.setOnClickListener(new OnClick());
        imgFriendSelect.setOnClickListener(new OnClick());

        imgFamilyUnSelect.setOnClickListener(new OnClick());
        imgFamilySelect.setOnClickListener(new OnClick());

        imgIdontUnSelect.setOnClickListener(new OnClick());
        imgIdontSelect.setOnClickListener(new OnClick());

        // The send button later splits the field's current text, not Selected_Emails, so edits the
        // user makes here change what is sent.
        txtEmail_Display.setText(Selected_Emails);

    }

    /**
     * Dispatches on the clicked view's id. An UnSelect click sets strReason, resets every pair
     * through selectTag, then shows its own Select image; a Select click clears strReason and
     * reverts only its own pair. Because selectTag runs before each new selection, at most one
     * reason appears selected at a time.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            switch (view.getId() /*to get clicked view id**/) {

                case R.id.imgWorkUnSelect:
                    logI("Email ImgClick====>");
                    // The text assigned for each reason is sent unchanged as the reason parameter
                    // of the request.
                    strReason = "Colleague";
                    // selectTag must run before the two lines below: it hides every Select image,
                    // including this one, and the next lines then show only this pair as selected.
                    // In the reverse order the new selection would be cleared at once.
                    selectTag();
                    imgWorkUnSelect.setVisibility(View.GONE);
                    imgWorkSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgWorkSelect:
                    logI("Email ImgClick====>");
                    // Deselecting clears the reason entirely, so the send button shows the
                    // selection alert until another reason is chosen.
                    strReason = "";
                    imgWorkUnSelect.setVisibility(View.VISIBLE);
                    imgWorkSelect.setVisibility(View.GONE);
                    break;

                case R.id.imgBusinessUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "Business";
                    selectTag();
                    imgBusinessUnSelect.setVisibility(View.GONE);
                    imgBusinessSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgBusinessSelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgBusinessUnSelect.setVisibility(View.VISIBLE);
                    imgBusinessSelect.setVisibility(View.GONE);
                    break;

                case R.id.imgNeighborUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "Neighbor";
                    selectTag();
                    imgNeighborUnSelect.setVisibility(View.GONE);
                    imgNeighborSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgNeighborSelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgNeighborUnSelect.setVisibility(View.VISIBLE);
                    imgNeighborSelect.setVisibility(View.GONE);
                    break;

                case R.id.imgSchoolUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "School";
                    selectTag();
                    imgSchoolUnSelect.setVisibility(View.GONE);
                    imgSchoolSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgSchoolSelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgSchoolUnSelect.setVisibility(View.VISIBLE);
                    imgSchoolSelect.setVisibility(View.GONE);
                    break;

                case R.id.imgFriendUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "Friend";
                    selectTag();
                    imgFriendUnSelect.setVisibility(View.GONE);
                    imgFriendSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgFriendSelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgFriendUnSelect.setVisibility(View.VISIBLE);
                    imgFriendSelect.setVisibility(View.GONE);
                    break;

                case R.id.imgFamilyUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "Family";
                    selectTag();
                    imgFamilyUnSelect.setVisibility(View.GONE);
                    imgFamilySelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgFamilySelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgFamilyUnSelect.setVisibility(View.VISIBLE);
                    imgFamilySelect.setVisibility(View.GONE);
                    break;

                case R.id.imgIdontUnSelect:
                    logI("Email ImgClick====>");
                    strReason = "I don't know";
                    selectTag();
                    imgIdontUnSelect.setVisibility(View.GONE);
                    imgIdontSelect.setVisibility(View.VISIBLE);
                    break;

                case R.id.imgIdontSelect:
                    logI("Email ImgClick====>");
                    strReason = "";
                    imgIdontUnSelect.setVisibility(View.VISIBLE);
                    imgIdontSelect.setVisibility(View.GONE);
                    break;

                case R.id.btnSendInvite:
                    String Email_check = txtEmail_Display.getText().toString();
                    logI("Email check ====>" + Email_check);
                    String parts[] = Email_check.split(",");
                    JSONArray EmailList = new JSONArray();

                    JSONObject jobjEmailDetail;
                    logI("Connection_invite email parts.length value" + parts.length);
                    for (int i = 0; i < parts.length; i++) {
                        jobjEmailDetail = new JSONObject();

                        logI("Connection_invite email parts value" + parts[i]);
                        try {
                            // JSONObject.put declares JSONException, so it has to be caught even
                            // for a fixed key and a String value.
                            jobjEmailDetail.put("email", parts[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EmailList.put(jobjEmailDetail);
                    }
                    logI("Connection_invite email value" + EmailList.toString());

                    // strAllEmail is rebuilt on every send click, before the reason check, so
                    // EmailSend always reads the list as it was at the last click.
                    strAllEmail = EmailList.toString();

                    // No request is made without a reason; strReason is empty at start and after
                    // any deselect.
                    if (strReason.equals("")) {
                        Utilities.showAlert(thisActivity, "Select How do you Know the people.");
                    } else {
                        // The single argument is not read by doInBackground; all inputs come from
                        // strReason and strAllEmail.
                        new EmailSend().execute("");
                    }
                    break;
                case R.id.txtEmail_Display:
                    logI("Email ImgClick====>");
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Shows every UnSelect image and hides every Select image. It leaves strReason alone, so
     * callers set or clear it themselves.
     */
    public void selectTag() {
        imgWorkUnSelect.setVisibility(View.VISIBLE);
        imgWorkSelect.setVisibility(View.GONE);

        imgBusinessUnSelect.setVisibility(View.VISIBLE);
        imgBusinessSelect.setVisibility(View.GONE);

        imgNeighborUnSelect.setVisibility(View.VISIBLE);
        imgNeighborSelect.setVisibility(View.GONE);

        imgSchoolUnSelect.setVisibility(View.VISIBLE);
        imgSchoolSelect.setVisibility(View.GONE);

        imgFriendUnSelect.setVisibility(View.VISIBLE);
        imgFriendSelect.setVisibility(View.GONE);

        imgFamilyUnSelect.setVisibility(View.VISIBLE);
        imgFamilySelect.setVisibility(View.GONE);

        imgIdontUnSelect.setVisibility(View.VISIBLE);
        imgIdontSelect.setVisibility(View.GONE);
    }

    /**
     * Passes activity results on to a child fragment registered under the tag "0", if there is
     * one; otherwise the result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        logE("onActivityResult ConnectionEmail requestCode==>" + requestCode);
        logE("onActivityResult ConnectionEmail resultCode==>" + resultCode);
        String backStateName = "0";
        Fragment currentFragment;

        currentFragment = getChildFragmentManager().findFragmentByTag(backStateName);

        if (currentFragment != null) {
            logI("Fragment======>" + currentFragment);
            currentFragment.onActivityResult(requestCode, resultCode, intent);
        } else {
            Activity activity = this.getActivity();
        }
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground posts the request and parses the
     * reply into the fields below, and onPostExecute reads those fields on the UI thread to choose
     * which alert to show. Each field starts as "" and keeps that value for any key the reply
     * lacks.
     */
    class EmailSend extends AsyncTask<String, String, String> {
        String response = "", message = "", status = "", redirect = "", redirectpage = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Assigning to the fragment's loading field lets onPostExecute dismiss the
                    // dialog and onDestroy cancel it.
                    loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
                }
            });

        }

        /**
         * Always returns null; results travel to onPostExecute only through the task's fields. The
         * user id comes from stored preferences and is sent with the reason and the JSON email
         * list.
         */
        protected String doInBackground(String... param) {
            //*********** SET PARAMETER **********/
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("reason", strReason);
            api_params.put("emaillist", strAllEmail);
            logI("uesrid==>" + IxraNixUserPreferences.getUserID(thisActivity));
            logI("reason==>" + strReason);
            logI("emaillist==>" + strAllEmail);
            try {

                // ************ CALL POST API ***********/
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.addcontact_api), api_params);
                //************ CHEAK RESPONSE ***************/
                if (response.equalsIgnoreCase("error")) {
                    // A response equal to "error", in any letter case, is treated as a failed
                    // call; status stays "", so the failure alert shows this text.
                    message = getResources().getString(R.string.API_PROBLEM);
                } else {
                    try {
                        //************ PARSE JSON ***************/
                        JSONObject jobjres = new JSONObject(response);
                        // Each key is optional and read only when present; a missing status leaves
                        // it "", which onPostExecute treats as failure.
                        if (jobjres.has("status")) {
                            status = jobjres.getString("status");
                        }
                        if (jobjres.has("message")) {
                            message = jobjres.getString("message");
                        }
                        if (jobjres.has("redirect")) {
                            redirect = jobjres.getString("redirect");
                        }
                        if (jobjres.has("redirectpage")) {
                            redirectpage = jobjres.getString("redirectpage");
                        }
                        // *******CHECK STATUS ******/
                        if (!status.equals("success")) {
                            if (jobjres.has("message")) {
                                message = jobjres.getString("message");
                            }
                        }
                    } catch (Exception e) {
                        // A body that is not a JSON object ends up here; the failure alert then
                        // shows the generic API problem text instead of anything from the reply.
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                }
            } catch (Exception e) {
                // If the call itself throws, status stays "", so the failure alert shows the
                // generic API problem text.
                e.printStackTrace();
                message = res.getString(R.string.API_PROBLEM);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // ************ DISMISS PROGRESS DIALOG ***********/
            if (loading != null && loading.isShowing())
                loading.dismiss();
            logI("Email redirectpage====>" + redirectpage);
            logI("redirect message====>" + redirect);
            if (status.equals("success")) {
                if (!redirect.equals("0")) {
                    logI("redirect message else====>" + redirect);
                    try {
                        // With setCancelable(false) and a single button, the dialog closes only
                        // through that button, which tries to open redirectpage.
                        new AlertDialog.Builder(thisActivity)
                                .setPositiveButton("Click Here",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    int id) {
                                                Uri uri = Uri.parse(redirectpage); // missing 'http://' leaves no app to view it
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    // Failure to start the viewer, such as no app being
                                                    // able to handle the URI, is only logged, and the
                                                    // dialog still closes because a positive button
                                                    // dismisses it.
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    logI("Open redirectpage Err: " + e.toString());
                                                }
                                            }
                                        }).setCancelable(false)
                                .setMessage(message + "").create().show();
                    } catch (Exception e) {
                        // If building or showing the dialog throws, the error is only logged and
                        // the user sees no message.
                        logI("Alert Err: " + e.toString());
                    }
                } else {
                    logI("redirect message if====>" + redirect);
                    // Success without a redirect shows the server's message in a plain alert.
                    Utilities.showAlert(thisActivity, message);
                }
            } else {
                logI("redirect message if else====>" + redirect);
                // Every non-success outcome, including a network or parse failure, ends here, and
                // message holds the server text or the generic API problem text.
                Utilities.showAlert(thisActivity, message);
            }

        }
    }
}
