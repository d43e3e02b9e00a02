/*
 * Robolectric tests for two Utilities helpers: the POST calls, run against the stub server held in
 * the inherited server field, and the offline reply cache kept in IxraNixUserPreferences. Each
 * test builds its own activity for a Context. A POST reply is parsed as JSON, and its name field
 * must equal the one that was sent.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest extends AppRun {

    /** Both forms of callPostAPI give the body while the server answers, and "error" once it does not. */
    @Test
    public void callPostAPIAnswersTheBodyOrError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> form = new HashMap<>();
        form.put("name", "Bob");
        MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipart.addPart("name", new StringBody("Carol"));

        // A map form and a multipart body go to the same "signin" path, so each reply's name shows
        // which body the server read.
        assertEquals("Bob", new JSONObject(Utilities.callPostAPI(activity, "signin", form)).getString("name"));
        assertEquals("Carol", new JSONObject(Utilities.callPostAPI(activity, "signin", multipart)).getString("name"));
        // With the server stopped, both overloads must return the plain string "error" rather than
        // throw.
        server.stop();
        assertEquals("error", Utilities.callPostAPI(activity, "signin", form));
        assertEquals("error", Utilities.callPostAPI(activity, "signin", multipart));
        // The server is started again on port 18080 so that later tests still reach it.
        server = stubserver.StubServer.start(18080);
    }

    /** The offline cache keeps a reply under tag#id, and answers "no values found" for any other key. */
    @Test
    public void cacheKeepsRepliesUnderTagAndId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // addToJson returns the new cache text built from the current text, and setJson stores it.
        // getJson is read again before the second write, so the inbox entry is kept.
        IxraNixUserPreferences.setJson(activity, Utilities.addToJson(IxraNixUserPreferences.getJson(activity), "[{\"status\":\"success\"}]", "7", "inbox"));
        IxraNixUserPreferences.setJson(activity, Utilities.addToJson(IxraNixUserPreferences.getJson(activity), "{}", "7", "banner"));

        assertEquals("[{\"status\":\"success\"}]", Utilities.getFromJson(activity, "7", "inbox"));
        // The same tag with another id, 8 instead of 7, is a miss.
        assertEquals("no values found", Utilities.getFromJson(activity, "8", "inbox"));
        // The stored text keys each reply as tag#id, here "banner#7".
        assertTrue(IxraNixUserPreferences.getJson(activity).contains("banner#7"));
    }
}
