/*
 * Shows a home screen with two tabs: a list of nearby hubsites and a MyHub pane that holds a child
 * fragment. The list comes from a Retrofit call. The call's second section is displayed and cached
 * as JSON in preferences, and its fourth section feeds the search box; when the call fails or a
 * later view opens, the cached JSON is read back instead. The search box and a three-level
 * category picker, built from the local tbl_categories table, narrow observableList in place, and
 * the data-binding layout shows that list through setViewmodel. ImageTask and ImageTaskRefresh
 * fetch banner images, counters and connections, caching each answer per user for offline use.
 * Buttons, menu keys and offer links replace child fragments in fragment_mainLayout, and the tasks
 * share one progress dialog held in loading.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixranix.beans.FollowingData;
import com.ixranix.beans.HubsiteData;
import com.ixranix.beans.InboxData;
import com.ixranix.databinding.HomeSwipeBinding;
import com.ixranix.model.HubSiteList;
import com.ixranix.model.Hubpage;
import com.ixranix.model.HubpagecategoryModel;
import com.ixranix.retrofitBase.ApiClient;
import com.ixranix.utilities.Base64;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeSwipeFragment extends RootFragment {

    private static final String TAG = "printfragments";
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created, and
     * afterwards the fragment that created a view most recently.
     */
    private static HomeSwipeFragment instance = null;

    /**
     * Static and reassigned on each onCreateView, so the tasks and callbacks below, and any other
     * class reading it, act on the most recently inflated layout.
     */
    public static HomeSwipeBinding binding;

    /**
     * Assigned in init from the binding; ImageTask and ImageTaskRefresh rewrite the inbox and
     * event labels with server counts when their answer succeeds.
     */
    public static Button btnInbox, btnHubsite, btnEvent, btnMyHub, btnConnect, btnFilter;
    public ObservableField<String> strCategoryID = new ObservableField<>();
    public static HomeSwipeFragment getInstance() {
        return instance;
    }
    /**
     * Hubsites shown when the search box is empty: the second section of the last network answer,
     * or the list parsed from the cached JSON.
     */
    public List<Hubpage> displayList;
    /**
     * Fourth section of the network answer; the search looks here first and falls back to
     * displayList while this is null or empty.
     */
    public List<Hubpage> allhubsitesList;
    /**
     * The list the layout renders. Every path fills it with clear and addAll on this same instance
     * rather than assigning a new list, so the binding keeps observing the object it was given.
     */
    public ObservableArrayList<Hubpage> observableList = new ObservableArrayList<>();
    // Declare Variables
    LinearLayout lnrSwipe, lnrHomeSwipe;
    Activity superActivity;
    HomeSwipeFragment thisFragment;
    Activity thisActivity;
    /**
     * One progress dialog reference shared by the fetch, offer and refresh tasks. Showing a new
     * dialog overwrites it, so refreshScreen dismisses any showing one before replacing it, and
     * ImageTaskRefresh shows its own only when this is null.
     */
    ProgressDialog loading;
    List<Hubpage> apihubstes;

    HubpagecategoryModel hubpagecategoryModel;
    public List<HubpagecategoryModel> hubpagecategoryModelList;
    public ObservableArrayList<HubpagecategoryModel> observablehubpagecategoryModelList = new ObservableArrayList<>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    Resources res;
    ImageView imgAddView;
    FollowingData following_data;
    Subcategoryadapter subcategoryadapter;
    FrameLayout frmMessageCount;

    private Handler mHandler;
    String subsubcateory, subcateory_name;
    private String subsubcateory_list, subsub_list;
    /**
     * Counter strings copied from the banner API answer into the button labels and the message
     * badge; a key missing from an answer leaves the previous value in place.
     */
    String strSwirlCount = "";
    String strActivityCount = "";
    String strEventCount = "";
    String strInboxCount = "10";
    /**
     * Connections parsed by ImageTask; btnInbox hands this list to SwrilsFragment, so it is empty
     * or partly filled if tapped before ImageTask has finished.
     */
    ArrayList<FollowersBean> followersBeanArrayList = new ArrayList<>();
    ArrayList<InboxData> lstInbox = new ArrayList<>();
    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * Banner image entries from the banner API; loadBanner shows them one at a time, with
     * imageArraysize as the index of the next one to show.
     */
    ArrayList<FollowingData> lstimage = new ArrayList<>();
    int imageArraysize = 0;
    private Timer timer;
    /**
     * Adapter position of the category row whose arrow was tapped, used to index category_name.
     */
    private int post = 0;
    /**
     * 0 while the HubSites tab is selected and 1 for MyHub; checkKeyboard reads it to decide
     * whether the create-hubsite button may show.
     */
    private int selectedTab = 0;
    String latitude = "";
    String longitude = "";
    AlertAdapter alertAdapter;
    private String cat_id;
    EditText txtSearch;
    /**
     * Rows of the top-level category picker; browseLocalCategory clears and refills it each time
     * the picker opens.
     */
    List<AlertBean> alertBeanList = new ArrayList<>();
    /**
     * Rows of the sub-category picker; Subcategoryadapter binds from this field directly.
     */
    List<AlertBean> alertBeanList1 = new ArrayList<>();
    String[] category_id;

    private String[] subsubcateoryarray;
    private String[] subsubcateory_listarray;
    private String[] subsubidarray1;

    /**
     * lstHubsite1 receives the entries of lstHubsiteRootData1 whose category matches the tapped
     * category row.
     */
    ArrayList<HubsiteData> lstHubsite1=new ArrayList<>();
    ArrayList<HubsiteData> lstHubsiteRootData1 = new ArrayList<>();
    /**
     * alertSelection holds the text of the last row marked selected; categorySelection is the
     * category name or id that loadSwirlDetails filters on.
     */
    String alertSelection = "";
    String categorySelection = "";
    private String[] categoryid;

    /**
     * Names of the hubsite categories from tbl_categories, in cursor order. The filter button does
     * nothing while this is null, and the picker's row positions index into it.
     */
    String[] category_name;
    Bundle extras;
    /**
     * Entries of the sub-sub-category dialog, taken from the subsubcategorylist column of the
     * category opened last.
     */
    private String[] morecategorylist;
    String tab_value = "";

    private int clickedposition;
    private String[] subCategories;
    View HomeView;
    int category_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        logI("====>Home swipe fragment called==>");
        superActivity = getActivity();
        thisActivity = getActivity();
        thisFragment = this;
        instance = this;

        // Inflated without attaching to container; the root is handed back to the framework at the
        // end of this method.
        binding = DataBindingUtil.inflate(inflater, R.layout.home_swipe, container, false);
        // Registered before any other setup, so the create-hubsite button follows the soft
        // keyboard from the first layout pass.
        checkKeyboard(binding.getRoot());

        // onPostExecute runs on the main thread after this method has returned, so by then init
        // has assigned the static buttons it writes counts into.
        new ImageTask().execute("");

        // Read before init, because init opens an offer when the arguments ask for one.
        extras = getArguments();
        init();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Arguments and activity are read again once the activity exists; the view itself was
        // already built in onCreateView.
        extras = getArguments();

        thisActivity = getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds views and listeners and adds the two tabs. It then loads the list: the first creation
     * in the process fetches from the network, and later ones restore the cached list. Last, it
     * reads the category names for the filter from the database.
     */
    private void init() {

        lnrSwipe = binding.lnrSwirl;
        imgAddView = binding.imgAddView;
        btnMyHub = binding.btnMyHub;
        btnInbox = binding.btnInbox;
        btnHubsite = binding.btnHubsite;
        btnEvent = binding.btnEvent;
        btnConnect = (Button) binding.btnConnect;
        txtSearch = (EditText) binding.txtSearch;
        btnFilter = (Button) binding.btnfilterresults;

        // Each button gets its own OnClick, which switches on the view id to decide what to open.
        btnInbox.setOnClickListener(new OnClick());
        btnHubsite.setOnClickListener(new OnClick());
        btnEvent.setOnClickListener(new OnClick());
        btnMyHub.setOnClickListener(new OnClick());
        btnConnect.setOnClickListener(new OnClick());
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCategoryFromDB leaves this null when the table has no hubsite rows, so the
                // picker never opens with nothing to list.
                if(category_name!=null)
                    browseLocalCategory(category_name);
            }
        });

        binding.frmAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay hides the picker without changing the current selection or
                // the list.
                binding.frmAlert.setVisibility(View.GONE);
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with the whole text; an empty box restores displayList, which
                // also undoes any category narrowing.
                filter(s.toString());
            }
        });
        // Tab order matters: the selection handler maps position 0 to HubSites and position 1 to
        // MyHub.
        binding.tabLyt.addTab(binding.tabLyt.newTab().setText("HubSites"));
        binding.tabLyt.addTab(binding.tabLyt.newTab().setText("MyHub"));
        binding.tabLyt.setTabGravity(TabLayout.GRAVITY_FILL);
        binding.tabLyt.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab calls onTabReselected instead, which does nothing,
                // so content changes only when the selection moves.
                int position = binding.tabLyt.getSelectedTabPosition();
                switch (position) {
                    case 0:
                        selectedTab = 0;
                        binding.lnrRecList.setVisibility(View.VISIBLE);
                        binding.lnrProfile.setVisibility(View.GONE);
                        binding.lnrNewLayout.setVisibility(View.VISIBLE);
                        binding.lnrCreateHubsite.setVisibility(View.VISIBLE);
                        // The list is restored from the cached JSON, not fetched, so any search or
                        // category narrowing is dropped while the search text stays in the box.
                        new loadDataFromLocal().execute();
                        break;
                    case 1:
                        selectedTab = 1;
                        binding.lnrRecList.setVisibility(View.GONE);
                        binding.lnrProfile.setVisibility(View.VISIBLE);
                        // Hidden so the empty-list label does not show over the MyHub pane.
                        if (binding.lblNoRecords.getVisibility() == View.VISIBLE) {
                            binding.lblNoRecords.setVisibility(View.GONE);
                        }
                        thisActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.lnrCreateHubsite.setVisibility(View.GONE);
                            }
                        });
                        // Builds a fresh child fragment each time this tab is selected.
                        callProfileScreen();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Shows the stored inbox count, or 0 when nothing is stored, until ImageTask replaces the
        // label with the swirl count.
        if (!IxraNixUserPreferences.getInbox(superActivity).equals("")) {
            btnInbox.setText(getResources().getString(R.string.swipe_inbox) + "(" + IxraNixUserPreferences.getInbox(superActivity) + ")");
        } else {
            btnInbox.setText(getResources().getString(R.string.swipe_inbox) + "(" + "0" + ")");
        }

        // The banner drawable stands in while an image loads, for an empty URI and on failure.
        // Nothing is cached in memory or on disk, and RGB_565 decodes two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner)
                .showImageForEmptyUri(R.drawable.banner).showImageOnFail(R.drawable.banner)
                .cacheInMemory(false).cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        // An offer link passed in the arguments opens straight into the offer's detail view.
        if (extras != null) {
            String type = extras.getString("from");
            logI("home================================ inside messages " + type);
            if ("createoffer".equalsIgnoreCase(type)) {
                logI("home================================ inside messages " + extras.getString("offer_id"));
                offerDetailView(extras.getString("from"), extras.getString("offer_id"));
                // Removed from the fragment's own argument bundle, so a later init with the same
                // arguments does not open the offer a second time.
                extras.remove("from");

            }
        } else {
            logI("home================================ out messages");
        }

        binding.lnrCreateHubsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createHubSite();
            }
        });

        // Static flag cleared before the fetch, so only the first home view in the process goes to
        // the network. When no current location is stored (null), that first view loads nothing,
        // not even the cache.
        if (IxraNix.isFirsttime) {
            IxraNix.isFirsttime = false;

            if (IxraNixUserPreferences.getCurrentLocation(thisActivity) != null) {
                // Not cancelable, so it stays until CallHubsitesApi's callback dismisses it, or
                // its onPostExecute does when the location is empty.
                loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
                loading.setCancelable(false);
                fetchHubSiteData();
            }

        } else {

            new loadDataFromLocal().execute();
        }

        // Loads the category names the filter button offers.
        getCategoryFromDB();

        // The swipe spinner is stopped at once, and the progress dialog shows the fetch instead.
        binding.srlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                binding.lblNoRecords.setVisibility(View.GONE);
                loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
                loading.setCancelable(false);
                fetchHubSiteData();

                binding.srlHome.setRefreshing(false);
                // Clearing the box fires the TextWatcher, whose filter("") refills observableList
                // from displayList as it stands before the new answer arrives.
                binding.txtSearch.setText("");

            }
        });

        // Binds this fragment as the layout's viewmodel variable; filter and the loaders call this
        // again after changing the list.
        binding.setViewmodel(thisFragment);
    }

    /**
     * Shows the MyHub tab's network activity feed (NetworkFragment; the slide menu's PROFILE shows
     * the profile) inside frmProfile rather than fragment_mainLayout, and sets the shared
     * referBundle and currentFragment markers.
     */
    public void callProfileScreen(){
        IxraNix.currentFragment = "profile";
        Fragment newFragment = new NetworkFragment();
        HomeActivity.referBundle = "myprofile";
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("from", "myprofile");
        newFragment.setArguments(args);
        // Added to the child back stack, so back returns to the previous child pane.
        fragmentTransaction.addToBackStack(null);
        // Tag "0" lets refershPage find this fragment and forward refreshes to it.
        fragmentTransaction.replace(binding.frmProfile.getId(), newFragment, "0").commit();
    }

    /**
     * Reselecting MyHub would not fire onTabSelected. When MyHub is already selected, the code
     * switches to HubSites and then back 100 ms later to rebuild the MyHub pane; the detour also
     * reloads the list from the cache.
     */
    public void selectTab()
    {
        if (binding.tabLyt.getSelectedTabPosition()==1){
            binding.tabLyt.getTabAt(0).select();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.tabLyt.getTabAt(1).select();
                }
            },100);
        } else {
            binding.tabLyt.getTabAt(0).select();
        }
    }

    /**
     * Opens the Connection screen with from set to home; btnConnect opens the same screen without
     * arguments.
     */
    public void createHubSite(){
        Connection fragment = new Connection();
        Bundle bundle = new Bundle();
        bundle.putString("from","home");
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_mainLayout, fragment, "0").commit();
    }

    /**
     * Matches title substrings ignoring case, searching allhubsitesList when it has entries and
     * displayList otherwise, then sorts the matches by title. Example: for "caf" with the titles
     * Cafe Roma, Bakery and cafe two, both cafes match and Cafe Roma sorts first, because
     * compareTo is case-sensitive and 'C' is below 'c'.
     */
    private void filter(String text) {
        if(text.length() > 0) {
            //new array list that will hold the filtered data
            List<Hubpage> filterdNames = new ArrayList<>();
            //looping through existing elements
            if (allhubsitesList != null && allhubsitesList.size() > 0) {
                for (Hubpage s : allhubsitesList) {
                    //if the existing elements contains the search input
                    if (s.getTitle1().toLowerCase().contains(text.toLowerCase())) {
                        //adding the element to filtered list
                        filterdNames.add(s);
                    }
                }

                if (observableList != null) {
                    observableList.clear();
                    binding.lblNoRecords.setVisibility(View.GONE);
                    // compareTo puts every title with an upper-case initial before any title with
                    // a lower-case one.
                    Collections.sort(filterdNames, (p1, p2) -> p1.getTitle1().compareTo(p2.getTitle1()));

                    observableList.addAll(filterdNames);
                    // The empty-list label shows whenever nothing matched.
                    if (observableList != null && observableList.size() > 0)
                        binding.lblNoRecords.setVisibility(View.GONE);
                    else
                        binding.lblNoRecords.setVisibility(View.VISIBLE);

                }
            } else if (displayList != null) {
                // Same matching and sorting as above, over the hubsites currently displayed.
                for (Hubpage s : displayList) {
                    //if the existing elements contains the search input
                    if (s.getTitle1().toLowerCase().contains(text.toLowerCase())) {
                        //adding the element to filtered list
                        filterdNames.add(s);
                    }
                }

                if (observableList != null) {
                    observableList.clear();
                    binding.lblNoRecords.setVisibility(View.GONE);
                    Collections.sort(filterdNames, (p1, p2) -> p1.getTitle1().compareTo(p2.getTitle1()));

                    observableList.addAll(filterdNames);
                    if (observableList != null && observableList.size() > 0)
                        binding.lblNoRecords.setVisibility(View.GONE);
                    else
                        binding.lblNoRecords.setVisibility(View.VISIBLE);

                }
            }

        } else {
            // An empty box restores displayList in its original order, unsorted.
            if (observableList != null) {
                observableList.clear();
                if (displayList != null) {
                    observableList.addAll(displayList);

                }
                if (observableList != null && observableList.size() > 0)
                    binding.lblNoRecords.setVisibility(View.GONE);
                else
                    binding.lblNoRecords.setVisibility(View.VISIBLE);


            }
        }

        binding.setViewmodel(thisFragment);
    }

    /**
     * Treats the soft keyboard as open when the visible window frame ends more than 15 percent of
     * the root height above the root's bottom. Example: a root height of 2000 and a visible bottom
     * of 1200 give a slop of 800, above 300, so the create button hides; a bottom of 1900 gives
     * 100, so the button shows again on the HubSites tab.
     */
    public void checkKeyboard(final View rootView){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();

                        //Slop
                        int keypadSlop = screenHeight - r.bottom;
                        if (keypadSlop > screenHeight * 0.15) {
                            // keyboard is opened
                            binding.lnrCreateHubsite.setVisibility(View.GONE);
                        } else {
                            //keyboard is closed
                            if (selectedTab == 0)
                                binding.lnrCreateHubsite.setVisibility(View.VISIBLE);
                            else
                                binding.lnrCreateHubsite.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Opens the hubsite's detail view in fragment_mainLayout, passing its page id, title and image
     * URL with from set to home.
     */
    public void openSelectedHubsite(Hubpage segmentModel1) {
        HubSitesDetailView homelist = new HubSitesDetailView();
        Bundle bundle = new Bundle();
        bundle.putString("page_id", segmentModel1.getPageid());
        bundle.putString("from", "home");
        bundle.putString("pagename", segmentModel1.getTitle1());
        bundle.putString("imge_url", segmentModel1.getImageurl());

        homelist.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_mainLayout, homelist, "0").commit();
    }

    /**
     * Decodes Base64 text with the app's Base64 helper and reads the bytes as UTF-8. Every Java
     * platform supports UTF-8, so the catch does not run in practice and the decoded string is
     * returned.
     */
    public String getDecoded(String data) {
        byte[] valueDecoded = Base64.decode(data, Base64.DEFAULT);
        String result = null;
        try {
            result = new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as "dd-MMM-yyyy", with the month as a short name
     * in the default locale.
     */
    public String getDateFormat(String date) {
        DateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputDF = new SimpleDateFormat("dd-MMM-yyyy");
        String outputText = null;
        Date date1 = null;
        try {
            date1 = inputDF.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        outputText = outputDF.format(date1);
        return outputText;
    }

    /**
     * Only enqueues an asynchronous Retrofit call, so doInBackground returns before the answer
     * arrives. On Android, Retrofit delivers onResponse and onFailure on the main thread, which is
     * why they may touch views.
     */
    private class CallHubsitesApi extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            String position = IxraNixUserPreferences.getCurrentLocation(thisActivity);
            if (position != null && !position.equals("")) {
                // The location is stored as "latitude,longitude" and must contain a comma for
                // index 1 to exist.
                latitude = "" + position.split(",")[0];
                longitude = "" + position.split(",")[1];

                // The fixed argument strings are sent as given, followed by the coordinates split
                // above.
                Call<List<HubSiteList>> call = ApiClient.getInstance().getMyApi().getHubsites("localhubsites", IxraNixUserPreferences.getUserID(thisActivity), "1", "android", "0", latitude, longitude);
                call.enqueue(new Callback<List<HubSiteList>>() {
                    @Override
                    public void onResponse(Call<List<HubSiteList>> call, Response<List<HubSiteList>> response) {
                        // A missing body, as for an unsuccessful HTTP status, takes the failure
                        // path with the response message, and that path falls back to the cache.
                        if (response.body() == null) {
                            onFailure(call, new Exception(response.message()));
                            return;
                        }

                        // All three lists are emptied first, so a shorter answer leaves no stale
                        // hubsites behind.
                        if (displayList != null) {
                            displayList.clear();
                        }
                        if (allhubsitesList != null) {
                            allhubsitesList.clear();
                        }
                        if (observableList != null) {
                            observableList.clear();
                        }
                        // The answer is a list of sections, and index 1 holds the hubsites to
                        // show. With fewer than two sections the cache is set to empty, so a later
                        // loadDataFromLocal shows the no-records label.
                        if (response.body().size() > 1) {
                            displayList = response.body().get(1).getHubpagelist();
                            if (displayList != null) {
                                observableList.addAll(displayList);
                            }

                            Gson gson = new Gson();
                            // Cached as JSON so loadDataFromLocal can rebuild the same list
                            // offline or when the tab is selected again.
                            String lstNotifications = gson.toJson(displayList);
                            Log.e("print_list", lstNotifications);
                            IxraNixUserPreferences.setHome_List(thisActivity, lstNotifications);

                            binding.setViewmodel(thisFragment);
                        } else {
                            IxraNixUserPreferences.setHome_List(thisActivity, "");
                        }

                        // Without a fourth section, allhubsitesList stays null or stays the list
                        // just emptied, so filter searches displayList instead.
                        if (response.body().size() > 3) {
                            allhubsitesList = response.body().get(3).getAllhubsitelists();
                        }

                        // The label is hidden first and shown again only when nothing was added.
                        binding.lblNoRecords.setVisibility(View.GONE);
                        if (observableList != null){
                            if (observableList.size() == 0)
                                binding.lblNoRecords.setVisibility(View.VISIBLE);
                        }

                        // Set to null after dismissing, so later null checks see that no dialog is
                        // pending.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                            loading.cancel();
                            loading = null;
                        }

                    }

                    // A failed call dismisses the dialog and shows the list cached by the last
                    // answer.
                    @Override
                    public void onFailure(Call<List<HubSiteList>> call, Throwable t) {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                            loading.cancel();
                            loading = null;
                        }
                        new loadDataFromLocal().execute();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Without a location nothing is asked, so nothing would take the dialog down.
            if ("".equals(IxraNixUserPreferences.getCurrentLocation(thisActivity)) && loading != null) loading.dismiss();
        }
    }

    /**
     * Restores displayList from the JSON cached by CallHubsitesApi. Parsing runs on the background
     * thread, and the list is updated in onPostExecute on the main thread.
     */
    private class loadDataFromLocal extends AsyncTask<String, String, String> {
        List<Hubpage> posts = null;

        @Override
        protected String doInBackground(String... strings) {
            String lstNotifications = IxraNixUserPreferences.getHome_List(thisActivity);

            if (lstNotifications != null && !lstNotifications.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<Hubpage> element type that
                // erasure would lose, so Gson builds Hubpage objects rather than maps.
                posts = gson.fromJson(lstNotifications, new TypeToken<List<Hubpage>>() {
                }.getType());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Emptied first, so restored items replace the current ones instead of being appended
            // to them.
            if (observableList != null) {
                if (observableList.size() > 0) {
                    observableList.clear();
                }
            }

            if (posts != null && posts.size() > 0) {
                // Only displayList is replaced; allhubsitesList keeps whatever the last network
                // answer set, so search may still cover the full list.
                displayList = posts;
                observableList.addAll(posts);
                binding.setViewmodel(thisFragment);
            } else {
                // An empty or missing cache shows the no-records label and leaves the list empty.
                binding.lblNoRecords.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new task is created on every call, since an AsyncTask instance can execute only once.
     */
    public void fetchHubSiteData() {
        new CallHubsitesApi().execute();
    }

    /**
     * Only the createoffer type starts loading the offer; other types are logged and ignored.
     */
    public void offerDetailView(String type, String offer_id) {

        logD(thisActivity, "type " + type);
        logD(thisActivity, "offerid " + offer_id);
        if (type.equalsIgnoreCase("createoffer")) {
            new OffersThread(offer_id).execute();
        }
    }

    /**
     * Logs, under the keyhashdebug tag, a Base64 text of the SHA digest of each certificate the
     * app's package is signed with; "SHA" names SHA-1 in the Java security providers.
     */
    public void printKeyHash() {
        PackageInfo info;
        try {
            info = thisActivity.getPackageManager().getPackageInfo(thisActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encodeToString(md.digest(), Base64.DEFAULT));
                Log.i("keyhashdebug", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops every entry of the child back stack, then opens the screen for the given menu key; a
     * key that matches no branch leaves only the pops. The pops and the new replace are queued and
     * run in the order committed, so the new screen lands on an empty stack.
     */
    public void loadOtherFragment(String _zResponse) {
        int cont = getChildFragmentManager().getBackStackEntryCount();
        if (cont > 0) {
            while (cont > 0) {
                getChildFragmentManager().popBackStack();
                cont--;
            }
        }

        // Each branch replaces fragment_mainLayout under the tag "0" that refershPage looks up,
        // and adds the change to the back stack.
        if (_zResponse.equals("SEND A SWIRL")) {
            SendSwirlsFragment newFragment = new SendSwirlsFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();

        } else if (_zResponse.equals("OFFERS")) {

            MyOffersFragment newFragment = new MyOffersFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            logI("call>>>inside home Offers");
            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();

        } else if (_zResponse.equals("SHOPS")) {

            // When no store management URL is saved, a toast is shown instead of the web view.
            if (!IxraNixUserPreferences.getstoremanageurl(superActivity).equalsIgnoreCase("")) {
                webview_fragment newFragment = new webview_fragment();
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("from", "fromslide");
                args.putString("url", IxraNixUserPreferences.getstoremanageurl(superActivity));
                logI("getstoremanageurl==>" + IxraNixUserPreferences.getstoremanageurl(superActivity));
                newFragment.setArguments(args);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
            } else {
                Toast.makeText(superActivity, "StoreMangeUrl is empty", 100).show();
            }

        } else if (_zResponse.equals("SETTINGS")) {

            Settings newFragment = new Settings();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            logI("call>>>inside home swipe3333");
            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();

        } else if (_zResponse.equals("SWIRL_MAP_RADIUS")) {
            SwrilsFragment newFragment = new SwrilsFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("from", "menu");
            newFragment.setArguments(args);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
        } else if (_zResponse.equals("CREATE_HUBSITE")) {

            // Online, the screen opens directly; offline, it opens only when the cached JSON holds
            // an entry for this user.
            if (Utilities.haveInternet(thisActivity)) {
                Bundle args1 = new Bundle();
                ManageHubsites newFragment = new ManageHubsites();
                newFragment.setArguments(args1);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                logI("call>>>inside home swipe222");
                fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
            } else {
                String response = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response);

                // The cache is one JSON object whose keys join a section name and the user id with
                // '#', so user 42's hubsites sit under "user-hubsites#42". An empty cache string
                // opens nothing and shows no alert, and unparsable JSON is only logged.
                if (!response.equalsIgnoreCase("")) {
                    try {
                        JSONObject response_data = new JSONObject(response);
                        if (response_data.has("user-hubsites#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                            Bundle args1 = new Bundle();
                            ManageHubsites newFragment = new ManageHubsites();
                            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                            newFragment.setArguments(args1);
                            fragmentTransaction.addToBackStack(null);
                            logI("call>>>inside home swipe222");
                            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
                        } else {
                            Utilities.showAlert(thisActivity, "No Records for the Hubsites in offline mode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (_zResponse.equals("PROFILE")) {

            // Same online and offline rule as above, keyed by "profile#" and the user id.
            if (Utilities.haveInternet(thisActivity)) {
                Profile newFragment = new Profile();
                HomeActivity.referBundle = "myprofile";
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("from", "myprofile");
                newFragment.setArguments(args);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
            } else {
                String response = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response);

                if (!response.equalsIgnoreCase("")) {
                    try {
                        JSONObject response_data = new JSONObject(response);
                        if (response_data.has("profile#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                            Profile newFragment = new Profile();
                            HomeActivity.referBundle = "myprofile";
                            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            args.putString("from", "myprofile");
                            newFragment.setArguments(args);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
                        } else {
                            Utilities.showAlert(thisActivity, "No Records for the My Profile in offline mode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (_zResponse.equals("MESSAGE_FRAGMENT")) {

            // Same rule again, keyed by "inbox#" and the user id.
            if (Utilities.haveInternet(thisActivity)) {
                MessageFragment newFragment = new MessageFragment();
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                logI("call>>>messagefragment");
                fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
            } else {
                String response = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response);

                if (!response.equalsIgnoreCase("")) {
                    try {
                        JSONObject response_data = new JSONObject(response);
                        if (response_data.has("inbox#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                            MessageFragment newFragment = new MessageFragment();
                            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            logI("call>>>messagefragment");
                            fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();
                        } else {
                            Utilities.showAlert(thisActivity, "No records for Inbox List in offline mode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Shows banners in a cycle. With three images, successive calls show images 0, 1 and 2; the
     * fourth call finds the index equal to the size, resets it and shows image 0, leaving the
     * index at 1.
     */
    public void loadBanner() {

        if (lstimage.size() > 0) {
            if (imageArraysize < lstimage.size()) {
                imageLoader.displayImage(lstimage.get(imageArraysize).add_image, imgAddView, options);
                imageArraysize++;
            } else {
                imageArraysize = 0;
                imageLoader.displayImage(lstimage.get(0).add_image, imgAddView, options);
                imageArraysize++;
            }
        }
        // Selecting tab 0 switches back from MyHub to the list; when tab 0 is already selected,
        // the reselect handler runs and nothing reloads.
        if (thisActivity != null){
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.tabLyt.getTabAt(0).select();
                }
            });
        }
    }

    /**
     * Only calls through and logs; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logE("HomeSwipeFragment onActivityResult called");
    }


    /**
     * Forwards the refresh to the child tagged "0" when it is a MessageFragment, Profile or
     * NetworkFragment. Otherwise the hubsite list itself is fetched again under a progress dialog,
     * and the counters and badge with it.
     */
    public void refershPage() {

        logE("HomeSwipeFragment view refresh called");
        // Every child screen this fragment opens is tagged "0", so this lookup finds one of them.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");

        logI("home swipe   fragment refresh method ----------------->>>>>>> " + fragment);

        if (fragment != null && fragment instanceof MessageFragment) {
            ((MessageFragment) fragment).refershPage();
        } else if (fragment != null && fragment instanceof Profile) {
            ((Profile) fragment).refershPage();
        } else if (fragment != null && fragment instanceof NetworkFragment) {
            ((NetworkFragment) fragment).refershPage();
        } else {
            // None of the three screens was found, so the home list itself is fetched again.
            loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
            loading.setCancelable(false);
            fetchHubSiteData();
            // The counters and the unread badge, as they are now.
            new ImageTaskRefresh().execute("");
        }

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // A dialog still showing is dismissed and released, so it does not stay attached to the
        // window after the fragment is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading.cancel();
            loading = null;
        }
    }

    /**
     * Fetches the hubsites again under a progress dialog with its own message.
     */
    public void refreshScreen() {

        // Any dialog already showing is dismissed first, because the next show overwrites the only
        // reference to it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading.cancel();
            loading = null;
        }

        loading = ProgressDialog.show(thisActivity, null, "Fetching Local Hubsites");
        loading.setCancelable(false);

        fetchHubSiteData();
    }

    /**
     * Fills the category picker overlay with one row per name and shows it.
     */
    private void browseLocalCategory(String[] carray) {

        binding.frmAlert.setVisibility(View.VISIBLE);
        binding.lsvAlert.setVisibility(View.VISIBLE);
        binding.alerttitle.setText("Select Category");
        // Emptied so that reopening the picker does not append a second copy of every row.
        if(alertBeanList.size()>0)
        {
            alertBeanList.clear();
        }
        List<String>stringList=new ArrayList<>();
        for (int i = 0; i < carray.length; i++) {
            String categoryData = carray[i];
            AlertBean data = new AlertBean();
            stringList.add(categoryData);
            data.alerttext = categoryData;
            alertBeanList.add(data);
        }

        LinearLayoutManager linearLayout = new LinearLayoutManager(thisActivity, RecyclerView.VERTICAL, false);
        binding.lsvAlert.setLayoutManager(linearLayout);
        // The cast holds because alertBeanList is created as an ArrayList.
        alertAdapter = new AlertAdapter((ArrayList<AlertBean>) alertBeanList, clickedposition);
        binding.lsvAlert.setAdapter(alertAdapter);
    }




    /**
     * Adapter for top-level category rows: tapping a row's text marks it as the single selection,
     * and tapping the arrow of a selected row opens its sub-categories.
     */
    public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.MyViewHolder> {

        List<AlertBean> alertBeanList;
        AlertBean data1;
        int poss;


        public AlertAdapter(ArrayList<AlertBean> alertBeanList, int poss) {
            this.alertBeanList = alertBeanList;
            this.poss = poss;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.swirl_custom_alert, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // data1 is a field reused on every bind, so it holds only the row bound last.
            data1 = alertBeanList.get(position);
            String categoryDetails = data1.alerttext;
            holder.categoryDetails1.setText(categoryDetails);
            holder.categoryDetails1.setTag(position);
            holder.categoryDetails1.setOnClickListener(new OnClickAdapter());


            // "no" clears the radio and hides the arrow; any other value checks the radio and
            // shows the arrow, so a row marked no offers no way into its sub-categories.
            if (data1.selected.equalsIgnoreCase("no")) {
                holder.arrow.setVisibility(View.GONE);
                holder.radioButton.setChecked(false);
            } else {
                holder.radioButton.setChecked(true);
                holder.arrow.setVisibility(View.VISIBLE);
            }

        }


        @Override
        public int getItemCount() {
            return alertBeanList.size();
        }



        /**
         * Click handler for row text; the view tag holds the row position set at bind time.
         */
        private class OnClickAdapter implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {


                    case R.id.txt_alert:
                        int id = (Integer) v.getTag();
                        // Exactly one row, the tapped one, ends up marked yes, and its text
                        // becomes alertSelection.
                        for (int i = 0; i < alertBeanList.size(); i++) {
                            AlertBean translationModel = alertBeanList.get(i);
                            if (i == id) {
                                translationModel.selected = "yes";
                                alertSelection = translationModel.alerttext;
                            } else {
                                translationModel.selected = "no";
                            }
                            alertBeanList.set(i, translationModel);
                        }

                        try {
                            // Rebinds every row so the radios and arrows show the new single
                            // selection.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("linenumber","39");
                            e.printStackTrace();
                        }
                        break;


                }
            }
        }

        /**
         * Holds the text, arrow and radio of one category row; the arrow listener is attached once
         * per holder and reads the row position at tap time.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView arrow;
            TextView categoryDetails1;
            RadioButton radioButton;

            public MyViewHolder(View view) {
                super(view);
                categoryDetails1 = (TextView) view.findViewById(R.id.txt_alert);
                arrow = (ImageView) view.findViewById(R.id.arrow_alert);
                radioButton = (RadioButton) view.findViewById(R.id.rad_alert);

                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row position indexes category_name directly, which lines up because
                        // browseLocalCategory built the rows from that same array, in order.
                        post=getAdapterPosition();
                        lstHubsite1.clear();
                        // lstHubsite1 is rebuilt from scratch with the root entries of the tapped
                        // category, compared ignoring case.
                        for(int i=0;i<lstHubsiteRootData1.size();i++)
                        {
                            if(lstHubsiteRootData1.get(i).category.equalsIgnoreCase(category_name[post]))
                            {
                                lstHubsite1.add(lstHubsiteRootData1.get(i));
                            }
                        }
                        // Replaces the picker rows with the sub-categories of the tapped name.
                        getsubcategory(category_name[post].toString());
                    }
                });

            }
        }


    }

    /**
     * Looks up the category row and splits its '@'-joined columns into arrays. Example: with
     * subcategory_name "Food@Drink", subcategory "11@12" and subsubcategory "N@x", the rows are
     * Food and Drink. Tapping Food finds N and filters on 11; tapping Drink shows the arrow into
     * its sub-sub-categories.
     */
    private void getsubcategory(String category_name)
    {
        binding.alerttitle.setText("Sub Category");
        Log.e("ajith",category_name);
        DatabaseConnection databaseConnection = new DatabaseConnection(thisActivity);
        databaseConnection.openDataBase();

        // Quotes are doubled so the category name stays a single SQL string literal
        Cursor cursor = databaseConnection.executeQuery("SELECT * from tbl_categories WHERE categoryname =" + "'" + category_name.replace("'", "''") + "'");
        // Only the first matching row is read.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            subcateory_name = cursor.getString(cursor.getColumnIndex("subcategory_name"));
            cat_id = cursor.getString(cursor.getColumnIndex("subcategory"));
            subsubcateory = cursor.getString(cursor.getColumnIndex("subsubcategory"));
            subsubcateory_list = cursor.getString(cursor.getColumnIndex("subsubcategorylist"));
            subsub_list = cursor.getString(cursor.getColumnIndex("subsubid"));
        }
        if (subcateory_name == null) {
            // A category without sub-categories (no lists stored) is chosen as it is.
            categorySelection = category_name;
            loadSwirlDetails(true);
            binding.frmAlert.setVisibility(View.GONE);
        } else if (cursor.getCount() > 0) {


            // subCategories, categoryid and subsubcateoryarray run in parallel, one index per
            // sub-category; morecategorylist and subsubidarray1 run in parallel, one index per
            // sub-sub-category.
            subCategories = subcateory_name.split("@");
            subsubcateoryarray = subsubcateory.split("@");
            subsubcateory_listarray = subsubcateory_list.split("@");
            // The dialog lists the column as stored, so that its index is the same in subsubid.
            morecategorylist=subsubcateory_listarray;
            subsubidarray1=subsub_list.split("@");

            categoryid=cat_id.split("@");

            Log.e("subCategorieslength", String.valueOf(subCategories.length));
            List<String> categoryList = new ArrayList<>();
            // Emptied so that each drill-down shows only this category's rows.
            alertBeanList1.clear();
            for (int i = 0; i < subCategories.length; i++) {
                String categoryData = subCategories[i];
                AlertBean data = new AlertBean();
                categoryList.add(categoryData);
                data.alerttext = categoryData;
                data.selected=categoryData;
                alertBeanList1.add(data);
                Log.e("datacollected1", data.selected);
            }

            LinearLayoutManager linearLayout = new LinearLayoutManager(thisActivity, RecyclerView.VERTICAL, false);
            binding.lsvAlert.setLayoutManager(linearLayout);
            // The arguments are positional: the second receives the subcategory-column ids and the
            // third the subsubcategory-column values, which the adapter holds as
            // subalertcategoryarray and subcatid.
            subcategoryadapter = new Subcategoryadapter((ArrayList<AlertBean>) alertBeanList1, categoryid, subsubcateoryarray, morecategorylist, subsubidarray1, clickedposition);
            binding.lsvAlert.setAdapter(subcategoryadapter);
        }

        //close cursor
        if (cursor != null) {
            cursor.close();
        }

        //close database
        databaseConnection.close();

    }


    /**
     * Adapter for sub-category rows. A row whose subcatid entry is N selects that sub-category's
     * id and closes the picker; any other row shows an arrow into the sub-sub-category dialog.
     */
    public class Subcategoryadapter extends RecyclerView.Adapter<MyViewHolder1> {

        List<AlertBean> subalertBeanList;
        String[] subalertcategoryarray;
        String[] subsubcateory_listarray;
        String[] subsubidarray1;

        AlertBean data2;
        int selectedposition;
        AlertBean subalertbean;
        String[] subcatid;


        public Subcategoryadapter(ArrayList<AlertBean> subalertBeanList, String[] subalertcategoryarray, String[] subcatid,String[] subsubcateory_listarray, String[] subsubidarray1, int selectedposition) {
            this.subalertBeanList = subalertBeanList;
            this.subalertcategoryarray=subalertcategoryarray;
            this.subsubcateory_listarray=subsubcateory_listarray;
            this.subsubidarray1=subsubidarray1;
            this.selectedposition=selectedposition;
            this.subcatid=subcatid;

            // Logs each subcatid entry as the adapter is built.
            for (int i=0; i<this.subcatid.length; i++)
            {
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
            // Rows come from the fragment's alertBeanList1, the same list passed in as
            // subalertBeanList.
            final String subcategoryDetails = alertBeanList1.get(position).alerttext;
            data2=alertBeanList1.get(position);
            Log.e("category2", subcategoryDetails);
            holder.categoryDetails2.setText(subcategoryDetails);
            holder.categoryDetails2.setTag(position);
            // The anonymous subclass overrides onClick, so only the body below runs for these
            // rows, not OnSubClickAdapter's selection loop.
            holder.categoryDetails2.setOnClickListener(new OnSubClickAdapter(){
                @Override
                public void onClick(View v) {

                    Log.e("subcatidcurrentpos", subcatid[position]);
                    // N, compared ignoring case, means the sub-category is chosen as it is.
                    if (subcatid[position].equalsIgnoreCase("N")) {
                        Log.e("where","8073");
                        holder.arrow2.setVisibility(View.GONE);
                        holder.radioButton2.setChecked(false);
                        // The id at the same position in the subcategory column becomes the
                        // filter, matched against each hubsite's category_id.
                        categorySelection = subalertcategoryarray[position];
                        Log.e("subcatidcurrent11",categorySelection);
                        loadSwirlDetails(true);
                        // Any progress dialog still showing 5 seconds later is dismissed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }
                            }
                        },5000);
                        binding.frmAlert.setVisibility(View.GONE);
                    } else {

                        // Both branches check the radio and show the arrow into the
                        // sub-sub-category dialog.
                        if (data2.selected.equalsIgnoreCase("no")) {
                            holder.radioButton2.setChecked(true);
                            holder.arrow2.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("where","8101");
                            holder.arrow2.setVisibility(View.VISIBLE);
                            holder.radioButton2.setChecked(true);
                        }
                    }

                }}
            );
        }


        @Override
        public int getItemCount() {
            return alertBeanList1.size();

        }
    }

    /**
     * Marks the tapped row of alertBeanList1 as the single selection and records its text in
     * alertSelection.
     */
    private class OnSubClickAdapter implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.txt_alert:
                    int id = (Integer) v.getTag();
                    for (int i = 0; i < alertBeanList1.size(); i++) {
                        AlertBean translationModel = alertBeanList1.get(i);
                        if (i == id) {
                            translationModel.selected = "yes";
                            alertSelection = translationModel.alerttext;
                        } else {
                            translationModel.selected = "no";
                        }
                        alertBeanList1.set(i, translationModel);
                    }
                    break;


            }
        }
    }



    /**
     * View holder for sub-category rows; its arrow opens the sub-sub-category dialog with the
     * arrays from the last getsubcategory.
     */
    private class MyViewHolder1 extends RecyclerView.ViewHolder{
        ImageView arrow2;
        TextView categoryDetails2;
        RadioButton radioButton2;

        public MyViewHolder1(View view) {
            super(view);
            categoryDetails2 = (TextView) view.findViewById(R.id.txt_alert);
            arrow2= (ImageView) view.findViewById(R.id.arrow_alert);
            radioButton2 = (RadioButton) view.findViewById(R.id.rad_alert);

            arrow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    binding.alerttitle.setText("Sub Cateogory");
                        getsubsubcategory(subsubcateoryarray, morecategorylist,subsubidarray1);

                }
            });

        }
    }

    /**
     * Shows the sub-sub-category names as a single-choice dialog; the chosen index picks the id at
     * the same index of subcatid, which becomes the filter. Example: with the names Pizza and
     * Pasta and the ids 31 and 32, choosing Pasta (which is 1) filters on 32.
     */
    private void getsubsubcategory(String[] subcatarray, String[] morecategory, String[] subcatid)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle("More Categories");

        builder.setSingleChoiceItems(morecategorylist, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, final int which) {
                final String selectedtext = subcatid[which].toString();
                categorySelection = selectedtext;
                // Filters synchronously on the main thread, before the progress dialog below
                // appears.
                loadSwirlDetails(true);

                // Overwrites the shared reference, and is taken down by the delayed runnable after
                // 5 seconds if still up.
                loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                },5000);

                // The choice dialog and the overlay close a second later, leaving the picked item
                // visible briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        binding.frmAlert.setVisibility(View.GONE);
                    }
                },1000);
                Log.e("selectedtext", selectedtext);


            }

        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Narrows observableList in place to the hubsites of categorySelection: its id (a sub- or
     * sub-sub-category chosen) against category_id, or its name (a top-level category without
     * sub-categories) against the decoded category. The source is the list already on screen, so
     * repeated passes keep narrowing. Clearing the search box or refreshing fills it again.
     */
    public void loadSwirlDetails(boolean reload) {

        if (categorySelection != null && !categorySelection.equalsIgnoreCase("")) {
            // An empty list stays as it is, and the label is not touched.
            if (observableList != null && observableList.size() > 0) {

                // Matches are collected in a separate list and then copied back, so the bound
                // instance stays the same.
                ObservableArrayList<Hubpage> postListing = new ObservableArrayList<>();

                for (Hubpage list : observableList) {
                    // The category arrives Base64 encoded and is decoded as UTF-8 before the names
                    // are compared ignoring case; the id comparison is exact.
                    byte[] data = Base64.decode(list.getCategory(), Base64.DEFAULT);
                    String category = new String(data, StandardCharsets.UTF_8);
                    if (category.equalsIgnoreCase(categorySelection) || categorySelection.equals(list.getCategory_id())) {
                        postListing.add(list);
                    }
                }

                if (observableList != null) {
                    observableList.clear();
                    observableList.addAll(postListing);
                }

                if (observableList != null && observableList.size() > 0)
                    binding.lblNoRecords.setVisibility(View.GONE);
                else
                    binding.lblNoRecords.setVisibility(View.VISIBLE);

            }
        }

        // Rebinds even when nothing was filtered.
        binding.setViewmodel(thisFragment);
    }

    /**
     * Reads the names of categories whose type is hubsite into category_name. The first moveToNext
     * positions the cursor on the first row, each pass reads a row and then advances, and the
     * final advance past the last row just returns false. With no rows, category_name keeps its
     * previous value.
     */
    public void getCategoryFromDB() {

        DatabaseConnection databaseConnection = new DatabaseConnection(thisActivity);
        databaseConnection.openDataBase();

        Cursor getSwirlCategories = databaseConnection.executeQuery("SELECT * from tbl_categories WHERE categorytype =" + "'" + "hubsite" + "'");
        if (getSwirlCategories != null && getSwirlCategories.moveToNext()) {
            category_name = new String[getSwirlCategories.getCount()];
            for (int i = 0; i < getSwirlCategories.getCount(); i++) {
                String categoryname = getSwirlCategories.getString(getSwirlCategories.getColumnIndex("categoryname"));
                category_name[i] = categoryname;
                getSwirlCategories.moveToNext();
            }
        }

        if (getSwirlCategories != null) {
            getSwirlCategories.close();
        }

        databaseConnection.close();
    }



    /**
     * Loads one offer's details with a POST to offerdetail. On success it opens OffersDetailView
     * with them; otherwise it shows an alert with the message.
     */
    class OffersThread extends AsyncTask<String, String, String> {


        /**
         * status stays empty until an answer carries one, so onPostExecute treats a failed call as
         * not successful.
         */
        String response = "",
                message = "",
                status = "";

        HashMap<String, String> api_params = new HashMap<>();
        String offerid = "";
        String description = "";
        String offerimage = "";
        String user_id = "";

        public OffersThread(String offerid) {
            this.offerid=offerid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
                    loading.setCancelable(false);
                }
            });
        }

        @Override
        protected String doInBackground(String... Strings) {
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("offerid", offerid);
            // Coordinates are sent empty for this request.
            api_params.put("latitude", "");
            api_params.put("longitude", "");
            try {
                // callPostAPI returns the text "error" when the call fails, which is checked
                // before parsing.
                if (!(response = Utilities.callPostAPI(thisActivity, "offerdetail", api_params)).equalsIgnoreCase("error")) {

                    try {
                        JSONObject json_response = new JSONObject(response);
                        if (json_response.has("status"))
                            status = json_response.getString("status");

                        if (json_response.has("message"))
                            message = json_response.getString("message");

                        if (status.equals("success")) {
                            logI("response=========" + json_response);
                            if (json_response.has("offerslist")) {

                                JSONArray data_array = json_response.getJSONArray("offerslist");
                                if (data_array.length() > 0) {


                                    // When offerslist holds several offers, each pass overwrites
                                    // the fields, so the last one is opened.
                                    for (int i = 0; i < data_array.length(); i++) {
                                        JSONObject object = data_array.getJSONObject(i);
                                        if (object.has("offerid"))
                                            offerid = object.getString("offerid");

                                        if (object.has("description"))
                                            description = Utilities.base64Decode(object.getString("description"));

                                        if (object.has("offerimage"))
                                            offerimage = object.getString("offerimage");

                                        if (object.has("user_id"))
                                            user_id = object.getString("user_id");
                                    }


                                }
                            }
                        } else if (json_response.has("message")) {
                            message = json_response.getString("message");
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        // A parse failure replaces any server message with the generic API problem
                        // text.
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            logE("offerid "+ offerid);
            logE("description "+ description);
            logE("offerimage "+ offerimage);


            // Only a success answer opens the detail view; otherwise the server's message or the
            // generic one is shown.
            if (status.equals("success")) {
                OffersDetailView newFragment = new OffersDetailView();
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("offerid", offerid);
                args.putString("userid", user_id);
                args.putString("description", description);
                args.putString("offerimage", offerimage);
                args.putString("from", "offers");
                newFragment.setArguments(args);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();


            } else {
                Utilities.showAlert(thisActivity, message);
            }

        }
    }


    /**
     * Dispatches the home buttons by view id.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnInbox:

                    // The shared view pager is moved to its first page before the swirl list opens
                    // here.
                    if (HomeActivity.viewPager != null) {
                        HomeActivity.viewPager.setCurrentItem(0);
                    }

                    SwrilsFragment newFragment = new SwrilsFragment();
                    Bundle args = new Bundle();
                    args.putString("from", "swirlrefres");
                    // Passes the connections ImageTask loaded; FollowersBean must be Parcelable
                    // for this call to compile.
                    args.putParcelableArrayList("followerslist", followersBeanArrayList);
                    newFragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment_mainLayout, newFragment, "0").commit();

                    break;

                case R.id.btnHubsite:

                    // Only moves the shared pager; nothing opens in this fragment.
                    if (HomeActivity.viewPager != null) {
                        HomeActivity.viewPager.setCurrentItem(2);
                    }

                    break;

                case R.id.btnEvent:

                    // Shows the profile and new-layout panes, hides lnrLayout and sets the shared
                    // isvisibleboolean flag.
                    binding.lnrNewLayout.setVisibility(View.VISIBLE);
                    binding.lnrProfile.setVisibility(View.VISIBLE);
                    binding.lnrLayout.setVisibility(View.GONE);
                    com.ixranix.HomeActivity.isvisibleboolean=true;
                    break;

                case R.id.btnMyHub:

                    // Opens Profile with from set to myhub. Offline, it needs a cached profile
                    // entry for this user, as in loadOtherFragment.
                    if (Utilities.haveInternet(thisActivity)) {
                    Profile newfragment = new Profile();
                    FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                    Bundle args1 = new Bundle();
                    args1.putString("from", "myhub");
                    newfragment.setArguments(args1);
                    // Named "otherprofile" on the back stack, unlike the unnamed entries elsewhere
                    // in this fragment.
                    fragmentTransaction1.addToBackStack("otherprofile");
                    fragmentTransaction1.replace(R.id.fragment_mainLayout, newfragment, "0").commit();
                    } else {
                        String response = IxraNixUserPreferences.getJson(thisActivity);
                        logI("response from preference: " + response);

                        if (!response.equalsIgnoreCase("")) {
                            try {
                                JSONObject response_data = new JSONObject(response);
                                if (response_data.has("profile#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                                    Profile newfragment = new Profile();
                                    FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                                    Bundle args1 = new Bundle();
                                    args1.putString("from", "myhub");
                                    newfragment.setArguments(args1);
                                    fragmentTransaction1.addToBackStack("otherprofile");
                                    fragmentTransaction1.replace(R.id.fragment_mainLayout, newfragment, "0").commit();
                                } else {
                                    Utilities.showAlert(thisActivity, "No Records for the My Profile in offline mode");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case R.id.btnConnect: {

                    // Opens Connection without arguments.
                    Connection fragment = new Connection();
                    FragmentTransaction connectTransaction = getChildFragmentManager().beginTransaction();
                    connectTransaction.addToBackStack(null);
                    connectTransaction.replace(R.id.fragment_mainLayout, fragment, "0").commit();
                    break;
                }


            }
        }
    }

    /**
     * Loads banner images, counters and connections. Coordinates come from the current location,
     * or else from the saved user location unless that is empty or just a comma. Offline, the
     * cached "banner#" answer for this user is used; online, the banner URL from resources is
     * posted to. Either way the answer is parsed here and stored back into the cache.
     */
    public class ImageTask extends AsyncTask<String, String, String> {

        String status = "";
        String message = "";
        String response = "";
        String imgcount = "";
        String bannerimg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background work refills them.
            lstimage.clear();
            followersBeanArrayList.clear();
        }

        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> api_params = new HashMap<String, String>();
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));

            String position = IxraNixUserPreferences.getCurrentLocation(thisActivity);
            if (position != null && !position.equals("")) {
                api_params.put("latitude", "" + position.split(",")[0]);
                api_params.put("longitude", "" + position.split(",")[1]);

                logI("bytes Ram");
                logI("lat === >" + position.split(",")[0]);
                logI("long === >" + position.split(",")[1]);
            } else {
                position = IxraNixUserPreferences.getUserLocation(thisActivity);
                logI("11111 -----------" + position);
                if (position != null && !position.equals("") && !position.equals(",")) {
                    api_params.put("latitude", position.split(",")[0]);
                    api_params.put("longitude", position.split(",")[1]);

                    logE("&latitude=" + position.split(",")[0]);
                    logE("&longitude=" + position.split(",")[1]);
                }
            }

            if (!Utilities.haveInternet(thisActivity)) {
                logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity) + " == ");
                String response_json = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response_json);

                // With an empty cache string, response stays empty.
                if (!response_json.equalsIgnoreCase("")) {
                    try {
                        JSONObject response_data = new JSONObject(response_json);
                        if (response_data.has("banner#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                            response = response_data.getString("banner#"+IxraNixUserPreferences.getUserID(thisActivity));
                        } else {
                            Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                logE("123 has internet == ");
                String url = getResources().getString(R.string.bannerimages_api);
                response = Utilities.callPostAPI(superActivity, url, api_params);
            }

            logE("ImageTask response==>" + response);
            logE("ImageTask response==>" + response);

            // The literal "error" marks a failed call. When the device is offline with nothing
            // cached, response stays empty, the JSONObject constructor throws, and the catch sets
            // the API problem message while status stays empty.
            if (!response.equalsIgnoreCase("error")) {
                Log.e("", "hello status");
                // A new list replaces the old one, so loadBanner cycles only through this answer's
                // images.
                lstimage = new ArrayList<>();
                try {
                    Log.e("", "response value==>" + response);
                    JSONObject jobj = new JSONObject(response);

                    // Cached before the status is checked, so any parsable answer replaces this
                    // user's banner entry.
                    String response_json = Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), response, IxraNixUserPreferences.getUserID(thisActivity),"banner");
                    IxraNixUserPreferences.setJson(thisActivity, response_json);

                    if (jobj.has("status")) {
                        status = jobj.getString("status");
                        Log.e("", "bannermages status");
                    }
                    if (jobj.has("imgcount")) {
                        imgcount = jobj.getString("imgcount");
                    }
                    if (jobj.has("swirlcount")) {
                        strSwirlCount = jobj.getString("swirlcount");
                    }
                    if (jobj.has("activitycount")) {
                        strActivityCount = jobj.getString("activitycount");
                    }

                    if (jobj.has("inboxcount")) {
                        strInboxCount = jobj.getString("inboxcount");
                    }

                    if (jobj.has("hubsitescount")) {
                        HomeActivity.strHubsiteCount = jobj.getString("hubsitescount");
                    }

                    if (jobj.has("eventcount")) {
                        strEventCount = jobj.getString("eventcount");
                        logI("123============================ " + strEventCount);
                    }

                    // Banners and connections are read only from a success answer; the counters
                    // above are read from any answer.
                    if (!status.equals("")) {
                        if (status.equalsIgnoreCase("success")) {
                            if (jobj.has("bannermages")) {
                                Log.e("", "bannermages");
                                JSONArray jbanner = jobj.getJSONArray("bannermages");
                                if(jbanner.length()>0) {
                                    for (int i = 0; i < jbanner.length(); i++) {

                                        JSONObject j_bannerobj = jbanner.getJSONObject(i);
                                        following_data = new FollowingData();
                                        if (j_bannerobj.has("bannerimg")) {
                                            following_data.add_image = j_bannerobj.getString("bannerimg");
                                            Log.e("", "following_data.add_image"+" "+following_data.add_image);
                                        }
                                        // An entry without bannerimg is still added, keeping
                                        // positions in step with the array.
                                        lstimage.add(following_data);
                                    }
                                }
                            }
                            if (jobj.has("connections")) {
                                JSONArray jconnections = jobj.getJSONArray("connections");
                                for (int i = 0; i < jconnections.length(); i++) {
                                    FollowersBean followersBean = new FollowersBean();
                                    JSONObject j_connectionobj = jconnections.getJSONObject(i);
                                    if (j_connectionobj.has("username")) {
                                        followersBean.username = j_connectionobj.getString("username");
                                    }
                                    if (j_connectionobj.has("loggeduser")) {
                                        followersBean.loggeduser = j_connectionobj.getString("loggeduser");
                                    }
                                    if (j_connectionobj.has("lastactivity")) {
                                        followersBean.lastactivity = j_connectionobj.getString("lastactivity");
                                    }
                                    if (j_connectionobj.has("messagecontent")) {
                                        // Message content arrives Base64 encoded and is decoded
                                        // here.
                                        followersBean.messagecontent = Utilities.base64Decode(j_connectionobj.getString("messagecontent"));
                                    }
                                    if (j_connectionobj.has("swirlid")) {
                                        followersBean.swirlid = j_connectionobj.getString("swirlid");
                                    }
                                    if (j_connectionobj.has("user")) {
                                        followersBean.user = j_connectionobj.getString("user");
                                    }
                                    if (j_connectionobj.has("distance")) {
                                        followersBean.distance = j_connectionobj.getString("distance");
                                    }
                                    if (j_connectionobj.has("avatarimage")) {
                                        followersBean.avatarimage = j_connectionobj.getString("avatarimage");
                                    }
                                    if (j_connectionobj.has("miles")) {
                                        followersBean.miles = j_connectionobj.getString("miles");
                                    }
                                    if (j_connectionobj.has("commentscount")) {
                                        followersBean.commentscount = j_connectionobj.getString("commentscount");
                                    }
                                    if (j_connectionobj.has("likes")) {
                                        followersBean.likes = j_connectionobj.getString("likes");
                                    }
                                    if (j_connectionobj.has("likecount")) {
                                        followersBean.likecount = j_connectionobj.getString("likecount");
                                    }
                                    if (j_connectionobj.has("swirlattachment")) {
                                        followersBean.swirlattachment = j_connectionobj.getString("swirlattachment");
                                    }
                                    if (j_connectionobj.has("reswirl_postedby")) {
                                        followersBean.reswirl_postedby = j_connectionobj.getString("reswirl_postedby");
                                    }
                                    if (j_connectionobj.has("swirlownername")) {
                                        followersBean.swirlownername = j_connectionobj.getString("swirlownername");
                                    }
                                    if (j_connectionobj.has("swirlownerid")) {
                                        followersBean.swirlownerid = j_connectionobj.getString("swirlownerid");
                                    }
                                    if (j_connectionobj.has("reswirled")) {
                                        followersBean.reswirled = j_connectionobj.getString("reswirled");
                                    }
                                    if (j_connectionobj.has("posttype")) {
                                        followersBean.posttype = j_connectionobj.getString("posttype");
                                    }
                                    followersBeanArrayList.add(followersBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    message = res.getString(R.string.API_PROBLEM);
                }
            } else {
                message = res.getString(R.string.API_PROBLEM);
                logE("REspones ++++++++++++++++++ error eles");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            logE("REspones ++++++++++++++++++ error on PostExecute");
            // On success, a swirlcount of 5 and an eventcount of 2 make the labels Swirls(5) and
            // Hubsites(2). An inbox count of "0" hides the badge, and any other value shows it as
            // text.
            if (status != null && status.equals("success")) {
                Log.e("", "Imgae Succes");
                btnInbox.setText("Swirls" + "(" + strSwirlCount + ")");
                btnEvent.setText("Hubsites" + "(" + strEventCount + ")");
                if ("0".equalsIgnoreCase(strInboxCount)) {
                    HomeActivity.lblMessageCount.setVisibility(View.GONE);
                } else {
                    HomeActivity.lblMessageCount.setVisibility(View.VISIBLE);
                    HomeActivity.lblMessageCount.setText(strInboxCount);
                }
                // Shows the next banner and switches back to the HubSites tab.
                loadBanner();
            }

        }
    }

    /**
     * Does the same fetch and parse as ImageTask for refreshes, with three differences. It adds
     * platform Android when the current location is used, skips the connections, and shows and
     * dismisses the shared progress dialog.
     */
    public class ImageTaskRefresh extends AsyncTask<String, String, String> {

        String status = "";
        String message = "";
        String response = "";
        String imgcount = "";
        String bannerimg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // refershPage has already set loading, so from there this adds no second dialog;
            // whichever of the two tasks finishes first dismisses the shared one.
            if (loading == null) {
                loading = ProgressDialog.show(superActivity, "",
                        "Please wait Loading...");
            }

            // Only the banners are cleared; the connections keep what ImageTask last loaded.
            lstimage.clear();
        }

        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> api_params = new HashMap<String, String>();
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));

            String position = IxraNixUserPreferences.getCurrentLocation(thisActivity);

            if (position != null && !position.equals("")) {
                api_params.put("latitude", "" + position.split(",")[0]);
                api_params.put("longitude", "" + position.split(",")[1]);
                api_params.put("platform", "Android");

                logI("bytes Ram");
                logI("lat === >" + position.split(",")[0]);
                logI("long === >" + position.split(",")[1]);
            } else {
                position = IxraNixUserPreferences.getUserLocation(thisActivity);
                logI("11111 -----------" + position);
                if (position != null && !position.equals("") && !position.equals(",")) {
                    api_params.put("latitude", position.split(",")[0]);
                    api_params.put("longitude", position.split(",")[1]);

                    logE("&latitude=" + position.split(",")[0]);
                    logE("&longitude=" + position.split(",")[1]);
                }
            }

            if (!Utilities.haveInternet(thisActivity)) {
                logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity) + " == ");
                String response_json = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response_json);

                if (!response_json.equalsIgnoreCase("")) {
                    try {
                        JSONObject response_data = new JSONObject(response_json);
                        if (response_data.has("banner#"+IxraNixUserPreferences.getUserID(thisActivity))) {
                            response = response_data.getString("banner#"+IxraNixUserPreferences.getUserID(thisActivity));
                        } else {
                            Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                logE("123 has internet == ");
                String url = getResources().getString(R.string.bannerimages_api);
                response = Utilities.callPostAPI(superActivity, url, api_params);
            }

            logE("ImageTask response==>" + response);
            logE("ImageTask response==>" + response);

            // Same rules as in ImageTask: the literal "error" marks a failed call, and an empty or
            // unparsable answer lands in the catch.
            if (!response.equalsIgnoreCase("error")) {
                Log.e("", "hello status");
                lstimage = new ArrayList<>();
                try {
                    Log.e("", "response value==>" + response);
                    JSONObject jobj = new JSONObject(response);

                    // Cached before the status check, as in ImageTask.
                    String response_json = Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), response, IxraNixUserPreferences.getUserID(thisActivity),"banner");
                    IxraNixUserPreferences.setJson(thisActivity, response_json);

                    if (jobj.has("status")) {
                        status = jobj.getString("status");
                        Log.e("", "bannermages status");
                    }
                    if (jobj.has("imgcount")) {
                        imgcount = jobj.getString("imgcount");
                    }
                    if (jobj.has("swirlcount")) {
                        strSwirlCount = jobj.getString("swirlcount");
                    }
                    if (jobj.has("activitycount")) {
                        strActivityCount = jobj.getString("activitycount");
                    }

                    if (jobj.has("inboxcount")) {
                        strInboxCount = jobj.getString("inboxcount");
                    }

                    if (jobj.has("hubsitescount")) {
                        HomeActivity.strHubsiteCount = jobj.getString("hubsitescount");
                    }

                    if (jobj.has("eventcount")) {
                        strEventCount = jobj.getString("eventcount");
                        logI("123============================ " + strEventCount);
                    }

                    // Only banner images are read on success; this task keeps no connections.
                    if (!status.equals("")) {
                        if (status.equalsIgnoreCase("success")) {
                            if (jobj.has("bannermages")) {
                                Log.e("", "bannermages");
                                JSONArray jbanner = jobj.getJSONArray("bannermages");
                                if(jbanner.length()>0) {
                                    for (int i = 0; i < jbanner.length(); i++) {

                                        JSONObject j_bannerobj = jbanner.getJSONObject(i);
                                        following_data = new FollowingData();
                                        if (j_bannerobj.has("bannerimg")) {
                                            following_data.add_image = j_bannerobj.getString("bannerimg");
                                            Log.e("", "following_data.add_image"+" "+following_data.add_image);
                                        }
                                        lstimage.add(following_data);
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    message = res.getString(R.string.API_PROBLEM);
                    ProgressDialog dialog = loading;
                    if (dialog != null) dialog.dismiss();
                }
            } else {
                message = res.getString(R.string.API_PROBLEM);
                logE("REspones ++++++++++++++++++ error eles");
                ProgressDialog dialog = loading;
                if (dialog != null) dialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            logE("REspones ++++++++++++++++++ error on PostExecute");
            // Dismissed before the labels change, whether or not the answer succeeded.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // Same label and badge update as in ImageTask.
            if (status != null && status.equals("success")) {
                Log.e("", "Imgae Succes");
                btnInbox.setText("Swirls" + "(" + strSwirlCount + ")");
                btnEvent.setText("Hubsites" + "(" + strEventCount + ")");
                if ("0".equalsIgnoreCase(strInboxCount)) {
                    HomeActivity.lblMessageCount.setVisibility(View.GONE);
                } else {
                    HomeActivity.lblMessageCount.setVisibility(View.VISIBLE);
                    HomeActivity.lblMessageCount.setText(strInboxCount);
                }
                loadBanner();
            }

        }
    }

}
