/*
 * Shows one list row per user tab, each with a checkbox for whether the tab is enabled and, for
 * external tabs, an edit icon that opens a dialog for the tab's link. Ticking or clearing a box
 * replaces that row's UserTabData with a copy whose strtabdisabled is "0" (checked) or "1"
 * (cleared), then redraws. Nothing is sent for those changes until the button given to the
 * constructor is clicked. That click runs Savethread, which posts every tab's state in one
 * request. Saving a valid URL in the link dialog stores tabname and sociallink in adapter fields
 * and runs sendthread, which posts them and, on a "success" status, writes the link into the row
 * on the UI thread.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixranix.beans.ProfileUserData;
import com.ixranix.hubswirldata.UserTabData;
import com.ixranix.interfaces.MethodCaller;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<UserTabData> data;
    boolean checkedstate =true;
UserTabData tempValues=null;
private MethodCaller methodCaller;
public  int res;
int i=0;

    String checkedtext,responsed;
    String checkedname;

    ArrayList<ProfileUserData> profileUserDataArrayList=new ArrayList<ProfileUserData>();
    ArrayList<String> checkinglist=new ArrayList<String>();
    ArrayList<ProfileUserData> profileUserData=new ArrayList<ProfileUserData>();
    boolean checkstatus = false;
    /**
     * Static, so every MyAdapter shares one inflater. The four-argument constructor sets it, and
     * getView and the link dialog both use it.
     */
    private static LayoutInflater inflater=null;
    /**
     * Sets no activity, data or inflater, so getView, getCount and the dialogs need an adapter
     * built with the four-argument constructor.
     */
    public MyAdapter(){}
    boolean checkBoxState[];
    String exturl;
    private View view ;
    /**
     * d is a raw list and must hold UserTabData, since every row reads its fields. A click on
     * button saves the states of all tabs.
     */
    public MyAdapter(Activity a, ArrayList d, int res, Button button){
        activity = a;
        data=d;
        this.res = res;
        checkBoxState=new boolean[d.size()];
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserTab();
            }
        });
    }
    public MyAdapter(boolean checkstatus){
        this.checkstatus = checkstatus;
    }

    /**
     * Each call starts a new task, so several clicks send several save requests.
     */
    private void updateUserTab() {
        new Savethread().execute();
    }

    public void setSendData(MethodCaller sendData){
        this.methodCaller = sendData;
    }
    @Override
    public int getCount() {
        // An empty list still reports one row, so the list shows a single "Loading Data"
        // placeholder. For example, with zero tabs getCount returns 1 and getView(0) draws the
        // placeholder.
        if(data.size()<=0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the UserTabData at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. textsts is
     * never assigned in getView.
     */
    public static class ViewHolder{

        public TextView text;
        public TextView textsts;
        public CheckBox checkBoxlbl;
        public ImageView editicon;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.user_dropdown, null);
            holder = new ViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.userspinnertext);
            holder.editicon=(ImageView)convertView.findViewById(R.id.useredit);
            holder.checkBoxlbl = (CheckBox) convertView.findViewById(R.id.userspinnercheckbox);
            // New rows start with the edit icon hidden. Bound rows set it again from strextenal.
            holder.editicon.setVisibility(View.GONE);

            convertView.setTag(holder);

        }
        else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Read again on every row bind, with "Default_Value" when the key is missing.
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        checkedtext = prefs1.getString("NameOfShared", "Default_Value");

        // The placeholder row gets no text from data and no listeners.
        if(data.size()<=0) {
            holder.text.setText("Loading Data");
        }else {
            tempValues=null;
            // tempValues is an adapter field, so it always holds the row bound most recently.
            tempValues = data.get( position);
            holder.text.setText(tempValues.strtabname);
            String str=tempValues.strtabdisabled;
            // strtabdisabled must be non-null here. "0" means enabled and shows as checked, and
            // any other value shows as unchecked. A recycled row's listener still holds its old
            // position: it goes before setChecked, and this row's comes after.
            holder.checkBoxlbl.setOnCheckedChangeListener(null);
            if (tempValues.strtabdisabled.equalsIgnoreCase("0"))
            {
                holder.checkBoxlbl.setChecked(true);
                String tabname=holder.text.getText().toString();

            }
            else {
                checkedname=holder.text.getText().toString();

                holder.checkBoxlbl.setChecked(false);

            }
            // Only strextenal equal to "1", in any case, shows the edit icon. exturl is
            // overwritten, so it holds the URL of the last external row bound, and that URL is
            // logged.
            if(tempValues.strextenal.equalsIgnoreCase("1"))
            {
                holder.editicon.setVisibility(View.VISIBLE);
                exturl=tempValues.strexternalurl;
                Log.e("ajtest",exturl);

            }
            else holder.editicon.setVisibility(View.GONE);

                // The position stored in each tag is how OnCheck and OnClick find their row in
                // data.
                holder.checkBoxlbl.setTag(position);
                holder.checkBoxlbl.setOnCheckedChangeListener(new OnCheck());

                holder.editicon.setTag(position);
                holder.editicon.setOnClickListener(new OnClick());
            }


        return convertView;
    }

        /**
         * profileUserDataArrayList is only read and replaced through these two methods. Rows are
         * drawn from data.
         */
        public ArrayList<ProfileUserData> getObjects() {
            return profileUserDataArrayList;
        }

        public void setObjects(ArrayList<ProfileUserData> profileUserDataArrayList) {
            this.profileUserDataArrayList = profileUserDataArrayList;
            notifyDataSetChanged();
        }

    /**
     * Replaces the toggled row with a fresh UserTabData that copies the other five fields, rather
     * than editing the old object. For example, clearing row 2's box sets its strtabdisabled to
     * "1", and a later save sends "N" for that tab's id.
     */
    public class OnCheck implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int) buttonView.getTag();

            // Only the index equal to the tag changes. A tag beyond data.size() changes nothing.
            for( int i=0;i<data.size();i++)
            {
                if(i==position)
                {
                    UserTabData userTabData=new UserTabData();
                      userTabData.strtabdisabled= isChecked ? "0" : "1";
                    userTabData.strtabname=data.get(i).strtabname;
                    userTabData.strexternalurl=data.get(i).strexternalurl;
                    userTabData.strextenal=data.get(i).strextenal;
                    userTabData.strtabid=data.get(i).strtabid;
                    userTabData.strfetchusertabs=data.get(i).strfetchusertabs;
                    data.set(i,userTabData);
                }
            }
                // Redrawing rebinds each row, and binding removes the listener before setChecked,
                // so the redraw does not fire this listener again.
                notifyDataSetChanged();
        }
    }

    /**
     * Builds the link dialog for the tapped row: the title and description use the tab name, the
     * field holds the current URL, and the icon is picked from five names compared
     * case-insensitively. Any other name keeps the layout's default image.
     */
    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int linkposition = (int) v.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final View dialogView = inflater.inflate(R.layout.alert_layout, null);
            final TextView ettitle = (TextView) dialogView.findViewById(R.id.crdtext);
            final ImageView img=(ImageView)dialogView.findViewById(R.id.alert_image);
            final TextView des_text=(TextView)dialogView.findViewById(R.id.des_text);
            final EditText urlcontent=(EditText)dialogView.findViewById(R.id.et_urlcontent);


            String tabname=data.get(linkposition).strtabname;
            ettitle.setText(tabname);
            des_text.setText(" You can link your "+tabname+" page or profile page. Go to your "+tabname+" " +
                    "page copy the URL web link and paste Here: ");
            urlcontent.setText(data.get(linkposition).strexternalurl);
            if(tabname.equalsIgnoreCase("Facebook")){
                img.setImageDrawable(Settings.thisActivity.getResources().getDrawable(R.drawable.fbdownload));
            }
            else  if(tabname.equalsIgnoreCase("Twitter")){
                img.setImageDrawable(Settings.thisActivity.getResources().getDrawable(R.drawable.twittter));
            }
            else  if(tabname.equalsIgnoreCase("Instagram")){
                img.setImageDrawable(Settings.thisActivity.getResources().getDrawable(R.drawable.instagram));
            }
            else  if(tabname.equalsIgnoreCase("Linkedin")){
                img.setImageDrawable(Settings.thisActivity.getResources().getDrawable(R.drawable.linkedin));
            }
            else if(tabname.equalsIgnoreCase("Youtube"))
            {
                img.setImageDrawable(Settings.thisActivity.getResources().getDrawable(R.drawable.youtube));
            }


            // The custom view is attached only on Lollipop and later. On older versions the dialog
            // shows just the Save button, with none of these fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setView(dialogView);
            }
            builder.setCancelable(true);
            {
                 builder.setPositiveButton("  Save  ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The title and URL go into adapter fields rather than arguments.
                                // sendthread reads those fields when it runs, not the values held
                                // at this moment.
                                MyAdapter.this.tabname=ettitle.getText().toString();
                                sociallink =urlcontent.getText().toString();
                                if(MyAdapter.this.tabname!=null&&sociallink!=null)
                                {

                                    Log.e("tabname",MyAdapter.this.tabname);
                                    Log.e("sociallink",sociallink);
                                }
                                	// A URL that fails Patterns.WEB_URL only shows a toast. No
                                	// request is made and the row keeps its link.
                                	if(Patterns.WEB_URL.matcher(sociallink).matches()){
                                        updatesociallink(MyAdapter.this.tabname,sociallink,linkposition);

                                    }
                                else
                                    Toast.makeText(activity,"InValid Url", Toast.LENGTH_SHORT).show();

                            }
                        });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
            // AlertDialog creates its buttons during show, so the Save button can be styled only
            // after the show call.
            Button pButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (pButton != null) {
                pButton.setTextColor(activity.getResources().getColor(R.color.white));
                pButton.setBackgroundColor(activity.getResources().getColor(R.color.custom_blue));
            }

        }
    }
    String tabname,sociallink;

    /**
     * The params map built here is only logged; sendthread builds its own from the tabname and
     * sociallink fields. The request starts only when both connectivity checks pass. With no
     * connection nothing is sent and no message appears.
     */
    private void updatesociallink(String tabname, String sociallink,int position) {
        Resources res=activity.getResources();

        HashMap<String, String> params = new HashMap<String, String>();

        if (Utilities.haveInternet(activity)) {
            params.put("userid", IxraNixUserPreferences.getUserID(Settings.thisActivity));
            params.put("tab", tabname);
            params.put("sociallink", sociallink);

            Log.e("params", String.valueOf(params));
            if (Utilities.haveInternet(Settings.thisActivity)) {
                new sendthread(position).execute();
            }

        }
    }

    /**
     * Sends the current tabname and sociallink fields for the user. pos is the row that gets the
     * new link once the server answers.
     */
    private class sendthread extends AsyncTask<String, String, String> {

        String response = "", message = "", status = "";
        HashMap<String, String> params1 = new HashMap<String, String>();
        int pos;
        public sendthread(int pos){
            this.pos = pos;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            params1.put("userid", IxraNixUserPreferences.getUserID(Settings.thisActivity));
            params1.put("tab", tabname);
            params1.put("sociallink", sociallink);

            Resources res=activity.getResources();
            try {
                // The reply must be a JSON object. Any exception, such as a reply that is not
                // JSON, is printed and swallowed, and the row keeps its old URL.
                response = Utilities.callPostAPI(Settings.thisActivity, res.getString(R.string.updatesociallink), params1);
                Log.e("responsereport", response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status")) {
                    status = jsonObject.getString("status");
                    if(status.equalsIgnoreCase("success")){
                        Log.e("statusreport", status);
                        // The list is changed and redrawn on the UI thread, which reads it too.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilds row pos with sociallink as its new URL and copies its
                                // other five fields unchanged.
                                for( int i=0;i<data.size();i++)
                                {
                                    if(i==pos)
                                    {
                                        UserTabData userTabData=new UserTabData();
                                        userTabData.strtabdisabled=data.get(i).strtabdisabled;
                                        userTabData.strtabname=data.get(i).strtabname;
                                        userTabData.strexternalurl=sociallink;
                                        userTabData.strextenal=data.get(i).strextenal;
                                        userTabData.strtabid=data.get(i).strtabid;
                                        userTabData.strfetchusertabs=data.get(i).strfetchusertabs;
                                        data.set(i,userTabData);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });

                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Logs the raw reply, which stays "" if the call threw.
            Log.e("getString", response);

        }

    }
    /**
     * Sends a local broadcast with the action "custom-message" carrying a tab name and state. Only
     * receivers registered in this process for that action get it.
     */
    private void passdata(String name, boolean checkedstate) {
        Intent intent = new Intent("custom-message");
        intent.putExtra("checkedname", name);
        intent.putExtra("checkedstate", checkedstate);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * Posts userid plus one entry per tab id. For example, tab "3" with strtabdisabled "0" and tab
     * "5" with "1" send {userid, 3: Y, 5: N}. Duplicate tab ids collapse to the last one.
     */
    class Savethread extends AsyncTask<String, String, String> {

        String response = "", message = "", status = "";
        HashMap<String, String> params1 = new HashMap<String, String>();



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> saveParams = new HashMap<String, String>();
            saveParams.put("userid", IxraNixUserPreferences.getUserID(Settings.thisActivity));
            // each tab id maps to "Y" when enabled (strtabdisabled == "0"), otherwise "N"
            for( int j=0; j<data.size();j++)
            {
                // Every strtabdisabled must be non-null here; an exception would be thrown on the
                // background thread.
                saveParams.put(data.get(j).strtabid,  data.get(j).strtabdisabled.equalsIgnoreCase("0")?  "Y" : "N");
            }
            Resources res= activity.getResources();

            String server_url=res.getString(R.string.saveselection);

            // The reply goes into the adapter field responsed, which onPostExecute logs.
            responsed = Utilities.callPostAPI(Settings.thisActivity, server_url, saveParams);


            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("getString", responsed);

        }

    }

}
