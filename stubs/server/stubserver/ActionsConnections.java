/*
 * Stand-in for the app's server: connections (QR scans, email invitations). The QR codes of the
 * user's hub sites come with user_hubsites (ActionsHubsites).
 *
 * scanprofileqr userid, qrcode ("HUB::<user id>") -> {status, message}; the user now follows the
 *               scanned person (a connection)
 * scanhubpageqr userid, qrcode ("HUBPAGE::<page id>") -> {status, message, page_id, imgurl, coverphoto,
 *               swirlowner ("1" when the user owns the page), follow ("0"/"1")}; a public page is
 *               followed, a private one gets a follow request in its owner's inbox (as swirl_action)
 * addcontact    userid, reason, emaillist (JSON [{email}]) -> {status, message, redirect "0", redirectpage ""};
 *               one invite record for each valid address not yet invited by the user
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import stubserver.Store.Rec;

class ActionsConnections {
    static void register(Map<String, Action> a) {
        a.put("scanprofileqr", r -> {
            String uid = r.s("userid"), code = r.s("qrcode"), other = code.startsWith("HUB::") ? code.substring(5) : "";
            if (r.st.user(uid) == null) return fail("User not found");
            if (r.st.user(other) == null) return fail("This QR code is not a profile we know");
            if (other.equals(uid)) return fail("This is your own QR code");
            boolean added = r.st.follows.add(uid + ">" + other);
            return o("status", "success", "message", (added ? "You are now connected with " : "You are already connected with ") + r.st.name(other));
        });

        a.put("scanhubpageqr", r -> {
            String uid = r.s("userid"), code = r.s("qrcode");
            Rec p = code.startsWith("HUBPAGE::") ? r.st.get("page", code.substring(9)) : null;
            if (r.st.user(uid) == null) return fail("User not found");
            if (p == null) return fail("This QR code is not a hub page we know");
            String pid = p.s("id"), title = p.s("title"), message;
            boolean own = p.s("user").equals(uid);
            if (own) message = "This is your own hub page " + title;
            else if (r.st.follows(uid, pid)) message = "You already follow " + title;
            else if (p.s("pagetype").equalsIgnoreCase("private")) {
                if (r.st.follows.add("?" + uid + ">" + pid))
                    r.st.add("message", "from", uid, "to", p.s("user"), "type", "hubsite", "pageid", pid, "hubsiterequest", "1",
                        "status", "n", "read", "0", "subject", "Hub page request", "text", r.st.name(uid) + " asks to follow " + title);
                message = "Your request has been sent to the owner of " + title;
            } else {
                r.st.follows.add(uid + ">" + pid);
                message = "You are now following " + title;
            }
            return o("status", "success", "message", message, "page_id", pid, "imgurl", p.s("image"), "coverphoto", p.s("cover"),
                "swirlowner", own ? "1" : "0", "follow", r.st.follows(uid, pid) ? "1" : "0");
        });

        a.put("addcontact", r -> {
            String uid = r.s("userid");
            if (r.st.user(uid) == null) return fail("User not found");
            if (r.s("reason").isEmpty()) return fail("Select how you know the people");
            JSONArray list = new JSONArray(r.s("emaillist").isEmpty() ? "[]" : r.s("emaillist"));
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                String email = list.getJSONObject(i).optString("email").trim().toLowerCase();
                if (!email.matches("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+") || sent.contains(email)) continue;
                sent.add(email);
                if (r.st.count("invite", x -> x.s("user").equals(uid) && x.s("email").equals(email)) == 0)
                    r.st.add("invite", "user", uid, "email", email, "reason", r.s("reason"));
            }
            if (sent.isEmpty()) return fail("Please enter a valid email address");
            return o("status", "success", "message", "Your invitation has been sent to " + String.join(", ", sent),
                "redirect", "0", "redirectpage", "");
        });
    }
}
