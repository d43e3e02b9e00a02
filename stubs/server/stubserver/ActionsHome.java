/*
 * Stand-in for the app's server: the home page.
 *
 * localhubsites (actions_v1.php, Retrofit; ConnectionBrowseLocal multipart) userid, latitude, longitude ("" = the
 *              user's last position), searchkey (a category id: hubpagelist keeps the pages in it or under it;
 *              "" or "0" = all) ->
 *              [{status, message, hubrows, eventrows, followingrows, inboxcount}, {hubpagelist:[page row]: the
 *              pages within 40 km, nearest first}, {followingslists:[page row]: the pages the user follows},
 *              {allhubsitelists:[page row]: every page, newest first}]
 *              page row: pageid, userid, title1 (plain), title (base64), page_name, category (base64 name of its top
 *              category), category_id, aboutpage and description (base64), creationdate (yyyy-MM-dd HH:mm:ss),
 *              imageurl, bannerimgurl, lattitude, longitude, distance_km, miles, lastActivity, follow "1"/"0",
 *              swirlowner ("1" when the user made it), likecount, like, comment (count), pagetype
 * bannerimages userid, latitude, longitude -> {status, imgcount, bannermages:[{bannerimg}] (pictures of the pages
 *              within 40 km), swirlcount, activitycount, inboxcount (unread messages), hubsitescount (the user's
 *              own pages), eventcount (pages within 40 km), connections:[row]}: the swirls of the users the user
 *              follows, newest first; row: swirlid, user, username, loggeduser, lastactivity, messagecontent
 *              (base64), distance, miles, avatarimage, commentscount, likes, likecount, swirlattachment,
 *              reswirled, reswirl_postedby, swirlownerid, swirlownername, posttype
 * offerdetail  userid, offerid -> {status, message, offerslist:[{offerid, description (base64), offerimage, user_id}]}
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsHome {
    static final double NEAR_KM = 40;

    static JSONObject page(Store st, Rec p, String viewer, double lat, double lng) {
        String[] d = Store.dist(lat, lng, p);
        String id = p.s("id");
        Rec top = st.get("cat", p.s("category"));
        while (top != null && st.get("cat", top.s("parent")) != null) top = st.get("cat", top.s("parent"));
        return o("pageid", id, "userid", p.s("user"), "title1", p.s("title"), "title", Store.b64(p.s("title")), "page_name", p.s("title"),
            "category", Store.b64(top == null ? "" : top.s("name")), "category_id", p.s("category"),
            "aboutpage", Store.b64(p.s("about")), "description", Store.b64(p.s("description")),
            "creationdate", Store.date(p.s("time"), null), "imageurl", p.s("image"), "bannerimgurl", p.s("cover"),
            "lattitude", p.s("lat"), "longitude", p.s("lng"), "distance_km", d[0], "miles", d[1], "lastActivity", Store.ago(p.s("time")),
            "follow", st.follows(viewer, id) ? "1" : "0", "swirlowner", p.s("user").equals(viewer) ? "1" : "0",
            "likecount", "" + st.likeCount(id), "like", st.likes.contains(viewer + ">" + id) ? "1" : "0",
            "comment", "" + st.comments(id).size(), "pagetype", p.s("pagetype"));
    }

    /** The pages within NEAR_KM of the position, nearest first. */
    static List<Rec> near(Store st, double lat, double lng) {
        return Store.nearest(st.all("page", p -> Store.km(lat, lng, p.d("lat"), p.d("lng")) <= NEAR_KM), lat, lng);
    }

    /** Whether the category is the given one or under it ("" or "0" = any). */
    static boolean under(Store st, String cat, String key) {
        if (key.isEmpty() || key.equals("0")) return true;
        for (Rec c = st.get("cat", cat); c != null; c = st.get("cat", c.s("parent"))) if (c.s("id").equals(key)) return true;
        return false;
    }

    /** Messages to the user that the inbox shows unread (ActionsMessages.read), group ones too, deleted ones not. */
    static int unread(Store st, String uid) {
        return st.count("message", m -> ActionsMessages.has(m.s("to"), uid) && !ActionsMessages.read(m, uid) && !ActionsMessages.has(m.s("deletedby"), uid));
    }

    static void register(Map<String, Action> a) {
        a.put("localhubsites", r -> {
            String uid = r.s("userid");
            Rec u = r.st.user(uid);
            if (u == null) return arr(fail("User not found"));
            double lat = u.d("lat"), lng = u.d("lng");
            JSONArray near = new JSONArray(), following = new JSONArray(), all = new JSONArray();
            for (Rec p : near(r.st, lat, lng)) if (under(r.st, p.s("category"), r.s("searchkey"))) near.put(page(r.st, p, uid, lat, lng));
            for (Rec p : Store.newest(r.st.all("page", p -> true))) {
                JSONObject row = page(r.st, p, uid, lat, lng);
                all.put(row);
                if (r.st.follows(uid, p.s("id"))) following.put(row);
            }
            return arr(o("status", "success", "message", "", "hubrows", "" + near.length(), "eventrows",
                    "" + r.st.count("event", e -> Store.km(lat, lng, e.d("lat"), e.d("lng")) <= NEAR_KM),
                    "followingrows", "" + following.length(), "inboxcount", "" + unread(r.st, uid)),
                o("hubpagelist", near), o("followingslists", following), o("allhubsitelists", all));
        });

        a.put("bannerimages", r -> {
            String uid = r.s("userid");
            Rec u = r.st.user(uid);
            if (u == null) return fail("User not found");
            double lat = u.d("lat"), lng = u.d("lng");
            JSONArray banners = new JSONArray(), conns = new JSONArray();
            List<Rec> near = near(r.st, lat, lng);
            for (Rec p : near) if (!p.s("image").isEmpty()) banners.put(o("bannerimg", p.s("image")));
            for (Rec s : Store.newest(r.st.all("swirl", s -> r.st.follows(uid, s.s("user"))))) {
                JSONObject row = ActionsSwirls.swirl(r.st, s, uid, lat, lng);
                conns.put(row.put("username", row.get("postedby")).put("loggeduser", uid).put("commentscount", row.get("comments"))
                    .put("likes", row.get("like")).put("reswirl_postedby", row.get("reswirled").equals("1") ? row.get("postedby") : "")
                    .put("posttype", "swirl"));
            }
            return o("status", "success", "imgcount", "" + banners.length(), "bannermages", banners,
                "swirlcount", "" + conns.length(),
                "activitycount", "" + r.st.count("activity", x -> x.s("user").equals(uid) || r.st.follows(uid, x.s("user"))),
                "inboxcount", "" + unread(r.st, uid), "hubsitescount", "" + r.st.count("page", p -> p.s("user").equals(uid)),
                "eventcount", "" + near.size(), "connections", conns);
        });

        a.put("offerdetail", r -> {
            Rec of = r.st.get("offer", r.s("offerid"));
            if (r.st.user(r.s("userid")) == null) return fail("User not found");
            if (of == null) return fail("This offer is no longer available");
            return o("status", "success", "message", "", "offerslist", arr(o("offerid", of.s("id"),
                "description", Store.b64(of.s("description")), "offerimage", of.s("image"), "user_id", of.s("user"))));
        });
    }
}
