/*
 * Drives the hub-site screens of HomeActivity against the stub server's store. ManageHubsites,
 * reached from the slide menu, is used for creating, editing, deleting, relocating and listing
 * followers. Hubsites, opened as tab 4, is used for its hub-site, event and following lists,
 * search, likes, comments and pull to refresh. Each test fills the store, sets the user with as(),
 * builds the activity, then waits on visible text, because the screens fill in after they appear.
 * Helpers share the alert lookup, the row layout and the tag-"0" child lookup; two in-memory
 * calendar providers back the add-to-calendar tests.
 */
package com.ixranix;

import static com.ixranix.SwirlTest.app;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.ixranix.utilities.GetCategoryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Hub sites: the lists, events, followers, managing and creating. */
@RunWith(RobolectricTestRunner.class)
public class HubsitesTest extends AppRun {

    /**
     * Every page gets the same lat and lng; about and description are built from the title, which
     * later assertions such as "About Corner Shop" rely on.
     */
    Store.Rec page(Store.Rec owner, String title) {
        return server.store.add("page", "user", owner.s("id"), "title", title, "about", "About " + title,
                "description", "All about " + title, "pagetype", "public", "lat", "12.91", "lng", "77.5");
    }

    /** ManageHubsites from the slide menu's "CREATE_HUBSITE", with its rows loaded. */
    ManageHubsites manage(Store.Rec me) throws Exception {
        // The user is set before the activity is built, so the screens it loads belong to that
        // user.
        as(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the category fetch before the menu opens, so the create form's spinner has
        // categories to offer, as createAndEditHubSite needs "Music".
        new GetCategoryList(home).run();
        ManageHubsites manage = HomeTest.menu(home, com.ixranix.enumvalues.Enum.CREATE_HUBSITE, ManageHubsites.class);
        // The owner button shows a count such as "Owner Hubsites(2)" once loaded; waiting for its
        // "(" keeps callers from reading an empty screen.
        waitFor(() -> text(manage.getView(), R.id.btnOwnerHubsites).contains("("), 8000);
        return manage;
    }

    /** The alert on show (a reload's progress dialog may have come after it). */
    static AlertDialog alert() {
        // A one-element array lets the lambda hand back the dialog it finds, since a lambda can
        // only read effectively final locals.
        AlertDialog[] d = new AlertDialog[1];
        runUntil(() -> {
            // Keeps the last AlertDialog still showing and skips ProgressDialog, itself an
            // AlertDialog subclass, so a reload's progress dialog shown after the message is not
            // taken for it.
            for (android.app.Dialog x : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (x instanceof AlertDialog && !(x instanceof android.app.ProgressDialog) && x.isShowing()) d[0] = (AlertDialog) x;
            return d[0] != null;
        }, 8000);
        return d[0];
    }

    /** Runs until the condition holds, and fails when it never does. */
    static void waitFor(java.util.function.BooleanSupplier done, long millis) {
        runUntil(done, millis);
        // The condition is asked once more and asserted, so a timeout fails the test here instead
        // of at some later, less clear step.
        assertTrue(done.getAsBoolean());
    }

    static String message() {
        return org.robolectric.Shadows.shadowOf(alert()).getMessage().toString();
    }

    static void ok() {
        // After the press, the main loop runs briefly so that whatever the press starts, such as a
        // reload or a screen change, can proceed.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> false, 100);
    }

    static View row(ListView list, int position) {
        // A ListView has no child views until it is measured and laid out; the fixed 480 by 2000
        // px box leaves room for every row in these tests, so with the list unscrolled
        // getChildAt(position) is the row at that adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    static Fragment child(Fragment parent) {
        // Returns the child fragment tagged "0", the screen opened over the parent, or null when
        // there is none; it does not wait, so it can confirm that a screen has closed.
        return parent.getChildFragmentManager().findFragmentByTag("0");
    }

    /**
     * Sets only the three text fields; category and visibility keep the form's defaults unless a
     * test changes them.
     */
    static void fill(CreateHubSite form, String title, String about, String description) {
        ((EditText) form.getView().findViewById(R.id.txtTitle)).setText(title);
        ((EditText) form.getView().findViewById(R.id.txtAbout)).setText(about);
        ((EditText) form.getView().findViewById(R.id.txtDescription)).setText(description);
    }

    @Test
    public void createAndEditHubSite() throws Exception {
        Store.Rec alice = user("Alice", "77.5");
        ManageHubsites manage = manage(alice);
        // A new user owns no pages, so the list shows its empty label.
        assertEquals("No Hubsites Found", text(manage.getView(), R.id.lblNoRecords));

        manage.getView().findViewById(R.id.btnCreateHubsite).performClick();
        CreateHubSite form = child(manage, CreateHubSite.class);
        fill(form, "Corner Books", "Open daily", "Second-hand books");
        Spinner category = form.getView().findViewById(R.id.spnCategory);
        int music = -1;
        // Music's position is found by its text, since the spinner's order comes from the loaded
        // categories.
        for (int i = 0; i < category.getCount(); i++) if (category.getItemAtPosition(i).equals("Music")) music = i;
        category.setSelection(music);
        ((RadioButton) form.getView().findViewById(R.id.radPrivate)).setChecked(true);
        form.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Your hub site has been created", message());
        ok();

        // The new page is looked up in the store by title, then its owner, about text, privacy and
        // category are checked as stored.
        Store.Rec made = server.store.all("page", p -> p.s("title").equals("Corner Books")).get(0);
        assertEquals(alice.s("id"), made.s("user"));
        assertEquals("Open daily", made.s("about"));
        assertEquals("private", made.s("pagetype"));
        assertEquals("Music", server.store.get("cat", made.s("category")).s("name"));
        // No latitude is typed in the form, yet the page is stored with 12.9.
        assertEquals("12.9", made.s("lat"));
        ListView own = manage.getView().findViewById(R.id.lsvOwnHubsite);
        waitFor(() -> own.getAdapter() != null && own.getAdapter().getCount() == 1, 8000);
        // Once the confirmation is dismissed the form is gone (no tag-"0" child) and the own list
        // holds exactly the one new row.
        assertNull(child(manage));
        assertEquals("Corner Books", text(row(own, 0), R.id.lblTitle));

        row(own, 0).findViewById(R.id.imgEdit).performClick();
        // Editing reuses CreateHubSite, filled from the row: the title and the private choice come
        // back as saved.
        CreateHubSite edit = child(manage, CreateHubSite.class);
        assertEquals("Corner Books", text(edit.getView(), R.id.txtTitle));
        assertTrue(((RadioButton) edit.getView().findViewById(R.id.radPrivate)).isChecked());
        ((EditText) edit.getView().findViewById(R.id.txtTitle)).setText("Corner Books and Maps");
        edit.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Your hub site has been updated", message());
        ok();
        // made is the store's record itself, so the edit shows on it without a new lookup; about
        // and category keep their earlier values.
        assertEquals("Corner Books and Maps", made.s("title"));
        assertEquals("Open daily", made.s("about"));
        assertEquals("Music", server.store.get("cat", made.s("category")).s("name"));
        waitFor(() -> own.getAdapter().getCount() == 1 && text(row(own, 0), R.id.lblTitle).equals("Corner Books and Maps"), 8000);
        // Still one page in the store: saving the edit updated the record instead of adding
        // another.
        assertEquals(1, server.store.count("page", p -> true));
        row(own, 0).findViewById(R.id.imgHubsite).performClick();
        // The picture opens the hub page over the manage screen; the wait ends once its
        // description has been filled in.
        waitFor(() -> child(manage) instanceof HubSitesDetailView && child(manage).getView() != null
                && text(child(manage).getView(), R.id.lblHubDescription).equals("Second-hand books"), 8000);
        assertEquals("Corner Books and Maps", text(child(manage).getView(), R.id.lblHubTitle));

        // Another user finds it on tab 4, opens and follows it.
        Store.Rec bob = user("Bob", "77.5");
        // Although the page was saved as private, it is listed first for Bob on tab 4, and he can
        // open and follow it.
        Hubsites hubsites = tab4(bob);
        assertEquals("Corner Books and Maps", text(item(hubsites, 0), R.id.lblTitle));
        item(hubsites, 0).findViewById(R.id.lnrInflater).performClick();
        waitFor(() -> child(hubsites) instanceof HubSitesDetailView && child(hubsites).getView() != null
                && text(child(hubsites).getView(), R.id.btnHubFollow).equals("Follow"), 8000);
        child(hubsites).getView().findViewById(R.id.btnHubFollow).performClick();
        waitFor(() -> server.store.follows.contains("?" + bob.s("id") + ">" + made.s("id")), 8000);
    }

    /** Rule: a title and description in other letters are stored as typed. */
    @Test
    public void hubSiteKeepsAccentedText() throws Exception {
        // Unicode escapes keep the source ASCII; the stored title and description are compared
        // character for character, so any change of encoding on the way to the server would show.
        ManageHubsites manage = manage(user("Alice", "77.5"));
        manage.getView().findViewById(R.id.btnCreateHubsite).performClick();
        CreateHubSite form = child(manage, CreateHubSite.class);
        fill(form, "Caf\u00e9 No\u00ebl", "Open daily", "Cr\u00e8me br\u00fbl\u00e9e");
        form.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Your hub site has been created", message());
        Store.Rec made = server.store.all("page", p -> true).get(0);
        assertEquals("Caf\u00e9 No\u00ebl", made.s("title"));
        assertEquals("Cr\u00e8me br\u00fbl\u00e9e", made.s("description"));
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        ManageHubsites manage = manage(user("Alice", "77.5"));
        manage.getView().findViewById(R.id.btnCreateHubsite).performClick();
        CreateHubSite form = child(manage, CreateHubSite.class);
        // A title of two spaces is refused like an empty one: the alert asks for a title, nothing
        // is stored and the form stays open.
        fill(form, "  ", "About", "Description");
        form.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter the hub site title", message());
        assertEquals(0, server.store.count("page", p -> true));
        assertTrue(child(manage) instanceof CreateHubSite);
    }

    @Test
    public void manageListsDeletesAndRefreshesLocation() throws Exception {
        Store.Rec alice = user("Alice", "77.5");
        // Two pages; the list shows Cafe first, as the next assertion checks, so row 1 is Corner
        // Shop.
        Store.Rec shop = page(alice, "Corner Shop");
        Store.Rec cafe = page(alice, "Cafe");
        ManageHubsites manage = manage(alice);
        assertEquals("Owner Hubsites(2)", text(manage.getView(), R.id.btnOwnerHubsites));
        ListView own = manage.getView().findViewById(R.id.lsvOwnHubsite);
        waitFor(() -> own.getAdapter() != null, 8000);
        assertEquals("Cafe", text(row(own, 0), R.id.lblTitle));

        // The new latitude is put on Alice's record before as(alice) runs again; refreshing Corner
        // Shop's row then copies 13.5 onto that page.
        alice.put("lat", "13.5");
        as(alice);
        row(own, 1).findViewById(R.id.btnRefreshLocation).performClick();
        assertEquals("The location of Corner Shop has been refreshed", message());
        ok();
        assertEquals("13.5", shop.s("lat"));

        // Delete asks for confirmation first; after Yes a second alert replaces the question, so
        // the wait is for an alert object other than ask.
        row(own, 0).findViewById(R.id.imgDelete).performClick();
        AlertDialog ask = alert();
        assertEquals("Are you sure you want to delete the Hubsite?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> alert() != ask, 8000);
        assertEquals("Hub site deleted", message());
        ok();
        // The store returns null for the deleted id; the counter goes from 2 to 1 and Corner Shop
        // moves up to row 0.
        assertNull(server.store.get("page", cafe.s("id")));
        waitFor(() -> text(manage.getView(), R.id.btnOwnerHubsites).equals("Owner Hubsites(1)"), 8000);
        assertEquals("Corner Shop", text(row(own, 0), R.id.lblTitle));

        // On an own row this label opens the hub page itself over the manage screen.
        row(own, 0).findViewById(R.id.lblManageOffer).performClick();
        waitFor(() -> child(manage) instanceof HubSitesDetailView && child(manage).getView() != null
                && text(child(manage).getView(), R.id.lblHubAbout).equals("About Corner Shop"), 8000);
    }

    @Test
    public void followersOfOwnAndAdminPages() throws Exception {
        // Alice owns Corner Shop, followed by Bob, and is an admin of Carol's Chess Club, followed
        // by Carol, so each list has exactly one follower to show.
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5"), carol = user("Carol", "77.5");
        Store.Rec shop = page(alice, "Corner Shop");
        Store.Rec club = page(carol, "Chess Club");
        club.put("admins", alice.s("id"));
        server.store.follows.add(bob.s("id") + ">" + shop.s("id"));
        server.store.follows.add(carol.s("id") + ">" + club.s("id"));
        ManageHubsites manage = manage(alice);
        assertEquals("Admin Hubsites(1)", text(manage.getView(), R.id.btnAdminHubsites));

        ListView own = manage.getView().findViewById(R.id.lsvOwnHubsite);
        waitFor(() -> own.getAdapter() != null, 8000);
        // The followers of the own page open in MyFollowersFragment; tapping Bob then opens his
        // profile with "otherprofile" as its source.
        row(own, 0).findViewById(R.id.lblMyHubsiteFollowers).performClick();
        MyFollowersFragment followers = child(manage, MyFollowersFragment.class);
        ListView list = followers.getView().findViewById(R.id.listMyfollowers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 8000);
        assertEquals("Bob", text(row(list, 0), R.id.lblName));
        row(list, 0).findViewById(R.id.lnrInflate).performClick();
        waitFor(() -> child(followers) instanceof Profile, 8000);
        assertEquals(bob.s("id"), child(followers).getArguments().getString("otheruserid"));
        assertEquals("otherprofile", child(followers).getArguments().getString("from"));
        // Pops the followers screen off the manage screen's child back stack before switching to
        // the admin list.
        manage.getChildFragmentManager().popBackStackImmediate();

        // An admin row offers no edit, delete or refresh (they act on the owner's list); its
        // followers are those of the admin page.
        manage.getView().findViewById(R.id.btnAdminHubsites).performClick();
        ListView admin = manage.getView().findViewById(R.id.lsvAdminHubsite);
        waitFor(() -> admin.getAdapter() != null, 8000);
        // Chess Club is the only page Alice administers, so it is row 0 of the admin list.
        View adminRow = row(admin, 0);
        assertEquals("Chess Club", text(adminRow, R.id.lblTitle));
        assertFalse(adminRow.findViewById(R.id.imgDelete).isShown());
        assertFalse(adminRow.findViewById(R.id.btnRefreshLocation).isShown());
        adminRow.findViewById(R.id.lblMyHubsiteFollowers).performClick();
        ListView clubFollowers = child(manage, MyFollowersFragment.class).getView().findViewById(R.id.listMyfollowers);
        waitFor(() -> clubFollowers.getAdapter() != null && clubFollowers.getAdapter().getCount() == 1, 8000);
        assertEquals("Carol", text(row(clubFollowers, 0), R.id.lblName));
    }

    /**
     * Each event belongs to its page's owner; the fixed 2027 times keep the date texts checked
     * later predictable.
     */
    Store.Rec event(Store.Rec page, String title) {
        return server.store.add("event", "user", page.s("user"), "page", page.s("id"), "title", title, "description", "Books for all",
                "location", "Town Hall", "from", "2027-03-10 10:00:00", "to", "2027-03-10 12:00:00", "lat", "12.92", "lng", "77.5");
    }

    /** Page 2 of HomeActivity as tab 4 of the bottom menu opens it, with its lists loaded. */
    Hubsites tab4(Store.Rec me) throws Exception {
        as(me);
        // The "hubswril" type is what tab 4 sends; the preference then reads "4", and the page
        // shown is taken from the pager's current item instead of a fixed index.
        android.content.Intent tab = new android.content.Intent(app(), HomeActivity.class).putExtra("type", "hubswril");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        assertEquals("4", com.ixranix.utilities.IxraNixUserPreferences.getPreferenceValue(home));
        Hubsites hubsites = (Hubsites) home.pagerAdapter.pages.get(HomeActivity.viewPager.getCurrentItem());
        // The HubSites button shows its count once the lists have loaded, so waiting for "(" waits
        // for the data.
        waitFor(() -> hubsites.getView() != null && text(hubsites.getView(), R.id.btnHubsites).contains("("), 8000);
        return hubsites;
    }

    /** The list's row for an item (the pull-to-refresh header comes first). */
    static View item(Hubsites hubsites, int position) {
        // The list's first child is the pull-to-refresh header, so item 0 is child 1; adapter
        // counts include the header too, hence the -1 and the count of 2 for one event further
        // down.
        return row(hubsites.getView().findViewById(R.id.listRecords), position + 1);
    }

    static void pull(ListView list) {
        // A downward drag from y=10 to y=600 over 200 ms, sent as down, move and up events, makes
        // the list's pull-to-refresh gesture.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void hubSitesEventsAndFollowingOnTab4() throws Exception {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec shop = page(alice, "Corner Shop");
        event(shop, "Book Fair");
        server.store.follows.add(bob.s("id") + ">" + shop.s("id"));
        server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "text", "Hi", "read", "0");
        Hubsites hubsites = tab4(bob);
        View v = hubsites.getView();
        // Bob follows Corner Shop and has one unread message from Alice, so each counter and the
        // message badge read 1.
        assertEquals("HubSites(1)", text(v, R.id.btnHubsites));
        assertEquals("Events(1)", text(v, R.id.btnEvents));
        assertEquals("Following(1)", text(v, R.id.btnFollowing));
        assertEquals("1", text(v, R.id.lblMessageCount));
        assertEquals("Corner Shop", text(item(hubsites, 0), R.id.lblTitle));
        // Hub-site rows keep their like label hidden.
        assertFalse(item(hubsites, 0).findViewById(R.id.lblLike).isShown());

        // The row opens the hub page.
        item(hubsites, 0).findViewById(R.id.lnrInflater).performClick();
        waitFor(() -> child(hubsites) instanceof HubSitesDetailView && child(hubsites).getView() != null
                && text(child(hubsites).getView(), R.id.lblHubAbout).equals("About Corner Shop"), 8000);
        assertEquals("UnFollow", text(child(hubsites).getView(), R.id.btnHubFollow));
        // Back closes the hub page opened over the tab, leaving no tag-"0" child.
        hubsites.getActivity().onBackPressed();
        waitFor(() -> child(hubsites) == null, 8000);

        v.findViewById(R.id.btnEvents).performClick();
        assertEquals("Book Fair", text(item(hubsites, 0), R.id.lblTitle));
        assertEquals("Corner Shop", text(item(hubsites, 0), R.id.lblEventTitle));
        // The event row shows its start date as day, short month and year.
        assertTrue(text(item(hubsites, 0), R.id.lblEventLastActivity).startsWith("10 Mar 2027"));
        v.findViewById(R.id.btnFollowing).performClick();
        assertEquals("Corner Shop", text(item(hubsites, 0), R.id.lblTitle));
        assertEquals("Alice", text(item(hubsites, 0), R.id.lblName));

        // Pull to refresh reloads: a page made meanwhile shows.
        page(alice, "Cafe");
        v.findViewById(R.id.btnHubsites).performClick();
        pull(v.findViewById(R.id.listRecords));
        waitFor(() -> text(v, R.id.btnHubsites).equals("HubSites(2)"), 8000);
        // The adapter count includes the header, so subtracting one gives the two pages now
        // listed.
        assertEquals(2, ((ListView) v.findViewById(R.id.listRecords)).getAdapter().getCount() - 1);
        // So does the header's refresh while the page is on show.
        page(alice, "Tea Room");
        HomeActivity.imgRefresh.performClick();
        waitFor(() -> text(v, R.id.btnHubsites).equals("HubSites(3)"), 8000);
    }

    @Test
    public void eventLikeAndComment() throws Exception {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec fair = event(page(alice, "Corner Shop"), "Book Fair");
        Hubsites hubsites = tab4(bob);
        hubsites.getView().findViewById(R.id.btnEvents).performClick();
        assertEquals("Like(0)", text(item(hubsites, 0), R.id.lblEventLike));
        item(hubsites, 0).findViewById(R.id.lblEventLike).performClick();
        // The label turns into "Unlike (1)" once the like is stored; the store records it as a
        // bob>event key in its likes set.
        waitFor(() -> text(item(hubsites, 0), R.id.lblEventLike).equals("Unlike (1)"), 8000);
        assertTrue(server.store.likes.contains(bob.s("id") + ">" + fair.s("id")));

        item(hubsites, 0).findViewById(R.id.lblEventComments).performClick();
        android.content.Intent[] started = new android.content.Intent[1];
        // The comments activity may start after the click returns, so the shadow's next started
        // intent is polled; each call removes it from Robolectric's queue, so it is kept in
        // started[0] instead of being asked for twice.
        runUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(hubsites.getActivity()).getNextStartedActivity()) != null, 8000);
        android.content.Intent comments = started[0];
        assertEquals(Comments.class.getName(), comments.getComponent().getClassName());
        assertEquals(fair.s("id"), comments.getStringExtra("id"));
        assertEquals("event", comments.getStringExtra("from"));
    }

    /** An event row made the active video row keeps its own event after a like; no "( )" without a recurring rule. */
    @Test
    public void activeEventRowKeepsItsOwnEvent() throws Exception {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec shop = page(alice, "Corner Shop");
        event(shop, "Book Fair");
        server.store.add("event", "user", alice.s("id"), "page", shop.s("id"), "title", "Jazz Week", "description", "Jazz",
                "location", "Park", "from", "2027-03-11 18:00:00", "to", "2027-03-13 22:00:00", "lat", "12.92", "lng", "77.5");
        Hubsites hubsites = tab4(bob);
        hubsites.getView().findViewById(R.id.btnEvents).performClick();
        // The two events may come in either order, so Jazz Week's row is found by its title.
        int jazz = text(item(hubsites, 0), R.id.lblTitle).equals("Jazz Week") ? 0 : 1;
        // A multi-day event without a recurring rule shows its times without "( )".
        assertFalse(text(item(hubsites, jazz), R.id.lblEventTime).contains("("));
        // The second row becomes the most visible one, then its like rebinds it.
        String second = text(item(hubsites, 1), R.id.lblTitle);
        ListView list = hubsites.getView().findViewById(R.id.listRecords);
        ((com.ixranix.videohome.VideoPlayerHome) list.getItemAtPosition(2)).setActive(item(hubsites, 1), 1);
        item(hubsites, 1).findViewById(R.id.lblEventLike).performClick();
        waitFor(() -> text(item(hubsites, 1), R.id.lblEventLike).equals("Unlike (1)"), 8000);
        assertEquals(second, text(item(hubsites, 1), R.id.lblTitle));
    }

    /** Rule: when the calendar refuses the event, the user is not told it was added. */
    @Test
    public void eventDetailTellsWhenTheCalendarRefuses() throws Exception {
        // Registers RefusingCalendar under the calendar authority and grants both calendar
        // permissions, so the app's attempt to insert the event meets the refusal.
        Robolectric.setupContentProvider(RefusingCalendar.class, "com.android.calendar");
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR);
        Store.Rec alice = user("Alice", "77.5");
        event(page(alice, "Corner Shop"), "Book Fair");
        Hubsites hubsites = tab4(alice);
        hubsites.getView().findViewById(R.id.btnEvents).performClick();
        item(hubsites, 0).findViewById(R.id.lnrEvent).performClick();
        child(hubsites, EventDetailView.class).getView().findViewById(R.id.btnAddCalendar).performClick();
        assertEquals("Event:Book Fair could not be added to your calendar.", message());
    }

    /** A calendar whose provider refuses every new event. */
    public static class RefusingCalendar extends DeviceCalendar {
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Every insert throws, whatever the uri; queries still answer from the inherited
            // SQLite tables.
            throw new IllegalArgumentException("refused");
        }
    }

    /** The device's calendar: one visible calendar and its events, in SQLite. */
    public static class DeviceCalendar extends android.content.ContentProvider {
        android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database, new for each provider instance and gone
            // with it.
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, name TEXT, calendar_color INTEGER, visible INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT, allDay INTEGER)");
            // The only calendar has id 3 and is visible, so an event the app adds is expected with
            // calendar_id 3.
            db.execSQL("INSERT INTO calendars VALUES (3, 'me', 'Mine', 'Mine', 0, 1)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Inserts into the table named by the path and returns the uri with the new row id
            // appended; SQLite's insert gives -1 on failure, which would be appended as is.
            return android.content.ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public String getType(android.net.Uri uri) { return null; }
    }

    @Test
    public void eventDetailAddsToCalendarOnce() throws Exception {
        // setupContentProvider returns the provider instance, so the test can query its database
        // directly afterward.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR);
        Store.Rec alice = user("Alice", "77.5");
        event(page(alice, "Corner Shop"), "Book Fair");
        Hubsites hubsites = tab4(alice);
        hubsites.getView().findViewById(R.id.btnEvents).performClick();
        item(hubsites, 0).findViewById(R.id.lnrEvent).performClick();
        View detail = child(hubsites, EventDetailView.class).getView();
        assertEquals("Book Fair", text(detail, R.id.lblEventName));
        assertEquals("Town Hall", text(detail, R.id.lblEventLocation));
        assertTrue(text(detail, R.id.lblEventDateTime).startsWith("10 Mar 2027 10:00"));

        detail.findViewById(R.id.btnAddCalendar).performClick();
        assertEquals("Event:Book Fair has been added to your calendar.", message());
        ok();
        // Reads back what the app inserted: one row for the event, with its calendar, start, end
        // and all-day flag.
        android.database.Cursor added = calendar.db.rawQuery("SELECT calendar_id, dtstart, dtend, allDay FROM events WHERE title='Book Fair'", null);
        assertEquals(1, added.getCount());
        added.moveToFirst();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(3, added.getInt(0));
        // dtstart and dtend are epoch milliseconds; the expected values are the event's text times
        // parsed in the JVM's default time zone.
        assertEquals(f.parse("2027-03-10 10:00:00").getTime(), added.getLong(1));
        assertEquals(f.parse("2027-03-10 12:00:00").getTime(), added.getLong(2));
        // The event has distinct start and end times on one day and is stored as not all-day.
        assertEquals(0, added.getInt(3));
        added.close();

        // A second tap must not add the event again: the alert says it is already added and the
        // table still holds one row.
        detail.findViewById(R.id.btnAddCalendar).performClick();
        assertEquals("EVENT ALREADY ADDED!!! SO EVENT NOT ADDED IN CALENDAR.", message());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(calendar.db, "events"));
    }

    @Test
    public void searchUsesTheLocalTables() throws Exception {
        Store.Rec alice = user("Alice", "77.5");
        page(alice, "Corner Shop");
        page(alice, "Chess Club");
        Hubsites hubsites = tab4(alice);
        View v = hubsites.getView();
        EditText search = v.findViewById(R.id.txtSearch);
        // Club House is added after the tab has loaded, yet the search finds only Chess Club, so
        // the search reads the local tables filled at load instead of asking the server.
        page(alice, "Club House");
        search.setText("club");
        waitFor(() -> text(v, R.id.btnHubsites).equals("HubSites(1)"), 8000);
        assertEquals("Chess Club", text(item(hubsites, 0), R.id.lblTitle));
        search.setText("zoo");
        waitFor(() -> text(v, R.id.btnHubsites).equals("HubSites(0)"), 8000);
        assertTrue(v.findViewById(R.id.lblNoRecords).isShown());
        search.setText("");
        waitFor(() -> text(v, R.id.btnHubsites).equals("HubSites(2)"), 8000);

        // Events: the rows are those found.
        event(server.store.all("page", p -> true).get(0), "Book Fair");
        event(server.store.all("page", p -> true).get(0), "Chess Night");
        // The header's refresh reloads the tables, so the two new events become searchable.
        HomeActivity.imgRefresh.performClick();
        waitFor(() -> text(v, R.id.btnEvents).equals("Events(2)"), 8000);
        v.findViewById(R.id.btnEvents).performClick();
        search.setText("chess");
        waitFor(() -> text(v, R.id.btnEvents).equals("Events(1)"), 8000);
        // One event found plus the header row makes two adapter entries.
        assertEquals(2, ((ListView) v.findViewById(R.id.listRecords)).getAdapter().getCount());
        assertEquals("Chess Night", text(item(hubsites, 0), R.id.lblTitle));
        item(hubsites, 0).findViewById(R.id.lnrEvent).performClick();
        assertEquals("Chess Night", text(child(hubsites, EventDetailView.class).getView(), R.id.lblEventName));
    }

    @Test
    public void typePicksTheTabs() throws Exception {
        Store.Rec alice = user("Alice", "77.5");
        event(page(alice, "Corner Shop"), "Book Fair");
        as(alice);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (String type : new String[] {"event", "hubsite"}) {
            // Hubsites is built directly with a type and a count, then committed under tag "0" as
            // its callers place it.
            Hubsites hubsites = new Hubsites();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("count", "1");
            hubsites.setArguments(args);
            home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, hubsites, "0").commitNow();
            View v = hubsites.getView();
            waitFor(() -> text(v, R.id.btnEvents).equals("Events(1)"), 8000);
            // The type decides which single tab button is shown; the Following button stays hidden
            // for both types, and the first row belongs to the shown tab.
            assertEquals(type.equals("hubsite"), v.findViewById(R.id.btnHubsites).isShown());
            assertEquals(type.equals("event"), v.findViewById(R.id.btnEvents).isShown());
            assertFalse(v.findViewById(R.id.btnFollowing).isShown());
            assertEquals(type.equals("event") ? "Book Fair" : "Corner Shop", text(item(hubsites, 0), R.id.lblTitle));
        }
    }
}
