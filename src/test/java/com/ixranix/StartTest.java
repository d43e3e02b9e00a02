/*
 * Covers the path from first start to the home screen, and navigation on that screen. The first
 * test starts Splash at a set device location and checks that an empty name is refused. It then
 * signs in with a name and checks the stored user ID, the server's record and the category rows
 * filled after home opens. Finally it starts Splash again and expects it to skip sign-in. The
 * second test sets a user ID directly, builds HomeActivity and delivers the bottom menu's
 * swirl-tab intent back into that same activity. categories counts the hubsite rows in
 * tbl_categories through DatabaseConnection.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.ixranix.signin.SignIn;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    /**
     * The first start takes the location fix and asks for a name (an empty one is refused);
     * the server keeps the user, HomeActivity opens and the category sync fills tbl_categories; a
     * second start goes straight to HomeActivity.
     */
    @Test
    public void firstStartSignsInSecondGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        device(12.5, 77.25);
        Activity signIn = next(Robolectric.buildActivity(Splash.class).setup().get(), 8000);
        assertTrue(signIn instanceof SignIn);
        // The fix is stored as "lat,lng", so 12.5 and 77.25 become "12.5,77.25".
        assertEquals("12.5,77.25", IxraNixUserPreferences.getCurrentLocation(app));
        signIn.findViewById(R.id.btnSignIn).performClick();
        // With the name field still empty, the click only shows an alert.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A null next intent shows that the empty name started no activity.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        ((EditText) signIn.findViewById(R.id.txtName)).setText("Alice");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertTrue(next(signIn, 8000) instanceof HomeActivity);
        String userId = IxraNixUserPreferences.getUserID(app);
        assertFalse(userId.isEmpty());
        assertTrue(server.store.user(userId) != null);
        // Categories arrive some time after home opens, so the count is polled rather than read
        // once.
        runUntil(() -> categories(app) > 0, 8000);
        assertTrue(categories(app) > 0);

        // A second Splash with the same stored ID leads straight to HomeActivity and keeps that
        // ID.
        assertTrue(next(Robolectric.buildActivity(Splash.class).setup().get(), 8000) instanceof HomeActivity);
        assertEquals(userId, IxraNixUserPreferences.getUserID(app));
    }

    /**
     * The header statics are set, the bottom menu's swirl tab comes back to HomeActivity and
     * shows the swirl page with tab 3 marked, and Back with no child page to pop leaves.
     */
    @Test
    public void homeShowsSwirlTabAndGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IxraNixUserPreferences.setUserID(app, "1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertTrue(HomeActivity.lblMessageCount != null && HomeActivity.lblHubsiteName1 != null && HomeActivity.imgRefresh != null);
        // After setup the stored tab marker is "1".
        assertEquals("1", IxraNixUserPreferences.getPreferenceValue(app));

        // The menu tab tagged "3" starts an intent aimed at HomeActivity itself; newIntent then
        // hands that intent to the same instance and resumes it.
        home.findViewById(R.id.lnrMenu).findViewWithTag("3").performClick();
        Intent swirl = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), swirl.getComponent().getClassName());
        controller.newIntent(swirl).resume();
        runUntil(() -> false, 200);
        // The page at the pager's current item must be the swirl page.
        assertTrue(home.pagerAdapter.pages.get(HomeActivity.viewPager.getCurrentItem()) instanceof SendSwirlsFragment);
        assertEquals("3", IxraNixUserPreferences.getPreferenceValue(app));

        // With no child page to pop, Back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Opens and closes its own connection on each call, so it can be polled repeatedly; it counts
     * only rows whose categorytype is 'hubsite'.
     */
    static int categories(Application app) {
        DatabaseConnection db = new DatabaseConnection(app);
        db.openDataBase();
        Cursor cursor = db.executeQuery("select subsubcategory from tbl_categories where categorytype='hubsite'");
        // The cursor is closed before the database.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
}
