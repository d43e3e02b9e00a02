/*
 * Stand-in for the app's server: messages between users.
 *
 * compose  userid, sendto (or SentToUserID), subject, message (plain; "null" for a picture alone),
 *          type, file imgUpload -> [{status, message}]
 * inbox    userid, timezone (UTC offset in seconds), timezonename -> [{status, message, inboxlist, sentitem}]
 *          inboxlist: one row per conversation (its newest message, sent or received; a hub-page request
 *          is a row of its own): messageid, subject, received (date in the sent time zone), from (the
 *          other party's name), posticonID, message (base64), CCstatus, CCreceiver, CCActive, image,
 *          sender, senderavatar, readstatus, receiveravatar, pageid, hubsiterequest, attach_type, status,
 *          group_name (base64), group_id ("0" = none)
 *          sentitem: every message the user sent, newest first: messageid, subject, received, from (the
 *          receiver's name), posticonID, message (base64), CCstatus, CCreceiver, CCActive, attachmenturl,
 *          sender, senderavatar
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.Store.Rec;

class ActionsMessages {
    static JSONObject row(Store st, Rec m, String other, TimeZone tz) {
        return o("messageid", m.s("id"), "subject", m.s("subject"), "received", Store.date(m.s("time"), tz), "from", st.name(other),
            "posticonID", "", "message", Store.b64(m.s("text")), "CCstatus", m.s("read"), "CCreceiver", m.s("to"), "CCActive", "1",
            "sender", m.s("from"), "senderavatar", st.avatar(m.s("from")));
    }

    static void register(Map<String, Action> a) {
        a.put("compose", r -> {
            String from = r.s("userid"), to = r.s("sendto").isEmpty() ? r.s("SentToUserID") : r.s("sendto");
            String text = r.s("message").equals("null") ? "" : r.s("message"), file = r.files.getOrDefault("imgUpload", "");
            if (r.st.user(from) == null) return arr(fail("User not found"));
            if (r.st.user(to) == null) return arr(fail("The receiver is not known"));
            if (text.isEmpty() && file.isEmpty()) return arr(fail("No content to send"));
            r.st.add("message", "from", from, "to", to, "subject", r.s("subject"), "text", text, "attach", file,
                "type", file.isEmpty() ? "text" : "image", "read", "0");
            return arr(o("status", "success", "message", "Message sent to " + r.st.name(to)));
        });

        a.put("inbox", r -> {
            String uid = r.s("userid");
            if (r.st.user(uid) == null) return arr(fail("User not found"));
            TimeZone tz = !r.s("timezonename").isEmpty() ? TimeZone.getTimeZone(r.s("timezonename"))
                : new SimpleTimeZone((int) (Double.isNaN(num(r.s("timezone"))) ? 0 : num(r.s("timezone")) * 1000), "UTC");
            JSONArray in = new JSONArray(), sent = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (Rec m : Store.newest(r.st.all("message", m -> m.s("from").equals(uid) || m.s("to").equals(uid)))) {
                String other = m.s("from").equals(uid) ? m.s("to") : m.s("from");
                if (m.s("from").equals(uid)) sent.put(row(r.st, m, other, tz).put("attachmenturl", m.s("attach")));
                if (!seen.add(m.s("type").equals("hubsite") ? "m" + m.s("id") : other)) continue;
                in.put(row(r.st, m, other, tz).put("image", m.s("attach")).put("readstatus", m.s("from").equals(uid) ? "1" : m.s("read"))
                    .put("receiveravatar", r.st.avatar(m.s("to"))).put("pageid", m.s("pageid"))
                    .put("hubsiterequest", m.s("hubsiterequest").isEmpty() ? "0" : m.s("hubsiterequest"))
                    .put("attach_type", m.s("type")).put("status", m.s("status")).put("group_name", "").put("group_id", "0"));
            }
            return arr(o("status", "success", "message", "", "inboxlist", in, "sentitem", sent));
        });
    }
}
