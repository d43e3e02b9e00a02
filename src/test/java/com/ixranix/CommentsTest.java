/*
 * Robolectric tests that drive the Comments activity against the stub server's Store. Each test
 * has Bob seed a swirl, and sometimes a comment, then opens Comments as Alice through open. It
 * then polls with runUntil until the list's row count or the spinner settles, and checks the
 * screen and the store. open signs Alice in and saves her id in preferences, then creates the
 * local database and builds HomeActivity, all before Comments is built. The tests cover listing
 * and posting, the offline cache, a comment the server refuses and a blank comment.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** Comments on a swirl, opened as SwirlDetailView and MapActivity open it (no "from2"). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppRun {

    /**
     * Alice must be signed in and stored as the current user before the database and activities
     * are built, because Comments is set up right away by setup().
     */
    Comments open(String swirlId) throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        IxraNixUserPreferences.setUserID(RuntimeEnvironment.getApplication(), alice.s("id"));
        new DatabaseConnection(RuntimeEnvironment.getApplication()).createDataBase();
        // Comments is reached from HomeActivity, which sets up the shared image loader.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Comments.class);
        intent.putExtra("id", swirlId);
        intent.putExtra("from", "swirl");
        return Robolectric.buildActivity(Comments.class, intent).setup().get();
    }

    /**
     * Counts only data rows: header and footer views are subtracted from the adapter count. A null
     * adapter, meaning nothing has been loaded yet, also counts as 0.
     */
    static int rows(Comments comments) {
        ListView list = comments.findViewById(R.id.listComments);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsAndPostsACommentOnASwirl() throws Exception {
        Store.Rec bob = server.store.signIn("Bob");
        String swirlId = server.store.add("swirl", "user", bob.s("id"), "text", "Hello").s("id");
        server.store.add("comment", "item", swirlId, "user", bob.s("id"), "text", "First!");

        Comments comments = open(swirlId);
        // Polls for up to 8000 ms until the single seeded comment is listed, so the test waits on
        // the fetch rather than a fixed delay.
        runUntil(() -> rows(comments) == 1, 8000);
        assertTrue(shown(comments.getWindow().getDecorView()).contains("First!"));

        ((EditText) comments.findViewById(R.id.txtComments)).setText("Nice one");
        comments.findViewById(R.id.btnPost).performClick();
        // Posting must add a row to the list, store the comment on the server and clear the input
        // field.
        runUntil(() -> rows(comments) == 2, 8000);

        assertEquals(2, server.store.comments(swirlId).size());
        assertEquals("", ((EditText) comments.findViewById(R.id.txtComments)).getText().toString());
    }

    /** Offline, the comments cached by the last visit are shown. */
    @Test
    public void offlineShowsTheCachedComments() throws Exception {
        Store.Rec bob = server.store.signIn("Bob");
        String swirlId = server.store.add("swirl", "user", bob.s("id"), "text", "Hello").s("id");
        server.store.add("comment", "item", swirlId, "user", bob.s("id"), "text", "First!");
        Comments online = open(swirlId);
        runUntil(() -> rows(online) == 1, 8000);

        // Once the network is cut, a second Comments built from the first one's intent must list
        // the row kept by the first visit and must stop its spinner instead of waiting.
        MessagesTest.offline();
        Comments offline = Robolectric.buildActivity(Comments.class, online.getIntent()).setup().get();
        runUntil(() -> rows(offline) == 1 && !SwirlTest.spinning(), 8000);
        assertEquals(1, rows(offline));
        assertFalse(SwirlTest.spinning());
    }

    /** A comment the server refuses (the swirl is gone) shows the server's message. */
    @Test
    public void refusedCommentShowsWhy() throws Exception {
        Store.Rec bob = server.store.signIn("Bob");
        String swirlId = server.store.add("swirl", "user", bob.s("id"), "text", "Hello").s("id");
        Comments comments = open(swirlId);
        // The swirl is removed only after loading has finished, so loading succeeds and only the
        // post is refused.
        runUntil(() -> !SwirlTest.spinning(), 8000);
        server.store.remove(swirlId);

        ((EditText) comments.findViewById(R.id.txtComments)).setText("Nice one");
        comments.findViewById(R.id.btnPost).performClick();
        // The refusal text from the server is expected to be shown word for word.
        assertEquals("Item not found", SwirlTest.message());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        Store.Rec bob = server.store.signIn("Bob");
        String swirlId = server.store.add("swirl", "user", bob.s("id"), "text", "Hello").s("id");

        Comments comments = open(swirlId);
        // A condition that is never true makes runUntil a plain 500 ms pause, so queued work can
        // run.
        runUntil(() -> false, 500);
        ((EditText) comments.findViewById(R.id.txtComments)).setText("   ");
        // Whitespace alone counts as empty: the enter_comments alert is shown and nothing is
        // stored.
        comments.findViewById(R.id.btnPost).performClick();
        runUntil(() -> false, 500);

        assertEquals(comments.getString(R.string.enter_comments),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, server.store.comments(swirlId).size());
    }
}
