package com.ixranix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixranix.enumvalues.Enum;
import com.ixranix.interfaces.LoadFragment;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The main screen: a header (hub-site name, inbox count, refresh), a slide menu, a ViewPager of
 * RootFragment pages and the bottom menu of IxraNix. The extra "type" picks what to show
 * ("swirl" for tab 3, "hubswril" for tab 4, "Settings" for tab 5), as IxraNix.appMenuClicked
 * sends it.
 */
public class HomeActivity extends IxraNix implements LoadFragment, View.OnClickListener {

    /**
     * Shared with the pages: who reads and writes each is noted in the notes' "HomeActivity must
     * hold".
     */
    public static String referBundle = "";
    public static String strHubsiteCount = "0";
    public static boolean isvisibleboolean = false;
    public static ArrayList<String> resumesNames = new ArrayList<String>();
    public static ViewPager viewPager;
    public static TextView lblMessageCount;
    public static TextView lblHubsiteName1;
    public static TextView imgRefresh;

    /** The keys HomeSwipeFragment.loadOtherFragment routes, in the order of R.array.home_slide_menu. */
    static final String[] MENU_KEYS = {Enum.MESSAGE_FRAGMENT, Enum.SEND_A_SWIRL, Enum.OFFERS,
            Enum.CREATE_HUBSITE, Enum.PROFILE, Enum.SHOPS, Enum.SWIRL_MAP_RADIUS, Enum.SETTINGS};

    Activity thisActivity;
    TextView imgMenu;
    ListView lsvSlideMenu;
    HomePagerAdapter pagerAdapter;
    int swirlPage, messagePage, hubsitesPage;
    /** The bottom-menu tab of what is on show. */
    String menuTag = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        thisActivity = this;
        init();
    }

    public void init() {
        Log.e("DEBUG", "callinggggg HomeActivity==>>");
        // Every screen after this one shows images through the shared loader.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(thisActivity));
        }
        lblHubsiteName1 = (TextView) findViewById(R.id.lblHubsiteName1);
        lblMessageCount = (TextView) findViewById(R.id.lblMessageCount);
        imgRefresh = (TextView) findViewById(R.id.imgRefresh);
        imgMenu = (TextView) findViewById(R.id.imgMenu);
        lsvSlideMenu = (ListView) findViewById(R.id.lsvSlideMenu);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        imgRefresh.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        lsvSlideMenu.setAdapter(new ArrayAdapter<String>(thisActivity, android.R.layout.simple_list_item_1,
                res.getStringArray(R.array.home_slide_menu)));
        lsvSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadFragment(MENU_KEYS[position]);
            }
        });

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // The pages, in this order: 0 HomeSwipeFragment (the intent's extras "from"/"offer_id" as
        // its arguments), 1 MessageFragment, 2 Hubsites (arguments "type" and "count"), the swirl page.
        HomeSwipeFragment home = new HomeSwipeFragment();
        home.setArguments(getIntent().getExtras());
        pagerAdapter.pages.add(home);
        messagePage = pagerAdapter.pages.size();
        pagerAdapter.pages.add(new MessageFragment());
        Hubsites hubsites = new Hubsites();
        Bundle hubsitesArgs = new Bundle();
        hubsitesArgs.putString("type", "hubswril");
        hubsitesArgs.putString("count", strHubsiteCount);
        hubsites.setArguments(hubsitesArgs);
        hubsitesPage = pagerAdapter.pages.size();
        pagerAdapter.pages.add(hubsites);
        swirlPage = pagerAdapter.pages.size();
        pagerAdapter.pages.add(new SendSwirlsFragment());
        viewPager.setAdapter(pagerAdapter);
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showPage(intent);
    }

    /**
     * Shows what the intent asks for; onResume then marks its bottom-menu tab.
     */
    void showPage(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("swirl".equals(type)) {
            menuTag = "3";
            viewPager.setCurrentItem(swirlPage);
        } else if ("hubswril".equals(type)) {
            menuTag = "4";
            viewPager.setCurrentItem(hubsitesPage);
        } else if ("Settings".equals(type)) {
            menuTag = "5";
            loadFragment(Enum.SETTINGS);
        } else if ("message".equals(intent.getStringExtra("from"))) {
            menuTag = "1";
            viewPager.setCurrentItem(messagePage);
        }
        else {
            menuTag = "1";
            viewPager.setCurrentItem(0);
            // A push's offer link while the home page is up; at the start its arguments carry it.
            HomeSwipeFragment home = (HomeSwipeFragment) pagerAdapter.pages.get(0);
            // Tab 1 shows the home page itself: what tab 5 or the slide menu put over it goes.
            if (home.isAdded()) home.loadOtherFragment("");
            if ("createoffer".equals(intent.getStringExtra("from")) && home.isAdded())
                home.offerDetailView("createoffer", intent.getStringExtra("offer_id"));
        }
    }

    /**
     * Coming back from another tab's screen, the stored tab is this screen's again, so that
     * appMenuClicked does not take that other tab for the current one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IxraNixUserPreferences.setPreferenceValue(thisActivity, menuTag);
        setMenuBackground(Integer.parseInt(menuTag));
    }

    /**
     * The slide menu's hook: every key goes to loadOtherFragment(id) of page 0, once that page is
     * attached (during onCreate it is not yet).
     */
    @Override
    public void loadFragment(final String id) {
        lsvSlideMenu.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((HomeSwipeFragment) pagerAdapter.pages.get(0)).loadOtherFragment(id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRefresh:
                refreshPage(pagerAdapter.pages.get(viewPager.getCurrentItem()));
                break;
            case R.id.imgMenu:
                lsvSlideMenu.setVisibility(lsvSlideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Calls refershPage() of the page on show (HomeSwipeFragment, MessageFragment or Hubsites).
     */
    void refreshPage(Fragment page) {
        logI("HomeActivity refresh " + page);
        if (page instanceof HomeSwipeFragment) {
            ((HomeSwipeFragment) page).refershPage();
        } else if (page instanceof MessageFragment) {
            ((MessageFragment) page).refershPage();
        } else if (page instanceof Hubsites) {
            ((Hubsites) page).refershPage();
        }
    }

    /**
     * The page on show handles the press first (RootFragment pops its own child fragments);
     * only when it has nothing to pop does the activity go back.
     */
    @Override
    public void onBackPressed() {
        Fragment page = pagerAdapter.pages.get(viewPager.getCurrentItem());
        if (!(page instanceof RootFragment) || !((RootFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }

    class HomePagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> pages = new ArrayList<Fragment>();

        HomePagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a re-creation the pager hands back the restored page: keep that one.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            pages.set(position, page);
            return page;
        }
    }
}
