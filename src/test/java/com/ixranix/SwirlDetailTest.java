/*
 * Tests the swirls list opened from the home slide menu and the SwirlDetailView it leads to,
 * against records seeded in the server store. list builds the screen and waits for data rows. row
 * finds a laid-out row by its visible text. open clicks that row and waits for the detail under
 * child tag "0" to show the swirl's text. Tests then press the detail's buttons, confirming alerts
 * with ok from SwirlTest, and check both labels and the store. home is set by list and is where
 * started intents are read.
 */
package com.ixranix;

import static com.ixranix.SwirlTest.alert;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.ok;
import static com.ixranix.SwirlTest.spinning;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Swirls list and a swirl's detail, with their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SwirlDetailTest extends AppRun {

    /**
     * The swirl's lat is fixed at "12.9" while its lng is taken from the poster's record, so each
     * post sits at its poster's longitude.
     */
    Store.Rec swirl(Store.Rec by, String text) {
        return server.store.add("swirl", "user", by.s("id"), "text", text, "lat", "12.9", "lng", by.s("lng"));
    }

    /**
     * Null until list runs; tests that read started intents rely on list having set it.
     */
    HomeActivity home;

    /** The swirls list from the slide menu's Swirl Map Radius (from "menu"), loaded. */
    SwrilsFragment list() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SwrilsFragment f = HomeTest.menu(home, com.ixranix.enumvalues.Enum.SWIRL_MAP_RADIUS, SwrilsFragment.class);
        // Waits until no progress dialog shows and at least one data row exists.
        runUntil(() -> !spinning() && rows(f.getView(), R.id.lstSwirls) > 0, 8000);
        return f;
    }

    static int rows(View screen, int listId) {
        ListView l = screen.findViewById(listId);
        // Header rows are not counted, so 3 adapter items with 1 header give 2; with no adapter
        // yet it gives 0, which keeps polling safe.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    /** The shown row of that list holding the text. */
    static View row(View screen, int listId, String text) {
        ListView l = screen.findViewById(listId);
        // Only laid-out children are searched, so a row scrolled out of view gives null.
        runUntil(() -> false, 50);
        for (int i = 0; i < l.getChildCount(); i++)
            if (shown(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
        return null;
    }

    /** Opens the swirl of that text from the list; gives the detail once loaded. */
    SwirlDetailView open(SwrilsFragment f, String text) {
        // The row must be on screen; a null here throws.
        row(f.getView(), R.id.lstSwirls, text).performClick();
        runUntil(() -> false, 50);
        Fragment d = f.getChildFragmentManager().findFragmentByTag("0");
        // Matching lblUpdatedMessage to the clicked text shows the detail has loaded that swirl.
        runUntil(() -> !spinning() && d.getView() != null && text(d.getView(), R.id.lblUpdatedMessage).equals(text), 8000);
        return (SwirlDetailView) d;
    }

    /** Another's swirl in the list opens its detail; comment, like, re-swirl, message there. */
    @Test
    public void listOpensDetailToCommentLikeAndReswirl() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.605");
        String id = swirl(bob, "hello swirl").s("id");
        as(alice);
        SwrilsFragment f = list();
        String listed = shown(f.getView());
        assertTrue(listed, listed.contains("Bob") && listed.contains("hello swirl"));

        View d = open(f, "hello swirl").getView();
        assertEquals("Bob", text(d, R.id.lblUserName));
        // Alice does not follow Bob, so the button offers Follow; Bob has one swirl, hence "Swirls
        // (1)".
        assertEquals("Follow", text(d, R.id.btnUnFollow));
        assertEquals("Swirls (1)", text(d, R.id.btnSwirls));

        d.findViewById(R.id.txtComments).requestFocus();
        ((EditText) d.findViewById(R.id.txtComments)).setText("nice one");
        d.findViewById(R.id.btnPost).performClick();
        // The detail's label has no space before the count ("Comments(1)"), while a list row uses
        // "Comments (1)".
        runUntil(() -> text(d, R.id.btnComments).equals("Comments(1)"), 8000);
        assertEquals("nice one", server.store.comments(id).get(0).s("text"));

        row(d, R.id.lstSwirls, "hello swirl").findViewById(R.id.lblLike).performClick();
        // A liked row's label changes to "Unlike (1)".
        runUntil(() -> row(d, R.id.lstSwirls, "Unlike (1)") != null, 8000);
        assertEquals(1, server.store.likeCount(id));

        // The device is moved to this position before the re-swirl is made.
        AppRun.device(12.9, 77.605);
        d.findViewById(R.id.btnReSwirl).performClick();
        ok();
        // The re-swirl is found by its "reswirl" field holding the original's ID; get(0) throws if
        // there is none.
        Store.Rec re = server.store.all("swirl", s -> s.s("reswirl").equals(id)).get(0);
        assertEquals(alice.s("id"), re.s("user"));
        assertEquals("hello swirl", re.s("text"));
        // The list is reloaded so that the new re-swirl row can appear.
        f.refershPage();
        runUntil(() -> row(f.getView(), R.id.lstSwirls, "Re-swirled from Bob") != null, 8000);
        assertNotNull(row(f.getView(), R.id.lstSwirls, "Re-swirled from Bob"));

        d.findViewById(R.id.btnMessages).performClick();
        // Messages starts ComposeMessage with "userid" set to the poster's ID.
        Intent compose = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ComposeMessage.class.getName(), compose.getComponent().getClassName());
        assertEquals(bob.s("id"), compose.getStringExtra("userid"));
    }

    /** A re-swirl of a swirl gone from the server shows the server's message. */
    @Test
    public void reswirlOfRemovedSwirlShowsWhy() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.605");
        String id = swirl(bob, "hello swirl").s("id");
        as(alice);
        View d = open(list(), "hello swirl").getView();
        // The swirl is removed only after the detail has loaded, so the screen still offers a
        // re-swirl the server can no longer find.
        server.store.remove(id);
        AppRun.device(12.9, 77.605);
        d.findViewById(R.id.btnReSwirl).performClick();
        assertEquals("Swirl not found", SwirlTest.message());
    }

    /** Rule: Follow then UnFollow on the poster; the label follows the server. */
    @Test
    public void followThenUnfollow() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.605");
        swirl(bob, "follow me");
        as(alice);
        View d = open(list(), "follow me").getView();
        d.findViewById(R.id.btnUnFollow).performClick();
        ok();
        // The same button toggles between Follow and UnFollow, and its label changes only after
        // the server answers.
        runUntil(() -> text(d, R.id.btnUnFollow).equals("UnFollow"), 8000);
        assertTrue(server.store.follows(alice.s("id"), bob.s("id")));
        assertEquals("Followers (1)", text(d, R.id.btnFollowers));

        d.findViewById(R.id.btnUnFollow).performClick();
        ok();
        runUntil(() -> text(d, R.id.btnUnFollow).equals("Follow"), 8000);
        assertTrue(!server.store.follows(alice.s("id"), bob.s("id")));
    }

    /** Rule: a row of the Followers tab opens that follower's profile, not a swirls row's poster. */
    @Test
    public void followerRowOpensFollowersProfile() {
        Store.Rec bob = user("Bob", "77.6"), carol = user("Carol", "77.6");
        swirl(bob, "bob's");
        // Entries take the form "follower>followed", so this makes Carol follow Bob.
        server.store.follows.add(carol.s("id") + ">" + bob.s("id"));
        as(user("Alice", "77.605"));
        SwirlDetailView detail = open(list(), "bob's");
        View d = detail.getView();
        // Followers and Swirls switch what the single lstSwirls list shows, which is why Carol is
        // then looked up in that same list.
        d.findViewById(R.id.btnFollowers).performClick();
        // Back on Swirls, the swirls show again.
        d.findViewById(R.id.btnSwirls).performClick();
        assertNotNull(row(d, R.id.lstSwirls, "bob's"));
        d.findViewById(R.id.btnFollowers).performClick();
        row(d, R.id.lstSwirls, "Carol").performClick();
        // The follower's Profile is placed under tag "0" of the detail's own child manager, with
        // Carol's ID as "otheruserid".
        runUntil(() -> detail.getChildFragmentManager().findFragmentByTag("0") != null, 2000);
        Fragment p = detail.getChildFragmentManager().findFragmentByTag("0");
        assertTrue(p instanceof Profile);
        assertEquals(carol.s("id"), p.getArguments().getString("otheruserid"));
    }

    /** Rule: only the poster gets Delete; YES removes the swirl and goes back to the list. */
    @Test
    public void ownerDeletes() {
        Store.Rec bob = user("Bob", "77.6");
        String id = swirl(bob, "mine").s("id");
        as(bob);
        SwrilsFragment f = list();
        View d = open(f, "mine").getView();
        // For the poster the follow button reads Delete.
        assertEquals("Delete", text(d, R.id.btnUnFollow));
        d.findViewById(R.id.btnUnFollow).performClick();
        // The positive button confirms the delete, and ok then dismisses the alert that follows.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ok();
        assertEquals(null, server.store.get("swirl", id));
        // The detail is removed from the list's child manager, which returns the screen to the
        // list.
        runUntil(() -> f.getChildFragmentManager().findFragmentByTag("0") == null, 2000);
        assertEquals(null, f.getChildFragmentManager().findFragmentByTag("0"));
    }

    /** Rule: a comment posted from a row's Comments comes back as that row's count. */
    @Test
    public void commentCountBackOnRow() throws Exception {
        Store.Rec bob = user("Bob", "77.6");
        swirl(bob, "count me");
        as(user("Alice", "77.605"));
        SwrilsFragment f = list();
        row(f.getView(), R.id.lstSwirls, "count me").findViewById(R.id.lblComments).performClick();
        // A one-element array lets the lambda keep the intent it found.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] next = {null};
        runUntil(() -> (next[0] = Shadows.shadowOf(home).getNextStartedActivityForResult()) != null, 2000);
        Intent started = next[0].intent;
        // Robolectric records started activities without launching them, so Comments is built from
        // the recorded intent.
        Comments comments = Robolectric.buildActivity(Comments.class, started).setup().get();
        runUntil(() -> !spinning(), 8000);
        ((EditText) comments.findViewById(R.id.txtComments)).setText("first");
        comments.findViewById(R.id.btnPost).performClick();
        runUntil(() -> Shadows.shadowOf(comments).getResultIntent() != null, 8000);
        assertNotNull(Shadows.shadowOf(comments).getResultIntent());
        // The result goes back to home under the original intent, as a returning activity's result
        // would.
        Shadows.shadowOf(home).receiveResult(started, Shadows.shadowOf(comments).getResultCode(),
                Shadows.shadowOf(comments).getResultIntent());
        runUntil(() -> false, 100);
        // The row's count label, with a space, now reads one.
        assertNotNull(row(f.getView(), R.id.lstSwirls, "Comments (1)"));
    }
}
