/*
 * Stand-in for the app's server: its data, kept in memory (no database).
 *
 * Every record is a Rec (a map of text fields) under one id sequence shared by all kinds, so an id
 * names one thing whatever endpoint it reaches (comments and likes are keyed by the item id alone).
 * Kinds and their fields (later actions should keep to these):
 *   user     name, lat, lng, avatar, cover, qr, time
 *   swirl    user, text (plain), lat, lng, attach, attachtype, thumb, reswirl (id of the original), time
 *   activity user, target ("profile" | "hubpage" | ""), targetid, text, attach, attachtype, lat, lng, time
 *   comment  item, user, text (plain), time
 *   message  from, to (comma-joined ids in a group), text, type ("text" | "image" | "hubsite"), attach, pageid,
 *            hubsiterequest, status, read, group (id or ""), readby and deletedby (comma-joined user ids), time
 *   group    members (comma-joined user ids), name
 *   page     user, title, about, description, category (id), image, cover, lat, lng, pagetype ("public" | "private"), time,
 *            admins (user ids joined by ",")
 *   event    user, page, title, description, location, from, to, lat, lng, image, time
 *            (create_event adds recurring, price, attachtype, thumb)
 *   offer    user, page, title, location, description, from, to ("yyyy-MM-dd HH:mm:ss"), redeem (Y|U|N),
 *            url, price, partner, beacon, uuid, major, minor, category, lat, lng, image, thumb,
 *            attachtype, active (Y|N)
 *   claim    user, offer (id of the offer or event claimed), qr (its QR picture), redeemed (time or "")
 *   cat      name, type ("swirl" | "hubpage"), parent (id or "")
 *   invite   user, email, reason (an email invitation sent by a user)
 *   country / state / city   code, name, sort_order, currency, country, state, active, creation_date, last_update
 *   tab      user, name, disabled ("0" shown | "1" hidden), external ("1" = a social link), url
 * Follows are "follower>followed" pairs (user or page ids); page follow requests are "?follower>page";
 * likes are "user>item" pairs. Uploaded and generated files are kept in uploads by name. QR codes
 * read "HUB::<user id>" (a profile) and "HUBPAGE::<page id>" (a hub page).
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {
    public static class Rec extends HashMap<String, String> {
        public String s(String k) { String v = get(k); return v == null ? "" : v; }
        public double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return Double.NaN; } }
    }

    public final Map<String, Rec> recs = new LinkedHashMap<>();
    public final Set<String> follows = new HashSet<>(), likes = new HashSet<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public String base = "", vidsize = "10";
    private int seq = 0;

    public Store() {
        String[][] cats = {{"General", "", "swirl"}, {"News", "", "swirl"}, {"Sports", "", "swirl"},
            {"Shops", "", "hubpage"}, {"Clothes", "Shops", "hubpage"}, {"Men", "Clothes", "hubpage"},
            {"Women", "Clothes", "hubpage"}, {"Books", "Shops", "hubpage"}, {"Clubs", "", "hubpage"},
            {"Music", "Clubs", "hubpage"}, {"Places", "", "hubpage"}};
        Map<String, String> ids = new HashMap<>();
        for (String[] c : cats) ids.put(c[0], add("cat", "name", c[0], "type", c[2], "parent", c[1].isEmpty() ? "" : ids.get(c[1])).s("id"));
        String t1 = "2024-01-01 00:00:00", t2 = "2024-06-01 00:00:00";
        add("country", "code", "IN", "name", "India", "sort_order", "1", "currency", "INR", "last_update", t1);
        add("country", "code", "US", "name", "United States", "sort_order", "2", "currency", "USD", "last_update", t1);
        add("state", "code", "KA", "name", "Karnataka", "country", "IN", "last_update", t1);
        add("state", "code", "CA", "name", "California", "country", "US", "last_update", t1);
        add("city", "code", "BLR", "name", "Bengaluru", "country", "IN", "state", "KA", "last_update", t1);
        add("city", "code", "MYS", "name", "Mysuru", "country", "IN", "state", "KA", "last_update", t2);
        add("city", "code", "SFO", "name", "San Francisco", "country", "US", "state", "CA", "last_update", t2);
    }

    /** New record of a kind with the given field pairs; sets id and time. */
    public Rec add(String kind, String... kv) {
        Rec r = new Rec();
        r.put("kind", kind);
        r.put("id", String.valueOf(++seq));
        r.put("time", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        recs.put(r.s("id"), r);
        return r;
    }

    public Rec get(String kind, String id) {
        Rec r = recs.get(id);
        return r != null && r.s("kind").equals(kind) ? r : null;
    }

    public List<Rec> all(String kind, Predicate<Rec> p) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : recs.values()) if (r.s("kind").equals(kind) && p.test(r)) l.add(r);
        return l;
    }

    /** Newest first. */
    public static List<Rec> newest(List<Rec> l) {
        l.sort((a, b) -> Long.compare(Long.parseLong(b.s("time")), Long.parseLong(a.s("time"))) != 0
            ? Long.compare(Long.parseLong(b.s("time")), Long.parseLong(a.s("time"))) : Integer.compare(Integer.parseInt(b.s("id")), Integer.parseInt(a.s("id"))));
        return l;
    }

    /** Removes a record with its comments, likes and follows. */
    public void remove(String id) {
        recs.remove(id);
        recs.values().removeIf(r -> r.s("kind").equals("comment") && r.s("item").equals(id));
        likes.removeIf(k -> k.endsWith(">" + id) || k.startsWith(id + ">"));
        follows.removeIf(k -> k.endsWith(">" + id) || k.startsWith(id + ">") || k.startsWith("?" + id + ">"));
    }

    public Rec user(String id) { return get("user", id); }

    public String name(String userId) { Rec u = user(userId); return u == null ? "" : u.s("name"); }

    public String avatar(String userId) { Rec u = user(userId); return u == null ? "" : u.s("avatar"); }

    public boolean follows(String a, String b) { return follows.contains(a + ">" + b); }

    public int count(String kind, Predicate<Rec> p) { return all(kind, p).size(); }

    public int likeCount(String item) { int n = 0; for (String k : likes) if (k.endsWith(">" + item)) n++; return n; }

    public int followers(String id) { int n = 0; for (String k : follows) if (k.endsWith(">" + id) && !k.startsWith("?")) n++; return n; }

    public int following(String id) { int n = 0; for (String k : follows) if (k.startsWith(id + ">")) n++; return n; }

    public List<Rec> comments(String item) { return all("comment", c -> c.s("item").equals(item)); }

    /** Creates the user of that name, or finds the existing one. */
    public Rec signIn(String name) {
        for (Rec u : all("user", u -> u.s("name").equalsIgnoreCase(name))) return u;
        Rec u = add("user", "name", name);
        String id = u.s("id");
        int h = name.hashCode();
        uploads.put("avatar_" + id + ".png", Images.solid(64, 0x404040 | (h & 0xBFBFBF)));
        uploads.put("cover_" + id + ".png", Images.solid(64, (h >>> 8 & 0x7F7F7F) | 0x808080));
        uploads.put("qr_" + id + ".png", Images.qr("HUB::" + id));
        u.put("cover", base + "/uploads/cover_" + id + ".png");
        u.put("avatar", base + "/uploads/avatar_" + id + ".png");
        u.put("qr", base + "/uploads/qr_" + id + ".png");
        return u;
    }

    /** Keeps an uploaded file and gives its name under /uploads/. */
    public String upload(String fileName, byte[] data) {
        String n = "f" + (++seq) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(n, data);
        return base + "/uploads/" + n;
    }

    // ---- text helpers shared by the actions ----

    public static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    public static String unb64(String s) {
        try { return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return s; }
    }

    public static String date(String ms, TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (tz != null) f.setTimeZone(tz);
        return f.format(new Date(Long.parseLong(ms)));
    }

    public static String ago(String ms) {
        long m = (System.currentTimeMillis() - Long.parseLong(ms)) / 60000;
        return m < 1 ? "just now" : m < 60 ? m + " mins ago" : m < 1440 ? m / 60 + " hours ago" : m / 1440 + " days ago";
    }

    /** Great-circle distance in km, NaN when a position is unknown. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
            + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** {"distance": "x km", "miles": "y miles"} texts from a viewer position to a record, "" when unknown. */
    public static String[] dist(double lat, double lng, Rec r) {
        double k = km(lat, lng, r.d("lat"), r.d("lng"));
        if (Double.isNaN(k)) return new String[] {"", ""};
        return new String[] {String.format(Locale.US, "%.1f km", k), String.format(Locale.US, "%.1f miles", k / 1.609344)};
    }

    /** Small PNG pictures the server makes itself: a solid placeholder and a QR code. */
    public static class Images {
        public static byte[] solid(int size, int rgb) { return png(size, size, (x, y) -> rgb); }

        /** QR code of a short text, made by ZXing. */
        public static byte[] qr(String text) {
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
                return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
            } catch (WriterException e) {
                throw new IllegalArgumentException(e);
            }
        }

        interface Px { int rgb(int x, int y); }

        static byte[] png(int w, int h, Px px) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    for (int y = 0; y < h; y++) {
                        z.write(0);
                        for (int x = 0; x < w; x++) { int c = px.rgb(x, y); z.write(c >> 16); z.write(c >> 8); z.write(c); }
                    }
                }
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
                byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
                chunk(out, "IHDR", ihdr);
                chunk(out, "IDAT", raw.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        }

        static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
            CRC32 crc = new CRC32();
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            crc.update(t);
            crc.update(data);
            int n = data.length;
            out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            out.write(t);
            out.write(data);
            long c = crc.getValue();
            out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
        }
    }

    /** The QR code image of a hub page, made on first use; gives its URL. */
    public String pageQr(String pageId) {
        uploads.computeIfAbsent("qr_page_" + pageId + ".png", n -> Images.qr("HUBPAGE::" + pageId));
        return base + "/uploads/qr_page_" + pageId + ".png";
    }

    /** Nearest first to a position (places of unknown position last). */
    public static List<Rec> nearest(List<Rec> l, double lat, double lng) {
        l.sort(Comparator.comparingDouble(r -> km(lat, lng, r.d("lat"), r.d("lng"))));
        return l;
    }

    /** dist from a viewer's last position; "" texts when the viewer is unknown. */
    public static String[] dist(Rec viewer, Rec r) { return viewer == null ? new String[] {"", ""} : dist(viewer.d("lat"), viewer.d("lng"), r); }
}
