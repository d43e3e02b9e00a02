/*
 * Robolectric tests of the connect screen, invite screen, email invitation, keyword search and
 * local browse, run against the stub server's Store. connect places a screen by building
 * HomeActivity for a signed-in user, syncing categories and clicking Connect on the first pager
 * page; place instead swaps a fragment with string arguments into the activity's content under tag
 * "0". Both set the shared home field, which place, scan and the permission checks then use.
 * Read-back helpers include rows, which collects one label per list row once the spinner stops,
 * choice, which lays out the category overlay to find a row, scan and savedQr. AddressBook serves
 * fixed contact rows as the phone's address book.
 */
package com.ixranix;

import static com.ixranix.SwirlTest.alert;
import static com.ixranix.SwirlTest.app;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.message;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.GetCategoryList;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.rifluxyss.qrcode.capture.CaptureActivity;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/**
 * Connections: the connect screen with its keyword search and local browse, the invite
 * screen with its QR codes and the phone's contacts, email invitations. Connection is placed as
 * the home page's Connect button places it; the others as Connection places them (child tag "0").
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends AppRun {

    /** The phone's address book: email rows (display name, address, contact id), by name. */
    public static class AddressBook extends ContentProvider {
        /**
         * Each row follows the cursor's column order (display name, email address, contact id).
         * The tests rely on there being three rows with Bob Brown first.
         */
        static final String[][] ROWS = {{"Bob Brown", "bob@example.com", "7"}, {"Carol", "carol@example.com", "8"},
                {"Dave", "dave@example.com", "9"}};

        @Override public boolean onCreate() { return true; }

        /**
         * Every query returns all three rows, whatever the uri, projection, selection or sort
         * order, so no filtering or ordering the app asks for takes effect.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {Email.DISPLAY_NAME, Email.DATA, Email.CONTACT_ID});
            for (String[] row : ROWS) c.addRow(row);
            return c;
        }

        /**
         * Type lookups and writes do nothing, so the provider only serves reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Built by invite, connect or the email tests. place, scan and the permission test use it, so
     * it must be set before any of them run.
     */
    HomeActivity home;

    <T extends Fragment> T place(T screen, String... args) {
        Bundle b = new Bundle();
        // Arguments are read as key, value pairs, and a trailing unpaired key is dropped. For
        // example, ("from", "ProfileScan", "id", "5") gives from=ProfileScan and id=5.
        for (int i = 0; i + 1 < args.length; i += 2) b.putString(args[i], args[i + 1]);
        screen.setArguments(b);
        // commitNow runs the replace at once, so the screen's view exists when the caller reads
        // it.
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen, "0").commitNow();
        return screen;
    }

    /** The invite screen as Connection's Invite opens it, for this signed-in user. */
    ConnectionInvite invite(Store.Rec u) throws Exception {
        as(u);
        // The QR URL goes into preferences before HomeActivity is built.
        IxraNixUserPreferences.setProfileQRCodeURL(app(), u.s("qr"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return place(new ConnectionInvite(), "from", "ProfileScan", "QRCodeImage", u.s("qr"), "id", u.s("id"));
    }

    /** Waits until the invite screen has saved the QR image of that URL, and gives the file's bytes. */
    static byte[] savedQr(ConnectionInvite invite, String url) throws Exception {
        // The file is named after the URL's last path segment, appended to the screen's DEST_PATH.
        File f = new File(invite.DEST_PATH + new File(url).getName());
        // A non-zero length only shows that writing has begun, so a further 200 ms pause lets it
        // finish before the bytes are read.
        runUntil(() -> f.length() > 0, 8000);
        runUntil(() -> false, 200);
        return Files.readAllBytes(f.toPath());
    }

    /** The profile QR code is shown and kept; the phone's email contacts are listed; the checked ones go on. */
    @Test
    public void inviteShowsQrAndHandsOnCheckedContacts() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        // The provider is registered under the contacts authority and the permission is granted,
        // so reading contacts succeeds without a prompt.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ConnectionInvite invite = invite(alice);

        // The saved file must match the store's uploaded QR image for Alice byte for byte.
        assertArrayEquals(server.store.uploads.get("qr_" + alice.s("id") + ".png"), savedQr(invite, alice.s("qr")));
        assertEquals(View.GONE, invite.getView().findViewById(R.id.lblDisplayHubsiteQRCode).getVisibility());

        invite.getView().findViewById(R.id.imgEmail).performClick();
        Dialog[] dialog = new Dialog[1];
        // Scans the shown dialogs for the one holding the contacts list and waits until that list
        // has all three rows. The one-element array lets the lambda keep the dialog it found.
        runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.lsvContacts) != null) dialog[0] = d;
            return dialog[0] != null && ((ListView) dialog[0].findViewById(R.id.lsvContacts)).getCount() == 3;
        }, 8000);
        ListView contacts = dialog[0].findViewById(R.id.lsvContacts);
        assertEquals(3, contacts.getCount());
        // A null convertView makes the adapter build a fresh row, so its click listeners can be
        // used without laying out the list.
        View first = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Bob Brown", text(first, R.id.lblName));
        // Row 0 is checked through its row area and row 2 through its check image, so both click
        // targets are covered. Carol, in row 1, stays unchecked.
        first.findViewById(R.id.rytCheck).performClick();
        contacts.getAdapter().getView(2, null, contacts).findViewById(R.id.imgCheck).performClick();
        runUntil(() -> false, 300);

        dialog[0].findViewById(R.id.lblDone).performClick();
        ConnectionEmailInvite email = child(invite, ConnectionEmailInvite.class);
        // Checked addresses come in row order, each followed by a comma, so Carol is absent from
        // the result.
        assertEquals("bob@example.com,dave@example.com,", text(email.getView(), R.id.txtEmail_Display));
    }

    /** Rule: the address book is read only with READ_CONTACTS; refused, it says why and lists nothing. */
    @Test
    public void contactsNeedPermission() throws Exception {
        // READ_CONTACTS is not granted here, so tapping email asks for it first.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        ConnectionInvite invite = invite(server.store.signIn("Alice"));
        invite.getView().findViewById(R.id.imgEmail).performClick();
        android.app.Activity ask = next(home, 8000);
        // -1 is PackageManager.PERMISSION_DENIED, so the request, with code 1, is answered as
        // refused.
        ask.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {-1});
        assertEquals(app().getString(R.string.connections_contacts_permission), message());
        alert().dismiss();
        // The toast only appears once the explanation is dismissed, and the wait ends at the first
        // toast.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000);

        assertEquals(app().getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        // No contacts dialog may be shown, and the local address book table must stay empty.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d.findViewById(R.id.lsvContacts) == null);
        Cursor rows = new DatabaseConnection(app()).getReadableDatabase().rawQuery("select * from tbl_address_book", null);
        assertEquals(0, rows.getCount());
    }

    /** With a hub site, its QR code is listed and opens the invite to follow it, its QR image kept. */
    @Test
    public void hubsiteQrCodeOpensItsInvite() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        String pageId = server.store.add("page", "user", alice.s("id"), "title", "Corner Shop", "pagetype", "public").s("id");
        // strHubsiteCount is static, so it is set to "1" only while the invite is built and then
        // reset, keeping other tests unaffected.
        HomeActivity.strHubsiteCount = "1";
        ConnectionInvite invite = invite(alice);
        HomeActivity.strHubsiteCount = "0";

        invite.getView().findViewById(R.id.lblDisplayHubsiteQRCode).performClick();
        ConnectionHubsitesQRCodes codes = child(invite, ConnectionHubsitesQRCodes.class);
        ListView list = codes.getView().findViewById(R.id.lsvHubsiteQRCodes);
        runUntil(() -> list.getAdapter() != null, 8000);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Corner Shop", text(row, R.id.lblHubsiteName));

        // Clicking position 0 opens that page's invite as a child of the codes screen.
        list.performItemClick(row, 0, 0);
        ConnectionInvite pageInvite = child(codes, ConnectionInvite.class);
        assertEquals("Scan to Follow My Hubsite", text(pageInvite.getView(), R.id.lblInviteSubTitle));
        // The page invite saves the page's QR image, which must match the store's upload for that
        // page.
        assertArrayEquals(server.store.uploads.get("qr_page_" + pageId + ".png"), savedQr(pageInvite, server.store.pageQr(pageId)));
    }

    /** A reason and the addresses are sent; each address is recorded as an invitation. */
    @Test
    public void emailInviteIsSent() {
        Store.Rec alice = server.store.signIn("Alice");
        as(alice);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View form = place(new ConnectionEmailInvite(), "Selected_Emails", "bob@example.com,dave@example.com,").getView();

        // Picks Friend as the reason, which the stored invitations must carry.
        form.findViewById(R.id.imgFriendUnSelect).performClick();
        form.findViewById(R.id.btnSendInvite).performClick();
        String message = message();

        // The message joins the addresses with a comma and a space and drops the trailing comma.
        // Each of the two addresses becomes one invite by Alice.
        assertEquals("Your invitation has been sent to bob@example.com, dave@example.com", message);
        assertEquals(2, server.store.count("invite", i -> i.s("user").equals(alice.s("id")) && i.s("reason").equals("Friend")));
    }

    /** Rules: no reason is refused before any call; one reason at a time; addresses that are not emails are refused by the server. */
    @Test
    public void emailInviteRules() {
        as(server.store.signIn("Alice"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View form = place(new ConnectionEmailInvite(), "Selected_Emails", "bob@example.com,").getView();

        // With no reason chosen, the send is refused before any call to the server.
        form.findViewById(R.id.btnSendInvite).performClick();
        assertEquals("Select How do you Know the people.", message());
        alert().dismiss();

        // Choosing School after Work hides Work's selected image, so only one reason holds at a
        // time.
        form.findViewById(R.id.imgWorkUnSelect).performClick();
        form.findViewById(R.id.imgSchoolUnSelect).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.imgWorkSelect).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgSchoolSelect).getVisibility());
        ((EditText) form.findViewById(R.id.txtEmail_Display)).setText("bob at home");
        // Text that holds no address gets the server's message, and no invite is stored.
        form.findViewById(R.id.btnSendInvite).performClick();
        assertEquals("Please enter a valid email address", message());
        assertEquals(0, server.store.count("invite", i -> true));
    }

    /**
     * The category is looked up by name among the store's cat records, and get(0) throws if that
     * name is unknown. Every page made here sits at 12.91, 77.5.
     */
    Store.Rec page(Store.Rec owner, String title, String category, String type) {
        return server.store.add("page", "user", owner.s("id"), "title", title, "description", "All about " + title,
                "category", server.store.all("cat", c -> c.s("name").equals(category)).get(0).s("id"), "pagetype", type,
                "lat", "12.91", "lng", "77.5");
    }

    /** The home page's Connect button pressed by this user (categories synced as Splash does). */
    Connection connect(Store.Rec u) {
        as(u);
        IxraNixUserPreferences.setProfileQRCodeURL(app(), u.s("qr"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the category sync directly, then waits for the first pager page's view and for the
        // spinner to stop before Connect is clicked.
        new GetCategoryList(home).run();
        Fragment page = home.pagerAdapter.pages.get(0);
        runUntil(() -> page.getView() != null && !SwirlTest.spinning(), 8000);
        page.getView().findViewById(R.id.btnConnect).performClick();
        Connection connection = child(page, Connection.class);
        return connection;
    }

    /** Scan: the capture stand-in opens, this code is typed and used, and its result comes back. */
    void scan(Connection connection, String code) {
        // Scan must start CaptureActivity for a result, and the poll takes the next such intent
        // from home's shadow.
        connection.getView().findViewById(R.id.lblScan).performClick();
        ShadowActivity.IntentForResult[] started = {null};
        runUntil(() -> (started[0] = Shadows.shadowOf(home).getNextStartedActivityForResult()) != null, 8000);
        assertEquals(CaptureActivity.class.getName(), started[0].intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started[0].intent).setup().get();
        // The capture layout's first child holds the code field at index 1 and the submit button
        // at index 2. The capture's result code and intent are then delivered to home against the
        // original intent.
        LinearLayout form = (LinearLayout) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        Shadows.shadowOf(home).receiveResult(started[0].intent, Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
    }

    /** The list's rows once loaded: the text of this label in each. */
    static java.util.List<String> rows(ListView list, int label) {
        // Waits for the spinner to stop before reading. A missing adapter or a list that is not
        // visible gives an empty result.
        runUntil(() -> !SwirlTest.spinning(), 8000);
        java.util.List<String> out = new java.util.ArrayList<>();
        if (list.getAdapter() != null && list.getVisibility() == View.VISIBLE)
            for (int i = 0; i < list.getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), label));
        return out;
    }

    /** The category overlay's row showing this text, laid out as the screen would. */
    static View choice(RecyclerView list, String name) {
        // RecyclerView only makes child views during layout, so it is measured and laid out at
        // 1000 by 4000 px first. A name missing from the laid-out rows fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.txt_alert).equals(name)) return list.getChildAt(i);
        throw new AssertionError("no " + name);
    }

    /** A person's code connects and opens their profile; a hub page's code follows it and opens the page; invite opens. */
    @Test
    public void connectScansCodesAndInvites() {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec shop = page(bob, "Corner Shop", "Books", "public");
        // Camera permission is granted so that Scan opens capture without a prompt. "HUB::" plus a
        // user id connects to that person, and "HUBPAGE::" plus a page id follows that page.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Connection connection = connect(alice);
        assertEquals(View.VISIBLE, connection.getView().findViewById(R.id.lnr_search).getVisibility());

        scan(connection, "HUB::" + bob.s("id"));
        assertEquals("You are now connected with Bob", message());
        SwirlTest.ok();
        Profile profile = child(connection, Profile.class);
        assertEquals(bob.s("id"), profile.getArguments().getString("otheruserid"));
        assertTrue(server.store.follows(alice.s("id"), bob.s("id")));
        // Popping the profile returns to Connection, so the next scan starts from the same place.
        connection.getChildFragmentManager().popBackStackImmediate();

        scan(connection, "HUBPAGE::" + shop.s("id"));
        assertEquals("You are now following Corner Shop", message());
        SwirlTest.ok();
        HubSitesDetailView detail = child(connection, HubSitesDetailView.class);
        assertEquals(shop.s("id"), detail.getArguments().getString("page_id"));
        assertTrue(server.store.follows(alice.s("id"), shop.s("id")));

        // Removing the detail leaves Connection showing, so Invite can open and pass on Alice's QR
        // URL.
        connection.getChildFragmentManager().beginTransaction().remove(detail).commitNow();
        click(connection, R.id.lblInvite);
        ConnectionInvite invite = child(connection, ConnectionInvite.class);
        assertEquals(alice.s("qr"), invite.getArguments().getString("QRCodeImage"));
    }

    /** Rules: an unknown page or person is refused, other text is not acted on; offline a scan is queued, not sent. */
    @Test
    public void scanRules() {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec shop = page(bob, "Corner Shop", "Books", "public");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Connection connection = connect(alice);

        // An unknown id, or a prefix without "::", is refused with the message for the kind its
        // prefix names, whether hub page or profile.
        scan(connection, "HUBPAGE::99999");
        assertEquals("This QR code is not a hub page we know", message());
        SwirlTest.ok();
        scan(connection, "HUB::99999");
        assertEquals("This QR code is not a profile we know", message());
        SwirlTest.ok();
        scan(connection, "HUBPAGE1");
        assertEquals("This QR code is not a hub page we know", message());
        SwirlTest.ok();
        scan(connection, "HUB1");
        assertEquals("This QR code is not a profile we know", message());
        SwirlTest.ok();
        // Text with neither prefix is ignored: no alert is shown and no child screen opens.
        scan(connection, "https://example.com/menu");
        runUntil(() -> false, 300);
        assertTrue(!alert().isShowing());
        assertEquals(null, connection.getChildFragmentManager().findFragmentByTag("0"));

        MessagesTest.offline();
        scan(connection, "HUBPAGE::" + shop.s("id"));
        // While offline, the scan is saved to the post-values preference as JSON with apicommand
        // scanhubpageqr and the code. No child opens and no follow reaches the store.
        assertTrue(message().startsWith("Your device is offline. Your request has been saved"));
        SwirlTest.ok();
        assertEquals(null, connection.getChildFragmentManager().findFragmentByTag("0"));
        String queued = IxraNixUserPreferences.getPostValues(app());
        assertTrue(queued.contains("\"apicommand\":\"scanhubpageqr\"") && queued.contains("HUBPAGE::" + shop.s("id")));
        assertTrue(!server.store.follows(alice.s("id"), shop.s("id")));
    }

    /** The keyword search lists matching swirls and pages, ten more at each scroll to the end; a new search starts over; a re-swirl reloads it. */
    @Test
    public void keywordSearchPagesByTen() {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        // 24 coffee swirls get times 1001 to 1024, so newest first puts "coffee 24" on top. A tea
        // swirl and the Coffee Club page are added as well.
        for (int i = 1; i <= 24; i++)
            server.store.add("swirl", "user", bob.s("id"), "text", "coffee " + i, "lat", "12.9", "lng", "77.5", "time", "" + (1000 + i));
        server.store.add("swirl", "user", bob.s("id"), "text", "green tea", "lat", "12.9", "lng", "77.5");
        page(bob, "Coffee Club", "Music", "public");
        Connection connection = connect(alice);
        ((EditText) connection.getView().findViewById(R.id.txtSearch)).setText("coffee");
        click(connection, R.id.lblGo);
        ConnectionSwirlSearch search = child(connection, ConnectionSwirlSearch.class);
        ListView list = search.getView().findViewById(R.id.lsvConnectionSwirl);

        runUntil(() -> list.getCount() == 10, 8000);
        assertEquals("coffee 24", text(list.getAdapter().getView(0, null, list), R.id.lblMessage));
        // The list's scroll listener is read by reflection from its private field, so scroll
        // events can be sent without real touches.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        for (int round = 1; round <= 2; round++) {
            // Reports the last row as visible, then sends two full touch, fling and idle gestures.
            // Only one page of ten may load per round, giving 10, then 20, then 25 rows. The last
            // page holds coffee 4 to 1, followed by Coffee Club at index 24.
            scroll.onScroll(list, 0, list.getCount(), list.getCount());
            for (int gesture = 1; gesture <= 2; gesture++) // a second fling while the page is loading
                for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL,
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING, AbsListView.OnScrollListener.SCROLL_STATE_IDLE})
                    scroll.onScrollStateChanged(list, state);
            runUntil(() -> false, 1500);
            assertEquals(round == 1 ? 20 : 25, list.getCount());
        }
        assertEquals("Coffee Club", rows(list, R.id.lblName).get(24));

        ((EditText) search.getView().findViewById(R.id.txtConnectionSearch)).setText("tea");
        search.getView().findViewById(R.id.lblGo).performClick();
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1); // a layout pass before the results come
        // A new search starts over, so the list drops to the single tea swirl.
        runUntil(() -> list.getCount() == 1, 8000);
        assertEquals(java.util.List.of("green tea"), rows(list, R.id.lblMessage));

        // The re-swirl asks for confirmation, ok confirms it, and the reloaded list then shows the
        // tea swirl twice.
        list.getAdapter().getView(0, null, list).findViewById(R.id.lblReSwirl).performClick();
        runUntil(() -> false, 100);
        SwirlTest.ok();
        runUntil(() -> false, 1000);
        assertEquals(java.util.List.of("green tea", "green tea"), rows(list, R.id.lblMessage));
    }

    /** Local pages listed and filtered by title; a page opens, is liked, its comments open; a private one asks to follow; create opens. */
    @Test
    public void browseLocal() throws Exception {
        Store.Rec alice = user("Alice", "77.5"), bob = user("Bob", "77.5");
        Store.Rec books = page(bob, "Corner Books", "Books", "public");
        page(bob, "Men's Wear", "Men", "public");
        page(bob, "Women's Wear", "Women", "public");
        Store.Rec club = page(bob, "Secret Club", "Music", "private");
        // Far Shop sits at 40, 0, well away from the other pages, and only those four other pages
        // are expected.
        server.store.add("page", "user", bob.s("id"), "title", "Far Shop", "pagetype", "public", "lat", "40", "lng", "0");
        Connection connection = connect(alice);
        click(connection, R.id.lblBrowseLocal);
        ConnectionBrowseLocal local = child(connection, ConnectionBrowseLocal.class);
        ListView list = local.getView().findViewById(R.id.lsvConnectionSwirl);
        runUntil(() -> list.getCount() == 4, 8000);
        assertEquals(java.util.Set.of("Corner Books", "Men's Wear", "Women's Wear", "Secret Club"),
                new java.util.HashSet<>(rows(list, R.id.lblTitle)));

        ((EditText) local.getView().findViewById(R.id.txtConnectionSearch)).setText("WEAR");
        click(local, R.id.lblGo);
        // Matching on the title ignores case, so "WEAR" keeps both Wear pages. Clearing the search
        // brings back all four.
        assertEquals(java.util.Set.of("Men's Wear", "Women's Wear"), new java.util.HashSet<>(rows(list, R.id.lblTitle)));
        click(local, R.id.imgSearchClear);
        java.util.List<String> titles = rows(list, R.id.lblTitle);
        assertEquals(4, titles.size());

        // The rows have no fixed order, so Corner Books is found by its title.
        int b = titles.indexOf("Corner Books");
        list.getAdapter().getView(b, null, list).findViewById(R.id.lblLike).performClick();
        // The like counts as done once the store holds the alice>page key and the row reads
        // "Unlike (1)".
        runUntil(() -> server.store.likes.contains(alice.s("id") + ">" + books.s("id")) && rows(list, R.id.lblLike).get(b).equals("Unlike (1)"), 8000);
        assertEquals("Unlike (1)", rows(list, R.id.lblLike).get(b));
        list.getAdapter().getView(b, null, list).findViewById(R.id.lblComments).performClick();
        android.content.Intent[] started = {null};
        // Comments opens as an activity and is passed the page's id.
        runUntil(() -> (started[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null, 8000);
        android.content.Intent comments = started[0];
        assertEquals(Comments.class.getName(), comments.getComponent().getClassName());
        assertEquals(books.s("id"), comments.getStringExtra("id"));
        // Tapping the row area opens the page detail as a child of the browse screen, and popping
        // the back stack returns to the list.
        list.getAdapter().getView(b, null, list).findViewById(R.id.lnrInflater).performClick();
        HubSitesDetailView detail = child(local, HubSitesDetailView.class);
        assertEquals(books.s("id"), detail.getArguments().getString("page_id"));
        local.getChildFragmentManager().popBackStackImmediate();

        // A private page shows a request dialog instead of its detail.
        list.getAdapter().getView(titles.indexOf("Secret Club"), null, list).findViewById(R.id.lnrInflater).performClick();
        runUntil(() -> false, 100);
        Dialog ask = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.lblRequest) != null) ask = d;
        assertEquals("Secret Club", text(ask.findViewById(android.R.id.content), R.id.lblHubsiteName));
        ask.findViewById(R.id.lblRequest).performClick();
        assertEquals("Your request has been sent to the owner of Secret Club", message());
        // The request is stored as a pending follow whose key starts with "?", and no child screen
        // opens.
        assertTrue(server.store.follows.contains("?" + alice.s("id") + ">" + club.s("id")));
        assertEquals(null, local.getChildFragmentManager().findFragmentByTag("0"));
        SwirlTest.ok();

        click(local, R.id.btnCreateHubsite);
        // Create must open CreateHubSite as a child of the browse screen.
        child(local, CreateHubSite.class);
    }

    /** Opens Browse Local's category overlay and picks each name in turn, with its arrow. */
    static void filter(ConnectionBrowseLocal local, RecyclerView choices, String... names) {
        click(local, R.id.lblBrowseLocal);
        for (String name : names) {
            // The row is found again before the arrow click, since the text click may rebuild the
            // list.
            choice(choices, name).findViewById(R.id.txt_alert).performClick();
            choice(choices, name).findViewById(R.id.arrow_alert).performClick();
        }
    }

    /** Browse Local's filter down to Shops, then Clothes: the "More Categories" list it opens. */
    static ShadowAlertDialog moreClothes(ConnectionBrowseLocal local, RecyclerView choices) {
        // Choosing Shops, then Clothes, ends at the "More Categories" alert, which is returned as
        // a shadow.
        filter(local, choices, "Shops", "Clothes");
        return Shadows.shadowOf(alert());
    }

    /** Rule: the category filter (from tbl_categories) keeps the pages in the category picked, at either depth. */
    @Test
    public void browseLocalByCategory() {
        // One page in each of five categories, all placed near one another.
        Store.Rec bob = user("Bob", "77.5");
        page(bob, "Corner Books", "Books", "public");
        page(bob, "Men's Wear", "Men", "public");
        page(bob, "Women's Wear", "Women", "public");
        page(bob, "Jazz Nights", "Music", "public");
        page(bob, "City Park", "Places", "public");
        Connection connection = connect(user("Alice", "77.5"));
        click(connection, R.id.lblBrowseLocal);
        ConnectionBrowseLocal local = child(connection, ConnectionBrowseLocal.class);
        ListView list = local.getView().findViewById(R.id.lsvConnectionSwirl);
        RecyclerView choices = local.getView().findViewById(R.id.lsv_alert1);
        runUntil(() -> list.getCount() == 5, 8000);

        // A category without sub-categories is chosen as it is.
        filter(local, choices, "Places");
        // Places has no sub-categories, so choosing it leaves only City Park and hides the
        // overlay.
        runUntil(() -> rows(list, R.id.lblTitle).equals(java.util.List.of("City Park")), 8000);
        assertEquals(View.GONE, local.getView().findViewById(R.id.frm_alert1).getVisibility());

        filter(local, choices, "Shops");
        // Books, a sub-category of Shops, is picked by its text alone, which keeps only Corner
        // Books.
        choice(choices, "Books").findViewById(R.id.txt_alert).performClick();
        runUntil(() -> list.getCount() == 1, 8000);
        assertEquals(java.util.List.of("Corner Books"), rows(list, R.id.lblTitle));

        ShadowAlertDialog more = moreClothes(local, choices);
        assertEquals("More Categories", more.getTitle().toString());
        // Women is picked by its position among the alert's items.
        more.clickOnItem(java.util.Arrays.asList(more.getItems()).indexOf("Women"));
        runUntil(() -> rows(list, R.id.lblTitle).equals(java.util.List.of("Women's Wear")), 8000);
        assertEquals(java.util.List.of("Women's Wear"), rows(list, R.id.lblTitle));

        // A site made here offers the categories the filters pick, and the filter finds it.
        click(local, R.id.btnCreateHubsite);
        CreateHubSite form = child(local, CreateHubSite.class);
        android.widget.Spinner category = form.getView().findViewById(R.id.spnCategory);
        java.util.List<Object> offered = new java.util.ArrayList<>();
        for (int i = 0; i < category.getCount(); i++) offered.add(category.getItemAtPosition(i));
        // The category spinner must offer the same five categories, in this order.
        assertEquals(java.util.List.of("Books", "Men", "Women", "Music", "Places"), offered);
        HubsitesTest.fill(form, "Suit Hire", "", "Suits");
        // The new page is filed under Men, so Clothes then Men must list it alongside Men's Wear.
        category.setSelection(offered.indexOf("Men"));
        form.getView().findViewById(R.id.btnSave).performClick();
        assertEquals("Your hub site has been created", message());
        SwirlTest.ok();
        ShadowAlertDialog men = moreClothes(local, choices);
        men.clickOnItem(java.util.Arrays.asList(men.getItems()).indexOf("Men"));
        runUntil(() -> rows(list, R.id.lblTitle).size() == 2, 8000);
        assertEquals(java.util.Set.of("Men's Wear", "Suit Hire"), new java.util.HashSet<>(rows(list, R.id.lblTitle)));
    }
}
