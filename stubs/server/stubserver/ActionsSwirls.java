/*
 * Stand-in for the app's server: swirls, map, activities, comments and likes.
 *
 * mapview      user, radius (km), latitude, longitude ("" = the user's last position) ->
 *              [{status, message, latitude, longitude}, {localswirls:[swirl row]}, {localevents:[event row]}]
 *              swirl row: swirlid, user, postedby, avatarimage, messagecontent (base64), swirlattachment,
 *              lastactivity, distance, miles, latitude, longitude, comments, category, like, likecount,
 *              userfollow ("1" when user follows the poster), swirlowner ("1" when user posted it)
 *              event row: eventid, title, location (base64), eventdescription (base64), eventfrom, eventto,
 *              latitude, longitude, eventimg, distance_km, miles, lastActivity, pageid, pagename
 *              reswirled "1" for a re-swirl, swirlownerid / swirlownername (who posted the original)
 * swirl_detail loggeduser, swirl, category ("0" = all), latitude, longitude -> [{type "baseswirl", status,
 *              swirlcount, swirlowner, follow, followercount, followingcount, swirlpostedby, swirlcontent
 *              (base64), postedon, swirldistance, useravatar, swirlattachment}, rows]: type "swirls" (the
 *              poster's), "followingswirls" (of those the poster follows) as swirl rows, "followers"
 *              (user, postedby, followername, avatarimage, lastactivity); unknown -> [{status, message}]
 * searchlists  userid, searchkey, start_limit, end_limit (count) -> {status, message, swirlslist:[row]}:
 *              swirls whose text or poster matches (swirl row plus name), then hub pages whose title or
 *              description matches (pageid, page_name and description base64, imageurl, bannerimgurl,
 *              pagetype, follow, store, swirlowner, lastActivity, type "hubpage"), that page of them
 * swirl_action user, swirl, mode "delete" | "follow" (or none) | "unfollow", followuser (default: the
 *              swirl's poster) or page (follow a hub page; a private page gets a request in its
 *              owner's inbox) -> [{status, message}]
 * post_swirl   userid (or user), message (base64) | swirl (re-swirl that swirl), latitude, longitude,
 *              files imgUpload, thumbnail, field attachmenttype -> [{status, message, user, swirlid, name,
 *              avatarimage, lastactivity, distance, miles, comments, attachmenturl}]
 * postactivity userid, type ("profile" | "hubpage" | ..), id (that profile or page), message (base64),
 *              file attachment, attachmenttype, latitude, longitude -> {status, message, activitylist:[row]}
 * networkactivity userid, myhub -> {status, activitycount, activitylist:[row]}: the user's own activities,
 *              those on their profile or pages, and those of users and pages they follow, newest first
 *              row: userid, activity_id, avatarimage, username, content (base64), like, unlike, comment
 *              (counts), alreadyliked Y/N, activitydate, usercomments (latest comment), attachmenturl,
 *              attachmenttype
 * Comments (comments is plain text; the item is offerid | eventid | id, any kind):
 *   commentlist userid, id, type -> [{status, message, commentslist:[row]}]
 *   offer_comment / event_comment userid, offerid / eventid -> {status, message, commentlist:[row]}
 *   postcomment userid, id, type, comments -> {status, message, commentlist:[new row]}
 *   offer_post_comments / event_post_comments userid, offerid / eventid, comments ->
 *              {status, message, commentlist: new row}
 *   row: commentid, userid, name, useravatar, comment (base64), creationdate, LastActivity, distance, miles
 * Likes: like / unlike userid, id, type -> {status, message, like "1"/"0", likecount};
 *   likeoffer / likeevent userid, offerid / eventid, type "like" | "unlike" -> {status, message,
 *   alreadylike "Y"/"N", likecount}
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsSwirls {
    static JSONObject swirl(Store st, Rec s, String viewer, double lat, double lng) {
        String[] d = Store.dist(lat, lng, s);
        String id = s.s("id"), by = s.s("user");
        Rec orig = st.get("swirl", s.s("reswirl"));
        return o("swirlid", id, "user", by, "postedby", st.name(by), "avatarimage", st.avatar(by),
            "messagecontent", Store.b64(s.s("text")), "swirlattachment", s.s("attach"), "lastactivity", Store.ago(s.s("time")),
            "distance", d[0], "miles", d[1], "latitude", s.s("lat"), "longitude", s.s("lng"), "comments", "" + st.comments(id).size(),
            "category", s.s("category"), "like", st.likes.contains(viewer + ">" + id) ? "1" : "0", "likecount", "" + st.likeCount(id),
            "userfollow", st.follows(viewer, by) ? "1" : "0", "swirlowner", by.equals(viewer) ? "1" : "0",
            "reswirled", orig == null ? "0" : "1", "swirlownerid", orig == null ? by : orig.s("user"),
            "swirlownername", st.name(orig == null ? by : orig.s("user")));
    }

    static JSONObject activity(Store st, Rec a, String viewer) {
        String id = a.s("id"), likes = "" + st.likeCount(id);
        List<Rec> cs = st.comments(id);
        return o("userid", a.s("user"), "activity_id", id, "avatarimage", st.avatar(a.s("user")), "username", st.name(a.s("user")),
            "content", Store.b64(a.s("text")), "like", likes, "unlike", likes, "comment", "" + cs.size(),
            "alreadyliked", st.likes.contains(viewer + ">" + id) ? "Y" : "N", "activitydate", Store.date(a.s("time"), null),
            "usercomments", cs.isEmpty() ? "" : cs.get(cs.size() - 1).s("text"), "attachmenturl", a.s("attach"),
            "attachmenttype", a.s("attachtype"));
    }

    static JSONObject comment(Store st, Rec c, Rec viewer) {
        Rec u = st.user(c.s("user"));
        String[] d = viewer == null || u == null ? new String[] {"", ""} : Store.dist(viewer.d("lat"), viewer.d("lng"), u);
        return o("commentid", c.s("id"), "userid", c.s("user"), "name", st.name(c.s("user")), "useravatar", st.avatar(c.s("user")),
            "comment", Store.b64(c.s("text")), "creationdate", Store.date(c.s("time"), null), "LastActivity", Store.ago(c.s("time")),
            "distance", d[0], "miles", d[1]);
    }

    static String item(StubServer.Req r) {
        return !r.s("offerid").isEmpty() ? r.s("offerid") : !r.s("eventid").isEmpty() ? r.s("eventid") : r.s("id");
    }

    /** Failure when the user or the item is unknown, else null. */
    static JSONObject check(StubServer.Req r) {
        return r.st.user(r.s("userid")) == null ? fail("User not found") : r.st.recs.get(item(r)) == null ? fail("Item not found") : null;
    }

    static Object comments(StubServer.Req r, String listKey, boolean array) {
        JSONObject out = check(r);
        if (out == null) {
            JSONArray l = new JSONArray();
            for (Rec c : r.st.comments(item(r))) l.put(comment(r.st, c, r.st.user(r.s("userid"))));
            out = o("status", "success", "message", "", listKey, l);
        }
        return array ? arr(out) : out;
    }

    /** Adds the comment sent and returns null, or the failure. */
    static JSONObject post(StubServer.Req r) {
        JSONObject f = check(r);
        if (f == null && r.s("comments").isEmpty()) f = fail("Please enter your comment");
        if (f == null) r.st.add("comment", "item", item(r), "user", r.s("userid"), "text", r.s("comments"));
        return f;
    }

    static JSONObject lastComment(StubServer.Req r) {
        List<Rec> cs = r.st.comments(item(r));
        return comment(r.st, cs.get(cs.size() - 1), r.st.user(r.s("userid")));
    }

    /** Likes or unlikes the item and returns null, or the failure. */
    static JSONObject like(StubServer.Req r, boolean like) {
        JSONObject f = check(r);
        if (f == null && like) r.st.likes.add(r.s("userid") + ">" + item(r));
        if (f == null && !like) r.st.likes.remove(r.s("userid") + ">" + item(r));
        return f;
    }

    static void register(Map<String, Action> a) {
        a.put("mapview", r -> {
            Rec u = r.st.user(r.s("user"));
            if (u == null) return arr(fail("User not found"));
            double lat = Double.isNaN(num(r.s("latitude"))) ? u.d("lat") : num(r.s("latitude"));
            double lng = Double.isNaN(num(r.s("longitude"))) ? u.d("lng") : num(r.s("longitude"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) return arr(fail("Your location is not known yet"));
            double rad = Double.isNaN(num(r.s("radius"))) ? 40 : num(r.s("radius"));
            JSONArray sw = new JSONArray(), ev = new JSONArray();
            for (Rec s : Store.newest(r.st.all("swirl", s -> Store.km(lat, lng, s.d("lat"), s.d("lng")) <= rad)))
                sw.put(swirl(r.st, s, u.s("id"), lat, lng));
            for (Rec e : Store.newest(r.st.all("event", e -> Store.km(lat, lng, e.d("lat"), e.d("lng")) <= rad))) {
                String[] d = Store.dist(lat, lng, e);
                Rec p = r.st.get("page", e.s("page"));
                ev.put(o("eventid", e.s("id"), "title", e.s("title"), "location", Store.b64(e.s("location")),
                    "eventdescription", Store.b64(e.s("description")), "eventfrom", e.s("from"), "eventto", e.s("to"),
                    "latitude", e.s("lat"), "longitude", e.s("lng"), "eventimg", e.s("image"), "distance_km", d[0], "miles", d[1],
                    "lastActivity", Store.ago(e.s("time")), "pageid", e.s("page"), "pagename", p == null ? "" : p.s("title")));
            }
            return arr(o("status", "success", "message", "", "latitude", "" + lat, "longitude", "" + lng),
                o("localswirls", sw), o("localevents", ev));
        });

        a.put("swirl_detail", r -> {
            String uid = r.s("loggeduser"), cat = r.s("category");
            Rec u = r.st.user(uid), s = r.st.get("swirl", r.s("swirl"));
            if (u == null) return arr(fail("User not found"));
            if (s == null) return arr(fail("Swirl not found"));
            String by = s.s("user");
            double lat = Double.isNaN(num(r.s("latitude"))) ? u.d("lat") : num(r.s("latitude"));
            double lng = Double.isNaN(num(r.s("longitude"))) ? u.d("lng") : num(r.s("longitude"));
            java.util.function.Predicate<Rec> inCat = x -> cat.isEmpty() || cat.equals("0") || x.s("category").equals(cat);
            List<Rec> own = Store.newest(r.st.all("swirl", x -> x.s("user").equals(by) && inCat.test(x)));
            List<Rec> followers = r.st.all("user", x -> r.st.follows(x.s("id"), by));
            JSONArray out = arr(o("type", "baseswirl", "status", "success", "message", "", "swirlcount", "" + own.size(),
                "swirlowner", by.equals(uid) ? "1" : "0", "follow", r.st.follows(uid, by) ? "1" : "0",
                "followercount", "" + followers.size(), "followingcount", "" + r.st.count("user", x -> r.st.follows(by, x.s("id"))),
                "swirlpostedby", r.st.name(by), "swirlcontent", Store.b64(s.s("text")), "postedon", Store.ago(s.s("time")),
                "swirldistance", Store.dist(lat, lng, s)[0], "useravatar", r.st.avatar(by), "swirlattachment", s.s("attach")));
            for (Rec x : own) out.put(swirl(r.st, x, uid, lat, lng).put("type", "swirls"));
            for (Rec x : Store.newest(r.st.all("swirl", x -> r.st.follows(by, x.s("user")) && inCat.test(x))))
                out.put(swirl(r.st, x, uid, lat, lng).put("type", "followingswirls"));
            for (Rec f : followers)
                out.put(o("type", "followers", "user", f.s("id"), "postedby", f.s("name"), "followername", f.s("name"),
                    "avatarimage", f.s("avatar"), "lastactivity", Store.ago(f.s("time"))));
            return out;
        });

        a.put("searchlists", r -> {
            String uid = r.s("userid"), key = r.s("searchkey").trim().toLowerCase();
            Rec u = r.st.user(uid);
            if (u == null) return fail("User not found");
            JSONArray found = new JSONArray();
            for (Rec x : Store.newest(r.st.all("swirl", x -> (x.s("text") + " " + r.st.name(x.s("user"))).toLowerCase().contains(key))))
                found.put(swirl(r.st, x, uid, u.d("lat"), u.d("lng")).put("name", r.st.name(x.s("user"))));
            for (Rec p : Store.newest(r.st.all("page", p -> (p.s("title") + " " + p.s("description")).toLowerCase().contains(key))))
                found.put(o("type", "hubpage", "pageid", p.s("id"), "page_name", Store.b64(p.s("title")), "description", Store.b64(p.s("description")),
                    "imageurl", p.s("image"), "bannerimgurl", p.s("cover"), "pagetype", p.s("pagetype"), "follow", r.st.follows(uid, p.s("id")) ? "1" : "0",
                    "store", p.s("store"), "swirlowner", p.s("user").equals(uid) ? "1" : "0", "userid", p.s("user"), "lastActivity", Store.ago(p.s("time"))));
            int start = (int) Math.max(0, num(r.s("start_limit"))), n = Double.isNaN(num(r.s("end_limit"))) ? 10 : (int) num(r.s("end_limit"));
            JSONArray page = new JSONArray();
            for (int i = start; i < found.length() && i < start + n; i++) page.put(found.get(i));
            return o("status", "success", "message", page.length() == 0 ? "No records found" : "", "swirlslist", page);
        });

        a.put("swirl_action", r -> {
            String uid = r.s("user"), mode = r.s("mode");
            Rec s = r.st.get("swirl", r.s("swirl"));
            if (r.st.user(uid) == null) return arr(fail("User not found"));
            if (mode.equals("delete")) {
                if (s == null) return arr(fail("Swirl not found"));
                if (!s.s("user").equals(uid)) return arr(fail("Only its owner can delete this swirl"));
                r.st.remove(s.s("id"));
                return arr(o("status", "success", "message", "Swirl deleted"));
            }
            if (!r.s("page").isEmpty()) {
                Rec p = r.st.get("page", r.s("page"));
                if (p == null) return arr(fail("Hub page not found"));
                String pid = p.s("id");
                if (mode.equals("unfollow")) {
                    r.st.follows.remove(uid + ">" + pid);
                    r.st.follows.remove("?" + uid + ">" + pid);
                    return arr(o("status", "success", "message", "You no longer follow " + p.s("title")));
                }
                if (p.s("pagetype").equalsIgnoreCase("private") && !p.s("user").equals(uid) && !r.st.follows(uid, pid)) {
                    if (r.st.follows.add("?" + uid + ">" + pid))
                        r.st.add("message", "from", uid, "to", p.s("user"), "type", "hubsite", "pageid", pid, "hubsiterequest", "1",
                            "status", "n", "read", "0", "subject", "Hub page request", "text", r.st.name(uid) + " asks to follow " + p.s("title"));
                    return arr(o("status", "success", "message", "Your request has been sent to the owner of " + p.s("title")));
                }
                r.st.follows.add(uid + ">" + pid);
                return arr(o("status", "success", "message", "You are now following " + p.s("title")));
            }
            String target = !r.s("followuser").isEmpty() ? r.s("followuser") : s == null ? "" : s.s("user");
            if (r.st.user(target) == null) return arr(fail(s == null ? "Swirl not found" : "User not found"));
            if (target.equals(uid)) return arr(fail("You cannot follow yourself"));
            if (mode.equals("unfollow")) {
                r.st.follows.remove(uid + ">" + target);
                return arr(o("status", "success", "message", "You no longer follow " + r.st.name(target)));
            }
            r.st.follows.add(uid + ">" + target);
            return arr(o("status", "success", "message", "You are now following " + r.st.name(target)));
        });

        a.put("post_swirl", r -> {
            String uid = r.s("userid").isEmpty() ? r.s("user") : r.s("userid");
            Rec u = r.st.user(uid), orig = r.st.get("swirl", r.s("swirl"));
            if (u == null) return arr(fail("User not found"));
            if (!r.s("swirl").isEmpty() && orig == null) return arr(fail("Swirl not found"));
            String text = orig != null ? orig.s("text") : Store.unb64(r.s("message"));
            String file = orig != null ? orig.s("attach") : r.files.getOrDefault("imgUpload", "");
            if (text.trim().isEmpty() && file.isEmpty()) return arr(fail("Please enter a message"));
            Rec s = r.st.add("swirl", "user", uid, "text", text, "attach", file, "lat", u.s("lat"), "lng", u.s("lng"),
                "attachtype", orig != null ? orig.s("attachtype") : r.s("attachmenttype"), "reswirl", orig != null ? orig.s("id") : "",
                "thumb", orig != null ? orig.s("thumb") : r.files.getOrDefault("thumbnail", ""),
                "category", orig != null ? orig.s("category") : r.s("category"));
            JSONObject row = swirl(r.st, s, uid, u.d("lat"), u.d("lng"));
            return arr(o("status", "success", "message", orig != null ? "Re-swirled" : "Your swirl has been posted", "user", uid,
                "swirlid", s.s("id"), "name", u.s("name"), "avatarimage", u.s("avatar"), "lastactivity", row.get("lastactivity"),
                "distance", row.get("distance"), "miles", row.get("miles"), "comments", "0", "attachmenturl", s.s("attach")));
        });

        a.put("postactivity", r -> {
            String uid = r.s("userid"), type = r.s("type"), text = Store.unb64(r.s("message")), file = r.files.getOrDefault("attachment", "");
            if (r.st.user(uid) == null) return fail("User not found");
            if (type.equalsIgnoreCase("hubpage") && r.st.get("page", r.s("id")) == null) return fail("Hub page not found");
            if (type.equalsIgnoreCase("profile") && !r.s("id").isEmpty() && r.st.user(r.s("id")) == null) return fail("User not found");
            if (text.trim().isEmpty() && file.isEmpty()) return fail("Please enter a message");
            Rec act = r.st.add("activity", "user", uid, "target", type.toLowerCase(), "targetid", r.s("id").isEmpty() ? uid : r.s("id"),
                "text", text, "attach", file, "attachtype", r.s("attachmenttype"), "lat", r.s("latitude"), "lng", r.s("longitude"));
            return o("status", "success", "message", "Posted", "activitylist", arr(activity(r.st, act, uid)));
        });

        a.put("networkactivity", r -> {
            String uid = r.s("userid");
            if (r.st.user(uid) == null) return fail("User not found");
            JSONArray l = new JSONArray();
            for (Rec x : Store.newest(r.st.all("activity", x -> x.s("user").equals(uid) || r.st.follows(uid, x.s("user"))
                || x.s("targetid").equals(uid) && x.s("target").equals("profile") || x.s("target").equals("hubpage")
                && (r.st.follows(uid, x.s("targetid")) || r.st.get("page", x.s("targetid")) != null && r.st.get("page", x.s("targetid")).s("user").equals(uid)))))
                l.put(activity(r.st, x, uid));
            return o("status", "success", "activitycount", "" + l.length(), "activitylist", l);
        });

        a.put("commentlist", r -> comments(r, "commentslist", true));
        a.put("offer_comment", r -> comments(r, "commentlist", false));
        a.put("event_comment", r -> comments(r, "commentlist", false));
        a.put("postcomment", r -> {
            JSONObject f = post(r);
            return f != null ? f : o("status", "success", "message", "Comment posted", "commentlist", arr(lastComment(r)));
        });
        Action one = r -> {
            JSONObject f = post(r);
            return f != null ? f : o("status", "success", "message", "Comment posted", "commentlist", lastComment(r));
        };
        a.put("offer_post_comments", one);
        a.put("event_post_comments", one);

        for (String n : new String[] {"like", "unlike"})
            a.put(n, r -> {
                JSONObject f = like(r, n.equals("like"));
                return f != null ? f : o("status", "success", "message", n.equals("like") ? "Liked" : "Unliked",
                    "like", n.equals("like") ? "1" : "0", "likecount", "" + r.st.likeCount(item(r)));
            });
        Action likeItem = r -> {
            boolean on = !r.s("type").equalsIgnoreCase("unlike");
            JSONObject f = like(r, on);
            return f != null ? f : o("status", "success", "message", on ? "Liked" : "Unliked",
                "alreadylike", on ? "Y" : "N", "likecount", "" + r.st.likeCount(item(r)));
        };
        a.put("likeoffer", likeItem);
        a.put("likeevent", likeItem);
    }
}
