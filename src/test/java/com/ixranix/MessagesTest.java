package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixranix.utilities.DatabaseConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Messages: composing (J32), the inbox (J33) and the picture pop-up (J35). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppRun {

    /** J32: text sent twice to the user from the map's swirl reaches their inbox twice, with no picture. */
    @Test
    public void composeSendsTextTwice() {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        SwirlTest.as(alice);
        Intent intent = new Intent(SwirlTest.app(), ComposeMessage.class).putExtra("userid", bob.s("id"));
        ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class, intent).setup().get();
        EditText text = compose.findViewById(R.id.txtMessage);
        for (String t : new String[] {"first", "second"}) {
            int sent = server.store.all("message", m -> true).size();
            text.setText(t);
            compose.findViewById(R.id.btnSend).performClick();
            runUntil(() -> server.store.all("message", m -> true).size() > sent, 8000);
        }
        StringBuilder inbox = new StringBuilder();
        for (Store.Rec m : server.store.all("message", m -> m.s("to").equals(bob.s("id"))))
            inbox.append(m.s("from")).append(' ').append(m.s("text")).append(' ').append(m.s("type")).append(m.s("attach")).append(';');
        String a = alice.s("id");
        assertEquals(a + " first text;" + a + " second text;", inbox.toString());
    }

    /** J33: the inbox lists a message composed to this user, with its sender and text. */
    @Test
    public void inboxListsAMessage() throws Exception {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "text", "hi Bob", "type", "text", "read", "0");
        SwirlTest.as(bob);
        new DatabaseConnection(SwirlTest.app()).createDataBase();
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        ListView list = messages.findViewById(R.id.listInbox);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount(), 8000);
        runUntil(() -> false, 100);
        String shown = shown(list);
        assertTrue(shown, shown.contains("Alice") && shown.contains("hi Bob"));
    }

    /** J35: the pop-up (as MessagesAdapter opens it) shows the picture at the URL; close finishes. */
    @Test
    public void imagePopupShowsAndCloses() {
        SwirlTest.as(server.store.signIn("Alice"));
        server.store.uploads.put("x.png", Store.Images.solid(48, 0x3366CC));
        Intent intent = new Intent(SwirlTest.app(), ImagePopup.class)
                .putExtra("url", "http://localhost:18080/uploads/x.png").putExtra("from", "MessagesAdapter");
        ImagePopup popup = Robolectric.buildActivity(ImagePopup.class, intent).setup().get();
        ImageView image = popup.findViewById(R.id.imgPopUp);
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48, 8000);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        popup.findViewById(R.id.imgClose).performClick();
        assertTrue(popup.isFinishing());
    }
}
