/*
 * Lists nearby hubsites from a server request and lets the user narrow them by title or by
 * category. initialize reads hubsite categories from the local tbl_categories table and starts
 * HubsitesThread, which posts the user id, location and selectedcategory as a multipart body. On
 * success it replaces lstHubsiteRootData and lstHubsite on the UI thread before setHubsiteAdapter
 * binds them. Category choice runs through an overlay: LocalAlertAdapter, then getsubcategory with
 * LocalSubcategoryadapter, then the getsubsubcategory dialog; each ends by setting
 * selectedcategory and reloading. Row taps reach hLikeComment, which opens a page, asks to follow
 * a private page, or likes one.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.adapter.LocalHubsiteAdapter;
import com.ixranix.beans.HubsiteData;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment whose fields are shared by the UI callbacks, the adapters' click handlers and the
 * AsyncTasks below. Views are looked up once in initialize, so every handler assumes
 * onActivityCreated has already run.
 */
public class ConnectionBrowseLocal extends RootFragment {
    TextView lblGo, lblNoSwirlsRecords;
    TextView lblBrowseLocal, lblInvite, lblScan;
    FrameLayout frm_alert1, frmConnections;
    TextView alerttitle;
    ImageView imgSearchClear;
    TextView btnCreateHubsite;
    EditText txtConnectionSearch;
    Activity thisActivity;
    ListView lsvConnectionSwirl;
    Bundle extras;
    /**
     * Progress dialog shared by HubsitesThread and request; each task assigns its own dialog here,
     * and onDestroy cancels whichever one the field holds if it is still showing.
     */
    ProgressDialog loading;
    View ConnectionSwirlView;
    /**
     * Follow-request dialog built in the HUBSITE_SELECT case; it is kept as a field so the Request
     * and Cancel listeners can dismiss it.
     */
    Dialog dialog;
    /**
     * Stays null until a load returns at least one hubsite; setHubsiteAdapter builds a new one on
     * each call, and refershLike and the load's UI runnable notify whichever is current.
     */
    LocalHubsiteAdapter hubsiteAdapter;
    Resources res;
    RecyclerView lsv_alert1;
    LocalSubcategoryadapter localsubcategoryadapter;
    /**
     * Full result of the latest successful load. Title search and the clear button rebuild
     * lstHubsite from this list without a network call.
     */
    ArrayList<HubsiteData> lstHubsiteRootData = new ArrayList<HubsiteData>();
    /**
     * regquest_pageid is the page id of the last private, unfollowed hubsite tapped;
     * request.doInBackground sends it as "page", so it must be set before that task starts.
     * subsubcateory holds the raw "subsubcategory" column of the chosen category.
     */
    String regquest_pageid, subsubcateory;
    /**
     * Hubsites currently bound to the list view. Every index in a hLikeComment message points into
     * this list.
     */
    ArrayList<HubsiteData> lstHubsite = new ArrayList<HubsiteData>();
    LocalAlertAdapter localAlertAdapter;
    /**
     * Multipart body for the hubsite load; each HubsitesThread builds a fresh one in onPreExecute,
     * and its doInBackground sends whatever this field holds.
     */
    MultipartEntity reqEntity = new MultipartEntity(
            HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * Raw '@'-separated "subcategory_name" and "subsubcategorylist" columns of the chosen category
     * row.
     */
    String subcateory_name, subsubcateory_list;
    /**
     * Raw '@'-separated "subcategory" column; split into categoryid.
     */
    String cat_id;
    LinearLayout lnrLocalHubsiteTitle;
    /**
     * Names from subsubcateory_listarray with duplicates removed; it backs the More Categories
     * dialog, so its order follows the HashSet rather than the table.
     */
    private String[] morecategorylist;
    /**
     * Split "subsubcategory" column. It is handed to LocalSubcategoryadapter as subcatid, where an
     * "N" entry marks a subcategory that is chosen directly.
     */
    private String[] subsubcateoryarray;
    private String[] subsubcateoryarray1;
    /**
     * Ids that line up position for position with subsubcateory_listarray, not with
     * morecategorylist.
     */
    private String[] subsubidarray1;
    private String subsub_list;
    /**
     * Split "subcategory" column; at a subcategory's position it gives the search key used when
     * that subcategory is chosen.
     */
    private String[] categoryid;
    /**
     * Split "subsubcategorylist" column. Names may repeat; this array, not morecategorylist, is
     * the one aligned with subsubidarray1.
     */
    private String[] subsubcateory_listarray;
    private String[] subsubcateory_listarray1;
    /**
     * Subcategory display names; one overlay row is created per entry.
     */
    private String[] subCategories;
    /**
     * Search key of the subcategory last chosen in LocalSubcategoryadapter, copied into
     * selectedcategory.
     */
    private String categorySelection;
    View viewLocalHubsite;
    /**
     * Text of the top-level category row last tapped in LocalAlertAdapter.
     */
    private String alertSelection;
    /**
     * Rows of the top-level category step. browseLocalCategory refills it in category_name order,
     * so a row position is also an index into category_name.
     */
    List<AlertBean> alertBeanList = new ArrayList<>();
    /**
     * Rows of the subcategory step. LocalSubcategoryadapter reads this field directly for its
     * count and labels.
     */
    List<AlertBean> alertBeanList1 = new ArrayList<>();
    ArrayList<HubsiteData> lstHubsite1 = new ArrayList<HubsiteData>();
    ArrayList<HubsiteData> lstHubsiteRootData1 = new ArrayList<HubsiteData>();
    /**
     * Receives events from LocalHubsiteAdapter and likeAndUnlike. In every case msg.arg1 is an index
     * into lstHubsite as it is at delivery time, so it must still be in range after any filtering
     * or reload. 101 opens an item, 102 toggles its like, 103 opens comments, and 109 applies a
     * like result.
     */
    Handler hLikeComment = new Handler() {
        // msg.what selects the action and msg.arg1 the row, so each case reads the row's fields
        // from lstHubsite at the moment the message is handled.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EnumValue.HUBSITE_SELECT:
                    // pagetype and follow come from the row's "pagetype" and "follow" JSON values,
                    // which HubsitesThread copies only when the response carries them.
                    String pagetype = lstHubsite.get(msg.arg1).pagetype;
                    String follow = lstHubsite.get(msg.arg1).follow;
                    // Stored before the dialog is shown, because the request task started by the
                    // dialog's Request button reads this field rather than taking the id as an
                    // argument.
                    regquest_pageid = lstHubsite.get(msg.arg1).pageid;

                    logI("====>Hubsite Name" + lstHubsite.get(msg.arg1).title);
                    logI("====>lstHubsite.get(msg.arg1).store" + lstHubsite.get(msg.arg1).store);
                    logI("====>pagetype" + pagetype);
                    logI("====>follow" + lstHubsite.get(msg.arg1).follow);
                    logI("====>regquest_pageid" + lstHubsite.get(msg.arg1).pageid);
                    // A page is gated only when it is private (any case) and follow is exactly
                    // "0"; for example pagetype "Private" with follow "1" opens straight into the
                    // detail view.
                    if (pagetype.equalsIgnoreCase("private") && follow.equalsIgnoreCase("0")) {

                        // Bare dialog: no title bar, transparent background, and the window
                        // centred vertically.
                        dialog = new Dialog(thisActivity, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                        // The window attributes are read and written back unchanged.
                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                        dialog.getWindow().setAttributes(wmlp);
                        View view = LayoutInflater.from(thisActivity).inflate(
                                R.layout.request_inflate, null);
                        TextView lblRequest = (TextView) view
                                .findViewById(R.id.lblRequest);
                        TextView lblhCancel = (TextView) view
                                .findViewById(R.id.lblCancel);
                        TextView txthubname = (TextView) view
                                .findViewById(R.id.lblHubsiteName);
                        txthubname.setText(lstHubsite.get(msg.arg1).title);
                        view.findViewById(R.id.lblRequest).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // Starts the follow request for regquest_pageid and closes
                                        // this dialog at once; the task then shows its own
                                        // progress dialog and finally an alert with the server's
                                        // message.
                                        new request()
                                                .execute("");
                                        dialog.dismiss();
                                    }
                                });
                        view.findViewById(R.id.lblCancel).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        // Not cancelable, so Back or an outside tap does not close it; only
                        // Request or Cancel does.
                        dialog.setCancelable(false);
                        dialog.setContentView(view);
                        dialog.show();
                    } else {
                        // Open case: the tapped row's fields are passed as arguments to a new
                        // HubSitesDetailView.
                        HubSitesDetailView hubsiteDet = new HubSitesDetailView();
                        FragmentTransaction fr = getChildFragmentManager().beginTransaction();
                        Bundle b = new Bundle();
                        b.putString("page_id",
                                lstHubsite.get(msg.arg1).pageid);
                        b.putString("imge_url",
                                lstHubsite.get(msg.arg1).imageurl);
                        b.putString("cover_url",
                                lstHubsite.get(msg.arg1).coverurl);
                        b.putString("pagename", lstHubsite.get(msg.arg1).title);
                        b.putString("swirlowner", lstHubsite.get(msg.arg1).swirlowner);
                        b.putString("follow",
                                lstHubsite.get(msg.arg1).follow);
                        b.putString("store",
                                lstHubsite.get(msg.arg1).store);
                        b.putString("from",
                                " hubsitelist");
                        hubsiteDet.setArguments(b);
                        // Added to the back stack so Back returns to this list instead of leaving
                        // the screen.
                        fr.addToBackStack(null);
                        // Tag "0" is the tag onActivityResult looks up to pass results on to this
                        // child.
                        fr.replace(R.id.frmConnections, hubsiteDet, "0").commit();
                    }
                    break;
                case EnumValue.HUBSITE_LIKE:
                    // The task gets this same handler with the row index, page id and current like
                    // value, so its reply arrives as the LIKEANDUNLIKE case below.
                    new likeAndUnlike(getActivity(),
                            msg.arg1, lstHubsite.get(msg.arg1).pageid,
                            lstHubsite.get(msg.arg1).like, "hubpage",
                            hLikeComment).execute("");
                    break;
                case EnumValue.HUBSITE_COMMENTS:
                    // Comments receives the page id plus "hubpage" under "from".
                    Intent intent = new Intent(thisActivity, Comments.class);
                    intent.putExtra("id", lstHubsite
                            .get(msg.arg1).pageid);
                    intent.putExtra("from", "hubpage");
                    startActivity(intent);
                    break;
                case EnumValue.LIKEANDUNLIKE:
                    // msg.obj carries the LikeData reply and msg.arg1 the row it belongs to.
                    refershLike((LikeData) msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Search key sent as "searchkey" with every hubsite load. It starts empty and is set by
     * getsubcategory, by a subcategory marked "N", or by the More Categories dialog.
     */
    private String selectedcategory = "";
    private int clickedposition;

    /**
     * Only inflates the layout and caches resources and the host activity. Views are looked up
     * later in initialize, which relies on ConnectionSwirlView, res and thisActivity being set
     * here first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        thisActivity = getActivity();
        ConnectionSwirlView = inflater.inflate(R.layout.connection_search,
                container, false);
        return ConnectionSwirlView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before the superclass call and needs the view inflated in onCreateView.
        initialize();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the views, pre-fills the search box, reads the category list and starts the first
     * load. All clickable views share OnClick, which tells them apart by view id.
     */
    private void initialize() {

        Log.e("DEBUG", "callinggggg ConnectionBrowseLocal==>>");
        imgSearchClear = (ImageView) ConnectionSwirlView
                .findViewById(R.id.imgSearchClear);
        txtConnectionSearch = (EditText) ConnectionSwirlView
                .findViewById(R.id.txtConnectionSearch);
        lblGo = (TextView) ConnectionSwirlView
                .findViewById(R.id.lblGo);
        lblNoSwirlsRecords = (TextView) ConnectionSwirlView
                .findViewById(R.id.lblNoSwirlsRecords);
        lblBrowseLocal = (TextView) ConnectionSwirlView
                .findViewById(R.id.lblBrowseLocal);
        alerttitle = (TextView) ConnectionSwirlView
                .findViewById(R.id.alerttitle1);
        lsvConnectionSwirl = (ListView) ConnectionSwirlView
                .findViewById(R.id.lsvConnectionSwirl);
        lnrLocalHubsiteTitle = (LinearLayout) ConnectionSwirlView.findViewById(R.id.lnrLocalHubsiteTitle);
        frmConnections = (FrameLayout) ConnectionSwirlView.findViewById(R.id.frmConnections);
        viewLocalHubsite = ConnectionSwirlView.findViewById(R.id.viewLocalHubsite);
        frm_alert1 = (FrameLayout) ConnectionSwirlView.findViewById(R.id.frm_alert1);
        lsv_alert1 = (RecyclerView) ConnectionSwirlView
                .findViewById(R.id.lsv_alert1);
        btnCreateHubsite = (TextView) ConnectionSwirlView.findViewById(R.id.btnCreateHubsite);
        // This label opens the category picker through OnClick.
        lblBrowseLocal.setText("Filter Results");
        viewLocalHubsite.setVisibility(View.VISIBLE);
        lnrLocalHubsiteTitle.setVisibility(View.VISIBLE);
        imgSearchClear.setOnClickListener(new OnClick());
        lblGo.setOnClickListener(new OnClick());
        lblBrowseLocal.setOnClickListener(new OnClick());
        frmConnections.setOnClickListener(new OnClick());
        btnCreateHubsite.setOnClickListener(new OnClick());
        // The "searchkey" argument only fills the search box; nothing is filtered until Go is
        // tapped, and the load does not send this text.
        extras = getArguments();
        if (extras != null) {
            String search = extras.getString("searchkey");
            txtConnectionSearch.setText(search);
        }
        // Categories are read before the load starts; if the table has no hubsite rows,
        // category_name stays null and the Filter Results label does nothing.
        getCategoryFromDB();
        // The first load starts without the haveInternet check that later reloads use.
        new HubsitesThread(true).execute("");
    }

    /**
     * Single-choice list of top-level categories. Tapping a row's text marks it chosen (radio
     * checked, arrow shown) and clears every other row; the chosen row's arrow moves on to
     * getsubcategory.
     */
    public class LocalAlertAdapter extends RecyclerView.Adapter<LocalAlertAdapter.MyViewHolder> {
        /**
         * Scratch reference reused on each bind.
         */
        AlertBean data1;
        List<AlertBean> alertBeanList;
        int poss;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView categoryDetails1;
            ImageView arrow;
            RadioButton radioButton;

            public MyViewHolder(final View view) {
                super(view);
                categoryDetails1 = (TextView) view.findViewById(R.id.txt_alert);
                arrow = (ImageView) view.findViewById(R.id.arrow_alert);
                radioButton = (RadioButton) view.findViewById(R.id.rad_alert);
                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position indexes category_name directly, which holds because
                        // browseLocalCategory adds one row per name in the same order.
                        int currentpos = getAdapterPosition();
                        // Copies the entries of lstHubsiteRootData1 whose category equals the
                        // chosen name, ignoring case, into lstHubsite1.
                        lstHubsite1.clear();
                        for (int i = 0; i < lstHubsiteRootData1.size(); i++) {
                            if (lstHubsiteRootData1.get(i).category.equalsIgnoreCase(category_name[currentpos])) {
                                lstHubsite1.add(lstHubsiteRootData1.get(i));
                            }
                        }
                        // Looks up the chosen category's table row, which either reloads at once
                        // or switches the overlay to its subcategories.
                        getsubcategory(category_name[currentpos].toString());
                    }
                });
            }
        }


        /**
         * Keeps the caller's list by reference; OnClickAdapter changes those same AlertBean
         * objects.
         */
        public LocalAlertAdapter(ArrayList<AlertBean> alertBeanList, int value) {
            this.alertBeanList = alertBeanList;
            poss = value;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.swirl_custom_alert, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Any selected value other than "no", not only "yes", shows the row with a checked
            // radio and a visible arrow.
            data1 = alertBeanList.get(position);
            String categorymore = data1.alerttext;
            holder.categoryDetails1.setText(categorymore);
            // The tag carries the position to OnClickAdapter, which reads it back from the clicked
            // view.
            holder.categoryDetails1.setTag(position);
            // A new listener is attached on every bind.
            holder.categoryDetails1.setOnClickListener(new OnClickAdapter());
            if (data1.selected.equalsIgnoreCase("no")) {
                holder.arrow.setVisibility(View.GONE);
                holder.radioButton.setChecked(false);
            } else {
                holder.radioButton.setChecked(true);
                holder.arrow.setVisibility(View.VISIBLE);
            }

        }

        private class OnClickAdapter implements View.OnClickListener {
            public void onClick(View view) {
                if (view.getId() == R.id.txt_alert) {
                    // Reads back the position stored at bind time; the list is never reordered
                    // while shown, so it still names the same row.
                    int tagpos = (int) view.getTag();
                    // Marks the tapped row "yes" and every other row "no", then rebinds all rows;
                    // tapping the third of four rows gives no, no, yes, no.
                    for (int i = 0; i < alertBeanList.size(); i++) {
                        AlertBean d = alertBeanList.get(i);
                        if (i == tagpos) {
                            d.selected = "yes";
                            alertSelection = d.alerttext;
                        } else {
                            d.selected = "no";
                        }
                        alertBeanList.set(i, d);
                    }
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getItemCount() {
            return alertBeanList.size();
        }
    }

    /**
     * Shows the overlay and binds a new LocalAlertAdapter over fresh AlertBean rows, one per
     * category name, so a previous selection is not kept between openings.
     */
    private void browseLocalCategory(String[] category_name) {
        frm_alert1.setVisibility(View.VISIBLE);
        lsv_alert1.setVisibility(View.VISIBLE);
        alerttitle.setText("Select Category");
        final ArrayList<String> categorylist = new ArrayList<>();
        // The shared row list is emptied instead of replaced, so opening the picker again does not
        // stack duplicate rows.
        if (alertBeanList.size() > 0) {
            alertBeanList.clear();
        }
        for (int i = 0; i < category_name.length; i++) {
            AlertBean data = new AlertBean();
            String dataval = category_name[i];
            categorylist.add(dataval);
            data.alerttext = dataval;
            alertBeanList.add(data);
        }
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
        lsv_alert1.setLayoutManager(layoutManager);
        localAlertAdapter = new LocalAlertAdapter((ArrayList<AlertBean>) alertBeanList, clickedposition);
        lsv_alert1.setAdapter(localAlertAdapter);

    }



    /**
     * Reads the tbl_categories row whose categoryname matches. With no stored subcategory names,
     * the row's "category" value becomes the search key and the list reloads; otherwise the '@'
     * lists are split and the overlay shows subcategories. With no matching row nothing changes.
     * The parameter hides the field of the same name, hence this.selectedcategory below.
     */
    public void getsubcategory(String selectedcategory) {
        Log.e("devuser", selectedcategory);
        DatabaseConnection dbconn = new DatabaseConnection(thisActivity);
        dbconn.openDataBase();
        // quotes are doubled so the name is kept as a plain SQL literal
        Cursor subcat = dbconn.executeQuery("SELECT * from tbl_categories WHERE categoryname ='"
                + selectedcategory.replace("'", "''") + "'");
        // When moveToFirst finds no row, the else-if below also fails because the count is zero.
        if (subcat.moveToFirst() && subcat.isNull(subcat.getColumnIndex("subcategory_name"))) {
            // A category without sub-categories (no lists stored) is chosen as it is.
            this.selectedcategory = subcat.getString(subcat.getColumnIndex("category"));
            if (Utilities.haveInternet(getActivity())) {
                new HubsitesThread(true).execute("");
            }
            // Hidden even when offline, in which case no reload starts.
            frm_alert1.setVisibility(View.GONE);
        } else if (subcat.getCount() > 0) {
            subcat.moveToFirst();
            subcateory_name = subcat.getString(subcat.getColumnIndex("subcategory_name"));
            cat_id = subcat.getString(subcat.getColumnIndex("subcategory"));
            subsubcateory = subcat.getString(subcat.getColumnIndex("subsubcategory"));
            subsubcateory_list = subcat.getString(subcat.getColumnIndex("subsubcategorylist"));
            subsub_list = subcat.getString(subcat.getColumnIndex("subsubid"));
            // The '@' lists must line up by position. With subcategory_name "Food@Shops",
            // subcategory "5@6" and subsubcategory "N@X", the row Food has key 5 and is chosen
            // directly, while Shops leads on to More Categories.
            subCategories = subcateory_name.split("@");
            subsubcateoryarray = subsubcateory.split("@");
            subsubcateory_listarray = subsubcateory_list.split("@");
            // A HashSet drops repeats without keeping order; "Cafe@Bar@Cafe" gives two names in
            // set order.
            Set<String> mySet = new HashSet<String>(Arrays.asList(subsubcateory_listarray));
            morecategorylist = mySet.toArray(new String[0]);
            subsubidarray1 = subsub_list.split("@");
            categoryid = cat_id.split("@");
            Log.e("subCategorieslength", String.valueOf(subCategories.length));
            final ArrayList<String> categorylist1 = new ArrayList<>();
            // Emptied so reopening the subcategory step does not stack rows.
            alertBeanList1.clear();
            for (int i = 0; i < subCategories.length; i++) {
                AlertBean data = new AlertBean();
                String subcategory = subCategories[i];
                categorylist1.add(subcategory);
                data.alerttext = subcategory;
                // This adapter does not read selected; the name is stored there as well as in
                // alerttext.
                data.selected = subcategory;
                alertBeanList1.add(data);
                Log.e("datacollected1", data.selected);
            }
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
            lsv_alert1.setLayoutManager(layoutManager);
            // Argument order matters: categoryid becomes the adapter's subalertcategoryarray (the
            // keys), subsubcateoryarray its subcatid (the "N" marks), and morecategorylist its
            // subsubcateory_listarray.
            localsubcategoryadapter = new LocalSubcategoryadapter(
                    (ArrayList<AlertBean>) alertBeanList1, categoryid, subsubcateoryarray, morecategorylist, subsubidarray1, clickedposition);
            lsv_alert1.setAdapter(localsubcategoryadapter);
            alerttitle.setText("Sub Cateogory");

        }
        // The cursor and connection are closed on every path through this method.
        if (subcat != null) {
            subcat.close();
        }
        dbconn.close();
    }

    /**
     * Single-choice dialog over morecategorylist with nothing checked at first (-1). Picking an
     * item turns its name back into an id, makes that id the search key, closes the dialog and
     * reloads if online. It relies on the arrays filled by the latest getsubcategory call.
     */
    private void getsubsubcategory(String selectedcontent) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(thisActivity);
        dialogBuilder.setTitle("More Categories");
        dialogBuilder.setSingleChoiceItems(morecategorylist, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogs, int which) {
                // which is the checked position in morecategorylist (de-duplicated, reordered); the id
                // sits at that name's place in subsubcateory_listarray, and becomes the search key.
                String selected = subsubidarray1[Arrays.asList(subsubcateory_listarray).indexOf(morecategorylist[which])];
                // indexOf returns the first match, so with names Cafe@Bar@Cafe and ids 7@8@9,
                // picking Cafe always yields 7, never 9.
                selectedcategory = selected;
                Log.e("clickedposition", selectedcategory);
                dialogs.dismiss();
                if (Utilities.haveInternet(getActivity())) {
                    new HubsitesThread(true).execute("");
                }
            }
        });


        // This local dialog hides the dialog field; it is closed through the DialogInterface
        // passed to the click listener.
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Names of all hubsite-type categories, in cursor order; null until getCategoryFromDB finds at
     * least one row.
     */
    String[] category_name;

    /**
     * Reads every tbl_categories row of type "hubsite" into category_name.
     */
    public void getCategoryFromDB() {
        DatabaseConnection dbconn = new DatabaseConnection(thisActivity);
        dbconn.openDataBase();
        Cursor catselect = dbconn
                .executeQuery("SELECT * from tbl_categories WHERE categorytype ='"
                        + "hubsite" + "'");

        // The first moveToNext puts the cursor on row 0; the loop then reads and advances once per
        // row, so with three rows it reads rows 0, 1 and 2, and the last advance simply returns
        // false.
        if (null != catselect && catselect.moveToNext()) {
            category_name = new String[catselect.getCount()];
            for (int i = 0; i < catselect.getCount(); i++) {
                category_name[i] = catselect.getString(catselect
                        .getColumnIndex("categoryname"));
                catselect.moveToNext();

            }
        }

        if (catselect != null)
            catselect.close();

        dbconn.close();
    }

    /**
     * @param data to refersh Comment and like
     */
    private void refershLike(LikeData data, int position) {
        logE("Like Response===> refersh called position" + position);
        logE("Like Response===> refersh called " + data.like);
        logE("Like Response===> refersh called " + data.likecount);
        HubsiteData temphubsiteData = lstHubsite.get(position);
        temphubsiteData.like = data.like;
        temphubsiteData.like_count = data.likecount;
        lstHubsite.set(position, temphubsiteData);
        hubsiteAdapter.setListAdapter(lstHubsite);
        hubsiteAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the current hubsite list, or the empty message when there is none
     */
    public void setHubsiteAdapter() {
        frm_alert1.setVisibility(View.GONE);
        if (lstHubsite.size() > 0) {
            lnrLocalHubsiteTitle.setVisibility(View.VISIBLE);
            viewLocalHubsite.setVisibility(View.VISIBLE);
            lsvConnectionSwirl.setVisibility(View.VISIBLE);
            lblNoSwirlsRecords.setVisibility(View.GONE);
            hubsiteAdapter = new LocalHubsiteAdapter(thisActivity,
                    lstHubsite, hLikeComment);
            lsvConnectionSwirl.setAdapter(hubsiteAdapter);
        } else {

            lsvConnectionSwirl.setVisibility(View.GONE);
            lblNoSwirlsRecords.setVisibility(View.VISIBLE);
            lblNoSwirlsRecords.setText("No Local Hubsites Found.");
            lnrLocalHubsiteTitle.setVisibility(View.GONE);
            viewLocalHubsite.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the local hubsites
     */
    public void refershPage() {

        logE("ConnectionBrowseLocal On refershPage called");
        if (Utilities.haveInternet(getActivity())) {
            new HubsitesThread(true).execute("");
        }

    }

    /**
     * Passes results on to the child fragment tagged "0", which is the detail or create-hubsite
     * fragment last put into frmConnections.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logE("onActivityResult ConnectionBrowslocal requestCode==>" + requestCode);
        logE("onActivityResult ConnectionBrowslocal resultCode==>" + resultCode);
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");
        if (fragment != null) {
            logI("Fragment======>" + fragment);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            getActivity();
        }
    }

    /**
     * Cancels a progress dialog still showing when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

    /**
     * Sends a follow request for regquest_pageid and shows the server's message. Fields are per
     * instance, so every run starts with empty status and message.
     */
    class request extends AsyncTask<String, String, String> {
        String response = "", message = "";
        HashMap<String, String> api_params = new HashMap<String, String>();
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is created through runOnUiThread and stored in the shared
            // loading field.
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loading = ProgressDialog
                            .show(thisActivity, "",
                                    res.getString(R.string.loading));

                }
            });
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request posts user, page and mode "follow" as form parameters.
            api_params.put("user",
                    IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("page", regquest_pageid);
            api_params.put("mode", "follow");
            try {
                response = Utilities.callPostAPI(
                        thisActivity,
                        res.getString(R.string.swirl_action_api),
                        api_params);
                logI("response=========================" + response);
                // A response equal to "error", ignoring case, or one that fails to parse, sets the
                // message to the API_PROBLEM string.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        // The response is read as a JSON array whose first object holds "status"
                        // and "message".
                        JSONTokener jsonTokener = new JSONTokener(response);
                        Object valide = jsonTokener.nextValue();
                        JSONArray arrayRoot = (JSONArray) valide;
                        JSONObject jobjectPrivacyData = arrayRoot.getJSONObject(0);
                        if (jobjectPrivacyData.has("status")) {
                            status = jobjectPrivacyData.getString("status");
                        }
                        if (jobjectPrivacyData.has("message")) {
                            message = jobjectPrivacyData.getString("message");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(
                                R.string.API_PROBLEM);
                    }
                } else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The same alert with message is shown whether status is "success" or not.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            if (status.equals("success")) {


                Utilities.showAlert(thisActivity,
                        message);
            } else {
                Utilities.showAlert(thisActivity,
                        message);
            }
        }

    }

    /**
     * Shows the result of the hubsite request on the UI thread
     */
    class AlertRunnable implements Runnable {
        String status;
        String message;
        int api_status;
        boolean refresh;

        AlertRunnable(String status, String message, boolean refresh) {
            this.status = status;
            this.message = message;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // On success the lists were already refilled just before this runs, so this only
            // rebinds them.
            if (status.equals("success")) {
                setHubsiteAdapter();
            } else {
                Utilities.showAlert(thisActivity, message);
                // Only this exact message, ignoring case, also replaces the list with the empty
                // text; any other failure leaves the previous list on screen after the alert.
                if (message.equalsIgnoreCase("No results found!")) {
                    lsvConnectionSwirl.setVisibility(View.GONE);
                    lblNoSwirlsRecords.setVisibility(View.VISIBLE);
                    lblNoSwirlsRecords.setText("No Local Hubsites Found.");
                    lnrLocalHubsiteTitle.setVisibility(View.GONE);
                    viewLocalHubsite.setVisibility(View.GONE);
                }
                Log.e("messagecontenta", message);
                // Hides the category overlay after a failed load; on success setHubsiteAdapter
                // hides it.
                frm_alert1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener for all clickable views, chosen by view id.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View clickedview) {
            int id = clickedview.getId();
            switch (id) {
                case R.id.imgSearchClear:
                    // Restores every loaded hubsite and empties the search box, using the root
                    // list only.
                    lstHubsite.clear();
                    txtConnectionSearch.setText("");
                    for (int m = 0; m < lstHubsiteRootData.size(); m++) {

                        lstHubsite.add(lstHubsiteRootData.get(m));

                    }
                    setHubsiteAdapter();
                    break;

                case R.id.btnCreateHubsite:
                    // Tagged "0" like the detail fragment, so onActivityResult passes results to
                    // it as well.
                    CreateHubSite hubsiteDet = new CreateHubSite("");
                    FragmentTransaction fr = getChildFragmentManager().beginTransaction();
                    fr.addToBackStack(null);
                    fr.replace(R.id.frmConnections, hubsiteDet, "0").commit();
                    break;

                case R.id.lblGo:
                    // Filters lstHubsiteRootData by a case-insensitive substring of the title;
                    // "caf" matches "Main Cafe". An empty box restores every entry. No new request
                    // is made.
                    lstHubsite.clear();
                    Utilities.hideKeypad(getActivity(), txtConnectionSearch);
                    if (!txtConnectionSearch.getText().toString()
                            .equals("")) {
                        for (int m = 0; m < lstHubsiteRootData.size(); m++) {
                            logE("swirl_name===>"
                                    + lstHubsiteRootData.get(m).title);
                            if (lstHubsiteRootData.get(m).title.toLowerCase()
                                    .contains(txtConnectionSearch.getText().toString().toLowerCase())) {
                                lstHubsite.add(lstHubsiteRootData.get(m));
                            }
                        }
                        setHubsiteAdapter();
                    } else {
                        for (int m = 0; m < lstHubsiteRootData.size(); m++) {
                            lstHubsite.add(lstHubsiteRootData.get(m));
                        }
                        setHubsiteAdapter();
                    }
                    break;

                case R.id.lblBrowseLocal:
                    // Does nothing until getCategoryFromDB has found categories.
                    if (category_name != null) {
                        browseLocalCategory(category_name);
                    }
                    break;
            }
        }

    }

    /**
     * Loads the local hubsites for the selected category
     */
    class HubsitesThread extends AsyncTask<String, String, String> {
        String status = "", message = "";
        boolean refresh;
        String response = "";
        DatabaseConnection dbConnect;
        /**
         * Rows are collected here off the UI thread and copied into the shared lists only on the
         * UI thread, so the list view never sees a half-filled list.
         */
        ArrayList<HubsiteData> loadedRootData = new ArrayList<HubsiteData>();
        ArrayList<HubsiteData> loadedHubsite = new ArrayList<HubsiteData>();
        /**
         * Set as soon as status is "success", so a successful reply with no hubsites still empties
         * the shared lists.
         */
        boolean listsLoaded;

        HubsitesThread(boolean refresh) {

            // Passed on to AlertRunnable.
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(thisActivity, "",
                    res.getString(R.string.loading));

            // A fresh body every load, because parts added to a MultipartEntity stay in it.
            reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
                // The current location is used first, then the saved user location unless empty or
                // just ","; "12.5,77.6" sends latitude 12.5 and longitude 77.6. With neither, no
                // coordinates are sent.
                String userLocation = IxraNixUserPreferences.getCurrentLocation(thisActivity);
                if (userLocation != null && !userLocation.equals("")) {
                    String[] lat = userLocation.split(",");
                    reqEntity.addPart("latitude", new StringBody(lat[0]));
                    reqEntity.addPart("longitude", new StringBody(lat[1]));
                    logI("lat === >" + lat[0]);
                    logI("long === >" + lat[1]);
                } else {
                    String user_Location = IxraNixUserPreferences.getUserLocation(thisActivity);
                    if (user_Location != null && !user_Location.equals("") && !user_Location.equals(",")) {
                        String[] lat = user_Location.split(",");
                        reqEntity.addPart("latitude", new StringBody(lat[0]));
                        reqEntity.addPart("longitude", new StringBody(lat[1]));
                    }
                }
                reqEntity.addPart("version", new StringBody("2.7"));
                // selectedcategory is read here on the UI thread, so a choice made after this load
                // starts applies only to the next one.
                reqEntity.addPart("searchkey", new StringBody(selectedcategory));
                Log.e("finalcategory", selectedcategory);
                reqEntity.addPart("platform", new StringBody("Android"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params_url) {
            String url = getResources().getString(R.string.localhubsites_api);

            HashMap<String, String> api_params = new HashMap<String, String>();
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("version", "2.7");
            api_params.put("platform", "Android");
            api_params.put("searchkey", selectedcategory);
            // Posts the multipart body; a reply equal to "error", ignoring case, counts as a
            // failed call.
            response = Utilities.callPostAPI(thisActivity, url, reqEntity);
            Log.e("resss", response);
            if (!response.equalsIgnoreCase("error")) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(response);
                    Object valide = jsonTokener.nextValue();
                    // The reply must be a JSON array. Its first object holds status and message,
                    // and on success every object is searched for a "hubpagelist" array.
                    JSONArray arrayRoot = (JSONArray) valide;
                    JSONObject jobArray = arrayRoot.getJSONObject(0);
                    if (jobArray.has("status")) {
                        status = jobArray.getString("status");
                    }
                    if (jobArray.has("message")) {
                        message = jobArray.getString("message");
                    }
                    // An empty status loads nothing and leaves message as read.
                    if (!status.equals("")) {
                        if (status.equalsIgnoreCase("success")) {
                            logE("arr size ===>" + arrayRoot.length());
                            dbConnect = new DatabaseConnection(thisActivity);
                            dbConnect.openDataBase();
                            listsLoaded = true;
                            for (int k = 0; k < arrayRoot.length(); k++) {
                                JSONObject jsonSwirls = arrayRoot
                                        .getJSONObject(k);
                                if (jsonSwirls.has("hubpagelist")) {
                                    JSONArray hub_page_list_arr = jsonSwirls
                                            .getJSONArray("hubpagelist");
                                    logE("arr hub_page_list_arr ===>"
                                            + hub_page_list_arr.length());
                                    if (hub_page_list_arr.length() > 0) {
                                        for (int r = 0; r < hub_page_list_arr.length(); r++) {
                                            logE("inside hubpagelist hubpagelist");

                                            ContentValues cv = new ContentValues();
                                            JSONObject obj = hub_page_list_arr
                                                    .getJSONObject(r);
                                            HubsiteData hubsite_detailes = new HubsiteData();
                                            // Each field is copied only when present. title,
                                            // aboutpage, description, swirl_name, swirlcontent and
                                            // category are Base64-decoded through
                                            // Utilities.base64Decode; the rest are kept as given.
                                            if (obj.has("pageid")) {
                                                hubsite_detailes.pageid = obj
                                                        .getString("pageid");
                                                cv.put("pageid",
                                                        hubsite_detailes.pageid);
                                                logV("pageid===============>"
                                                        + hubsite_detailes.pageid);
                                            }
                                            if (obj.has("swirlid")) {
                                                hubsite_detailes.swirlid = obj
                                                        .getString("swirlid");
                                                cv.put("pageid",
                                                        hubsite_detailes.swirlid);
                                                logV("swirlid===============>"
                                                        + hubsite_detailes.swirlid);
                                            }
                                            if (obj.has("follow")) {
                                                hubsite_detailes.follow = obj
                                                        .getString("follow");
                                                cv.put("follow",
                                                        hubsite_detailes.follow);
                                                logV("follow===============>"
                                                        + hubsite_detailes.follow);
                                            }
                                            if (obj.has("swirlowner")) {
                                                hubsite_detailes.swirlowner = obj
                                                        .getString("swirlowner");
                                                cv.put("swirlowner",
                                                        hubsite_detailes.swirlowner);
                                                logV("swirlowner===============>"
                                                        + hubsite_detailes.swirlowner);
                                            }
                                            if (obj.has("userid")) {
                                                hubsite_detailes.userid = obj
                                                        .getString("userid");
                                                cv.put("userid",
                                                        hubsite_detailes.userid);
                                            }
                                            if (obj.has("title")) {
                                                hubsite_detailes.title = Utilities
                                                        .base64Decode(obj
                                                                .getString("title"));
                                                cv.put("title",
                                                        hubsite_detailes.title);
                                                logV("hubsite title===============>"
                                                        + obj.getString("title"));
                                                logV("hubsite title===============>"
                                                        + hubsite_detailes.title);
                                            }
                                            if (obj.has("aboutpage")) {
                                                hubsite_detailes.aboutpage = Utilities
                                                        .base64Decode(obj
                                                                .getString("aboutpage"));
                                                cv.put("aboutpage",
                                                        hubsite_detailes.aboutpage);
                                            }
                                            if (obj.has("description")) {
                                                hubsite_detailes.description = Utilities
                                                        .base64Decode(obj
                                                                .getString("description"));
                                                cv.put("description",
                                                        hubsite_detailes.description);
                                            }
                                            if (obj.has("swirl_name")) {
                                                hubsite_detailes.swirl_name = Utilities
                                                        .base64Decode(obj
                                                                .getString("swirl_name"));
                                                cv.put("swirl_name",
                                                        hubsite_detailes.swirl_name);
                                            }
                                            if (obj.has("swirlcontent")) {
                                                hubsite_detailes.swirlcontent = Utilities
                                                        .base64Decode(obj
                                                                .getString("swirlcontent"));
                                                cv.put("swirlcontent",
                                                        hubsite_detailes.swirlcontent);
                                            }

                                            if (obj.has("imageurl")) {

                                                hubsite_detailes.imageurl = obj
                                                        .getString("imageurl");
                                                cv.put("imageurl",
                                                        hubsite_detailes.imageurl);
                                            }
                                            if (obj.has("bannerimgurl")) {
                                                // The banner URL is stored as coverurl, which the
                                                // detail view receives as "cover_url".
                                                hubsite_detailes.coverurl = obj
                                                        .getString("bannerimgurl");
                                            }
                                            if (obj.has("lattitude")) {
                                                hubsite_detailes.lattitude = obj
                                                        .getString("lattitude");
                                                cv.put("lattitude",
                                                        hubsite_detailes.lattitude);
                                            }
                                            if (obj.has("longitude")) {
                                                hubsite_detailes.longitude = obj
                                                        .getString("longitude");
                                                cv.put("longitude",
                                                        hubsite_detailes.longitude);
                                            }
                                            if (obj.has("lastActivity")) {
                                                hubsite_detailes.lastActivity = obj
                                                        .getString("lastActivity");
                                                cv.put("lastActivity",
                                                        hubsite_detailes.lastActivity);
                                            }
                                            if (obj.has("distance_km")) {
                                                hubsite_detailes.distance_km = obj
                                                        .getString("distance_km");
                                                cv.put("distance_km",
                                                        hubsite_detailes.distance_km);
                                            }
                                            if (obj.has("miles")) {
                                                hubsite_detailes.miles = obj
                                                        .getString("miles");
                                                cv.put("miles",
                                                        hubsite_detailes.miles);
                                            }
                                            if (obj.has("category")) {
                                                hubsite_detailes.category = Utilities.base64Decode(obj
                                                        .getString("category"));
                                                cv.put("category",
                                                        hubsite_detailes.category);
                                            }
                                            if (obj.has("likecount")) {
                                                hubsite_detailes.like_count = obj
                                                        .getString("likecount");
                                                cv.put("likecount",
                                                        hubsite_detailes.like_count);
                                            }

                                            if (obj.has("like")) {
                                                hubsite_detailes.like = obj
                                                        .getString("like");
                                                cv.put("like",
                                                        hubsite_detailes.like);
                                            }
                                            if (obj.has("comment")) {
                                                hubsite_detailes.comment_count = obj
                                                        .getString("comment");
                                                cv.put("comment",
                                                        hubsite_detailes.comment_count);
                                            }
                                            if (obj.has("pagetype")) {
                                                hubsite_detailes.pagetype = obj
                                                        .getString("pagetype");
                                            }
                                            if (obj.has("store")) {
                                                hubsite_detailes.store = obj
                                                        .getString("store");
                                            }

                                            // The same object goes into both lists, so changing a
                                            // row in one list also changes it in the other.
                                            loadedRootData.add(hubsite_detailes);
                                            loadedHubsite.add(hubsite_detailes);
                                        }
                                    }
                                }
                            }
                            // Closed and nulled so the catch block cannot close it a second time.
                            if (dbConnect != null) {
                                dbConnect.close();
                                dbConnect = null;
                            }
                        } else {
                            if (jobArray.has("message")) {
                                message = jobArray.getString("message");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure sets the message to the API_PROBLEM string; status keeps
                    // whatever had already been read.
                    if (dbConnect != null) {
                        dbConnect.close();
                        dbConnect = null;
                    }
                    message = getResources().getString(R.string.API_PROBLEM);
                    e.printStackTrace();
                }
            } else {
                message = getResources().getString(R.string.API_PROBLEM);
            }

            // When the fragment is detached the results are dropped and the shared lists stay as
            // they were.
            if (getActivity() != null) {
                final AlertRunnable alertRunnable = new AlertRunnable(status, message, refresh);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are refilled in place rather than replaced, because the
                        // adapter holds these same list objects.
                        if (listsLoaded) {
                            if (lstHubsiteRootData != null) {
                                lstHubsiteRootData.clear();
                                lstHubsiteRootData.addAll(loadedRootData);
                            }
                            if (lstHubsite != null) {
                                lstHubsite.clear();
                                lstHubsite.addAll(loadedHubsite);
                            }
                            if (hubsiteAdapter != null) {
                                hubsiteAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs synchronously after the swap, so setHubsiteAdapter or the empty
                        // message sees the new lists.
                        alertRunnable.run();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The UI runnable may already have dismissed this dialog, in which case nothing
            // happens here.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
                logI("load ---------------------------- end connectionBrowse");
            }
        }
    }

    /**
     * Row holder for the subcategory step; its arrow opens the More Categories dialog built from
     * the fragment's arrays, whichever row it sits on.
     */
    private class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView categoryDetails2;
        ImageView arrow2;
        RadioButton radioButton2;

        public MyViewHolder1(final View view) {
            super(view);
            categoryDetails2 = (TextView) view.findViewById(R.id.txt_alert);
            arrow2 = (ImageView) view.findViewById(R.id.arrow_alert);
            radioButton2 = (RadioButton) view.findViewById(R.id.rad_alert);
            arrow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getsubsubcategory("");
                }
            });
        }
    }

    /**
     * Subcategory rows. Labels and count come from the fragment's alertBeanList1, while the arrays
     * passed in say, by position, whether a row is chosen directly and which key it sends.
     */
    private class LocalSubcategoryadapter extends RecyclerView.Adapter<MyViewHolder1> {
        List<AlertBean> subalertBeanList;
        String[] subalertcategoryarray, subcatid, subsubcateory_listarray, subsubidarray1;
        int selectedposition;
        AlertBean subalertbean;

        public LocalSubcategoryadapter(ArrayList<AlertBean> subalertBeanList, String[] subalertcategoryarray, String[] subcatid,
                                       String[] subsubcateory_listarray, String[] subsubidarray1, int selectedposition) {
            this.subalertBeanList = subalertBeanList;
            this.subalertcategoryarray = subalertcategoryarray;
            this.subsubcateory_listarray = subsubcateory_listarray;
            this.subsubidarray1 = subsubidarray1;
            this.selectedposition = selectedposition;
            this.subcatid = subcatid;
            for (int i = 0; i < subcatid.length; i++) {
                Log.e("subalertcategoryarray", this.subcatid[i].toString());
            }
        }

        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.swirl_custom_alert, parent, false);
            return new MyViewHolder1(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
            String categorysub = alertBeanList1.get(position).alerttext;
            Log.e("category2", categorysub);
            holder.categoryDetails2.setText(categorysub);
            holder.categoryDetails2.setTag(position);
            holder.categoryDetails2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bind position is captured by the listener; the row list is not changed
                    // while shown, so it still names this row.
                    int tagpos22 = position;
                    Log.e("subcatidcurrentpos", subalertcategoryarray[tagpos22]);
                    // "N" marks a subcategory without further subcategories
                    if (subcatid[tagpos22].equalsIgnoreCase("N")) {
                        holder.arrow2.setVisibility(View.GONE);
                        holder.radioButton2.setChecked(false);
                        // The key is the "subcategory" entry at this position; in the Food@Shops
                        // example, Food sends 5.
                        categorySelection = subalertcategoryarray[tagpos22];
                        Log.e("subcatidcurrent", categorySelection);
                        selectedcategory = categorySelection;
                        if (Utilities.haveInternet(getActivity())) {
                            new HubsitesThread(true).execute("");
                        }
                        // The overlay closes even when offline, in which case no reload starts.
                        frm_alert1.setVisibility(View.GONE);
                    } else {
                        holder.radioButton2.setChecked(true);
                        holder.arrow2.setVisibility(View.VISIBLE);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the fragment's alertBeanList1, the same list the rows are bound from.
            return alertBeanList1.size();
        }
    }
}
