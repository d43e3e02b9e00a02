/*
 * Checks a hub page from end to end against the stub server. A page owned by Bob is added to the
 * store, Alice is made the app's user, and the fragment is committed into HomeActivity's content
 * view under tag "0". The test waits for the loaded text, then follows, likes, and checks the
 * intent that opens the comments screen.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Store;

/** A hub page, placed on HomeActivity as its callers place it (child tag "0"). */
@RunWith(RobolectricTestRunner.class)
public class HubSitesDetailViewTest extends AppRun {

    /**
     * Reads a TextView inside the page's view; getView() is null until the fragment is committed,
     * so call this only after commitNow.
     */
    static String text(HubSitesDetailView page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsAndIsFollowedLikedAndCommented() throws Exception {
        Store.Rec alice = server.store.signIn("Alice");
        Store.Rec bob = server.store.signIn("Bob");
        String pageId = server.store.add("page", "user", bob.s("id"), "title", "Corner Shop", "about", "Open daily",
                "description", "Fresh bread", "pagetype", "public").s("id");
        // Alice becomes the user the app acts as, so the follow and like below are recorded under
        // her id.
        IxraNixUserPreferences.setUserID(RuntimeEnvironment.getApplication(), alice.s("id"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        HubSitesDetailView page = new HubSitesDetailView();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        args.putString("from", " hubsitelist");
        page.setArguments(args);
        // commitNow attaches the page at once, so its view exists for the wait; the description
        // arrives later, hence the runUntil.
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page, "0").commitNow();
        runUntil(() -> text(page, R.id.lblHubDescription).equals("Fresh bread"), 8000);

        assertEquals("Corner Shop", text(page, R.id.lblHubTitle));
        assertEquals("Open daily", text(page, R.id.lblHubAbout));
        // The page also writes its title into HomeActivity's static header label.
        assertEquals("Corner Shop", HomeActivity.lblHubsiteName1.getText().toString());

        page.getView().findViewById(R.id.btnHubFollow).performClick();
        runUntil(() -> text(page, R.id.btnHubFollow).equals("UnFollow"), 8000);
        assertTrue(server.store.follows(alice.s("id"), pageId));

        page.getView().findViewById(R.id.btnHubLike).performClick();
        runUntil(() -> text(page, R.id.btnHubLike).equals("Unlike (1)"), 8000);
        assertEquals(1, server.store.likeCount(pageId));

        page.getView().findViewById(R.id.btnHubComments).performClick();
        // The comments button starts the Comments activity instead of a fragment; Robolectric
        // records that intent, so its extras can be checked here.
        Intent comments = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Comments.class.getName(), comments.getComponent().getClassName());
        assertEquals(pageId, comments.getStringExtra("id"));
        assertEquals("hubpage", comments.getStringExtra("from"));
    }
}
