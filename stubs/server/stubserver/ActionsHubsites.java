/*
 * Stand-in for the app's server: hub sites (lists, own and admin pages, create, edit, delete,
 * location) and their followers.
 *
 * hubsitelist      userid, latitude, longitude -> [{status, message, inboxcount}, {hubpagelist:[page row]},
 *                  {eventlist:[event row]}, {followingslists:[following row]}]: every hub page and event,
 *                  nearest first, and the pages the user follows
 *                  page row: pageid, follow, swirlowner ("1" for the owner), userid, title (base64),
 *                  aboutpage (base64), description, imageurl, lattitude, longitude, lastActivity,
 *                  distance_km, miles
 *                  event row: ActionsOffers' event row with hubAvatar, attach_type ("image" when none),
 *                  videothumbnail, bannerimgurl, swirlowner
 *                  following row: pageid, userid, title, imageurl, type "hubpage", pagename (base64),
 *                  pageadmin, name (base64, the owner), useravatarurl
 * user_hubsites    userid -> [{status, message}, {ownerhubpagelists:[row]}, {adminhubpagelists:[row]}]
 *                  row: pageid, pagename (base64), about_page (base64), title, imgurl, coverphoto,
 *                  description (base64), creationdate, category, website, city, state, country,
 *                  subcategory, pagetype, store, myhubfollowerlist:[follower row], qrcodeimg (its QR image)
 * hubpagefollowers userid, page_id -> [{status, message, myhubfollowerlist:[follower row]}]
 *                  follower row: type, postedby (name), messagecontent (base64: their latest swirl),
 *                  lastactivity, swirlid, user, distance, avatarimage, followername, follower, swirlattachment
 * createhubsite / updatehubsite  userid, pageid (update), title, about, description, category, pagetype
 *                  ("public" | "private"), latitude, longitude, file image -> {status, message, pageid}
 * deletehubsite    page -> {status, message}
 * refreshhubsite   hubpageid, latitude, longitude -> {status, message}: the page moves to that place
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsHubsites {
    static JSONObject follower(Store st, Rec u, Rec viewer) {
        String uid = u.s("id");
        List<Rec> sw = Store.newest(st.all("swirl", s -> s.s("user").equals(uid)));
        Rec last = sw.isEmpty() ? null : sw.get(0);
        return o("type", "user", "postedby", u.s("name"), "messagecontent", Store.b64(last == null ? "" : last.s("text")),
            "lastactivity", Store.ago(last == null ? u.s("time") : last.s("time")), "swirlid", last == null ? "" : last.s("id"),
            "user", uid, "distance", Store.dist(viewer, u)[0],
            "avatarimage", u.s("avatar"), "followername", u.s("name"), "follower", uid, "swirlattachment", last == null ? "" : last.s("attach"));
    }

    static JSONArray followers(Store st, String pid, Rec viewer) {
        JSONArray l = new JSONArray();
        for (Rec u : st.all("user", u -> st.follows(u.s("id"), pid))) l.put(follower(st, u, viewer));
        return l;
    }

    static JSONObject manageRow(Store st, Rec p, Rec viewer) {
        Rec cat = st.get("cat", p.s("category"));
        return o("pageid", p.s("id"), "pagename", Store.b64(p.s("title")), "about_page", Store.b64(p.s("about")), "title", p.s("title"),
            "imgurl", p.s("image"), "coverphoto", p.s("cover"), "description", Store.b64(p.s("description")),
            "creationdate", Store.date(p.s("time"), null), "category", p.s("category"), "website", "", "city", "", "state", "", "country", "",
            "subcategory", cat == null ? "" : cat.s("parent"), "pagetype", p.s("pagetype"), "store", "", "myhubfollowerlist", followers(st, p.s("id"), viewer),
            "qrcodeimg", st.pageQr(p.s("id")));
    }

    /** Creates or updates a page from the form; null when saved, else the failure. */
    static JSONObject save(StubServer.Req r, Rec p) {
        if (r.s("title").isEmpty()) return fail("Please enter the hub site title");
        String[] keys = {"title", "title", "about", "about", "description", "description", "category", "category", "pagetype", "pagetype",
            "latitude", "lat", "longitude", "lng"};
        for (int i = 0; i < keys.length; i += 2) if (r.f.containsKey(keys[i])) p.put(keys[i + 1], r.s(keys[i]));
        if (r.files.containsKey("image")) p.put("image", r.files.get("image"));
        return null;
    }

    static void register(Map<String, Action> a) {
        a.put("hubsitelist", r -> {
            Rec u = r.st.user(r.s("userid"));
            if (u == null) return arr(fail("User not found"));
            String uid = u.s("id");
            JSONArray pages = new JSONArray(), events = new JSONArray(), following = new JSONArray();
            for (Rec p : Store.nearest(r.st.all("page", p -> true), u.d("lat"), u.d("lng"))) {
                String[] d = Store.dist(u.d("lat"), u.d("lng"), p);
                pages.put(o("pageid", p.s("id"), "follow", r.st.follows(uid, p.s("id")) ? "1" : "0", "swirlowner", p.s("user").equals(uid) ? "1" : "0",
                    "userid", p.s("user"), "title", Store.b64(p.s("title")), "aboutpage", Store.b64(p.s("about")), "description", p.s("description"),
                    "imageurl", p.s("image"), "lattitude", p.s("lat"), "longitude", p.s("lng"), "lastActivity", Store.ago(p.s("time")),
                    "distance_km", d[0], "miles", d[1]));
                if (r.st.follows(uid, p.s("id")))
                    following.put(o("pageid", p.s("id"), "userid", p.s("user"), "title", p.s("title"), "imageurl", p.s("image"), "type", "hubpage",
                        "pagename", Store.b64(p.s("title")), "pageadmin", p.s("user"), "name", Store.b64(r.st.name(p.s("user"))),
                        "useravatarurl", r.st.avatar(p.s("user"))));
            }
            for (Rec e : Store.nearest(r.st.all("event", e -> true), u.d("lat"), u.d("lng"))) {
                Rec p = r.st.get("page", e.s("page"));
                events.put(ActionsOffers.eventRow(r.st, e, uid).put("hubAvatar", p == null ? "" : p.s("image"))
                    .put("attach_type", e.s("attachtype").isEmpty() ? "image" : e.s("attachtype")).put("videothumbnail", e.s("thumb"))
                    .put("bannerimgurl", p == null ? "" : p.s("cover")).put("swirlowner", e.s("user").equals(uid) ? "1" : "0"));
            }
            return arr(o("status", "success", "message", "", "inboxcount", "" + ActionsHome.unread(r.st, uid)), o("hubpagelist", pages),
                o("eventlist", events), o("followingslists", following));
        });

        a.put("user_hubsites", r -> {
            Rec u = r.st.user(r.s("userid"));
            if (u == null) return arr(fail("User not found"));
            String uid = u.s("id");
            JSONArray own = new JSONArray(), admin = new JSONArray();
            for (Rec p : Store.newest(r.st.all("page", p -> true)))
                if (p.s("user").equals(uid)) own.put(manageRow(r.st, p, u));
                else if (ActionsMessages.has(p.s("admins"), uid)) admin.put(manageRow(r.st, p, u));
            return arr(o("status", "success", "message", ""), o("ownerhubpagelists", own), o("adminhubpagelists", admin));
        });

        a.put("hubpagefollowers", r -> {
            Rec p = r.st.get("page", r.s("page_id"));
            if (p == null) return arr(fail("Hub page not found"));
            return arr(o("status", "success", "message", "", "myhubfollowerlist", followers(r.st, p.s("id"), r.st.user(r.s("userid")))));
        });

        a.put("createhubsite", r -> {
            Rec u = r.st.user(r.s("userid"));
            if (u == null) return fail("User not found");
            Rec p = new Rec();
            JSONObject f = save(r, p);
            if (f != null) return f;
            Rec n = r.st.add("page", "user", u.s("id"), "pagetype", "public", "lat", u.s("lat"), "lng", u.s("lng"));
            n.putAll(p);
            return o("status", "success", "message", "Your hub site has been created", "pageid", n.s("id"));
        });

        a.put("updatehubsite", r -> {
            Rec p = r.st.get("page", r.s("pageid"));
            if (p == null) return fail("Hub page not found");
            if (!p.s("user").equals(r.s("userid"))) return fail("Only its owner can edit this hub site");
            JSONObject f = save(r, p);
            return f != null ? f : o("status", "success", "message", "Your hub site has been updated", "pageid", p.s("id"));
        });

        a.put("deletehubsite", r -> {
            Rec p = r.st.get("page", r.s("page"));
            if (p == null) return fail("Hub page not found");
            r.st.remove(p.s("id"));
            return o("status", "success", "message", "Hub site deleted");
        });

        a.put("refreshhubsite", r -> {
            Rec p = r.st.get("page", r.s("hubpageid"));
            if (p == null) return fail("Hub page not found");
            if (Double.isNaN(num(r.s("latitude"))) || Double.isNaN(num(r.s("longitude")))) return fail("Your location is not known yet");
            p.put("lat", r.s("latitude"));
            p.put("lng", r.s("longitude"));
            return o("status", "success", "message", "The location of " + p.s("title") + " has been refreshed");
        });
    }
}
