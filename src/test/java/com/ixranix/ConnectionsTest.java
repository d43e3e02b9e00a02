package com.ixranix;

import static com.ixranix.SwirlTest.alert;
import static com.ixranix.SwirlTest.app;
import static com.ixranix.SwirlTest.as;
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
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/**
 * Connections: the invite screen with its QR codes and the phone's contacts (J38), email
 * invitations (J39). The screens are placed on HomeActivity as Connection places them (child tag "0").
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends AppRun {

    /** The phone's address book: email rows (display name, address, contact id), by name. */
    public static class AddressBook extends ContentProvider {
        static final String[][] ROWS = {{"Bob Brown", "bob@example.com", "7"}, {"Carol", "carol@example.com", "8"},
                {"Dave", "dave@example.com", "9"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {Email.DISPLAY_NAME, Email.DATA, Email.CONTACT_ID});
            for (String[] row : ROWS) c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    HomeActivity home;

    <T extends Fragment> T place(T screen, String... args) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < args.length; i += 2) b.putString(args[i], args[i + 1]);
        screen.setArguments(b);
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen, "0").commitNow();
        return screen;
    }

    /** The invite screen as Connection's Invite opens it, for this signed-in user (database installed as Splash does). */
    ConnectionInvite invite(Store.Rec u) throws Exception {
        DatabaseConnection db = new DatabaseConnection(app());
        db.createDataBase();
        db.getWritableDatabase().close();
        as(u);
        IxraNixUserPreferences.setProfileQRCodeURL(app(), u.s("qr"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return place(new ConnectionInvite(), "from", "ProfileScan", "QRCodeImage", u.s("qr"), "id", u.s("id"));
    }

    /** Waits until the invite screen has saved the QR image of that URL, and gives the file's bytes. */
    static byte[] savedQr(ConnectionInvite invite, String url) throws Exception {
        File f = new File(invite.DEST_PATH + new File(url).getName());
        runUntil(() -> f.length() > 0, 8000);
        runUntil(() -> false, 200);
        return Files.readAllBytes(f.toPath());
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        runUntil(() -> type.isInstance(parent.getChildFragmentManager().findFragmentByTag("0")), 8000);
        return type.cast(parent.getChildFragmentManager().findFragmentByTag("0"));
    }

    /** J38: the profile QR code is shown and kept; the phone's email contacts are listed; the checked ones go on. */
    @Test
    public void inviteShowsQrAndHandsOnCheckedContacts() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ConnectionInvite invite = invite(alice);

        assertArrayEquals(server.store.uploads.get("qr_" + alice.s("id") + ".png"), savedQr(invite, alice.s("qr")));
        assertEquals(View.GONE, invite.getView().findViewById(R.id.lblDisplayHubsiteQRCode).getVisibility());

        invite.getView().findViewById(R.id.imgEmail).performClick();
        Dialog[] dialog = new Dialog[1];
        runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.lsvContacts) != null) dialog[0] = d;
            return dialog[0] != null && ((ListView) dialog[0].findViewById(R.id.lsvContacts)).getCount() == 3;
        }, 8000);
        ListView contacts = dialog[0].findViewById(R.id.lsvContacts);
        assertEquals(3, contacts.getCount());
        View first = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Bob Brown", text(first, R.id.lblName));
        first.findViewById(R.id.rytCheck).performClick();
        contacts.getAdapter().getView(2, null, contacts).findViewById(R.id.imgCheck).performClick();
        runUntil(() -> false, 300);

        dialog[0].findViewById(R.id.lblDone).performClick();
        ConnectionEmailInvite email = child(invite, ConnectionEmailInvite.class);
        runUntil(() -> email.getView() != null, 8000);
        assertEquals("bob@example.com,dave@example.com,", text(email.getView(), R.id.txtEmail_Display));
    }

    /** J38 rule: the address book is read only with READ_CONTACTS; refused, it says why and lists nothing. */
    @Test
    public void contactsNeedPermission() throws Exception {
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        ConnectionInvite invite = invite(server.store.signIn("Alice"));
        invite.getView().findViewById(R.id.imgEmail).performClick();
        android.app.Activity ask = next(home, 8000);
        ask.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {-1});
        assertEquals(app().getString(R.string.connections_contacts_permission), Shadows.shadowOf(alert()).getMessage().toString());
        alert().dismiss();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000);

        assertEquals(app().getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d.findViewById(R.id.lsvContacts) == null);
        Cursor rows = new DatabaseConnection(app()).getReadableDatabase().rawQuery("select * from tbl_address_book", null);
        assertEquals(0, rows.getCount());
    }

    /** J38: with a hub site, its QR code is listed and opens the invite to follow it, its QR image kept. */
    @Test
    public void hubsiteQrCodeOpensItsInvite() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        String pageId = server.store.add("page", "user", alice.s("id"), "title", "Corner Shop", "pagetype", "public").s("id");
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

        list.performItemClick(row, 0, 0);
        ConnectionInvite pageInvite = child(codes, ConnectionInvite.class);
        runUntil(() -> pageInvite.getView() != null, 8000);
        assertEquals("Scan to Follow My Hubsite", text(pageInvite.getView(), R.id.lblInviteSubTitle));
        assertArrayEquals(server.store.uploads.get("qr_page_" + pageId + ".png"), savedQr(pageInvite, server.store.pageQr(pageId)));
    }

    /** J39: a reason and the addresses are sent; each address is recorded as an invitation. */
    @Test
    public void emailInviteIsSent() {
        Store.Rec alice = server.store.signIn("Alice");
        as(alice);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View form = place(new ConnectionEmailInvite(), "Selected_Emails", "bob@example.com,dave@example.com,").getView();

        form.findViewById(R.id.imgFriendUnSelect).performClick();
        form.findViewById(R.id.btnSendInvite).performClick();
        String message = Shadows.shadowOf(alert()).getMessage().toString();

        assertEquals("Your invitation has been sent to bob@example.com, dave@example.com", message);
        assertEquals(2, server.store.count("invite", i -> i.s("user").equals(alice.s("id")) && i.s("reason").equals("Friend")));
    }

    /** J39 rules: no reason is refused before any call; one reason at a time; addresses that are not emails are refused by the server. */
    @Test
    public void emailInviteRules() {
        as(server.store.signIn("Alice"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View form = place(new ConnectionEmailInvite(), "Selected_Emails", "bob@example.com,").getView();

        form.findViewById(R.id.btnSendInvite).performClick();
        assertEquals("Select How do you Know the people.", Shadows.shadowOf(alert()).getMessage().toString());
        alert().dismiss();

        form.findViewById(R.id.imgWorkUnSelect).performClick();
        form.findViewById(R.id.imgSchoolUnSelect).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.imgWorkSelect).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgSchoolSelect).getVisibility());
        ((EditText) form.findViewById(R.id.txtEmail_Display)).setText("bob at home");
        form.findViewById(R.id.btnSendInvite).performClick();
        assertEquals("Please enter a valid email address", Shadows.shadowOf(alert()).getMessage().toString());
        assertEquals(0, server.store.count("invite", i -> true));
    }
}
