/*
 * Robolectric tests of the network activity feed on the home page's MyHub tab, and of the AppLogo
 * screen's list, run against a stub server's in-memory store. Each test seeds the store with
 * users, follows, activities and comments, signs a user in with as(), then builds an activity and
 * waits for the list adapter before clicking or reading rows. network() also sets the home field,
 * so it must run before any step that uses home, such as the Refresh click.
 */
package com.ixranix;

import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.ok;
import static com.ixranix.SwirlTest.spinning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** NetworkFragment, the network activity feed. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppRun {

    /**
     * Set by network(); the Refresh button is clicked through this activity, so it is null until
     * network() has run.
     */
    HomeActivity home;

    /** The home page's MyHub tab (NetworkFragment), loaded. */
    NetworkFragment network() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NetworkFragment f = HomeTest.myHub(home);
        // The adapter null check comes first so that rows() is never asked to count a list that
        // has no adapter yet.
        runUntil(() -> !spinning() && ((ListView) f.getView().findViewById(R.id.lstActivity)).getAdapter() != null, 8000);
        return f;
    }

    /**
     * Counts adapter items rather than child views, so rows that have not been laid out are still
     * counted.
     */
    static int rows(View screen) {
        return ((ListView) screen.findViewById(R.id.lstActivity)).getAdapter().getCount();
    }

    /** A followed user's activity is listed; a posted one joins the feed and AppLogo's MyHub list; Refresh reloads the feed. */
    @Test
    public void postsAnActivityThatShowsInMyHub() {
        Store.Rec bob = user("Bob", "77.6"), alice = user("Alice", "77.6");
        // Stores the follow as one string, Alice's id then '>' then Bob's id, which puts Bob's
        // activity in Alice's feed.
        server.store.follows.add(alice.s("id") + ">" + bob.s("id"));
        server.store.add("activity", "user", bob.s("id"), "target", "profile", "targetid", bob.s("id"), "text", "bob news");
        as(alice);
        View v = network().getView();
        // Only Bob's activity exists at this point, so the feed has exactly one row.
        assertEquals(1, rows(v));
        // The condition never holds, so this only gives queued work the given time to run, letting
        // row text render before it is read.
        runUntil(() -> false, 100);
        assertTrue(shown(v).contains("bob news"));

        ((EditText) v.findViewById(R.id.txtActivity)).setText("alice news");
        v.findViewById(R.id.btnPost).performClick();
        ok();
        // Two rows are expected: Bob's original activity and Alice's new post.
        runUntil(() -> rows(v) == 2 && !spinning(), 8000);
        assertEquals("alice news", server.store.all("activity", a -> a.s("user").equals(alice.s("id"))).get(0).s("text"));
        assertEquals("", ((EditText) v.findViewById(R.id.txtActivity)).getText().toString());
        // Added straight to the store, so only a reload can show it; Refresh must take the count
        // from 2 to 3.
        server.store.add("activity", "user", bob.s("id"), "target", "profile", "targetid", bob.s("id"), "text", "more news");
        home.findViewById(R.id.imgRefresh).performClick();
        runUntil(() -> rows(v) == 3 && !spinning(), 8000);

        AppLogo logo = Robolectric.buildActivity(AppLogo.class).setup().get();
        ListView myhub = logo.findViewById(R.id.lstActivity);
        // AppLogo loads its own list from the same store, and the test expects two rows there, not
        // the three the feed showed.
        runUntil(() -> myhub.getAdapter() != null && myhub.getAdapter().getCount() == 2, 8000);
        runUntil(() -> false, 100);
        assertTrue(shown(myhub).contains("alice news"));
    }

    /** A MyHub row without comments shows none, also in a view that showed another row's. */
    @Test
    public void myHubRowShowsOnlyItsOwnComments() {
        Store.Rec alice = user("Alice", "77.6");
        String first = server.store.add("activity", "user", alice.s("id"), "target", "profile", "targetid", alice.s("id"), "text", "first").s("id");
        server.store.add("activity", "user", alice.s("id"), "target", "profile", "targetid", alice.s("id"), "text", "second");
        server.store.add("comment", "item", first, "user", alice.s("id"), "text", "Nice");
        as(alice);
        AppLogo logo = Robolectric.buildActivity(AppLogo.class).setup().get();
        ListView myhub = logo.findViewById(R.id.lstActivity);
        runUntil(() -> myhub.getAdapter() != null && myhub.getAdapter().getCount() == 2, 8000);
        // Both rows are built without a recycled view, so each starts fresh and the row with the
        // comment can be found.
        View[] row = {myhub.getAdapter().getView(0, null, myhub), myhub.getAdapter().getView(1, null, myhub)};
        // Store order is not assumed: c is the index of the row that shows "Nice", either 0 or 1.
        int c = SwirlTest.text(row[0], R.id.txtComments).equals("Nice") ? 0 : 1;
        assertEquals("Nice", SwirlTest.text(row[c], R.id.txtComments));
        // Reuses the commented row as the recycled view for the other position. With c = 0,
        // getView(1, row[0]) must clear "Nice" and show an empty string.
        assertEquals("", SwirlTest.text(myhub.getAdapter().getView(1 - c, row[c], myhub), R.id.txtComments));
    }

    /** Rule: Like on a row likes that activity (count 1, Unlike), a second tap unlikes it. */
    @Test
    public void likeThenUnlikeARow() {
        Store.Rec alice = user("Alice", "77.6");
        String id = server.store.add("activity", "user", alice.s("id"), "target", "profile", "targetid", alice.s("id"), "text", "mine").s("id");
        as(alice);
        View v = network().getView();
        runUntil(() -> false, 100);
        ListView list = v.findViewById(R.id.lstActivity);
        View like = list.getChildAt(0).findViewById(R.id.lblLike);
        assertNotNull(like);
        like.performClick();
        // After one like, the label must read "Unlike (1)".
        runUntil(() -> SwirlTest.text(list.getChildAt(0), R.id.lblLike).equals("Unlike (1)"), 8000);
        assertEquals(1, server.store.likeCount(id));
        // The label is looked up again rather than reusing like, because the row may have been
        // rebuilt after the reload.
        list.getChildAt(0).findViewById(R.id.lblLike).performClick();
        runUntil(() -> SwirlTest.text(list.getChildAt(0), R.id.lblLike).equals("Like (0)"), 8000);
        assertEquals(0, server.store.likeCount(id));
    }
}
