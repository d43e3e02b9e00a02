/*
 * Stand-in for the app's server: messages between users, one-to-one or in a group.
 *
 * compose  userid, sendto (or SentToUserID; comma-joined ids start a group), group_id (writes to that group),
 *          subject, message (plain; "null" for a picture alone), type, file imgUpload -> [{status, message, group_id}]
 * inbox    userid, timezone (UTC offset in seconds), timezonename -> [{status, message, inboxlist, sentitem}]
 *          inboxlist: one row per conversation (its newest message, sent or received; a hub-page request
 *          is a row of its own): messageid, subject, received (date in the sent time zone), from (the
 *          other party's name), posticonID, message (base64), CCstatus, CCreceiver, CCActive, image,
 *          sender, senderavatar, readstatus, receiveravatar, pageid, hubsiterequest, attach_type, status,
 *          group_name (base64), group_id ("0" = none)
 *          sentitem: every message the user sent, newest first: messageid, subject, received, from (the
 *          receiver's name), posticonID, message (base64), CCstatus, CCreceiver, CCActive, attachmenturl,
 *          sender, senderavatar
 *          Messages the user deleted are left out of both.
 * chathistory  userid, otherid (a user, or comma-joined ids of a group), group_id -> [{status, message, group_id,
 *          chathistory: oldest first [{messageid, sender, sendername, senderavatar, message (base64), attach_type,
 *          attachmenturl, received, hubsiterequest, status, pageid}]}]
 * update_readstatus  userid, type (a message id) -> [{status, message}]: the messages of its conversation
 *          become read by the user.
 * deletemessage  senderid, receiverid (the pair), or group_id; loggeduser -> [{status, message}]: that
 *          conversation is gone from the user's lists.
 * connection  userid -> [{status, message, connlist: [{user, username, avatarimage, lastactivity, messagecontent,
 *          distance, miles, likes, likecount, commentscount}]}]: the users one follows, is followed by or has
 *          written with.
 * messagerequest  userid, messageid, requeststatus ("approve" | "deny") -> [{status, message}]: answers the
 *          follow request of a private hub page sent to its owner.
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsMessages {
    static JSONObject row(Store st, Rec m, String other, TimeZone tz) {
        return o("messageid", m.s("id"), "subject", m.s("subject"), "received", Store.date(m.s("time"), tz), "from", names(st, other),
            "posticonID", "", "message", Store.b64(m.s("text")), "CCstatus", m.s("read"), "CCreceiver", m.s("to"), "CCActive", "1",
            "sender", m.s("from"), "senderavatar", st.avatar(m.s("from")));
    }

    static List<String> ids(String list) {
        List<String> l = new ArrayList<>();
        for (String id : list.split(",")) if (!id.trim().isEmpty() && !l.contains(id.trim())) l.add(id.trim());
        return l;
    }

    static String names(Store st, String list) {
        List<String> l = new ArrayList<>();
        for (String id : ids(list)) l.add(st.name(id));
        return String.join(", ", l);
    }

    /** Whether a comma-joined list holds the id. */
    static boolean has(String list, String id) { return ids(list).contains(id); }

    static boolean read(Rec m, String uid) { return m.s("from").equals(uid) || m.s("read").equals("1") || has(m.s("readby"), uid); }

    /** The group of exactly these members (the writer and the others), made when asked. */
    static Rec group(Store st, String from, List<String> others, boolean make) {
        Set<String> members = new HashSet<>(others);
        members.add(from);
        for (Rec g : st.all("group", g -> new HashSet<>(ids(g.s("members"))).equals(members))) return g;
        if (!make) return null;
        List<String> names = new ArrayList<>();
        for (String id : members) names.add(st.name(id));
        java.util.Collections.sort(names);
        return st.add("group", "members", String.join(",", members), "name", String.join(", ", names));
    }

    /** The messages of a group, or between two users outside any group, newest first. */
    static List<Rec> conversation(Store st, Rec g, String a, String b) {
        return Store.newest(st.all("message", m -> g != null ? m.s("group").equals(g.s("id")) : m.s("group").isEmpty()
            && (m.s("from").equals(a) && m.s("to").equals(b) || m.s("from").equals(b) && m.s("to").equals(a))));
    }

    static void register(Map<String, Action> a) {
        a.put("compose", r -> {
            String from = r.s("userid"), gid = r.s("group_id"), text = r.s("message").equals("null") ? "" : r.s("message");
            List<String> to = ids(r.s("sendto").isEmpty() ? r.s("SentToUserID") : r.s("sendto"));
            String file = r.files.getOrDefault("imgUpload", "");
            if (r.st.user(from) == null) return arr(fail("User not found"));
            Rec g = gid.isEmpty() ? null : r.st.get("group", gid);
            if (!gid.isEmpty() && (g == null || !has(g.s("members"), from))) return arr(fail("The group is not known"));
            if (g == null && to.isEmpty()) return arr(fail("The receiver is not known"));
            for (String t : to) if (r.st.user(t) == null || t.equals(from)) return arr(fail("The receiver is not known"));
            if (text.isEmpty() && file.isEmpty()) return arr(fail("No content to send"));
            if (g == null && to.size() > 1) g = group(r.st, from, to, true);
            if (g != null) { to = ids(g.s("members")); to.remove(from); }
            r.st.add("message", "from", from, "to", String.join(",", to), "group", g == null ? "" : g.s("id"), "subject", r.s("subject"),
                "text", text, "attach", file, "type", file.isEmpty() ? "text" : "image", "read", "0");
            return arr(o("status", "success", "message", "Message sent to " + (g == null ? r.st.name(to.get(0)) : g.s("name")),
                "group_id", g == null ? "" : g.s("id")));
        });

        a.put("inbox", r -> {
            String uid = r.s("userid");
            if (r.st.user(uid) == null) return arr(fail("User not found"));
            TimeZone tz = !r.s("timezonename").isEmpty() ? TimeZone.getTimeZone(r.s("timezonename"))
                : new SimpleTimeZone((int) (Double.isNaN(num(r.s("timezone"))) ? 0 : num(r.s("timezone")) * 1000), "UTC");
            JSONArray in = new JSONArray(), sent = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (Rec m : Store.newest(r.st.all("message", m -> (m.s("from").equals(uid) || has(m.s("to"), uid)) && !has(m.s("deletedby"), uid)))) {
                String other = m.s("from").equals(uid) ? m.s("to") : m.s("from");
                Rec g = r.st.get("group", m.s("group"));
                if (m.s("from").equals(uid)) sent.put(row(r.st, m, other, tz).put("attachmenturl", m.s("attach")));
                if (!seen.add(g != null ? "g" + g.s("id") : m.s("type").equals("hubsite") ? "m" + m.s("id") : other)) continue;
                in.put(row(r.st, m, other, tz).put("image", m.s("attach")).put("readstatus", read(m, uid) ? "1" : "0")
                    .put("receiveravatar", r.st.avatar(ids(m.s("to")).get(0))).put("pageid", m.s("pageid"))
                    .put("hubsiterequest", m.s("hubsiterequest").isEmpty() ? "0" : m.s("hubsiterequest"))
                    .put("attach_type", m.s("type")).put("status", m.s("status")).put("group_name", Store.b64(g == null ? "" : g.s("name")))
                    .put("group_id", g == null ? "0" : g.s("id")));
            }
            return arr(o("status", "success", "message", "", "inboxlist", in, "sentitem", sent));
        });

        a.put("chathistory", r -> {
            String uid = r.s("userid"), gid = r.s("group_id");
            if (r.st.user(uid) == null) return arr(fail("User not found"));
            List<String> others = ids(r.s("otherid"));
            Rec g = !gid.isEmpty() ? r.st.get("group", gid) : others.size() > 1 ? group(r.st, uid, others, false) : null;
            if (!gid.isEmpty() && (g == null || !has(g.s("members"), uid))) return arr(fail("The group is not known"));
            if (g == null && others.size() != 1) return arr(o("status", "success", "message", "", "group_id", "", "chathistory", new JSONArray()));
            JSONArray list = new JSONArray();
            List<Rec> ms = conversation(r.st, g, uid, others.isEmpty() ? "" : others.get(0));
            java.util.Collections.reverse(ms);
            for (Rec m : ms) if (!has(m.s("deletedby"), uid))
                list.put(o("messageid", m.s("id"), "sender", m.s("from"), "sendername", r.st.name(m.s("from")), "senderavatar", r.st.avatar(m.s("from")),
                    "message", Store.b64(m.s("text")), "attach_type", m.s("type"), "attachmenturl", m.s("attach"), "received", Store.date(m.s("time"), null),
                    "hubsiterequest", m.s("hubsiterequest").isEmpty() ? "0" : m.s("hubsiterequest"), "status", m.s("status"), "pageid", m.s("pageid")));
            return arr(o("status", "success", "message", "", "group_id", g == null ? "" : g.s("id"), "chathistory", list));
        });

        a.put("update_readstatus", r -> {
            String uid = r.s("userid");
            Rec m = r.st.get("message", r.s("type"));
            if (m == null || !(m.s("from").equals(uid) || has(m.s("to"), uid))) return arr(fail("Message not found"));
            Rec g = r.st.get("group", m.s("group"));
            for (Rec c : conversation(r.st, g, uid, m.s("from").equals(uid) ? m.s("to") : m.s("from")))
                if (!c.s("from").equals(uid) && !read(c, uid)) c.put("readby", c.s("readby") + "," + uid + ",");
            return arr(o("status", "success", "message", "Messages read"));
        });

        a.put("deletemessage", r -> {
            String uid = r.s("loggeduser"), gid = r.s("group_id"), s1 = r.s("senderid"), s2 = r.s("receiverid");
            Rec g = gid.isEmpty() ? null : r.st.get("group", gid);
            if (g == null && !(s1.equals(uid) || s2.equals(uid))) return arr(fail("Conversation not found"));
            List<Rec> ms = conversation(r.st, g, uid, s1.equals(uid) ? s2 : s1);
            if (ms.isEmpty()) return arr(fail("Conversation not found"));
            for (Rec m : ms) if (!has(m.s("deletedby"), uid)) m.put("deletedby", m.s("deletedby") + "," + uid + ",");
            return arr(o("status", "success", "message", "Conversation deleted"));
        });

        a.put("connection", r -> {
            String uid = r.s("userid");
            Rec me = r.st.user(uid);
            if (me == null) return arr(fail("User not found"));
            JSONArray list = new JSONArray();
            for (Rec u : r.st.all("user", u -> !u.s("id").equals(uid) && (r.st.follows(uid, u.s("id")) || r.st.follows(u.s("id"), uid)
                    || !conversation(r.st, null, uid, u.s("id")).isEmpty()))) {
                List<Rec> swirls = Store.newest(r.st.all("swirl", s -> s.s("user").equals(u.s("id"))));
                String[] d = Store.dist(me.d("lat"), me.d("lng"), u);
                list.put(o("user", u.s("id"), "username", u.s("name"), "avatarimage", u.s("avatar"), "lastactivity", Store.ago(u.s("time")),
                    "messagecontent", swirls.isEmpty() ? "" : swirls.get(0).s("text"), "distance", d[0], "miles", d[1],
                    "likes", "0", "likecount", "0", "commentscount", "0"));
            }
            return arr(o("status", "success", "message", "", "connlist", list));
        });

        a.put("messagerequest", r -> {
            String uid = r.s("userid");
            Rec m = r.st.get("message", r.s("messageid"));
            if (m == null || !has(m.s("to"), uid) || m.s("pageid").isEmpty()) return arr(fail("Request not found"));
            if (m.s("status").equalsIgnoreCase("y")) return arr(fail("This request has been answered"));
            String req = "?" + m.s("from") + ">" + m.s("pageid");
            r.st.follows.remove(req);
            boolean approve = r.s("requeststatus").equals("approve");
            if (approve) r.st.follows.add(m.s("from") + ">" + m.s("pageid"));
            m.put("status", "y");
            return arr(o("status", "success", "message", approve ? "Request approved" : "Request denied"));
        });
    }
}
