/*
 * Robolectric tests for messaging that run against the inherited stub server's in-memory store.
 * Each test seeds users, follows and messages there, makes one user the signed-in user with
 * SwirlTest.as, and drives an activity or HomeActivity's messages page by clicking its views. It
 * then waits with runUntil for the app's background work and checks either the text the lists show
 * or the records the server stored. The helpers messagePage, row, offline and say hold the setup
 * that several tests share.
 */
package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

/**
 * Messages: the inbox page, the conversation, compose to a connection, composing,
 * the inbox screen, push and the picture pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppRun {

    /** Text sent twice to the user from the map's swirl reaches their inbox twice, accents intact, with no picture. */
    @Test
    public void composeSendsTextTwice() {
        // Alice signs in second and SwirlTest.as makes her the acting user; Bob only supplies the
        // recipient id passed as the "userid" extra.
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        SwirlTest.as(alice);
        Intent intent = new Intent(SwirlTest.app(), ComposeMessage.class).putExtra("userid", bob.s("id"));
        ComposeMessage compose = Robolectric.buildActivity(ComposeMessage.class, intent).setup().get();
        EditText text = compose.findViewById(R.id.txtMessage);
        for (String t : new String[] {"first", "second café"}) {
            // The message count is taken before each send, and runUntil waits for the store to
            // grow past it, so "second café" is only typed after "first" has reached the server;
            // for example the counts go 0 then 1, then 1 then 2.
            int sent = server.store.all("message", m -> true).size();
            text.setText(t);
            compose.findViewById(R.id.btnSend).performClick();
            runUntil(() -> server.store.all("message", m -> true).size() > sent, 8000);
        }
        // Each message to Bob becomes "from text typeattach;" with attach appended straight after
        // the type, so the expected "text;" with nothing after it shows the attach field came back
        // empty.
        StringBuilder inbox = new StringBuilder();
        for (Store.Rec m : server.store.all("message", m -> m.s("to").equals(bob.s("id"))))
            inbox.append(m.s("from")).append(' ').append(m.s("text")).append(' ').append(m.s("type")).append(m.s("attach")).append(';');
        String a = alice.s("id");
        // The accented "café" must arrive byte for byte, and the order of the two entries must
        // follow the order in which they were sent.
        assertEquals(a + " first text;" + a + " second café text;", inbox.toString());
    }

    /** The inbox lists a message composed to this user, with its sender and text. */
    @Test
    public void inboxListsAMessage() throws Exception {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        // The message is put straight into the server's store before Bob is made the signed-in
        // user, so it can only reach the list through the app's own load.
        server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "text", "hi Bob", "type", "text", "read", "0");
        SwirlTest.as(bob);
        // The local database is created before Messages starts.
        new DatabaseConnection(SwirlTest.app()).createDataBase();
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        ListView list = messages.findViewById(R.id.listInbox);
        // The wait only ends once the adapter holds more items than the list's header views; with
        // one header, the count must reach 2.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount(), 8000);
        // The condition is never true, so this only lets pending work and layout run for about 100
        // ms before the text is read.
        runUntil(() -> false, 100);
        String shown = shown(list);
        assertTrue(shown, shown.contains("Alice") && shown.contains("hi Bob"));
    }

    /** The pop-up (as MessagesAdapter opens it) shows the picture at the URL; close finishes. */
    @Test
    public void imagePopupShowsAndCloses() {
        SwirlTest.as(server.store.signIn("Alice"));
        // A 48-pixel image is served under uploads/x.png; a bitmap 48 wide in the pop-up proves
        // that this picture was the one loaded.
        server.store.uploads.put("x.png", Store.Images.solid(48, 0x3366CC));
        Intent intent = new Intent(SwirlTest.app(), ImagePopup.class)
                .putExtra("url", "http://localhost:18080/uploads/x.png").putExtra("from", "MessagesAdapter");
        ImagePopup popup = Robolectric.buildActivity(ImagePopup.class, intent).setup().get();
        ImageView image = popup.findViewById(R.id.imgPopUp);
        // A drawable of any other kind or width does not end the wait.
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48, 8000);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The close view is expected to finish the activity at once, without waiting for anything.
        popup.findViewById(R.id.imgClose).performClick();
        assertTrue(popup.isFinishing());
    }

    /** The messages page of HomeActivity for this user, once its first load is shown. */
    MessageFragment messagePage(Store.Rec user) {
        // messagePage opens HomeActivity as the given user and switches the static viewPager to
        // the messages page.
        SwirlTest.as(user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.viewPager.setCurrentItem(home.messagePage);
        MessageFragment page = (MessageFragment) home.pagerAdapter.pages.get(home.messagePage);
        // A ref of zero together with no spinner showing is taken as the end of the page's first
        // load.
        runUntil(() -> page.getView() != null && page.ref == 0 && !SwirlTest.spinning(), 8000);
        return page;
    }

    /** The row of the list that shows this text. */
    static View row(ListView list, String text) {
        // This short pump lets the list lay out its rows; only laid-out children are searched, so
        // a row that is off screen makes this fail.
        runUntil(() -> false, 50);
        for (int i = 0; i < list.getChildCount(); i++) if (shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // The failure message carries the whole shown text of the list so a missing row can be
        // diagnosed.
        throw new AssertionError(text + " not in " + shown(list));
    }

    /**
     * With no active network info, the app sees no connection; readOnOpeningAndDeleteQueuedOffline
     * relies on this.
     */
    static void offline() {
        Shadows.shadowOf(SwirlTest.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * say stores an unread text message and returns its record, so a test can later read fields
     * the server writes into it, such as readby or deletedby.
     */
    Store.Rec say(Store.Rec from, Store.Rec to, String text) {
        return server.store.add("message", "from", from.s("id"), "to", to.s("id"), "text", text, "type", "text", "read", "0");
    }

    /** The inbox shows one row per conversation and the sent tab what the user sent; Delete removes a conversation. */
    @Test
    public void inboxSentAndDelete() {
        // Bob has two conversations: Alice's two messages to him and his own message to Carol.
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice"), carol = server.store.signIn("Carol");
        say(alice, bob, "hi Bob");
        say(alice, bob, "are you there");
        say(bob, carol, "hello Carol");
        MessageFragment page = messagePage(bob);
        View v = page.getView();
        // Inbox(2) counts conversations, not messages; Sent(1) counts Bob's one message.
        assertEquals("Inbox(2)", SwirlTest.text(v, R.id.btnInbox));
        assertEquals("Sent(1)", SwirlTest.text(v, R.id.btnSent));
        String inbox = shown(page.listInbox);
        // The inbox shows the latest message of each conversation as "name\ntext", so "are you
        // there" is listed and the older "hi Bob" is not.
        assertTrue(inbox, inbox.contains("Alice\nare you there") && inbox.contains("Carol\nhello Carol") && !inbox.contains("hi Bob"));

        v.findViewById(R.id.btnSent).performClick();
        // The sent tab is expected to fill after a short pump, with no further server round trip
        // to wait for.
        runUntil(() -> false, 50);
        String sent = shown(page.listInbox);
        assertTrue(sent, sent.contains("Carol\nhello Carol") && !sent.contains("Alice"));

        v.findViewById(R.id.btnInbox).performClick();
        // Delete is clicked on Alice's conversation while the inbox tab is showing again.
        row(page.listInbox, "Alice").findViewById(R.id.lblDelete).performClick();
        runUntil(() -> !shown(page.listInbox).contains("Alice"), 8000);
        assertEquals("Inbox(1)", SwirlTest.text(v, R.id.btnInbox));
        // Every message Alice sent gets Bob's id wrapped in commas as deletedby, for example
        // ",7,".
        for (Store.Rec m : server.store.all("message", m -> m.s("from").equals(alice.s("id"))))
            assertEquals("," + bob.s("id") + ",", m.s("deletedby"));

        // Written while Bob is on the home page: page 1 shows it when he comes back to it.
        HomeActivity.viewPager.setCurrentItem(0);
        // The message is added to the store while page 0 shows, so only the reload on returning to
        // page 1 can bring it in.
        say(carol, bob, "back again");
        HomeActivity.viewPager.setCurrentItem(1);
        runUntil(() -> page.ref == 0 && !SwirlTest.spinning() && shown(page.listInbox).contains("back again"), 8000);
        assertTrue(shown(page.listInbox).contains("Carol\nback again"));
    }

    /** Rules: opening a conversation marks it read; offline, Delete is queued and nothing is deleted. */
    @Test
    public void readOnOpeningAndDeleteQueuedOffline() {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        Store.Rec m = say(alice, bob, "hi Bob");
        MessageFragment page = messagePage(bob);
        // Clicking the row's lnrInflate area opens the conversation as a MessageDetailView child
        // fragment of the page.
        row(page.listInbox, "Alice").findViewById(R.id.lnrInflate).performClick();
        assertNotNull(child(page, MessageDetailView.class));
        // The server writes readby in the background after the conversation opens, so the test
        // waits for it to fill.
        runUntil(() -> !m.s("readby").isEmpty(), 8000);
        assertEquals("," + bob.s("id") + ",", m.s("readby"));
        page.getActivity().onBackPressed();
        // The back press has returned to the list once the child fragment tagged "0" is gone and
        // the page has finished reloading.
        runUntil(() -> page.getChildFragmentManager().findFragmentByTag("0") == null && page.ref == 0 && !SwirlTest.spinning(), 8000);

        offline();
        row(page.listInbox, "Alice").findViewById(R.id.lblDelete).performClick();
        // Offline, Delete shows the internet_problem message instead of calling the server.
        assertEquals(SwirlTest.app().getString(R.string.internet_problem), SwirlTest.message());
        // The delete request is kept in the saved post values as a "deletemessage" command, while
        // the stored message stays undeleted.
        assertTrue(IxraNixUserPreferences.getPostValues(SwirlTest.app()).contains("\"apicommand\":\"deletemessage\""));
        assertEquals("", m.s("deletedby"));
    }

    /** The conversation shows text, a picture that opens ImagePopup and a clip that downloads and plays; an answer is sent. */
    @Test
    @Config(qualifiers = "h900dp")
    public void conversationTextImageAudioAndAnswer() throws Exception {
        // One text, one image and one audio message from Alice make the three rows of the
        // conversation.
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        server.store.uploads.put("x.png", Store.Images.solid(48, 0x3366CC));
        // The clip is four bytes, so a saved file of length 4 shows that the download completed.
        server.store.uploads.put("clip.mp3", new byte[] {1, 2, 3, 4});
        say(alice, bob, "hello");
        Store.Rec pic = server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "type", "image", "attach", server.store.base + "/uploads/x.png");
        Store.Rec clip = server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "type", "audio", "attach", server.store.base + "/uploads/clip.mp3");
        MessageFragment page = messagePage(bob);
        row(page.listInbox, "Alice").findViewById(R.id.lnrInflate).performClick();
        MessageDetailView chat = child(page, MessageDetailView.class);
        ListView list = chat.lsvMessages;
        // getChildCount only counts laid-out rows and the checks pick rows by child index, so the
        // three rows must fit on screen; the test runs with the h900dp qualifier.
        runUntil(() -> list.getChildCount() == 3 && list.getFirstVisiblePosition() == 0, 8000);
        String shown = shown(chat.getView());
        // The view's text begins with the sender's name twice, then the first message.
        assertTrue(shown, shown.startsWith("Alice\nAlice\nhello"));

        list.getChildAt(1).findViewById(R.id.imgReceivedImage).performClick();
        // The shadow records the started intent instead of opening the pop-up, so its target class
        // and "url" extra can be checked.
        Intent popup = Shadows.shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ImagePopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(pic.s("attach"), popup.getStringExtra("url"));

        // The clip is saved under external storage as IxranixAudio/<message id>.mp3, and the
        // shadow MediaPlayer is told that path lasts 60000 ms.
        File saved = new File(Environment.getExternalStorageDirectory(), "IxranixAudio/" + clip.s("id") + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ImageView play = list.getChildAt(2).findViewById(R.id.imgAudioReceived);
        // The first click downloads the clip; the second, once the download is done, plays it.
        play.performClick();
        runUntil(() -> saved.length() == 4 && !SwirlTest.spinning(), 8000);
        play.performClick();
        // The seek bar's maximum is the clip's duration of 60000 ms, and the play icon has
        // switched to pause.
        assertEquals(60000, ((android.widget.SeekBar) list.getChildAt(2).findViewById(R.id.seekbarAudioReceived)).getMax());
        assertEquals(R.drawable.pause, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());

        ((EditText) chat.getView().findViewById(R.id.txtMessage)).setText("hi Alice");
        chat.getView().findViewById(R.id.btnSend).performClick();
        // Four rows are the three received messages plus the answer.
        runUntil(() -> list.getAdapter().getCount() == 4 && shown(list).contains("hi Alice") && !SwirlTest.spinning(), 8000);
        // Bob has sent nothing else, so the first message from him is the answer.
        Store.Rec answer = server.store.all("message", m -> m.s("from").equals(bob.s("id"))).get(0);
        assertEquals(alice.s("id") + " hi Alice", answer.s("to") + " " + answer.s("text"));
        page.getActivity().onBackPressed();
    }

    /** Rule: the owner approves a follow request for a private hub page in the conversation; its buttons are then disabled. */
    @Test
    public void hubPageRequestIsApprovedOnce() {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        // A private hub page owned by Bob is the page Alice asks to follow.
        String page = server.store.add("page", "user", bob.s("id"), "title", "Club", "pagetype", "private").s("id");
        // A follow entry starting with "?" is a pending request; approving it replaces it with a
        // real follow, as checked below.
        server.store.follows.add("?" + alice.s("id") + ">" + page);
        // The request arrives as a "hubsite" message with status "n", which shows the Approve and
        // Deny buttons in the conversation.
        server.store.add("message", "from", alice.s("id"), "to", bob.s("id"), "type", "hubsite", "pageid", page,
                "hubsiterequest", "1", "status", "n", "read", "0", "text", "Alice asks to follow Club");
        MessageFragment inbox = messagePage(bob);
        row(inbox.listInbox, "Alice").findViewById(R.id.lnrInflate).performClick();
        MessageDetailView chat = child(inbox, MessageDetailView.class);
        View approve = row(chat.lsvMessages, "asks to follow").findViewById(R.id.btnApprove);
        assertTrue(approve.isShown() && approve.isEnabled());
        approve.performClick();
        runUntil(() -> server.store.follows(alice.s("id"), page), 8000);
        assertTrue(server.store.follows(alice.s("id"), page));
        assertFalse(server.store.follows.contains("?" + alice.s("id") + ">" + page));
        // After approval the row is redrawn with its buttons disabled, so Deny can no longer be
        // used.
        runUntil(() -> !row(chat.lsvMessages, "asks to follow").findViewById(R.id.btnDeny).isEnabled(), 8000);
        assertFalse(row(chat.lsvMessages, "asks to follow").findViewById(R.id.btnDeny).isEnabled());
    }

    /** Compose lists the people one follows; picking one opens the conversation, and the message reaches them. */
    @Test
    public void composeToAConnection() {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice");
        server.store.signIn("Carol");
        // The follows entry reads follower>followed; Carol has no follow with Bob, so compose
        // lists only Alice and shows Inbox(1).
        server.store.follows.add(bob.s("id") + ">" + alice.s("id"));
        MessageFragment page = messagePage(bob);
        page.getView().findViewById(R.id.newCompose).performClick();
        MessageComposeFragment compose = child(page, MessageComposeFragment.class);
        assertEquals("Inbox(1)", SwirlTest.text(compose.getView(), R.id.btnInbox));
        row(compose.listInbox, "Alice").findViewById(R.id.lnrInflate).performClick();
        MessageDetailView chat = child(compose, MessageDetailView.class);
        assertEquals("Alice", SwirlTest.text(chat.getView(), R.id.lblTitle));
        ((EditText) chat.getView().findViewById(R.id.txtMessage)).setText("hello Alice");
        chat.getView().findViewById(R.id.btnSend).performClick();
        runUntil(() -> shown(chat.lsvMessages).contains("hello Alice") && !SwirlTest.spinning(), 8000);
        // Only one message exists in the store, so get(0) is the one just sent.
        Store.Rec m = server.store.all("message", x -> true).get(0);
        assertEquals(bob.s("id") + ">" + alice.s("id") + " hello Alice", m.s("from") + ">" + m.s("to") + " " + m.s("text"));

        // Back leaves the conversation and returns to the inbox, which now lists the new message;
        // the activity must still be running, not closed by the back press.
        page.getActivity().onBackPressed();
        runUntil(() -> shown(page.listInbox).contains("hello Alice") && !SwirlTest.spinning(), 8000);
        assertTrue(page.getActivity() != null && !page.getActivity().isFinishing());
    }

    /** Rule: a group message goes to every picked person, each of whom finds it under the group's name. */
    @Test
    public void groupMessageReachesEveryRecipient() {
        Store.Rec bob = server.store.signIn("Bob"), alice = server.store.signIn("Alice"), carol = server.store.signIn("Carol");
        // The two follow entries, one each way, make Alice and Carol both appear as rows in Bob's
        // compose list.
        server.store.follows.add(bob.s("id") + ">" + alice.s("id"));
        server.store.follows.add(carol.s("id") + ">" + bob.s("id"));
        MessageFragment page = messagePage(bob);
        page.getView().findViewById(R.id.newCompose).performClick();
        MessageComposeFragment compose = child(page, MessageComposeFragment.class);
        // The first createGroup click turns on selection, and after two people are picked its
        // label reads "Message"; two more clicks lead to the group conversation.
        compose.createGroup.performClick();
        row(compose.listInbox, "Alice").findViewById(R.id.groupUserSelect).performClick();
        row(compose.listInbox, "Carol").findViewById(R.id.groupUserSelect).performClick();
        assertEquals("Message", compose.createGroup.getText().toString());
        compose.createGroup.performClick();
        compose.createGroup.performClick();
        MessageDetailView chat = child(compose, MessageDetailView.class);
        // The conversation title names the two picked people, separated by a comma.
        assertEquals(2, SwirlTest.text(chat.getView(), R.id.lblTitle).split(",").length);
        ((EditText) chat.getView().findViewById(R.id.txtMessage)).setText("hello both");
        chat.getView().findViewById(R.id.btnSend).performClick();
        runUntil(() -> shown(chat.lsvMessages).contains("hello both") && !SwirlTest.spinning(), 8000);
        Store.Rec m = server.store.all("message", x -> true).get(0);
        Store.Rec group = server.store.get("group", m.s("group"));
        // The group name lists all three members, the sender included.
        assertEquals("Alice, Bob, Carol", group.s("name"));
        // The "to" field holds comma-separated ids, compared as a set so their order does not
        // matter.
        assertEquals(java.util.Set.of(alice.s("id"), carol.s("id")), new java.util.HashSet<>(java.util.Arrays.asList(m.s("to").split(","))));

        // Carol opens her own messages page and finds the conversation under the group's name.
        MessageFragment carols = messagePage(carol);
        row(carols.listInbox, "Alice, Bob, Carol").findViewById(R.id.lnrInflate).performClick();
        MessageDetailView theirs = child(carols, MessageDetailView.class);
        runUntil(() -> shown(theirs.lsvMessages).contains("hello both"), 8000);
        ((EditText) theirs.getView().findViewById(R.id.txtMessage)).setText("hi all");
        theirs.getView().findViewById(R.id.btnSend).performClick();
        runUntil(() -> server.store.all("message", x -> x.s("text").equals("hi all")).size() == 1, 8000);
        Store.Rec answer = server.store.all("message", x -> x.s("text").equals("hi all")).get(0);
        assertEquals(group.s("id"), answer.s("group"));
        // Carol's answer stays in the same group and goes to the other two members, not to
        // herself.
        assertEquals(java.util.Set.of(alice.s("id"), bob.s("id")), new java.util.HashSet<>(java.util.Arrays.asList(answer.s("to").split(","))));
    }

    /** A push sets the badge and posts a notification with its title and text whose tap shows the messages page; hidden text goes to "uichange" instead. */
    @Test
    public void pushNotifiesAndOpensMessages() throws Exception {
        SwirlTest.as(server.store.signIn("Bob"));
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "IxraNix")
                .putExtra("msg", "Alice sent you a message").putExtra("badge_count", "3");
        // The receiver is called directly with a push intent carrying a title, a text and a badge
        // count given as the string "3".
        new GCMBroadcastReceiver().onReceive(SwirlTest.app(), push);
        // The wake lock taken for the push has been released by the time onReceive returns.
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        NotificationManager nm = SwirlTest.app().getSystemService(NotificationManager.class);
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("IxraNix", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alice sent you a message", n.extras.getString(Notification.EXTRA_TEXT));
        Intent badge = Shadows.shadowOf(SwirlTest.app()).getBroadcastIntents().get(0);
        // The badge broadcast carries the count as an int, so the string "3" must arrive as 3.
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE 3", badge.getAction() + " " + badge.getIntExtra("badge_count", 0));

        // The intent saved inside the notification's PendingIntent is what a tap would start; its
        // "from" extra is "message".
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals("message", tap.getStringExtra("from"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        // HomeActivity started with that intent selects the messages page.
        assertTrue(home.pagerAdapter.pages.get(HomeActivity.viewPager.getCurrentItem()) instanceof MessageFragment);

        String[] ui = new String[1];
        LocalBroadcastManager.getInstance(SwirlTest.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { ui[0] = intent.getStringExtra("message"); }
        }, new IntentFilter("uichange"));
        // The same push with a "hidden" extra is sent again; its value goes out as the "message"
        // extra of a local "uichange" broadcast.
        new GCMBroadcastReceiver().onReceive(SwirlTest.app(), new Intent(push).putExtra("hidden", "offerupdate"));
        runUntil(() -> ui[0] != null, 2000);
        assertEquals("offerupdate", ui[0]);
        // The notification count stays at one, so the hidden push posted no notification.
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
    }
}
