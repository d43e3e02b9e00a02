/*
 * Checks the Profile fragment in two modes, the signed-in user's own profile and another user's,
 * against users seeded in the test server's store. Each test sets the signed-in user ID, builds
 * HomeActivity, then swaps in a Profile whose "from" argument picks the mode. It waits until the
 * shown name matches before asserting, because the name appears only after the profile has loaded.
 * The own-profile test also checks the values written to preferences, the JSON cache and
 * HomeActivity's static header label; the other-profile test checks that no user name is stored
 * while the cache still gains that profile.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Profile, placed on HomeActivity as HomeSwipeFragment places it (child tag "0"). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppRun {

    /**
     * Set by each test before open is called, because open reaches the fragment manager through
     * it.
     */
    HomeActivity home;

    /**
     * "otheruserid" is added only when an ID is given, so the own-profile case carries no such
     * key; commitNow makes the view exist on return, so shownName can be called straight after.
     */
    Profile open(String from, String otherUserId) {
        Profile profile = new Profile();
        Bundle args = new Bundle();
        args.putString("from", from);
        if (otherUserId != null) args.putString("otheruserid", otherUserId);
        profile.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, profile, "0").commitNow();
        return profile;
    }

    /**
     * Only valid after open has committed the fragment; before that getView is null.
     */
    String shownName(Profile profile) {
        return ((TextView) profile.getView().findViewById(R.id.lblProfileName)).getText().toString();
    }

    @Test
    public void ownProfileIsShownStoredAndCached() {
        Store.Rec alice = server.store.signIn("Alice");
        alice.put("lat", "12.9");
        alice.put("lng", "77.6");
        IxraNixUserPreferences.setUserID(org.robolectric.RuntimeEnvironment.getApplication(), alice.s("id"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The list size is taken before opening, so the name this load adds is read at that index
        // rather than at zero, in case setup already added entries.
        int names = HomeActivity.resumesNames.size();

        Profile profile = open("myprofile", null);
        runUntil(() -> shownName(profile).equals("Alice"), 8000);

        assertEquals("Alice", shownName(profile));
        // Location is shown as the record's lat and lng joined by a comma, here "12.9" and "77.6"
        // giving "12.9,77.6".
        assertEquals("12.9,77.6", ((TextView) profile.getView().findViewById(R.id.lblProfileLocation)).getText().toString());
        assertEquals("Alice", IxraNixUserPreferences.getUserName(home));
        assertEquals(alice.s("qr"), IxraNixUserPreferences.getProfileQRCodeURL(home));
        assertEquals(alice.s("cover"), IxraNixUserPreferences.getCoverPicture(home));
        assertTrue(IxraNixUserPreferences.getJson(home).contains("profile#" + alice.s("id")));
        assertEquals("Alice", HomeActivity.resumesNames.get(names));
        assertEquals(View.VISIBLE, HomeActivity.lblHubsiteName1.getVisibility());
        assertEquals("Alice", HomeActivity.lblHubsiteName1.getText().toString());
    }

    @Test
    public void otherProfileShowsThatUserAndStoresNothing() {
        Store.Rec alice = server.store.signIn("Alice");
        Store.Rec bob = server.store.signIn("Bob");
        IxraNixUserPreferences.setUserID(org.robolectric.RuntimeEnvironment.getApplication(), alice.s("id"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Profile profile = open("otherprofile", bob.s("id"));
        runUntil(() -> shownName(profile).equals("Bob"), 8000);

        assertEquals("Bob", shownName(profile));
        // Another user's profile leaves the stored user name at its empty default.
        assertEquals("", IxraNixUserPreferences.getUserName(home));
        // The cache key is "profile#" followed by the shown user's ID, and it is written even for
        // someone else's profile.
        assertTrue(IxraNixUserPreferences.getJson(home).contains("profile#" + bob.s("id")));
    }
}
