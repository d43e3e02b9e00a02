/*
 * Robolectric tests of the offer and event screens reached from a hub page: managing and toggling
 * offers, the create and edit form with its date, time, picture, price, beacon and URL inputs,
 * events, the page feed, claims, redeemed users and the claimer's own offers. Each test calls
 * people() first, which sets bob, alice and pageId; offer() relies on those values. open() builds
 * a new HomeActivity, sets controller and home, and puts the screen into the first pager page's
 * container, and each later screen is found with child(). Outcomes are checked through message()
 * and by reading store records, which the server changes in place, so a record held by a test
 * shows the server's later writes.
 */
package com.ixranix;

import static com.ixranix.SwirlTest.alert;
import static com.ixranix.SwirlTest.as;
import static com.ixranix.SwirlTest.message;
import static com.ixranix.SwirlTest.ok;
import static com.ixranix.SwirlTest.spinning;
import static com.ixranix.SwirlTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixranix.enumvalues.Enum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import stubserver.Store;

/** Offers and events: manage, create or edit, event, feed, detail, my offers. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AppRun {

    /**
     * Kept so a test can call recreate() to rebuild the activity as a device rotation would.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    Store.Rec bob, alice;
    String pageId;

    /** Bob owns "Corner Shop"; Alice is another user. */
    void people() throws Exception {
        bob = user("Bob", "77.6");
        alice = user("Alice", "77.6");
        pageId = server.store.add("page", "user", bob.s("id"), "title", "Corner Shop", "pagetype", "public", "lat", "12.9", "lng", "77.6").s("id");
    }

    Store.Rec offer(String description, String active) {
        // The offer belongs to Bob's page and runs from 2030-01-01 10:00 to 2030-01-02 12:00. The
        // edit test checks that this end value survives a save.
        return server.store.add("offer", "user", bob.s("id"), "page", pageId, "title", "Coffee", "location", "Main St",
                "description", description, "from", "2030-01-01 10:00:00", "to", "2030-01-02 12:00:00", "redeem", "Y",
                "active", active, "image", server.store.base + "/uploads/none.png", "lat", "12.9", "lng", "77.6");
    }

    <F extends Fragment> F open(F screen) {
        // Every call builds a fresh activity, so a test that opens a second page works in a new
        // activity, and the old screen is not reused.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Into the home page's container as child "0" on its back stack, as loadOtherFragment and ManageHubsites place screens.
        Fragment page = home.pagerAdapter.pages.get(0);
        // Waits for the page's view first, because the replace needs the container that lives
        // inside that view.
        runUntil(() -> page.getView() != null, 4000);
        page.getChildFragmentManager().beginTransaction().replace(R.id.fragment_mainLayout, screen, "0").addToBackStack(null).commit();
        runUntil(() -> screen.getView() != null && !spinning(), 8000);
        return screen;
    }

    /** The page's first offer, opened from its hub page as the signed-in user. */
    OffersDetailView pageOffer() {
        HubSitesDetailView page = page();
        row(page, R.id.lsvEventOffers, 0, R.id.lnrOffer);
        return child(page, OffersDetailView.class);
    }

    /** The hub page as the signed-in user sees it, loaded. */
    HubSitesDetailView page() {
        HubSitesDetailView page = new HubSitesDetailView();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        page.setArguments(args);
        open(page);
        // The title check shows that the page's data has arrived, not just that its layout exists.
        runUntil(() -> text(page.getView(), R.id.lblHubTitle).equals("Corner Shop") && !spinning(), 8000);
        return page;
    }

    /** The page's Manage Offers screen, loaded. */
    CreateManageOfferFragment manageOffers() {
        HubSitesDetailView page = page();
        click(page, R.id.btnManageOffers);
        return child(page, CreateManageOfferFragment.class);
    }

    static String list(Fragment f, int id) {
        ListView l = f.getView().findViewById(id);
        // Waits until every adapter item has a child view, then measures and lays out three times
        // with short pauses, so that rows added after one pass are also laid out before shown()
        // reads them.
        runUntil(() -> l.getAdapter() != null && l.getChildCount() == l.getAdapter().getCount(), 4000);
        for (int i = 0; i < 3; i++) { l.measure(1000, 4000); l.layout(0, 0, 1000, 4000); runUntil(() -> false, 20); }
        return shown(l);
    }

    static void row(Fragment f, int list, int row, int id) {
        ListView l = f.getView().findViewById(list);
        l.getChildAt(row).findViewById(id).performClick();
        // The condition never holds, so this short wait only lets the click's work run.
        runUntil(() -> false, 50);
    }

    /** The latest dialog shown (a picker). */
    static Dialog picker() { return ShadowDialog.getLatestDialog(); }

    static void pickDate(Fragment f, int id, Calendar day) {
        click(f, id);
        DatePickerDialog d = (DatePickerDialog) picker();
        // Calendar.MONTH is zero-based, and updateDate takes a zero-based month too, so the value
        // passes through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> false, 50);
    }

    static void pickTime(Fragment f, int id, int hour) {
        click(f, id);
        TimePickerDialog d = (TimePickerDialog) picker();
        // The minute is always 0, so hour 10 gives 10:00, which the saved " 10:00:00" suffix
        // checks depend on.
        d.updateTime(hour, 0);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> false, 50);
    }

    /**
     * Counts n days from now, so days(1) is tomorrow and days(-1) is yesterday.
     */
    static Calendar days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    /** The device's part: the gallery gives a picture, and the crop screen hands back its path. */
    void attachPicture(Fragment form, int attachId) {
        // The permissions are granted before the tap, so attaching goes straight to the source
        // chooser.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, attachId);
        // Picks the chooser's first item; the next activity started for a result is then the
        // gallery pick.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity shadow = Shadows.shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Picture bytes are registered for the URI so that the app can read the chosen image from
        // the content resolver.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(Store.Images.solid(8, 0x336699)));
        // Delivering the gallery result starts the crop screen, and the crop result hands back
        // that screen's own image-path extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));
        runUntil(() -> false, 50);
    }

    /** Fills CreateEditFeedItem: title, location, description, tomorrow 10:00 to the day after 12:00, a picture. */
    void fillOffer(Fragment form, String description) {
        ((EditText) form.getView().findViewById(R.id.txtFeedTitle)).setText("Coffee");
        ((EditText) form.getView().findViewById(R.id.txtLocation)).setText("Main St");
        ((EditText) form.getView().findViewById(R.id.txtDescription)).setText(description);
        // Start tomorrow and end the day after, so the end can never come before the start.
        pickDate(form, R.id.txtStartDate, days(1));
        pickDate(form, R.id.txtEndDate, days(2));
        pickTime(form, R.id.txtStartTime, 10);
        pickTime(form, R.id.txtEndTime, 12);
        attachPicture(form, R.id.btnImageVideoAttach);
    }

    /** The owner's offers: the list, refresh of the location, delete, and scanning a claim. */
    @Test
    public void ownerManagesOffers() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        // An empty redeemed value marks the claim as not yet redeemed.
        Store.Rec claim = server.store.add("claim", "user", alice.s("id"), "offer", coffee.s("id"), "redeemed", "");
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        assertTrue(list(offers, R.id.lsvOffers).contains("Two coffees for one"));

        row(offers, R.id.lsvOffers, 0, R.id.lblRefreshLocation);
        assertEquals("Offer location updated", message());
        ok();

        click(offers, R.id.lblScanOffer);
        ShadowActivity shadow = Shadows.shadowOf(home);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(org.rifluxyss.qrcode.capture.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned content is "OFFER::" followed by the claim id, which the redeem reply
        // answers with the claimer's name.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_content", "OFFER::" + claim.s("id")));
        assertEquals("Offer redeemed for Alice", message());
        ok();
        // Reads the same record the server updated, so a non-empty value shows that the redeem
        // reached the store.
        assertTrue(!claim.s("redeemed").isEmpty());

        runUntil(() -> !spinning(), 8000);
        row(offers, R.id.lsvOffers, 0, R.id.imgDelete);
        // Delete asks first, and only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Offer deleted", message());
        ok();
        runUntil(() -> !spinning(), 8000);
        // Once the last offer is gone, the empty-list label shows and the store holds no offers.
        assertEquals(View.VISIBLE, offers.getView().findViewById(R.id.lblNoOffers).getVisibility());
        assertTrue(server.store.all("offer", x -> true).isEmpty());
    }

    /** Rule: the Active label sets the offer inactive, and then active again. */
    @Test
    public void activeTogglesBothWays() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        assertTrue(list(offers, R.id.lsvOffers).contains("Active"));
        // The first tap turns the active offer off; the second tap turns it on again.
        row(offers, R.id.lsvOffers, 0, R.id.lblStatus);
        assertEquals("Offer is inactive", message());
        ok();
        runUntil(() -> !spinning(), 8000);
        assertEquals("N", coffee.s("active"));
        assertTrue(list(offers, R.id.lsvOffers).contains("InActive"));
        row(offers, R.id.lsvOffers, 0, R.id.lblStatus);
        assertEquals("Offer is active", message());
        assertEquals("Y", coffee.s("active"));
    }

    /** The owner creates an offer with a picture; after OK the offers list shows it. */
    @Test
    public void ownerCreatesAnOffer() throws Exception {
        people();
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        click(offers, R.id.lblCreateOffer);
        CreateEditFeedItem form = child(offers, CreateEditFeedItem.class);
        fillOffer(form, "Two coffees for one");
        click(form, R.id.btnCreateFeed);
        assertEquals("Offer created", message());
        ok();
        Store.Rec made = server.store.all("offer", x -> true).get(0);
        assertEquals("Two coffees for one", made.s("description"));
        assertEquals(pageId, made.s("page"));
        assertTrue(made.s("image").contains("/uploads/"));
        assertTrue(made.s("from").endsWith(" 10:00:00") && made.s("to").endsWith(" 12:00:00"));
        // The form was added to the offers screen's child manager under tag "0". Its removal there
        // shows that the screen came back before the list is read.
        runUntil(() -> offers.getChildFragmentManager().findFragmentByTag("0") == null && !spinning(), 8000);
        assertTrue(list(offers, R.id.lsvOffers).contains("Two coffees for one"));
    }

    /** Rule: Price, then another kind and back to Redeemable shows Free, and the offer is sent free; accents are kept. */
    @Test
    public void freeAgainAfterPriceAndAnotherKind() throws Exception {
        people();
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        click(offers, R.id.lblCreateOffer);
        CreateEditFeedItem form = child(offers, CreateEditFeedItem.class);
        fillOffer(form, "Deux caf\u00e9s pour un");
        // Price is chosen and 5 typed, then None, then Redeemable. The stored offer must have an
        // empty price, showing that the earlier price was dropped.
        click(form, R.id.lnrPriceSelect);
        ((EditText) form.getView().findViewById(R.id.txtPrice)).setText("5");
        click(form, R.id.lnrNone);
        click(form, R.id.lnrRedeemableOffer);
        click(form, R.id.btnCreateFeed);
        assertEquals("Offer created", message());
        Store.Rec made = server.store.all("offer", x -> true).get(0);
        assertEquals("", made.s("price"));
        assertEquals("Deux caf\u00e9s pour un", made.s("description"));
    }

    /** Edit: the form opens with the offer's values; "I'm Done" updates it. */
    @Test
    public void ownerEditsAnOffer() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        // The price is set on the record before the list loads, so the edit form must show "5".
        coffee.put("price", "5");
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        list(offers, R.id.lsvOffers);
        row(offers, R.id.lsvOffers, 0, R.id.imgEdit);
        CreateEditFeedItem form = child(offers, CreateEditFeedItem.class);
        assertEquals("Coffee", text(form.getView(), R.id.txtFeedTitle));
        assertEquals("5", text(form.getView(), R.id.txtPrice));
        ((EditText) form.getView().findViewById(R.id.txtDescription)).setText("Three for two");
        click(form, R.id.btnCreateFeed);
        assertEquals("Offer updated", message());
        assertEquals("Three for two", coffee.s("description"));
        // The end date was not touched in the form, so it must keep its seeded value after the
        // update.
        assertEquals("2030-01-02 12:00:00", coffee.s("to"));
    }

    /** Beacon: the search dialog lists the beacon the radio ranges; tapping it fills the UUID. */
    @Test
    public void beaconUuidIsPicked() throws Exception {
        people();
        as(bob);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // BLE support and an enabled adapter are set up so that the beacon search can start.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CreateManageOfferFragment offers = manageOffers();
        click(offers, R.id.lblCreateOffer);
        CreateEditFeedItem form = child(offers, CreateEditFeedItem.class);
        click(form, R.id.lnrBeaconEnable);
        click(form, R.id.btnSearchUUID);
        // The search opens as a dialog, so the latest dialog is the beacon search.
        SearchBeaconTask search = (SearchBeaconTask) picker();
        org.altbeacon.beacon.Beacon beacon = new org.altbeacon.beacon.Beacon.Builder()
                .setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("7").setId3("9").build();
        // Passes one beacon to every ranging notifier registered with BeaconManager, as the radio
        // would when ranging.
        for (org.altbeacon.beacon.RangeNotifier n : org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app).getRangingNotifiers())
            n.didRangeBeaconsInRegion(java.util.Collections.singletonList(beacon), null);
        androidx.recyclerview.widget.RecyclerView found = search.findViewById(R.id.rcBeacon);
        runUntil(() -> found.getAdapter() != null, 4000);
        View window = search.getWindow().getDecorView();
        // Laying out the dialog window makes the RecyclerView create its rows, so that
        // getChildAt(0) is not null.
        window.measure(1000, 2000);
        window.layout(0, 0, 1000, 2000);
        found.getChildAt(0).findViewById(R.id.lycontainer).performClick();
        runUntil(() -> false, 100);
        // The UUID field takes the beacon's first identifier.
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", text(form.getView(), R.id.txtUUID));
    }

    /** Rules: an end date before the start is refused; a URL offer needs a valid address. */
    @Test
    public void datesAndUrlAreChecked() throws Exception {
        people();
        as(bob);
        CreateManageOfferFragment offers = manageOffers();
        click(offers, R.id.lblCreateOffer);
        CreateEditFeedItem form = child(offers, CreateEditFeedItem.class);
        // A start date of yesterday is refused with the date_validation message, and the field
        // stays empty.
        pickDate(form, R.id.txtStartDate, days(-1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.date_validation), message());
        ok();
        assertEquals("", text(form.getView(), R.id.txtStartDate));

        // With a full, valid form and URL redirect chosen, only the bad address blocks saving, so
        // no offer is stored.
        fillOffer(form, "Visit our site");
        click(form, R.id.lnrUrlRedirect);
        ((EditText) form.getView().findViewById(R.id.txtURL)).setText("not a site");
        click(form, R.id.btnCreateFeed);
        assertEquals("Please enter valid feed url.", message());
        assertTrue(server.store.all("offer", x -> true).isEmpty());
    }

    /** The owner creates an event; it is stored for the page, the page lists it and its row opens it. */
    @Test
    public void ownerCreatesAnEvent() throws Exception {
        people();
        as(bob);
        HubSitesDetailView page = page();
        click(page, R.id.btnCreateEvent);
        CreateEvent form = child(page, CreateEvent.class);
        postEvent(form);
        assertEquals("Event created", message());
        ok();
        Store.Rec event = server.store.all("event", x -> true).get(0);
        assertEquals("Jazz night", event.s("title"));
        assertEquals(pageId, event.s("page"));
        assertTrue(event.s("from").endsWith("19:00:00"));
        // After posting, the page is looked up under the form, and its list must reach the new
        // event's description.
        HubSitesDetailView shown = child(form, HubSitesDetailView.class);
        runUntil(() -> list(shown, R.id.lsvEventOffers).contains("Live music"), 8000);
        assertTrue(list(shown, R.id.lsvEventOffers).contains("Live music"));
        row(shown, R.id.lsvEventOffers, 0, R.id.lnrOffer);
        EventDetailView detail = child(shown, EventDetailView.class);
        assertEquals("Jazz night", text(detail.getView(), R.id.lblEventTitle));
    }

    /** Jazz night, tomorrow 19:00 to 22:00, once, posted from the form. */
    void postEvent(CreateEvent form) {
        ((EditText) form.getView().findViewById(R.id.txtEventTitle)).setText("Jazz night");
        ((EditText) form.getView().findViewById(R.id.txtLocation)).setText("Main St");
        ((EditText) form.getView().findViewById(R.id.txtDescription)).setText("Live music");
        pickDate(form, R.id.txtStartDate, days(1));
        // Start and end are on the same day, and the times 19:00 to 22:00 keep the end after the
        // start.
        pickDate(form, R.id.txtEndDate, days(1));
        pickTime(form, R.id.txtStartTime, 19);
        pickTime(form, R.id.txtEndTime, 22);
        // Marks the event as happening once before it is posted.
        click(form, R.id.imgOnce);
        click(form, R.id.btnCreateEvent);
    }

    /** The event form, brought back after the device turns, posts to the same page and then shows it. */
    @Test
    public void eventFormComesBackAfterRotation() throws Exception {
        people();
        as(bob);
        click(page(), R.id.btnCreateEvent);
        // Rebuilds the activity as a rotation would; home is read again, and the form is found
        // under the restored page.
        controller.recreate();
        home = controller.get();
        CreateEvent form = child(child(home.pagerAdapter.pages.get(0), HubSitesDetailView.class), CreateEvent.class);
        postEvent(form);
        assertEquals("Event created", message());
        ok();
        // The restored form must still post to Bob's page.
        assertEquals(pageId, server.store.all("event", x -> true).get(0).s("page"));
        HubSitesDetailView shown = child(form, HubSitesDetailView.class);
        runUntil(() -> text(shown.getView(), R.id.lblHubTitle).equals("Corner Shop"), 8000);
        assertEquals("Corner Shop", text(shown.getView(), R.id.lblHubTitle));
    }

    /** The page's feed lists the offer; its Active label sets it inactive; a row opens its detail;
     *  priced and unpaid, the row opens its purchase page; its edit saves with the offer's picture. */
    @Test
    public void feedOpensAnOffer() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        as(bob);
        HubSitesDetailView page = page();
        click(page, R.id.btnHubFeed);
        HubFeedList feed = child(page, HubFeedList.class);
        assertTrue(list(feed, R.id.lsvHubFeed).contains("Two coffees for one"));
        row(feed, R.id.lsvHubFeed, 0, R.id.lblStatus);
        assertEquals("Offer is inactive", message());
        ok();
        runUntil(() -> !spinning(), 8000);
        row(feed, R.id.lsvHubFeed, 0, R.id.lnrOffer);
        OffersDetailView detail = child(feed, OffersDetailView.class);
        assertEquals("Two coffees for one", text(detail.getView(), R.id.lblOfferDescription));
        // The owner sees the redeem and scan row on the detail screen.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.lnrReddemScan).getVisibility());

        // The price is set straight on the record; the page opened next loads it again, and a
        // priced, unpaid row must open the purchase web page.
        coffee.put("price", "5");
        HubSitesDetailView again = page();
        click(again, R.id.btnHubFeed);
        HubFeedList priced = child(again, HubFeedList.class);
        list(priced, R.id.lsvHubFeed);
        row(priced, R.id.lsvHubFeed, 0, R.id.lnrOffer);
        webview_fragment purchase = child(priced, webview_fragment.class);
        // The purchase URL is the store base, then /purchase/, then the offer id.
        assertEquals(server.store.base + "/purchase/" + coffee.s("id"), Shadows.shadowOf(purchase.webView).getLastLoadedUrl());
        row(priced, R.id.lsvHubFeed, 0, R.id.imgEdit);
        // The form is saved with no changes, which must still update the offer using the offer's
        // existing picture.
        click(child(priced, CreateEditFeedItem.class), R.id.btnCreateFeed);
        assertEquals("Offer updated", message());
    }

    /** Another user claims the page's offer; a second claim is refused; the owner sees the redeemed user. */
    @Test
    public void claimAndRedeemedUsers() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        as(alice);
        HubSitesDetailView page = page();
        assertTrue(list(page, R.id.lsvEventOffers).contains("Two coffees for one"));
        row(page, R.id.lsvEventOffers, 0, R.id.lnrOffer);
        OffersDetailView detail = child(page, OffersDetailView.class);
        // A user who is not the owner sees the claim label.
        assertEquals("Claim this Offer", text(detail.getView(), R.id.lblBuyThisOffer));
        click(detail, R.id.lblBuyThisOffer);
        assertEquals("The offer has been added to your offers", message());
        ok();
        click(detail, R.id.lblBuyThisOffer);
        assertEquals("You have already claimed this offer", message());
        // After two taps only one claim exists for the offer.
        assertEquals(1, server.store.count("claim", c -> c.s("offer").equals(coffee.s("id"))));

        as(bob);
        // Reopens the page as the owner in a new activity.
        OffersDetailView mine = pageOffer();
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.lnrReddemScan).getVisibility());
        click(mine, R.id.lblRedeemedUsers);
        RedeemedUserFragment users = child(mine, RedeemedUserFragment.class);
        assertTrue(list(users, R.id.listRedeemedUser).contains("Alice"));
    }

    /** Rule: with the server out of reach, a claim says so. */
    @Test
    public void claimTellsOfAServerProblem() throws Exception {
        people();
        offer("Two coffees for one", "Y");
        as(alice);
        OffersDetailView detail = pageOffer();
        // The server is stopped only after the detail has loaded, so only the claim request fails.
        server.stop();
        click(detail, R.id.lblBuyThisOffer);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.API_PROBLEM), message());
    }

    /** Rule: with the server out of reach, the redeemed users screen says so, not "No users found". */
    @Test
    public void redeemedUsersTellOfAServerProblem() throws Exception {
        people();
        offer("Two coffees for one", "Y");
        as(bob);
        OffersDetailView mine = pageOffer();
        server.stop();
        click(mine, R.id.lblRedeemedUsers);
        RedeemedUserFragment users = child(mine, RedeemedUserFragment.class);
        // The failure shows the API_PROBLEM text in the no-records label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.API_PROBLEM), text(users.getView(), R.id.lblNoRecords));
    }

    /** The claimer's offers list the claimed offer; a row opens it with its QR code. */
    @Test
    public void myOffersListsTheClaim() throws Exception {
        people();
        Store.Rec coffee = offer("Two coffees for one", "Y");
        // The claim carries a QR image address, which the detail screen shows.
        server.store.add("claim", "user", alice.s("id"), "offer", coffee.s("id"), "redeemed", "", "qr", server.store.base + "/uploads/qr.png");
        as(alice);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the OFFERS entry of the home menu to reach the claimer's offers list.
        MyOffersFragment mine = HomeTest.menu(home, Enum.OFFERS, MyOffersFragment.class);
        assertTrue(list(mine, R.id.listMyOffers).contains("Two coffees for one"));
        row(mine, R.id.listMyOffers, 0, R.id.lnrOffer);
        OffersDetailView detail = child(mine, OffersDetailView.class);
        assertEquals("Two coffees for one", text(detail.getView(), R.id.lblOfferDescription));
        // Opened from the user's own offers, the detail screen shows a back label.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.lblBack).getVisibility());
        assertNotNull(detail.getView().findViewById(R.id.imgOffer));
    }
}
