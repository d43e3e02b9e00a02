package com.ixranix;

import static com.ixranix.SwirlTest.app;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.spinning;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.signin.SignIn;
import com.ixranix.utilities.GetCategoryList;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The home page, HomeSwipeFragment on page 0 of HomeActivity: its jobs and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest extends AppRun {

    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    Store.Rec alice, bob;

    Store.Rec page(Store.Rec owner, String title, String category, String lat) {
        String cat = server.store.all("cat", c -> c.s("name").equals(category)).get(0).s("id");
        return server.store.add("page", "user", owner.s("id"), "title", title, "description", title + " description",
            "category", cat, "lat", lat, "lng", "77.6", "pagetype", "public", "cover", server.store.base + "/uploads/c.png");
    }

    /** Bob's sites: a cafe and a club nearby, a park a little further, a shop 110 km away. */
    void sites() {
        alice = user("Alice", "77.6");
        bob = user("Bob", "77.6");
        page(bob, "Corner Cafe", "Books", "12.91");
        page(bob, "Jazz Club", "Music", "12.92");
        page(bob, "City Park", "Places", "12.95");
        page(bob, "Far Shop", "Men", "13.9");
    }

    /** Alice starts the app (the first home page after a start loads from the network), the list loaded. */
    HomeSwipeFragment home(Intent intent) {
        as(alice);
        IxraNix.isFirsttime = true;
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        HomeSwipeFragment home = (HomeSwipeFragment) activity.pagerAdapter.pages.get(0);
        runUntil(() -> !spinning() && home.getView() != null && btnInbox().startsWith("Swirls("), 8000);
        runUntil(() -> false, 100);
        return home;
    }

    static String btnInbox() { return HomeSwipeFragment.btnInbox.getText().toString(); }

    /** The hub-site list as shown (on a screen tall enough for all its rows). */
    static String list() {
        RecyclerView l = HomeSwipeFragment.binding.rcvHublist;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        l.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 1000, 8000);
        return shown(l) + (HomeSwipeFragment.binding.lblNoRecords.isShown() ? "No data found" : "");
    }

    static void search(String text) {
        HomeSwipeFragment.binding.txtSearch.setText(text);
        runUntil(() -> false, 100);
    }

    /** The MyHub tab, once the banner's answer (which selects the HubSites tab) is in: the network feed, child "0". */
    static NetworkFragment myHub(HomeActivity home) {
        runUntil(() -> btnInbox().startsWith("Swirls("), 8000);
        HomeSwipeFragment.binding.tabLyt.getTabAt(1).select();
        return child(home.pagerAdapter.pages.get(0), NetworkFragment.class);
    }

    /** The slide menu's row for the key tapped: the screen it opens over the home page (its child "0"), loaded. */
    static <F extends Fragment> F menu(HomeActivity home, String key, Class<F> type) {
        home.findViewById(R.id.imgMenu).performClick();
        ListView menu = home.findViewById(R.id.lsvSlideMenu);
        int i = Arrays.asList(HomeActivity.MENU_KEYS).indexOf(key);
        menu.performItemClick(null, i, i);
        assertFalse(menu.isShown());
        return child(home.pagerAdapter.pages.get(0), type);
    }

    /** Nearby sites, nearest first, cached; Refresh asks again from where the device is now; a row opens its hub page. */
    @Test
    public void nearbyHubSitesListedRefreshedAndOpened() throws Exception {
        sites();
        home(null);
        assertEquals("Corner Cafe\n", list().substring(0, 12));
        assertTrue(list().indexOf("Corner Cafe") < list().indexOf("Jazz Club") && list().contains("City Park\n"));
        assertTrue(list().contains("Corner Cafe description\n1.1 km\n0.7 miles"));
        assertFalse(list().contains("Far Shop"));
        assertTrue(IxraNixUserPreferences.getHome_List(activity).contains("Jazz Club"));

        IxraNixUserPreferences.setCurrentLocation(activity, "13.89,77.6");
        activity.findViewById(R.id.imgRefresh).performClick();
        runUntil(() -> !spinning() && list().startsWith("Far Shop"), 8000);
        assertFalse(list().contains("Corner Cafe"));
        assertEquals("13.89", server.store.user(alice.s("id")).s("lat"));

        ((ViewGroup) HomeSwipeFragment.binding.rcvHublist.getChildAt(0)).getChildAt(0).performClick();
        HubSitesDetailView page = child(activity.pagerAdapter.pages.get(0), HubSitesDetailView.class);
        runUntil(() -> text(page.getView(), R.id.lblHubTitle).equals("Far Shop"), 8000);
        assertTrue(page.getView().isShown());

        // Another user signs in: their first home page comes from the network, not the cache.
        page(bob, "New Bakery", "Books", "13.88");
        Activity signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.txtName)).setText("Carol");
        signIn.findViewById(R.id.btnSignIn).performClick();
        next(signIn, 8000);
        runUntil(() -> !spinning() && list().contains("New Bakery"), 8000);
        assertTrue(list().contains("New Bakery"));
    }

    /** Rule: with the server gone, the list and counters are those cached by the last answers, at a start and on Refresh. */
    @Test
    public void offlineTheListComesFromTheCache() {
        sites();
        home(null);
        server.stop();
        MessagesTest.offline();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> list().startsWith("Corner Cafe") && btnInbox().startsWith("Swirls("), 8000);
        assertEquals("Hubsites(3)", HomeSwipeFragment.btnEvent.getText().toString());
        again.findViewById(R.id.imgRefresh).performClick();
        runUntil(() -> !spinning(), 8000);
        assertTrue(list().startsWith("Corner Cafe") && list().contains("City Park"));
    }

    /** Rule: on a home page rebuilt from the cache, the search finds by name and clearing it restores the list. */
    @Test
    public void searchOnTheCachedList() {
        sites();
        home(null);
        controller.pause().stop().destroy();
        Robolectric.buildActivity(HomeActivity.class).setup();
        runUntil(() -> !spinning() && list().startsWith("Corner Cafe") && btnInbox().startsWith("Swirls("), 8000);
        search("jazz");
        assertEquals("Jazz Club", list().split("\n")[0]);
        search("");
        assertTrue(list().startsWith("Corner Cafe"));
    }

    /** Rule: a server answering with an error status is like a server gone: the cached list stays. */
    @Test
    public void serverErrorKeepsTheCachedList() throws Exception {
        sites();
        home(null);
        server.stop();
        com.sun.net.httpserver.HttpServer down = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 18080), 0);
        down.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        down.start();
        try {
            activity.findViewById(R.id.imgRefresh).performClick();
            runUntil(() -> !spinning(), 8000);
            assertTrue(list().startsWith("Corner Cafe") && list().contains("City Park"));
        } finally {
            down.stop(0);
        }
    }

    /** The search looks through every site (far ones too), by name, any case; rule: no match says so; clearing restores. */
    @Test
    public void searchFindsAnySiteByName() {
        sites();
        home(null);
        search("SHOP");
        assertEquals("Far Shop", list().split("\n")[0]);
        assertFalse(list().contains("Corner Cafe"));
        search("zzz");
        assertEquals("No data found", list());
        search("");
        assertTrue(list().startsWith("Corner Cafe"));
    }

    /** The overlay's row of that text. */
    static View overlayRow(String text) {
        RecyclerView rows = HomeSwipeFragment.binding.lsvAlert;
        runUntil(() -> false, 100);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.txt_alert).equals(text)) return rows.getChildAt(i);
        throw new AssertionError(text + " not in " + shown(rows));
    }

    /** A category chosen in the overlay (its row, then its arrow). */
    static void category(String name) {
        HomeSwipeFragment.btnFilter.performClick();
        overlayRow(name).findViewById(R.id.txt_alert).performClick();
        overlayRow(name).findViewById(R.id.arrow_alert).performClick();
        runUntil(() -> false, 100);
    }

    /** The filter lists the categories from tbl_categories; the sub-category (or the deeper one) chosen narrows the list to its sites. */
    @Test
    public void categoryFilterNarrowsTheList() {
        sites();
        page(bob, "Dress Shop", "Women", "12.93");
        page(bob, "Suit Shop", "Men", "12.94");
        new GetCategoryList(Robolectric.setupActivity(Activity.class)).run();
        home(null);
        category("Shops");
        assertEquals("Sub Category", HomeSwipeFragment.binding.alerttitle.getText().toString());
        overlayRow("Books").findViewById(R.id.txt_alert).performClick();
        runUntil(() -> false, 100);
        assertFalse(HomeSwipeFragment.binding.frmAlert.isShown());
        assertEquals("Corner Cafe", list().split("\n")[0]);
        assertFalse(list().contains("Dress Shop") || list().contains("Jazz Club"));

        search("");
        category("Shops");
        overlayRow("Clothes").findViewById(R.id.txt_alert).performClick();
        overlayRow("Clothes").findViewById(R.id.arrow_alert).performClick();
        ListView more = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Men", more.getAdapter().getItem(0));
        more.performItemClick(null, 1, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(HomeSwipeFragment.binding.frmAlert.isShown());
        assertEquals("Dress Shop", list().split("\n")[0]);
        assertFalse(list().contains("Suit Shop") || list().contains("Corner Cafe"));

        // Rule: a category with no sub-categories is chosen as it is.
        search("");
        category("Places");
        assertFalse(HomeSwipeFragment.binding.frmAlert.isShown());
        assertEquals("City Park", list().split("\n")[0]);
        assertFalse(list().contains("Jazz Club") || list().contains("Corner Cafe"));
    }

    /** The counters and the unread badge; Swirls opens the swirls of the people followed, from the banner's reply. */
    @Test
    public void countersBadgeAndConnectionsSwirls() {
        sites();
        server.store.follows.add(alice.s("id") + ">" + bob.s("id"));
        server.store.add("swirl", "user", bob.s("id"), "text", "bob was here", "lat", "12.9", "lng", "77.6");
        server.store.add("message", "from", bob.s("id"), "to", alice.s("id"), "text", "hi", "type", "text", "read", "0");
        // A nearby site's picture, stored as hub-site creation stores it: the banner shows it.
        server.store.all("page", p -> p.s("title").equals("Jazz Club")).get(0).put("image", server.store.upload("jazz.png", Store.Images.solid(48, 0x3366CC)));
        home(null);
        ImageView banner = HomeSwipeFragment.binding.imgAddView;
        runUntil(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 48, 8000);
        assertEquals(48, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals("Swirls(1)", btnInbox());
        assertEquals("Hubsites(3)", HomeSwipeFragment.btnEvent.getText().toString());
        assertTrue(HomeActivity.lblMessageCount.isShown());
        assertEquals("1", HomeActivity.lblMessageCount.getText().toString());
        // Read elsewhere: Refresh brings the badge down.
        server.store.all("message", m -> true).get(0).put("read", "1");
        activity.findViewById(R.id.imgRefresh).performClick();
        runUntil(() -> !spinning() && !HomeActivity.lblMessageCount.isShown(), 8000);
        assertFalse(HomeActivity.lblMessageCount.isShown());

        HomeSwipeFragment.btnInbox.performClick();
        SwrilsFragment swirls = child(activity.pagerAdapter.pages.get(0), SwrilsFragment.class);
        runUntil(() -> shown(swirls.getView()).contains("bob was here"), 8000);
        assertTrue(shown(swirls.getView()).contains("bob was here"));
    }

    static Intent pushTap(String hidden) {
        new GCMBroadcastReceiver().onReceive(app(), new Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("title", "IxraNix").putExtra("msg", "A new offer").putExtra("badge_count", "1").putExtra("hidden", hidden));
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        java.util.List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        return Shadows.shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntents()[0];
    }

    /** A push's offer opens its detail over the home page, at the start and while the app runs. */
    @Test
    public void pushedOfferOpensItsDetail() {
        sites();
        String pageId = server.store.all("page", p -> p.s("title").equals("Corner Cafe")).get(0).s("id");
        Store.Rec coffee = server.store.add("offer", "user", bob.s("id"), "page", pageId, "title", "Coffee",
            "description", "Two coffees for one", "active", "Y", "lat", "12.9", "lng", "77.6");
        Store.Rec cake = server.store.add("offer", "user", bob.s("id"), "page", pageId, "title", "Cake",
            "description", "Free cake", "active", "Y", "lat", "12.9", "lng", "77.6");
        as(alice);
        home(pushTap(coffee.s("id") + "#createoffer"));
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        OffersDetailView detail = child(activity.pagerAdapter.pages.get(0), OffersDetailView.class);
        assertEquals("Two coffees for one", text(detail.getView(), R.id.lblOfferDescription));

        controller.newIntent(pushTap(cake.s("id") + "#createoffer"));
        runUntil(() -> !spinning() && text(activity, R.id.lblOfferDescription).equals("Free cake"), 8000);
        assertEquals("Free cake", text(activity, R.id.lblOfferDescription));
    }

    /** Each slide-menu key opens its screen over the home page (the one before goes); Back returns to the home page. */
    @Test
    public void slideMenuKeysOpenTheirScreens() {
        sites();
        home(null);
        IxraNixUserPreferences.setstoremanageurl(activity, server.store.base + "/store/" + alice.s("id"));
        List<Class<? extends Fragment>> screens = List.of(MessageFragment.class, SendSwirlsFragment.class, MyOffersFragment.class,
            ManageHubsites.class, Profile.class, webview_fragment.class, SwrilsFragment.class, Settings.class);
        for (int i = 0; i < screens.size(); i++)
            assertTrue(menu(activity, HomeActivity.MENU_KEYS[i], screens.get(i)).getView().isShown());
        activity.onBackPressed();
        runUntil(() -> false, 100);
        assertEquals(null, activity.pagerAdapter.pages.get(0).getChildFragmentManager().findFragmentByTag("0"));

        // Tab 5 puts Settings over the home page; tab 1 then shows the home page itself.
        for (String tab : new String[] {"5", "1"}) {
            activity.findViewById(R.id.lnrMenu).findViewWithTag(tab).performClick();
            controller.newIntent(Shadows.shadowOf(activity).getNextStartedActivity()).resume();
            if (tab.equals("5")) child(activity.pagerAdapter.pages.get(0), Settings.class);
        }
        runUntil(() -> false, 100);
        assertEquals(null, activity.pagerAdapter.pages.get(0).getChildFragmentManager().findFragmentByTag("0"));
    }
}
