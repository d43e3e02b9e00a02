package com.ixranix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stubserver.Store;
import stubserver.StubServer;

/** Test host: a fresh stub server for each test, and the host's part of opening screens. */
public abstract class AppRun {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(18080);
        // The app's database, as Splash installs it on the first start (HomeActivity's pages read it).
        com.ixranix.utilities.DatabaseConnection db = new com.ixranix.utilities.DatabaseConnection(org.robolectric.RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.getWritableDatabase().close();
    }

    @After
    public void stopServer() {
        // Answers still on their way reach this test's screens, not the next test's.
        runUntil(() -> server.answering.get() == 0 && System.currentTimeMillis() - server.lastAnswer > 200, 5000);
        server.stop();
    }

    /** A signed-in user last seen at latitude 12.9 and this longitude. */
    Store.Rec user(String name, String lng) {
        Store.Rec u = server.store.signIn(name);
        u.put("lat", "12.9");
        u.put("lng", lng);
        return u;
    }

    /** A tap on the screen's view of that id. */
    public static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        runUntil(() -> false, 50);
    }

    /** The child screen "0" the fragment now shows, once loaded. */
    public static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        Fragment[] f = new Fragment[1];
        runUntil(() -> type.isInstance(f[0] = parent.getChildFragmentManager().findFragmentByTag("0")) && f[0].getView() != null
                && !SwirlTest.spinning(), 8000);
        return type.cast(f[0]);
    }

    /** The device's part: location permission granted and a fix at the given place. */
    public static void device(double latitude, double longitude) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public static void runUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for the activity to start another one, and builds that one as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long millis) throws Exception {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) return null;
        Class<Activity> cls = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The texts a person sees on the screen, in view order. */
    public static String shown(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.append(t).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
