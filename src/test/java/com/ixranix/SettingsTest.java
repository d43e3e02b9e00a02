package com.ixranix;

import static com.ixranix.SwirlTest.alert;
import static com.ixranix.SwirlTest.app;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.message;
import static com.ixranix.SwirlTest.ok;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixranix.signin.SignIn;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Settings: the profile's tabs and their social links, delete account, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest extends AppRun {

    ActivityController<HomeActivity> home;

    /** The user taps tab 5 of the bottom menu on the home screen; Settings shows the loaded tabs. */
    Settings tab5(Store.Rec user) throws Exception {
        as(user);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.lnrMenu).findViewWithTag("5").performClick();
        home.newIntent(shadowOf(home.get()).getNextStartedActivity()).resume();
        Settings settings = child(home.get().pagerAdapter.pages.get(0), Settings.class);
        runUntil(() -> row(settings, "Youtube") != null, 8000);
        assertEquals("5", IxraNixUserPreferences.getPreferenceValue(app()));
        return settings;
    }

    static View row(Settings settings, String tab) {
        for (int i = 0; i < settings.lsvUserTabs.getChildCount(); i++)
            if (text(settings.lsvUserTabs.getChildAt(i), R.id.userspinnertext).equals(tab)) return settings.lsvUserTabs.getChildAt(i);
        return null;
    }

    static CheckBox box(Settings settings, String tab) { return (CheckBox) row(settings, tab).findViewById(R.id.userspinnercheckbox); }

    Store.Rec tab(Store.Rec user, String name) {
        return server.store.all("tab", t -> t.s("user").equals(user.s("id")) && t.s("name").equals(name)).get(0);
    }

    /** A tab switched off and saved is off on the server and reads back off on the next load. */
    @Test
    public void tabSwitchedOffReadsBackOff() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        Settings settings = tab5(alice);
        assertTrue(box(settings, "Facebook").isChecked());
        box(settings, "Facebook").performClick();
        settings.btnSaveTabs.performClick();
        runUntil(() -> tab(alice, "Facebook").s("disabled").equals("1"), 8000);
        assertEquals("1", tab(alice, "Facebook").s("disabled"));
        assertEquals("0", tab(alice, "Twitter").s("disabled"));

        Settings again = tab5(alice);
        assertFalse(box(again, "Facebook").isChecked());
        assertTrue(box(again, "Twitter").isChecked());
    }

    /**
     * A row bound again for another tab (as the list recycles rows) writes nothing into the tab it
     * showed before, and hides the edit icon that only social links have.
     */
    @Test
    public void recycledRowKeepsItsOldTabAndHidesEditIcon() throws Exception {
        Settings settings = tab5(server.store.signIn("Alice"));
        box(settings, "Swirls").performClick();
        View facebook = row(settings, "Facebook");
        assertEquals(View.VISIBLE, facebook.findViewById(R.id.useredit).getVisibility());
        settings.adapter.getView(0, facebook, settings.lsvUserTabs);
        assertEquals("Swirls", text(facebook, R.id.userspinnertext));
        assertEquals(View.GONE, facebook.findViewById(R.id.useredit).getVisibility());
        assertEquals("Facebook 0", settings.userTabs.get(2).strtabname + " " + settings.userTabs.get(2).strtabdisabled);
        assertEquals("Swirls 1", settings.userTabs.get(0).strtabname + " " + settings.userTabs.get(0).strtabdisabled);
    }

    /** A social link is edited from its row; text that is not a web address is refused. */
    @Test
    public void linkEditedAndNonWebAddressRefused() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        Settings settings = tab5(alice);
        row(settings, "Twitter").findViewById(R.id.useredit).performClick();
        AlertDialog dialog = alert();
        assertEquals("Twitter", ((android.widget.TextView) dialog.findViewById(R.id.crdtext)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_urlcontent)).setText("https://twitter.com/alice");
        // The saved link redraws the list on the main thread, not on the worker that posted it.
        Thread[] redrawnOn = new Thread[1];
        settings.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() { redrawnOn[0] = Thread.currentThread(); }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> settings.userTabs.stream().anyMatch(t -> "https://twitter.com/alice".equals(t.strexternalurl)), 8000);
        assertEquals(Looper.getMainLooper().getThread(), redrawnOn[0]);
        assertEquals("https://twitter.com/alice", tab(alice, "Twitter").s("url"));

        row(settings, "Twitter").findViewById(R.id.useredit).performClick();
        runUntil(() -> false, 100);
        dialog = alert();
        assertEquals("https://twitter.com/alice", ((EditText) dialog.findViewById(R.id.et_urlcontent)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_urlcontent)).setText("my twitter page");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> false, 300);
        assertEquals("InValid Url", ShadowToast.getTextOfLatestToast());
        assertEquals("https://twitter.com/alice", tab(alice, "Twitter").s("url"));
    }

    /** After a YES the account is gone from the server with its swirls, messages and tabs; then a sign-in. */
    @Test
    public void deleteAccountRemovesItAndSignsOut() throws Exception {
        device(12.9, 77.6);
        Store.Rec alice = server.store.signIn("Alice"), bob = server.store.signIn("Bob");
        String id = alice.s("id");
        server.store.add("swirl", "user", id, "text", "hello");
        server.store.add("message", "from", bob.s("id"), "to", id, "text", "hi");
        Settings settings = tab5(alice);
        settings.btnDeleteAccount.performClick();
        ok();
        assertEquals("Your account has been deleted", message());
        ok();
        assertNull(server.store.user(id));
        assertEquals(0, server.store.count("swirl", s -> true) + server.store.count("message", m -> true)
                + server.store.count("tab", t -> t.s("user").equals(id)));
        assertTrue(server.store.user(bob.s("id")) != null);
        assertEquals("", IxraNixUserPreferences.getUserID(app()));
        assertTrue(next(next(home.get(), 8000), 8000) instanceof SignIn);
    }

    /** A delete the server refuses shows its message, and the user stays signed in. */
    @Test
    public void refusedDeleteShowsMessageAndKeepsSession() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        Settings settings = tab5(alice);
        server.store.remove(alice.s("id"));
        settings.btnDeleteAccount.performClick();
        ok();
        assertEquals("User not found", message());
        ok();
        assertEquals(alice.s("id"), IxraNixUserPreferences.getUserID(app()));
    }

    /** Log out clears the session; the start that follows asks for a sign-in. */
    @Test
    public void logOutThenStartAsksForSignIn() throws Exception {
        device(12.9, 77.6);
        Store.Rec alice = server.store.signIn("Alice");
        Settings settings = tab5(alice);
        settings.btnLogout.performClick();
        assertEquals("", IxraNixUserPreferences.getUserID(app()));
        assertTrue(home.get().isFinishing());
        android.app.Activity splash = next(home.get(), 8000);
        assertTrue(splash instanceof Splash);
        assertTrue(next(splash, 8000) instanceof SignIn);
        assertTrue(server.store.user(alice.s("id")) != null);
    }
}
