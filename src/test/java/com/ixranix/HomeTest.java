package com.ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;

import com.google.gson.Gson;
import com.ixranix.adapter.BindingAdapter;
import com.ixranix.databinding.FilterCategoryInflateBinding;
import com.ixranix.databinding.HomeSwipeBinding;
import com.ixranix.model.HubSiteList;
import com.ixranix.model.Hubpage;
import com.ixranix.model.HubpagecategoryModel;
import com.ixranix.retrofitBase.ApiClient;
import com.ixranix.utilities.Utilities;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.Store;

/** The home page's parts: the Retrofit hub-site list and the data-bound layouts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {

    Store.Rec user(String name) {
        Store.Rec u = server.store.signIn(name);
        u.put("lat", "12.9");
        u.put("lng", "77.6");
        return u;
    }

    Store.Rec page(Store.Rec owner, String title, String category, String lat) {
        String cat = server.store.all("cat", c -> c.s("name").equals(category)).get(0).s("id");
        return server.store.add("page", "user", owner.s("id"), "title", title, "description", title + " description",
            "category", cat, "lat", lat, "lng", "77.6", "pagetype", "public");
    }

    /** The localhubsites call as HomeSwipeFragment makes it, answered on the main thread. */
    static List<HubSiteList> localHubsites(Store.Rec u, String lat, String lng) {
        List<List<HubSiteList>> got = new ArrayList<>();
        ApiClient.getInstance().getMyApi().getHubsites("localhubsites", u.s("id"), "1", "android", "0", lat, lng)
            .enqueue(new Callback<List<HubSiteList>>() {
                public void onResponse(Call<List<HubSiteList>> call, Response<List<HubSiteList>> response) { got.add(response.body()); }

                public void onFailure(Call<List<HubSiteList>> call, Throwable t) { got.add(null); }
            });
        runUntil(() -> !got.isEmpty(), 8000);
        return got.get(0);
    }

    static List<String> titles(List<Hubpage> l) {
        List<String> t = new ArrayList<>();
        for (Hubpage p : l) t.add(p.getTitle1());
        return t;
    }

    /** J03's parts: sites another user made nearby come through Retrofit and show as rows of home_swipe's list. */
    @Test
    public void nearbyHubSitesComeThroughRetrofitAndShowInTheHomeList() throws Exception {
        Store.Rec alice = user("Alice"), bob = user("Bob");
        page(bob, "Corner Cafe", "Men", "12.91");
        page(bob, "Far Shop", "Places", "13.9");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        List<HubSiteList> body = localHubsites(alice, "12.9", "77.6");

        Hubpage cafe = body.get(1).getHubpagelist().get(0);
        assertEquals(List.of("Corner Cafe"), titles(body.get(1).getHubpagelist()));
        assertEquals(List.of("Far Shop", "Corner Cafe"), titles(body.get(3).getAllhubsitelists()));
        assertEquals("Shops", Utilities.base64Decode(cafe.getCategory()));
        assertEquals("Corner Cafe description", Utilities.base64Decode(cafe.getDescription()));
        assertEquals("1.1 km", cafe.getDistanceKm());

        HomeSwipeBinding binding = DataBindingUtil.inflate(home.getLayoutInflater(), R.layout.home_swipe, null, false);
        for (Field f : HomeSwipeBinding.class.getFields()) assertNotNull(f.getName(), f.get(binding));
        home.setContentView(binding.getRoot());
        ObservableArrayList<Hubpage> rows = new ObservableArrayList<>();
        BindingAdapter.setAdapter(binding.rcvHublist, rows, null, R.layout.hubsite_item_inflate, null, null, null, null);
        rows.addAll(body.get(1).getHubpagelist());
        runUntil(() -> shown(binding.getRoot()).contains("Corner Cafe"), 3000);
        assertTrue(shown(binding.getRoot()).contains("Corner Cafe\n1.1 km\n0.7 miles"));

        // The list is watched: replacing its items (as the search does) redraws the rows.
        rows.clear();
        rows.addAll(body.get(3).getAllhubsitelists());
        runUntil(() -> shown(binding.getRoot()).contains("Far Shop"), 3000);
        assertTrue(shown(binding.getRoot()).contains("Far Shop"));
        assertEquals(2, binding.rcvHublist.getAdapter().getItemCount());
    }

    /** The user's position goes with the call: the server keeps it and measures from it. */
    @Test
    public void hubSitesAreMeasuredFromThePositionSent() {
        Store.Rec alice = user("Alice"), bob = user("Bob");
        page(bob, "Far Shop", "Places", "13.9");
        Robolectric.buildActivity(HomeActivity.class).setup();

        List<HubSiteList> body = localHubsites(alice, "13.89", "77.6");

        assertEquals(List.of("Far Shop"), titles(body.get(1).getHubpagelist()));
        assertEquals("13.89", server.store.user(alice.s("id")).s("lat"));
        assertTrue(body.get(1).getHubpagelist().get(0).getDistanceKm().startsWith("1.1"));
    }

    /** A category row shows its arrow only when the category has sub-categories. */
    @Test
    public void categoryRowShowsItsArrowOnlyWithSubCategories() throws Exception {
        Store.Rec alice = user("Alice");
        SwirlTest.as(alice);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JSONArray cats = new JSONArray(Utilities.callPostAPI(home, "category", new HashMap<>()))
            .getJSONObject(2).getJSONArray("hubpagecategorylist");

        HashMap<String, Integer> arrow = new HashMap<>();
        for (int i = 0; i < cats.length(); i++) {
            HubpagecategoryModel m = new Gson().fromJson(cats.getJSONObject(i).toString(), HubpagecategoryModel.class);
            FilterCategoryInflateBinding row = DataBindingUtil.inflate(home.getLayoutInflater(), R.layout.filter_category_inflate, null, false);
            row.setHubmodel(m);
            row.executePendingBindings();
            arrow.put(m.getHubpagecategoryname(), row.arrowAlert.getVisibility());
        }
        assertEquals(View.VISIBLE, (int) arrow.get("Shops"));
        assertEquals(View.VISIBLE, (int) arrow.get("Clubs"));
        assertEquals(View.GONE, (int) arrow.get("Places"));
        assertFalse(arrow.containsKey("Clothes"));
    }
}
