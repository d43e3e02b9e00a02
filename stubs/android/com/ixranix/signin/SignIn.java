/*
 * Stand-in: a plain sign-in. The first commit has no sign-in, yet every call sends the stored
 * user_id; Splash opens this screen when none is stored. One name field: the server's "signin"
 * action creates or finds that user, and this stores what the app reads and nothing else writes.
 */
package com.ixranix.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixranix.HomeActivity;
import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import org.json.JSONObject;

import java.util.HashMap;

public class SignIn extends Activity implements View.OnClickListener {
    Activity thisActivity;
    EditText txtName;
    Button btnSignIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_standin);
        thisActivity = this;
        txtName = (EditText) findViewById(R.id.txtName);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = txtName.getText().toString().trim();
        if (name.equals("")) {
            Utilities.showAlert(thisActivity, getString(R.string.home_signin_empty));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                // The fix Splash waited for, if any, becomes the user's location on the server.
                String[] location = IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",");
                if (location.length == 2) {
                    params.put("latitude", location[0]);
                    params.put("longitude", location[1]);
                }
                String response = Utilities.callPostAPI(thisActivity, "signin", params);
                String message = getString(R.string.API_PROBLEM);
                try {
                    if (!response.equalsIgnoreCase("error")) {
                        JSONObject json = new JSONObject(response);
                        if (json.optString("status").equals("success")) {
                            IxraNixUserPreferences.setUserID(thisActivity, json.getString("user_id"));
                            IxraNixUserPreferences.setUserName(thisActivity, json.optString("name"));
                            IxraNixUserPreferences.setUserLocation(thisActivity, json.optString("user_location"));
                            IxraNixUserPreferences.setProfileQRCodeURL(thisActivity, json.optString("PROFILEQRCODE"));
                            IxraNixUserPreferences.setstoremanageurl(thisActivity, json.optString("storemanageurl"));
                            IxraNixUserPreferences.setVideoSize(thisActivity, json.optString("setvidsize"));
                            // The first home page after a sign-in goes to the network (HomeSwipeFragment).
                            IxraNix.isFirsttime = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(thisActivity, HomeActivity.class));
                                    finish();
                                }
                            });
                            return;
                        }
                        message = json.optString("message", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utilities.showAlert(thisActivity, message);
            }
        }.start();
    }
}
