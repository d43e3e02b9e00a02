/*
 * Stand-in for the app's server: the user's tabs (on the profile) and their social links, for Settings.
 *
 * fetchusertabs    userid -> {status, fetchusertabs:[{tabid, tabname, tabdisabled ("0" shown, "1" hidden),
 *                  extenal ("1" = a social link the user may edit), externalurl}]}; a user's first call makes
 *                  the tabs
 * saveselection    userid, <tabid> = "Y" (shown) | "N" (hidden) for each tab -> {status, message}
 * updatesociallink userid, tab (the tab's name), sociallink -> {status, message}
 * (deleteaccount, in ActionsAccount, removes the tabs with the user.)
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import stubserver.Store.Rec;

class ActionsSettings {
    static final String[] INTERNAL = {"Swirls", "Hubsites"}, SOCIAL = {"Facebook", "Twitter", "Instagram", "Linkedin", "Youtube"};

    /** The user's tabs, made on the first call. */
    static List<Rec> tabs(Store st, String user) {
        if (st.count("tab", t -> t.s("user").equals(user)) == 0) {
            for (String n : INTERNAL) st.add("tab", "user", user, "name", n, "disabled", "0", "external", "0", "url", "");
            for (String n : SOCIAL) st.add("tab", "user", user, "name", n, "disabled", "0", "external", "1", "url", "");
        }
        return st.all("tab", t -> t.s("user").equals(user));
    }

    static void register(Map<String, Action> a) {
        a.put("fetchusertabs", r -> {
            if (r.st.user(r.s("userid")) == null) return fail("User not found");
            JSONArray out = new JSONArray();
            for (Rec t : tabs(r.st, r.s("userid")))
                out.put(o("tabid", t.s("id"), "tabname", t.s("name"), "tabdisabled", t.s("disabled"), "extenal", t.s("external"),
                    "externalurl", t.s("url")));
            return o("status", "success", "fetchusertabs", out);
        });

        a.put("saveselection", r -> {
            if (r.st.user(r.s("userid")) == null) return fail("User not found");
            for (Rec t : tabs(r.st, r.s("userid")))
                if (r.s(t.s("id")).equals("Y") || r.s(t.s("id")).equals("N")) t.put("disabled", r.s(t.s("id")).equals("Y") ? "0" : "1");
            return o("status", "success", "message", "Your tabs have been saved");
        });

        a.put("updatesociallink", r -> {
            if (r.st.user(r.s("userid")) == null) return fail("User not found");
            for (Rec t : tabs(r.st, r.s("userid")))
                if (t.s("name").equalsIgnoreCase(r.s("tab")) && t.s("external").equals("1")) {
                    t.put("url", r.s("sociallink"));
                    return o("status", "success", "message", "Your link has been updated");
                }
            return fail("No such tab");
        });
    }
}
