package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend (the app_php/*.php endpoints under R.string.lokasiawal), which
 * can't be had. Plain JDK HTTP server; state lives in memory, loaded from stubs/seed.json, and
 * every reply is computed from that state and the request. Files come from stubs/www.
 */
public final class Backend {
    public static final int PORT = 8642;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final File STUBS = new File("stubs");
    private static HttpServer server;
    private static JSONObject db;
    private static int sequence;

    private Backend() {
    }

    /** Starts the server once, on the address lokasiawal names, and loads the seed. */
    public static synchronized void start() throws IOException {
        // reset() runs on every call, so a second start() reloads the seed without opening a
        // second server.
        reset();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
    }

    /** Stops answering, as a server that is down; start() brings it back. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** Reloads the seed, dropping every change made since. */
    public static synchronized void reset() throws IOException {
        try {
            db = new JSONObject(new String(Files.readAllBytes(new File(STUBS, "seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // Codes and registration ids count up from here: the first genqr after a reset makes QR101
        // followed by the upper-cased username.
        sequence = 100;
    }

    /** A copy of one table of the current state, for a caller that checks what the app changed. */
    public static synchronized JSONArray table(String name) throws JSONException {
        return new JSONArray(db.getJSONArray(name).toString());
    }

    public static synchronized JSONObject user(String username) throws JSONException {
        JSONObject user = find("users", "username", username);
        return user == null ? null : new JSONObject(user.toString());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            if (path.startsWith("/app_php/")) {
                Map<String, String> p = form(new String(readAll(exchange), StandardCharsets.UTF_8));
                synchronized (Backend.class) {
                    // The path loses its nine-character /app_php/ prefix, leaving the endpoint
                    // name, such as cek.php.
                    body = endpoint(path.substring(9), p).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                // Any .mp4 or any .jpg path gets one fixed file; other paths map under stubs/www,
                // and a path is answered with 404 when its file is missing or it holds "..".
                File file = path.endsWith(".mp4") ? new File(STUBS, "www/adv.mp4")
                        : path.endsWith(".jpg") ? new File(STUBS, "www/placeholder.jpg")
                        : new File(STUBS, "www" + path);
                type = path.endsWith(".html") ? "text/html" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
                if (file.isFile() && !path.contains("..")) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            // Any failure, including an unknown endpoint name, becomes a 500 reply that carries
            // the exception text.
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                // A pair without "=" maps its key to an empty string, and a repeated key keeps its
                // last value.
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String endpoint(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "login.php": return login(p.get("username"), p.get("password")).toString();
            case "listoutlet.php": return listoutlet(p).toString();
            case "listnewthisweek.php": return listnewthisweek(s(p, "kategori")).toString();
            case "listbanner.php": return listbanner(s(p, "kategori")).toString();
            case "listkategori.php": return listkategori(s(p, "kategori")).toString();
            case "listlokasi.php": return listlokasi().toString();
            case "produk.php": return produk(s(p, "nama_outlet")).toString();
            case "comment.php": return comment(s(p, "urutan")).toString();
            case "nilairating.php": return nilairating(s(p, "urutan")).toString();
            case "like.php": return like(s(p, "username"), s(p, "urutan")).toString();
            case "rating.php": return rating(p).toString();
            case "profilenew.php": return profilenew(s(p, "username")).toString();
            case "partnerlink.php": return new JSONArray().put(new JSONObject().put("alamatwebsite", db.getString("partnerlink"))).toString();
            case "changepass.php": return changepass(p).toString();
            case "genqr.php": return genqr(p).toString();
            case "notiflama.php": return notiflama(s(p, "id")).toString();
            case "konfirm.php": return konfirm(s(p, "id")).toString();
            case "cek.php": return cek(s(p, "id"), s(p, "tipe"), s(p, "kode")).toString();
            case "claim.php": return claim(s(p, "id"), s(p, "kode")).toString();
            case "usevoucher.php": return usevoucher(s(p, "id"), s(p, "kode")).toString();
            case "pay.php": return pay(p).toString();
            case "get.php": return get(s(p, "id"), s(p, "kode")).toString();
            case "getreferral.php": return getreferral(s(p, "id"), s(p, "kode")).toString();
            case "historymsp.php": return historymsp(s(p, "id")).toString();
            case "readnotif.php": return readnotif(s(p, "username"), s(p, "urutan")).toString();
            case "voucher.php": return voucher(s(p, "idp")).toString();
            case "shareapp.php": return shareapp(s(p, "id"), s(p, "ket"), s(p, "pnt")).toString();
            case "welcome.php": return welcome(s(p, "username")).toString();
            case "userterm.php": return new JSONObject().put("sukses", 1).put("pesan", "OK").put("keterangan", db.getString("terms")).toString();
            case "daftar.php": return daftar(p).toString();
            default: throw new JSONException("no endpoint " + name);
        }
    }

    // ---- helpers ----

    private static String s(Map<String, String> p, String key) {
        String value = p.get(key);
        // Missing parameters read as empty strings, so endpoints compare and parse them like any
        // other value instead of meeting null.
        return value == null ? "" : value;
    }

    private static List<JSONObject> rows(String table) throws JSONException {
        JSONArray array = db.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject reply(int sukses, String pesan) throws JSONException {
        return new JSONObject().put("sukses", sukses).put("pesan", pesan).put("beda", "").put("usr", "");
    }

    private static String url(String path) {
        return path.startsWith("http") ? path : BASE + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Adds points to a user and writes the history row that tells of it. */
    private static void credit(String username, int points, String keterangan, String nilaicash, String tenant) throws JSONException {
        JSONObject user = find("users", "username", username);
        // points may be negative; the history row stores the absolute value and the keterangan
        // gives the direction, so a debit of 67 is written as Pay with 67.
        user.put("msp", user.getInt("msp") + points);
        db.getJSONArray("history").put(new JSONObject().put("username", username).put("keterangan", keterangan)
                .put("jlhmsp", String.valueOf(Math.abs(points))).put("nilaicash", nilaicash).put("waktu", now())
                .put("terbaca", "0").put("tenant", tenant));
    }

    // ---- endpoints ----

    private static JSONObject login(String username, String password) throws JSONException {
        JSONObject user = find("users", "username", username == null ? "" : username);
        if (user == null || !user.getString("password").equals(password)) {
            return new JSONObject().put("sukses", 0).put("pesan", "Username atau password salah").put("username", "")
                    .put("tipe", "").put("status", "").put("earnback", "").put("maxoutlet", "0").put("referral", "");
        }
        int max = 0;
        for (JSONObject outlet : rows("outlets")) {
            max = Math.max(max, outlet.getInt("urutan"));
        }
        return new JSONObject().put("sukses", 1).put("pesan", "Login berhasil").put("username", username)
                .put("tipe", user.getString("tipe")).put("status", user.getString("status"))
                .put("earnback", user.getString("earnback")).put("maxoutlet", String.valueOf(max))
                .put("referral", user.getString("referral"));
    }

    private static JSONObject outletJson(JSONObject o, double lat, double lng) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"nama_outlet", "alamat_outlet", "keterangan_outlet", "jenis_outlet", "operation_begin",
                "operation_end", "contact_outlet", "star", "lat", "lng", "services", "product", "kategori", "promotion",
                "created_date", "username", "lokasi"}) {
            row.put(key, o.getString(key));
        }
        for (String key : new String[]{"lokasi_gambar", "image_url", "image_url_promo", "image_url_profile"}) {
            row.put(key, url(o.getString(key)));
        }
        row.put("urutan", String.valueOf(o.getInt("urutan")));
        row.put("qtylike", String.valueOf(o.getInt("qtylike")));
        row.put("distance", new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US))
                .format(distance(lat, lng, Double.parseDouble(o.getString("lat")), Double.parseDouble(o.getString("lng")))));
        return row;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine with an earth radius of 6371 km; outletJson prints the result with two
        // decimals and comma grouping, so 1234.5 becomes 1,234.50, and Near Me strips the commas
        // again before sorting.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray listoutlet(Map<String, String> p) throws JSONException {
        String kategori = s(p, "kategori"), cari = s(p, "cari"), keyword = s(p, "keyword"), tipeoutlet = s(p, "tipeoutlet");
        double lat = number(s(p, "koorlat")), lng = number(s(p, "koorlng"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : rows("outlets")) {
            // Promotion keeps only outlets with a non-empty promotion; the other cari values below
            // only choose the order, and an unknown one keeps seed order.
            if ((kategori.isEmpty() || o.getString("kategori").equals(kategori))
                    && (keyword.isEmpty() || o.getString("nama_outlet").toLowerCase().contains(keyword.toLowerCase()))
                    && (tipeoutlet.isEmpty() || o.getString("jenis_outlet").equals(tipeoutlet))
                    && (!cari.equals("Promotion") || !o.getString("promotion").isEmpty())) {
                found.add(outletJson(o, lat, lng));
            }
        }
        Comparator<JSONObject> order = null;
        switch (cari) {
            case "New":
            case "New This Week": order = Comparator.comparing((JSONObject o) -> o.optString("created_date")).reversed(); break;
            case "Near Me": order = Comparator.comparingDouble((JSONObject o) -> number(o.optString("distance").replace(",", ""))); break;
            case "Best Rate": order = Comparator.comparingDouble((JSONObject o) -> -number(o.optString("star"))); break;
            case "Best Services": order = Comparator.comparingDouble((JSONObject o) -> -number(o.optString("services"))); break;
            case "Favorite": order = Comparator.comparingDouble((JSONObject o) -> -number(o.optString("qtylike"))); break;
            case "Partners": order = Comparator.comparing((JSONObject o) -> o.optString("nama_outlet")); break;
            default: break;
        }
        if (order != null) {
            found.sort(order);
        }
        return new JSONArray(found);
    }

    private static JSONArray listnewthisweek(String kategori) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : rows("outlets")) {
            if (o.getString("kategori").equals(kategori)) {
                JSONObject row = outletJson(o, 0, 0);
                row.put("jlhbintang", o.getString("star"));
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.optString("created_date")).reversed());
        return new JSONArray(found);
    }

    private static JSONArray listbanner(String kategori) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : rows("banners")) {
            if (b.getString("kategori").equals(kategori)) {
                out.put(new JSONObject().put("image_url", url(b.getString("image_url"))).put("lokasiurl", b.getString("lokasiurl")));
            }
        }
        return out;
    }

    private static JSONArray listkategori(String kategori) throws JSONException {
        JSONArray types = db.getJSONObject("subtypes").optJSONArray(kategori);
        JSONObject row = new JSONObject();
        for (int i = 0; i < 10; i++) {
            row.put("jenis_outlet" + (i + 1), types != null && i < types.length() ? types.getString(i) : "");
        }
        return new JSONArray().put(row);
    }

    private static JSONArray listlokasi() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray locations = db.getJSONArray("locations");
        for (int i = 0; i < locations.length(); i++) {
            out.put(new JSONObject().put("lokasi", locations.getString(i)));
        }
        return out;
    }

    private static JSONArray produk(String namaOutlet) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : rows("products")) {
            if (p.getString("nama_outlet").equals(namaOutlet)) {
                out.put(new JSONObject(p.toString()).put("urutan", String.valueOf(p.getInt("urutan")))
                        .put("lokasi_gambar", url(p.getString("lokasi_gambar"))));
            }
        }
        return out;
    }

    private static JSONArray comment(String urutan) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows("comments")) {
            if (c.getString("urutanoutlet").equals(urutan)) {
                out.put(c);
            }
        }
        return out;
    }

    private static final String[] RATED = {"harga", "kebersihan", "pelayanan", "kenyamanan"};

    private static JSONArray nilairating(String urutan) throws JSONException {
        double[] sum = new double[4];
        int count = 0;
        for (JSONObject r : rows("ratings")) {
            if (r.getString("kodeoutlet").equals(urutan)) {
                count++;
                for (int i = 0; i < 4; i++) {
                    sum[i] += r.getInt(RATED[i]);
                }
            }
        }
        JSONObject row = new JSONObject();
        for (int i = 0; i < 4; i++) {
            // Each criterion is the mean rounded to a whole number, and an outlet with no ratings
            // gets 0.
            row.put(RATED[i], count == 0 ? 0 : Math.round(sum[i] / count));
        }
        return new JSONArray().put(row);
    }

    private static JSONObject like(String username, String urutan) throws JSONException {
        JSONObject outlet = find("outlets", "urutan", urutan);
        if (outlet == null) {
            return reply(0, "Outlet tidak ditemukan");
        }
        JSONArray likes = db.getJSONArray("likes");
        String key = username + "|" + urutan;
        for (int i = 0; i < likes.length(); i++) {
            if (likes.getString(i).equals(key)) {
                return reply(0, "Anda sudah menyukai outlet ini");
            }
        }
        likes.put(key);
        outlet.put("qtylike", outlet.getInt("qtylike") + 1);
        return reply(1, "Terima kasih, " + outlet.getString("nama_outlet") + " disukai");
    }

    private static JSONArray rating(Map<String, String> p) throws JSONException {
        String kodeoutlet = s(p, "kodeoutlet");
        if (find("outlets", "urutan", kodeoutlet) == null) {
            return new JSONArray();
        }
        JSONObject row = new JSONObject().put("username", s(p, "idmember")).put("kodeoutlet", kodeoutlet);
        for (String key : RATED) {
            row.put(key, (int) number(s(p, key)));
        }
        db.getJSONArray("ratings").put(row);
        if (!s(p, "komentar").isEmpty()) {
            db.getJSONArray("comments").put(new JSONObject().put("urutanoutlet", kodeoutlet)
                    .put("username", s(p, "idmember")).put("isikomentar", s(p, "komentar")));
        }
        return new JSONArray().put(new JSONObject().put("username", s(p, "idmember")));
    }

    private static JSONArray profilenew(String username) throws JSONException {
        JSONObject user = find("users", "username", username);
        if (user == null) {
            return new JSONArray();
        }
        return new JSONArray().put(new JSONObject().put("email", user.getString("email")).put("name", user.getString("name"))
                .put("mobileno", user.getString("mobileno")).put("country", user.getString("country"))
                .put("msp", String.valueOf(user.getInt("msp"))));
    }

    private static JSONArray changepass(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "username", s(p, "username"));
        String fresh = s(p, "newpassword");
        // Refused with an empty array when the user is unknown, the old password differs, the new
        // one is empty or its repeat differs.
        if (user == null || !user.getString("password").equals(s(p, "pass")) || fresh.isEmpty() || !fresh.equals(s(p, "repassword"))) {
            return new JSONArray();
        }
        user.put("password", fresh);
        return new JSONArray().put(new JSONObject().put("username", user.getString("username")));
    }

    private static JSONArray genqr(Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "username", s(p, "username"));
        if (user == null) {
            return new JSONArray();
        }
        String code = "QR" + (++sequence) + user.getString("username").toUpperCase(Locale.US);
        // Only outlet-type users get a discount, status and earnback on their code; a member's
        // code gets 0 and empty strings.
        boolean outlet = user.getString("tipe").contains("outlet");
        db.getJSONArray("qrcodes").put(new JSONObject().put("kodescan", code).put("owner", user.getString("username"))
                .put("tipe", user.getString("tipe"))
                .put("diskon", outlet ? String.valueOf((int) number(s(p, "diskon"))) : "0")
                .put("status", outlet ? user.getString("status") : "")
                .put("earnback", outlet ? user.getString("earnback") : ""));
        return new JSONArray().put(new JSONObject().put("kodescan", code));
    }

    private static JSONObject qrcode(String code) throws JSONException {
        return find("qrcodes", "kodescan", code);
    }

    private static JSONObject outletOf(String username) throws JSONException {
        return find("outlets", "username", username);
    }

    private static JSONObject notiflama(String code) throws JSONException {
        JSONObject qr = qrcode(code);
        JSONObject pending = qr == null ? null : qr.optJSONObject("pending");
        if (pending == null) {
            return reply(0, "Menunggu transaksi");
        }
        return reply(1, "Konfirmasi pembayaran " + pending.getString("jumlahtransaksi") + " di "
                + pending.getString("tenant") + ": potong " + pending.getInt("potong") + " MSP?");
    }

    private static JSONObject konfirm(String code) throws JSONException {
        JSONObject qr = qrcode(code);
        JSONObject pending = qr == null ? null : qr.optJSONObject("pending");
        if (pending == null) {
            return reply(0, "Tidak ada transaksi untuk dikonfirmasi");
        }
        String member = qr.getString("owner");
        // With too few points the pending payment is dropped, not kept, so the outlet has to post
        // it again.
        if (find("users", "username", member).getInt("msp") < pending.getInt("potong")) {
            qr.remove("pending");
            return reply(0, "MSP tidak cukup");
        }
        applyPayment(member, pending);
        qr.remove("pending");
        return reply(1, "Pembayaran berhasil dikonfirmasi");
    }

    /** Moves the points of one payment: potong leaves the member, earn comes back. */
    private static void applyPayment(String member, JSONObject payment) throws JSONException {
        String tenant = payment.getString("tenant");
        credit(member, -payment.getInt("potong"), "Pay", payment.getString("jumlahtransaksi"), tenant);
        credit(member, payment.getInt("earn"), "Earnback", "0", tenant);
    }

    /**
     * Checks run in a fixed order (vouchers, QR codes, usernames, points codes), and the first
     * match decides the reply and its beda.
     */
    private static JSONObject cek(String id, String tipe, String kode) throws JSONException {
        JSONObject voucher = find("vouchers", "kvc", kode);
        if (voucher != null && tipe.contains("admin")) {
            return reply(1, "Voucher valid: " + voucher.getString("keterangan")).put("beda", "admin");
        }
        if (voucher != null && tipe.contains("outlet")) {
            return voucher.getString("uset").contains("1") ? reply(0, "Voucher sudah digunakan")
                    : reply(1, "Voucher valid: " + voucher.getString("keterangan")).put("beda", "outlet");
        }
        JSONObject qr = qrcode(kode);
        JSONObject scanner = find("users", "username", id);
        if (qr != null && tipe.contains("outlet") && qr.getString("tipe").contains("member") && scanner != null) {
            return reply(1, "QR milik " + qr.getString("owner")).put("beda", "outlet").put("usr", qr.getString("owner"))
                    .put("status", scanner.getString("status")).put("earnb", scanner.getString("earnback"));
        }
        if (qr != null && tipe.contains("member") && qr.getString("tipe").contains("outlet")) {
            JSONObject outlet = outletOf(qr.getString("owner"));
            return reply(1, "Bayar ke " + outlet.getString("nama_outlet")).put("beda", "member")
                    .put("koutlet", String.valueOf(outlet.getInt("urutan"))).put("status", qr.getString("status"))
                    .put("earnb", qr.getString("earnback")).put("diskon", qr.getString("diskon"));
        }
        JSONObject friend = find("users", "username", kode);
        // A member cannot scan their own username for a referral.
        if (friend != null && tipe.contains("member") && friend.getString("tipe").contains("member") && !kode.equals(id)) {
            return reply(1, "Referral dari " + friend.getString("name")).put("beda", "member").put("usr", kode);
        }
        JSONObject msp = find("mspcodes", "code", kode);
        if (msp != null) {
            return msp.getString("usedby").isEmpty() ? reply(1, "Kode MSP " + msp.getInt("points") + " poin").put("beda", "getmsp")
                    : reply(0, "Kode MSP sudah dipakai");
        }
        return reply(0, "Kode tidak dikenal");
    }

    private static JSONObject claim(String id, String kode) throws JSONException {
        JSONObject voucher = find("vouchers", "kvc", kode);
        if (voucher == null) {
            return reply(0, "Voucher tidak ditemukan");
        }
        voucher.put("claimed", "1").put("claimby", id);
        return reply(1, "Voucher berhasil diklaim");
    }

    private static JSONObject usevoucher(String outlet, String kode) throws JSONException {
        JSONObject voucher = find("vouchers", "kvc", kode);
        if (voucher == null || voucher.getString("uset").contains("1")) {
            return reply(0, "Voucher tidak dapat digunakan");
        }
        voucher.put("uset", "1").put("idt", outlet);
        return reply(1, "Voucher berhasil digunakan");
    }

    private static JSONObject pay(Map<String, String> p) throws JSONException {
        String id = s(p, "id");
        JSONObject payment = new JSONObject().put("jumlahtransaksi", s(p, "jumlahtransaksi")).put("refno", s(p, "refno"))
                .put("potong", (int) number(s(p, "potong"))).put("earn", (int) number(s(p, "earn")));
        if (s(p, "tipe").contains("outlet")) {
            JSONObject qr = qrcode(s(p, "kodeQR"));
            JSONObject outlet = outletOf(id);
            if (qr == null || outlet == null) {
                return reply(0, "QR tidak dikenal");
            }
            // Posted by an outlet, the payment only waits on the code for the member; notiflama
            // reports it and konfirm applies it.
            qr.put("pending", payment.put("tenant", outlet.getString("nama_outlet")));
            return reply(1, "Menunggu konfirmasi " + qr.getString("owner"));
        }
        JSONObject qr = qrcode(s(p, "kodeQR"));
        JSONObject member = find("users", "username", id);
        if (qr == null || member == null) {
            return reply(0, "QR tidak dikenal");
        }
        if (member.getInt("msp") < payment.getInt("potong")) {
            return reply(0, "MSP tidak cukup");
        }
        // Posted by a member, the points move at once, with the tenant taken from the outlet that
        // owns the scanned code.
        applyPayment(id, payment.put("tenant", outletOf(qr.getString("owner")).getString("nama_outlet")));
        return reply(1, "Pembayaran berhasil").put("beda", "getpay");
    }

    private static JSONObject get(String id, String kode) throws JSONException {
        JSONObject msp = find("mspcodes", "code", kode);
        if (msp == null || !msp.getString("usedby").isEmpty() || find("users", "username", id) == null) {
            return reply(0, "Kode MSP tidak dapat dipakai");
        }
        msp.put("usedby", id);
        credit(id, msp.getInt("points"), "Get MSP", "0", "");
        return reply(1, "Selamat, " + msp.getInt("points") + " MSP masuk");
    }

    private static JSONObject getreferral(String id, String kode) throws JSONException {
        JSONObject member = find("users", "username", id);
        if (member == null || find("users", "username", kode) == null || !member.getString("referral").isEmpty()) {
            return reply(0, "Referral tidak dapat dipakai");
        }
        member.put("referral", kode);
        credit(kode, 5, "Referral", "0", id);
        return reply(1, "Bonus referral untuk " + kode);
    }

    private static JSONArray historymsp(String username) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray history = db.getJSONArray("history");
        for (int i = history.length() - 1; i >= 0; i--) {
            JSONObject row = history.getJSONObject(i);
            if (row.getString("username").equals(username)) {
                // urutan is the row's index plus one in the full history table, which is the
                // number readnotif takes back.
                found.add(new JSONObject(row.toString()).put("urutan", String.valueOf(i + 1)));
            }
        }
        return new JSONArray(found);
    }

    private static JSONArray readnotif(String username, String urutan) throws JSONException {
        JSONArray history = db.getJSONArray("history");
        // urutan 1 points at history row 0; an index out of range, or a row that belongs to
        // another user, is refused.
        int index = (int) number(urutan) - 1;
        if (index < 0 || index >= history.length() || !history.getJSONObject(index).getString("username").equals(username)) {
            return new JSONArray();
        }
        history.getJSONObject(index).put("terbaca", "1");
        return new JSONArray().put(new JSONObject().put("username", username));
    }

    private static JSONArray voucher(String idp) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject v : rows("vouchers")) {
            if (v.getString("idp").equals(idp) || v.getString("idt").equals(idp) || v.optString("claimby").equals(idp)) {
                out.put(new JSONObject(v.toString()).put("urutan", String.valueOf(v.getInt("urutan")))
                        .put("image_url", url(v.getString("image_url"))));
            }
        }
        return out;
    }

    private static JSONObject shareapp(String id, String ket, String pnt) throws JSONException {
        if (find("users", "username", id) == null) {
            return new JSONObject().put("sukses1", 0).put("pesanshare", "User tidak dikenal");
        }
        int points = (int) number(pnt);
        credit(id, points, ket, "0", "");
        return new JSONObject().put("sukses1", 1).put("pesanshare", ket + ": +" + points + " MSP");
    }

    private static JSONObject welcome(String username) throws JSONException {
        JSONArray welcomed = db.getJSONArray("welcomed");
        for (int i = 0; i < welcomed.length(); i++) {
            if (welcomed.getString(i).equals(username)) {
                return reply(0, "Welcome gift sudah diambil");
            }
        }
        if (find("users", "username", username) == null) {
            return reply(0, "User tidak dikenal");
        }
        welcomed.put(username);
        credit(username, 30, "Welcome Gift", "0", "");
        return reply(1, "Selamat, 30 MSP masuk");
    }

    private static JSONArray daftar(Map<String, String> p) throws JSONException {
        if (s(p, "nmdepan").isEmpty() || s(p, "nohp").isEmpty() || s(p, "nmperusahaan").isEmpty()) {
            return new JSONArray();
        }
        // Every posted field is stored as it came, and idmember is filled with a REG number when
        // none was sent.
        JSONObject row = new JSONObject(p);
        if (s(p, "idmember").isEmpty()) {
            row.put("idmember", "REG" + (++sequence));
        }
        db.getJSONArray("registrations").put(row);
        return new JSONArray().put(new JSONObject().put("idmember", row.getString("idmember")));
    }
}
