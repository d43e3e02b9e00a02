/*
 * Tests posting swirls from the swirl tab, the map screen, the followed-activity list and hub page
 * likes, against the test server's store. It also holds static helpers that SettingsTest and
 * SwirlDetailTest import. as makes the device belong to a store user, alert waits for the newest
 * showing alert that is not a progress dialog, message and ok read or confirm that alert, spinning
 * reports a showing progress dialog, and text reads a TextView by ID. Tests seed records, call as,
 * build the screen, poll with runUntil and then check labels and store contents.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Swirls: sending, the map, network activity, likes. */
@RunWith(RobolectricTestRunner.class)
public class SwirlTest extends AppRun {

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /** The device belongs to this user, who stands where the server last saw them; images load. */
    static void as(Store.Rec u) {
        // The location is set only when the record has a lat, and is stored as "lat,lng".
        IxraNixUserPreferences.setUserID(app(), u.s("id"));
        if (!u.s("lat").isEmpty()) IxraNixUserPreferences.setCurrentLocation(app(), u.s("lat") + "," + u.s("lng"));
        // ImageLoader is a process-wide singleton, so it is initialised only if no earlier test
        // did so.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app()));
    }

    /** Waits for an alert (not a progress dialog) to show, and gives it. */
    static AlertDialog alert() {
        AlertDialog[] d = new AlertDialog[1];
        // ProgressDialog is a subclass of AlertDialog, so it must be excluded or a loading spinner
        // would be returned in place of the real alert.
        runUntil(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing() && !(d[0] instanceof ProgressDialog), 8000);
        return d[0];
    }

    static String message() { return Shadows.shadowOf(alert()).getMessage().toString(); }

    static void ok() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the click, pending work gets a short run so that the button's effects land before
        // the caller asserts.
        runUntil(() -> false, 100);
    }

    static boolean spinning() {
        // Any showing ProgressDialog among the shown dialogs counts, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static String text(android.app.Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    SendSwirlsFragment swirlTab() {
        // The "type" extra of "swirl" is expected to open HomeActivity on the swirl page; the cast
        // below relies on that.
        Intent tab3 = new Intent(app(), HomeActivity.class).putExtra("type", "swirl");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab3).setup().get();
        return (SendSwirlsFragment) home.pagerAdapter.pages.get(HomeActivity.viewPager.getCurrentItem());
    }

    /** A typed swirl is posted; after PostSwirl's OK the server has it and the form is clear. */
    @Test
    public void sendsASwirl() {
        Store.Rec bob = user("Bob", "77.6");
        as(bob);
        View form = swirlTab().getView();
        ((EditText) form.findViewById(R.id.txtSwirl)).setText("hello map");
        form.findViewById(R.id.btnPost).performClick();
        ok();
        Store.Rec swirl = server.store.all("swirl", s -> true).get(0);
        assertEquals("hello map", swirl.s("text"));
        assertEquals(bob.s("id"), swirl.s("user"));
        // The text field is empty again once the post is confirmed.
        assertEquals("", text(form, R.id.txtSwirl));
    }

    /** Rule: no text and no picture shows the alert and posts nothing. */
    @Test
    public void emptySwirlIsRefused() {
        as(user("Bob", "77.6"));
        swirlTab().getView().findViewById(R.id.btnPost).performClick();
        // The alert text must equal the enter_message string resource.
        assertEquals(app().getString(R.string.enter_message), message());
        assertTrue(server.store.all("swirl", s -> true).isEmpty());
    }

    MapActivity map() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Waits until the map exists and loading has stopped, so the marker counts are final.
        runUntil(() -> map.gmap != null && !spinning(), 8000);
        return map;
    }

    /** Another's swirl nearby is one pin; Follow reads Unfollow after the reload; a re-swirl adds a pin. */
    @Test
    public void mapShowsFollowsAndReswirls() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.61");
        server.store.add("swirl", "user", bob.s("id"), "text", "hello map", "lat", "12.9", "lng", "77.6");
        as(alice);
        MapActivity map = map();
        GoogleMap g = map.gmap;
        assertFalse(spinning());
        assertEquals(1, g.getMarkers().size());
        assertEquals("Local Swirls(1)", text(map, R.id.btnLocalSwirls));
        g.performMarkerClick(g.getMarkers().get(0));
        assertEquals("hello map", text(map, R.id.lblUpdatedMessage));
        // For another user's swirl this button reads Follow.
        assertEquals("Follow", text(map, R.id.btnDelete));

        map.findViewById(R.id.btnDelete).performClick();
        ok();
        runUntil(() -> !spinning(), 8000);
        assertTrue(server.store.follows(alice.s("id"), bob.s("id")));
        // The marker is clicked again after the reload so the label reflects the new follow state.
        g.performMarkerClick(g.getMarkers().get(0));
        assertEquals("Unfollow", text(map, R.id.btnDelete));

        map.findViewById(R.id.btnReswirl).performClick();
        ok();
        // The re-swirl adds a second marker, and the Local Swirls count follows it.
        runUntil(() -> g.getMarkers().size() == 2 && !spinning(), 8000);
        assertEquals("Local Swirls(2)", text(map, R.id.btnLocalSwirls));
    }

    /** Rule: btnPlus widens the radius 1 to 2 and zooms out 15 to 14. */
    @Test
    public void radiusSetsZoom() {
        Store.Rec alice = user("Alice", "77.61");
        server.store.add("swirl", "user", alice.s("id"), "text", "here", "lat", "12.9", "lng", "77.61");
        as(alice);
        MapActivity map = map();
        // The camera zoom is a float, and the int cast truncates it, so 15.6 would read 15.
        assertEquals(15, (int) map.gmap.getCameraPosition().zoom);
        map.findViewById(R.id.btnPlus).performClick();
        // The radius label ends in the new value, 2.
        assertTrue(text(map, R.id.lblRadiusValue).endsWith("2"));
        assertEquals(14, (int) map.gmap.getCameraPosition().zoom);
    }

    /** AppLogo (myhub=1) shows a followed user's activity as a row. */
    @Test
    public void networkShowsFollowedActivity() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.61");
        // "alice>bob" makes Alice a follower of Bob, so Bob's activity belongs in her list.
        server.store.follows.add(alice.s("id") + ">" + bob.s("id"));
        server.store.add("activity", "user", bob.s("id"), "target", "profile", "targetid", bob.s("id"), "text", "bob news");
        as(alice);
        AppLogo logo = Robolectric.buildActivity(AppLogo.class).setup().get();
        ListView list = logo.findViewById(R.id.lstActivity);
        // Exactly one row is expected, for Bob's single activity record.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 8000);
        runUntil(() -> false, 100);
        String shown = shown(list);
        assertTrue(shown, shown.contains("Bob") && shown.contains("bob news"));
    }

    /** Rule: likeAndUnlike (hub page's Like button) gives count 1, then its unlike gives 0. */
    @Test
    public void likeThenUnlike() {
        Store.Rec bob = user("Bob", "77.6");
        String pageId = server.store.add("page", "user", bob.s("id"), "title", "Corner Shop", "pagetype", "public").s("id");
        as(user("Alice", "77.61"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hub page takes its ID from "page_id" and is placed under tag "0" as other pages are.
        HubSitesDetailView page = new HubSitesDetailView();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        page.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page, "0").commitNow();
        runUntil(() -> text(page.getView(), R.id.lblHubTitle).equals("Corner Shop"), 8000);
        View like = page.getView().findViewById(R.id.btnHubLike);
        like.performClick();
        // Liked reads "Unlike (1)" with a space; unliked reads "Like(0)" without one.
        runUntil(() -> text(page.getView(), R.id.btnHubLike).equals("Unlike (1)"), 8000);
        assertEquals(1, server.store.likeCount(pageId));
        like.performClick();
        runUntil(() -> text(page.getView(), R.id.btnHubLike).equals("Like(0)"), 8000);
        assertEquals("Like(0)", text(page.getView(), R.id.btnHubLike));
        assertEquals(0, server.store.likeCount(pageId));
    }
}
