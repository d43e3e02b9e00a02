/*
 * Stand-in for the app's server: account, profile, hub-page detail and sync actions.
 *
 * signin        name [latitude longitude] -> {status, user_id, name, user_location ("lat,lng" or ""),
 *               PROFILEQRCODE, storemanageurl, setvidsize}; empty name -> {status:"failure", message}
 * profile       userid, otheruserid (empty = own) -> {status, userid, name, profile_picture,
 *               cover_picture, location ("lat,lng" or ""), Userurl, PROFILEQRCODE, followers,
 *               following, swirls (counts), follow ("1" when userid follows otheruserid)}
 * hubpagedetail pageid, userid -> {status, pageid, title (base64), imageurl, coverurl, aboutpage (base64),
 *               description (base64), follow ("0"/"1"), likecount, alreadylike ("0"/"1")}
 * deleteaccount userid -> {status, message}; removes the user and all that is theirs
 * category      -> [{status}, {categorylist:[{category, categoryname}]}, {hubpagecategorylist:[{hubpagecategory,
 *               hubpagecategoryname, subcategory Y/N, subcategorylist:[{subhubpagecategory,
 *               subhubpagecategoryname, subsubcategory Y/N, subcategorylist:[..]}]}]}]
 * timestamp     timestamp -> [{status, timestamp (newest last_update)}, {type:"country"|"state"|"city", ..}]
 *               with only the rows whose last_update is newer than the timestamp sent
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsAccount {
    static String loc(Rec u) { return u.s("lat").isEmpty() || u.s("lng").isEmpty() ? "" : u.s("lat") + "," + u.s("lng"); }

    static void register(Map<String, Action> a) {
        a.put("signin", r -> {
            if (r.s("name").isEmpty()) return fail("Please enter your name");
            Rec u = r.st.signIn(r.s("name"));
            if (!Double.isNaN(num(r.s("latitude"))) && !Double.isNaN(num(r.s("longitude")))) {
                u.put("lat", r.s("latitude"));
                u.put("lng", r.s("longitude"));
            }
            return o("status", "success", "user_id", u.s("id"), "name", u.s("name"), "user_location", loc(u),
                "PROFILEQRCODE", u.s("qr"), "storemanageurl", r.st.base + "/store/" + u.s("id"), "setvidsize", r.st.vidsize);
        });

        a.put("profile", r -> {
            String id = r.s("otheruserid").isEmpty() ? r.s("userid") : r.s("otheruserid");
            Rec u = r.st.user(id);
            if (u == null) return fail("User not found");
            return o("status", "success", "userid", id, "name", u.s("name"), "profile_picture", u.s("avatar"),
                "cover_picture", u.s("cover"), "location", loc(u), "Userurl", r.st.base + "/user/" + id,
                "PROFILEQRCODE", u.s("qr"), "followers", "" + r.st.followers(id), "following", "" + r.st.following(id),
                "swirls", "" + r.st.count("swirl", s -> s.s("user").equals(id)),
                "follow", r.st.follows(r.s("userid"), id) ? "1" : "0");
        });

        a.put("hubpagedetail", r -> {
            Rec p = r.st.get("page", r.s("pageid"));
            if (p == null) return fail("Hub page not found");
            String id = p.s("id");
            return o("status", "success", "pageid", id, "title", Store.b64(p.s("title")), "imageurl", p.s("image"),
                "coverurl", p.s("cover"), "aboutpage", Store.b64(p.s("about")), "description", Store.b64(p.s("description")),
                "follow", r.st.follows(r.s("userid"), id) ? "1" : "0", "likecount", "" + r.st.likeCount(id),
                "alreadylike", r.st.likes.contains(r.s("userid") + ">" + id) ? "1" : "0");
        });

        a.put("deleteaccount", r -> {
            String id = r.s("userid");
            if (r.st.user(id) == null) return fail("User not found");
            for (Object x : r.st.recs.values().stream().filter(x -> id.equals(x.s("user")) || id.equals(x.s("from"))
                || id.equals(x.s("to"))).map(x -> x.s("id")).toArray()) r.st.remove((String) x);
            r.st.remove(id);
            r.st.uploads.keySet().removeIf(n -> n.matches("(avatar|cover|qr)_" + id + "\\.png"));
            return o("status", "success", "message", "Your account has been deleted");
        });

        a.put("category", r -> {
            JSONArray sw = new JSONArray(), hp = new JSONArray();
            for (Rec c : r.st.all("cat", c -> c.s("parent").isEmpty()))
                if (c.s("type").equals("swirl")) sw.put(o("category", c.s("id"), "categoryname", c.s("name")));
                else hp.put(cat(r.st, c, "hubpagecategory", "subcategory"));
            return arr(o("status", "success"), o("categorylist", sw), o("hubpagecategorylist", hp));
        });

        a.put("timestamp", r -> {
            String since = r.s("timestamp").equals("null") ? "" : r.s("timestamp"), newest = since;
            JSONArray out = new JSONArray();
            JSONObject head = o("status", "success");
            out.put(head);
            for (String kind : new String[] {"country", "state", "city"})
                for (Rec c : r.st.all(kind, c -> c.s("last_update").compareTo(since) > 0)) {
                    JSONObject j = new JSONObject(c);
                    j.remove("kind");
                    j.remove("time");
                    j.put("record_id", j.remove("id")).put("type", kind);
                    if (!j.has("active")) j.put("active", "1");
                    if (!j.has("creation_date")) j.put("creation_date", c.s("last_update"));
                    out.put(j);
                    if (c.s("last_update").compareTo(newest) > 0) newest = c.s("last_update");
                }
            head.put("timestamp", newest);
            return out;
        });
    }

    /** A hub-page category with its sub categories, keys "sub"-prefixed below the top level. */
    private static JSONObject cat(Store st, Rec c, String idKey, String flagKey) {
        JSONArray subs = new JSONArray();
        for (Rec s : st.all("cat", s -> s.s("parent").equals(c.s("id")))) subs.put(cat(st, s, "subhubpagecategory", "subsubcategory"));
        return o(idKey, c.s("id"), idKey + "name", c.s("name"), flagKey, subs.length() > 0 ? "Y" : "N", "subcategorylist", subs);
    }
}
