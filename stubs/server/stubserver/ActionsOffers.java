/*
 * Stand-in for the app's server: offers, events, claims and their QR codes.
 *
 * create_offer / update_offer (multipart) userid, pageid, offerid (update), title, location,
 *              startdate, enddate (yyyy-MM-dd), starttime, endtime (H:mm), description,
 *              redeemableoffer yes | url | none, url, redeemprice, partner Y/N, beacon_status Y/N,
 *              uuid, major, minor, category, latitude, longitude, files offerimage (+ filetype),
 *              thumbnail -> {status, message}; only the page's owner
 * create_event (multipart) userid, pageid, title, location, from, to (MM-dd-yyyy), fhour, thour (H:m),
 *              desc, recurring, redeemprice, files eventimg (+ filetype), thumbnail -> [{status, message}]
 * offerlist    userid, pageid -> {status, message, offerslist:[offer row]} (all the page's offers)
 * delete_offer offerid, userid -> {status, message}; refreshoffer offerid, latitude, longitude and
 *              offerstatus offerid, status Y/N -> {status, message}
 * buyoffer     userid, offerid (an offer or event) -> {status "success" | "error", message}: a claim
 *              with its own QR code ("OFFER::<claim id>"), one per user and item
 * scanofferqr  userid (the owner), qrcode -> {status, message}: redeems that claim
 * redeemeduser userid, offerid -> {status, message, usersearchInArray:[{userid, username, email,
 *              profileimage, redeemeddate}]}: who claimed it
 * myoffers     userid -> {status, message, offerslist:[offer row + qrcodeimg of the claim],
 *              eventslist:[event_id, hubpage_id, description (base64), eventimage, event_thumbimage, ..]}
 * hubpagedetail (adds to ActionsAccount's reply) swirlowner ("1" for the page's owner),
 *              offerslist:[active offer rows], eventslist:[eventid,
 *              title, location, eventdescription (base64), eventfrom, eventto, eventimg, distance_km,
 *              miles, lastActivity, likecount, alreadylike Y/N, commentscount, user_id]
 * offer row: offerid, user_id, hubpage_id, title, location, description (base64), offerimage,
 *   offerthumbimage, eventimg (= offerthumbimage), attach_type, start_date, end_date (yyyy-MM-dd),
 *   start_time, end_time (H:mm), startdateformat, enddateformat, redeemableoffer Y/U/N, url,
 *   redeemprice, paidstatus ("0", unpaid), purchaseurl (the /purchase/<offer id> page), partner,
 *   beacon_status, uuid, major, minor, active Y/N, lastactivity, distance, miles, offerlatitude,
 *   offerlongitude, likecount, alreadylike Y/N, commentscount, qrcodeimg
 */
package stubserver;

import static stubserver.StubServer.*;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsOffers {
    /** "yyyy-MM-dd HH:mm:ss" from a date in the given pattern and an "H:m" time; "" when unreadable. */
    static String when(String date, String pattern, String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern + " H:m", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(in.parse(date + " " + time));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    static String part(String when, int i) { return when.contains(" ") ? when.split(" ")[i] : ""; }

    /** "H:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    static String shortTime(String when) { return when.isEmpty() ? "" : part(when, 1).substring(0, 5).replaceFirst("^0(\\d)", "$1"); }

    static JSONObject offerRow(Store st, Rec x, String uid) {
        String[] d = Store.dist(st.user(uid), x);
        String thumb = x.s("thumb").isEmpty() ? x.s("image") : x.s("thumb");
        return o("offerid", x.s("id"), "user_id", x.s("user"), "hubpage_id", x.s("page"), "title", Store.b64(x.s("title")),
            "location", Store.b64(x.s("location")), "description", Store.b64(x.s("description")), "offerimage", x.s("image"),
            "offerthumbimage", thumb, "eventimg", thumb, "attach_type", x.s("attachtype"),
            "start_date", part(x.s("from"), 0), "end_date", part(x.s("to"), 0), "start_time", shortTime(x.s("from")),
            "end_time", shortTime(x.s("to")), "startdateformat", x.s("from"), "enddateformat", x.s("to"),
            "redeemableoffer", x.s("redeem"), "url", x.s("url"), "redeemprice", x.s("price"), "paidstatus", "0",
            "purchaseurl", st.base + "/purchase/" + x.s("id"),
            "partner", x.s("partner"), "beacon_status", x.s("beacon"), "uuid", x.s("uuid"), "major", x.s("major"), "minor", x.s("minor"),
            "active", x.s("active"), "lastactivity", Store.ago(x.s("time")), "distance", d[0], "miles", d[1],
            "offerlatitude", x.s("lat"), "offerlongitude", x.s("lng"), "likecount", "" + st.likeCount(x.s("id")),
            "alreadylike", st.likes.contains(uid + ">" + x.s("id")) ? "Y" : "N", "commentscount", "" + st.comments(x.s("id")).size(),
            "qrcodeimg", "");
    }

    static JSONObject eventRow(Store st, Rec e, String uid) {
        Rec p = st.get("page", e.s("page"));
        String[] d = Store.dist(st.user(uid), e);
        return o("eventid", e.s("id"), "user_id", e.s("user"), "title", e.s("title"), "location", Store.b64(e.s("location")),
            "eventdescription", Store.b64(e.s("description")), "eventfrom", e.s("from"), "eventto", e.s("to"),
            "latitude", e.s("lat"), "longitude", e.s("lng"), "eventimg", e.s("image"), "attach_type", e.s("attachtype"),
            "distance_km", d[0], "miles", d[1], "lastActivity", Store.ago(e.s("time")), "pageid", e.s("page"),
            "pagename", p == null ? "" : p.s("title"), "recurring", e.s("recurring"), "likecount", "" + st.likeCount(e.s("id")),
            "alreadylike", st.likes.contains(uid + ">" + e.s("id")) ? "Y" : "N", "commentscount", "" + st.comments(e.s("id")).size());
    }

    /** The page of the request when its user owns it, else null. */
    static Rec ownPage(StubServer.Req r) {
        Rec p = r.st.get("page", r.s("pageid"));
        return p != null && p.s("user").equals(r.s("userid")) ? p : null;
    }

    static void register(Map<String, Action> a) {
        Action save = r -> {
            Rec old = r.st.get("offer", r.s("offerid"));
            if (!r.s("offerid").isEmpty() && (old == null || !old.s("user").equals(r.s("userid")))) return fail("Offer not found");
            Rec p = old != null ? r.st.get("page", old.s("page")) : ownPage(r);
            if (p == null) return fail("Only the owner of the page can add offers");
            String from = when(r.s("startdate"), "yyyy-MM-dd", r.s("starttime")), to = when(r.s("enddate"), "yyyy-MM-dd", r.s("endtime"));
            if (r.s("title").isEmpty() || from.isEmpty() || to.isEmpty() || to.compareTo(from) < 0) return fail("Please enter the title, start and end");
            Rec x = old != null ? old : r.st.add("offer", "user", r.s("userid"), "page", p.s("id"), "active", "Y",
                "lat", r.s("latitude").isEmpty() ? p.s("lat") : r.s("latitude"), "lng", r.s("longitude").isEmpty() ? p.s("lng") : r.s("longitude"));
            String redeem = r.s("redeemableoffer").toLowerCase();
            x.put("title", r.s("title"));
            x.put("location", r.s("location"));
            x.put("description", r.s("description"));
            x.put("from", from);
            x.put("to", to);
            x.put("redeem", redeem.equals("url") ? "U" : redeem.equals("none") ? "N" : "Y");
            x.put("url", r.s("url"));
            x.put("price", r.s("redeemprice"));
            x.put("partner", r.s("partner"));
            x.put("beacon", r.s("beacon_status"));
            for (String k : new String[] {"uuid", "major", "minor", "category"}) x.put(k, r.s(k));
            if (r.files.containsKey("offerimage")) {
                x.put("image", r.files.get("offerimage"));
                x.put("attachtype", r.s("filetype"));
                x.put("thumb", r.files.getOrDefault("thumbnail", ""));
            }
            if (x.s("image").isEmpty()) return fail("Please select attachment file to attach");
            return o("status", "success", "message", old != null ? "Offer updated" : "Offer created");
        };
        a.put("create_offer", save);
        a.put("update_offer", save);

        a.put("create_event", r -> {
            Rec p = ownPage(r), u = r.st.user(r.s("userid"));
            if (p == null) return arr(fail("Only the owner of the page can add events"));
            String from = when(r.s("from"), "MM-dd-yyyy", r.s("fhour")), to = when(r.s("to"), "MM-dd-yyyy", r.s("thour"));
            if (r.s("title").isEmpty() || from.isEmpty() || to.isEmpty() || to.compareTo(from) < 0) return arr(fail("Please enter the title, start and end"));
            Rec e = r.st.add("event", "user", u.s("id"), "page", p.s("id"), "title", r.s("title"), "description", r.s("desc"),
                "location", r.s("location"), "from", from, "to", to, "recurring", r.s("recurring"), "price", r.s("redeemprice"),
                "lat", p.s("lat").isEmpty() ? u.s("lat") : p.s("lat"), "lng", p.s("lng").isEmpty() ? u.s("lng") : p.s("lng"),
                "image", r.files.getOrDefault("eventimg", ""), "attachtype", r.s("filetype"), "thumb", r.files.getOrDefault("thumbnail", ""));
            return arr(o("status", "success", "message", "Event created", "eventid", e.s("id")));
        });

        a.put("offerlist", r -> {
            JSONArray l = new JSONArray();
            for (Rec x : Store.newest(r.st.all("offer", x -> x.s("page").equals(r.s("pageid"))))) l.put(offerRow(r.st, x, r.s("userid")));
            return o("status", "success", "message", l.length() + " offers", "offerslist", l);
        });

        a.put("delete_offer", r -> {
            Rec x = r.st.get("offer", r.s("offerid"));
            if (x == null || !x.s("user").equals(r.s("userid"))) return fail("Offer not found");
            r.st.recs.values().removeIf(c -> c.s("kind").equals("claim") && c.s("offer").equals(x.s("id")));
            r.st.remove(x.s("id"));
            return o("status", "success", "message", "Offer deleted");
        });

        a.put("refreshoffer", r -> {
            Rec x = r.st.get("offer", r.s("offerid"));
            if (x == null) return fail("Offer not found");
            if (Double.isNaN(num(r.s("latitude"))) || Double.isNaN(num(r.s("longitude")))) return fail("Location not known");
            x.put("lat", r.s("latitude"));
            x.put("lng", r.s("longitude"));
            return o("status", "success", "message", "Offer location updated");
        });

        a.put("offerstatus", r -> {
            Rec x = r.st.get("offer", r.s("offerid"));
            if (x == null) return fail("Offer not found");
            if (!r.s("status").matches("[YN]")) return fail("Unknown status");
            x.put("active", r.s("status"));
            return o("status", "success", "message", r.s("status").equals("Y") ? "Offer is active" : "Offer is inactive");
        });

        a.put("buyoffer", r -> {
            Rec x = r.st.get("offer", r.s("offerid")) != null ? r.st.get("offer", r.s("offerid")) : r.st.get("event", r.s("offerid"));
            if (x == null || r.st.user(r.s("userid")) == null || "N".equals(x.s("active"))) return o("status", "error", "message", "This offer is not available");
            if (!r.st.all("claim", c -> c.s("offer").equals(x.s("id")) && c.s("user").equals(r.s("userid"))).isEmpty())
                return o("status", "error", "message", "You have already claimed this offer");
            Rec c = r.st.add("claim", "user", r.s("userid"), "offer", x.s("id"), "redeemed", "");
            r.st.uploads.put("offerqr_" + c.s("id") + ".png", Store.Images.qr("OFFER::" + c.s("id")));
            c.put("qr", r.st.base + "/uploads/offerqr_" + c.s("id") + ".png");
            return o("status", "success", "message", "The offer has been added to your offers");
        });

        a.put("scanofferqr", r -> {
            Rec c = r.st.get("claim", r.s("qrcode").replaceFirst("^OFFER::", ""));
            Rec x = c == null ? null : r.st.recs.get(c.s("offer"));
            if (!r.s("qrcode").startsWith("OFFER::") || x == null || !x.s("user").equals(r.s("userid")))
                return o("status", "error", "message", "This is not a code of your offers");
            if (!c.s("redeemed").isEmpty()) return o("status", "error", "message", "This offer has already been redeemed");
            c.put("redeemed", String.valueOf(System.currentTimeMillis()));
            return o("status", "success", "message", "Offer redeemed for " + r.st.name(c.s("user")));
        });

        a.put("redeemeduser", r -> {
            JSONArray l = new JSONArray();
            for (Rec c : r.st.all("claim", c -> c.s("offer").equals(r.s("offerid"))))
                l.put(o("userid", c.s("user"), "username", r.st.name(c.s("user")), "email", "", "profileimage", r.st.avatar(c.s("user")),
                    "redeemeddate", Store.date(c.s("redeemed").isEmpty() ? c.s("time") : c.s("redeemed"), null)));
            return l.length() == 0 ? fail("No users found") : o("status", "success", "message", l.length() + " users", "usersearchInArray", l);
        });

        a.put("myoffers", r -> {
            String uid = r.s("userid");
            JSONArray offers = new JSONArray(), events = new JSONArray();
            for (Rec c : Store.newest(r.st.all("claim", c -> c.s("user").equals(uid)))) {
                Rec x = r.st.recs.get(c.s("offer"));
                if (x == null) continue;
                if (x.s("kind").equals("offer")) offers.put(offerRow(r.st, x, uid).put("qrcodeimg", c.s("qr")));
                else {
                    JSONObject e = eventRow(r.st, x, uid);
                    events.put(o("event_id", x.s("id"), "hubpage_id", x.s("page"), "description", e.get("eventdescription"),
                        "eventimage", x.s("image"), "event_thumbimage", x.s("thumb"), "start_date", x.s("from"), "qrcodeimg", c.s("qr"),
                        "lastactivity", e.get("lastActivity"), "miles", e.get("miles"), "distance", e.get("distance_km"),
                        "likecount", e.get("likecount"), "alreadylike", e.get("alreadylike"), "commentscount", e.get("commentscount"),
                        "user_id", x.s("user")));
                }
            }
            return offers.length() + events.length() == 0 ? fail("No Offers Found")
                : o("status", "success", "message", "", "offerslist", offers, "eventslist", events);
        });

        Action page = a.get("hubpagedetail");
        a.put("hubpagedetail", r -> {
            Object out = page.run(r);
            if (out instanceof JSONObject && "success".equals(((JSONObject) out).optString("status"))) {
                JSONArray offers = new JSONArray(), events = new JSONArray();
                for (Rec x : Store.newest(r.st.all("offer", x -> x.s("page").equals(r.s("pageid")) && x.s("active").equals("Y"))))
                    offers.put(offerRow(r.st, x, r.s("userid")));
                for (Rec e : Store.newest(r.st.all("event", e -> e.s("page").equals(r.s("pageid")))))
                    events.put(eventRow(r.st, e, r.s("userid")));
                Rec p = r.st.get("page", r.s("pageid"));
                ((JSONObject) out).put("offerslist", offers).put("eventslist", events)
                    .put("swirlowner", p.s("user").equals(r.s("userid")) ? "1" : "0");
            }
            return out;
        });
    }
}
