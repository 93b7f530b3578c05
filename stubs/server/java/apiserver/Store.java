// Stand-in for the app's HTTP API server (which can't be had here): its in-memory store. Rows are JSON
// objects in named tables, with ids from one global counter (unique across every kind of row and order).
// Seeded here is only what no app call creates: regions (from province_data.json), categories, venues
// with court types and time slots, ads, help pages and config.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static apiserver.ApiServer.o;
import static apiserver.ApiServer.put;

public class Store {
    static final String HOST = "http://api.sports.example";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final SecureRandom RANDOM = new SecureRandom();
    static final String[] STATES = {"", "待付款", "待退款", "已退款", "待参与", "已完成", "已取消", "已过期"};

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<Integer, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int last;
    final Map<Integer, String> names = new HashMap<>();      // region id → name
    final Map<Integer, JSONArray> areas = new HashMap<>();   // city id → [{id, name}]
    final Map<Integer, Integer> provinceOf = new HashMap<>(); // city id → province id
    String appVer = System.getProperty("apiserver.appver", "1.0");

    Store() throws IOException {
        JSONArray provinces;
        try {
            provinces = new JSONArray(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("apiserver.regions", "src/main/assets/province_data.json"))), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) { throw new IOException(e); }
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject p = provinces.optJSONObject(i), pn = p.optJSONObject("name");
            names.put(pn.optInt("id"), pn.optString("name"));
            JSONArray cities = p.optJSONArray("city");
            for (int k = 0; k < cities.length(); k++) {
                JSONObject cn = cities.optJSONObject(k).optJSONObject("name");
                names.put(cn.optInt("id"), cn.optString("name"));
                provinceOf.put(cn.optInt("id"), pn.optInt("id"));
                JSONArray list = new JSONArray(), as = cities.optJSONObject(k).optJSONArray("area");
                for (int a = 0; a < as.length(); a++) {
                    JSONObject an = as.optJSONObject(a);
                    names.put(an.optInt("id"), an.optString("name"));
                    list.put(o("id", an.optInt("id"), "name", an.optString("name")));
                }
                areas.put(cn.optInt("id"), list);
            }
        }
        seed();
    }

    // ---- what tests use ----

    /** The user row of a mobile, or null. */
    public synchronized JSONObject user(String mobile) { return first("users", u -> u.optString("mobile").equals(mobile)); }

    /** The latest SMS code sent to a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        JSONObject c = first("sms", x -> x.optString("mobile").equals(mobile));
        return c == null ? null : c.optString("code");
    }

    /** Credits a user's balance (there is no top-up in the app) and writes the ledger row. */
    public synchronized void addBalance(String mobile, String yuan) { money(user(mobile), new BigDecimal(yuan), "充值"); }

    /** The version config.get announces (the app updates when it differs from its versionName). */
    public synchronized void setAppVersion(String ver) { appVer = ver; }

    /** The rows of a table, newest first (e.g. "feedback"). */
    public synchronized List<JSONObject> rows(String table) { return new ArrayList<>(t(table)); }

    // ---- tables ----

    List<JSONObject> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    JSONObject add(String table, JSONObject row) {
        put(row, "id", ++last);
        put(row, "addtime", now());
        t(table).add(0, row); // newest first
        return row;
    }

    JSONObject get(String table, int id) { return first(table, x -> x.optInt("id") == id); }

    JSONObject first(String table, Predicate<JSONObject> f) {
        for (JSONObject x : t(table)) if (f.test(x)) return x;
        return null;
    }

    List<JSONObject> all(String table, Predicate<JSONObject> f) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : t(table)) if (f.test(x)) list.add(x);
        return list;
    }

    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }

    static BigDecimal dec(String s) { try { return new BigDecimal(s.replace("￥", "").trim()); } catch (Exception e) { return BigDecimal.ZERO; } }

    static String yuan(BigDecimal d) { return d.setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static LocalDateTime time(String s) {
        try { return LocalDateTime.parse(s.trim(), TIME); } catch (Exception e) {
            try { return LocalDate.parse(s.trim()).atStartOfDay(); } catch (Exception e2) { return null; }
        }
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    // ---- users, tokens, likes ----

    JSONObject byToken(String token) {
        if (token.isEmpty()) return null;
        JSONObject t = first("tokens", x -> x.optString("token").equals(token));
        return t == null ? null : get("users", t.optInt("uid"));
    }

    String login(JSONObject u) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Integer.toHexString(RANDOM.nextInt(16)));
        add("tokens", o("token", b.toString(), "uid", u.optInt("id")));
        return b.toString();
    }

    /** 1 when the user follows (type 1) or liked (type 2) row aid of the tableid. */
    int liked(JSONObject u, int tableid, int aid, int type) {
        return u != null && first("likes", l -> l.optInt("uid") == u.optInt("id") && l.optInt("tableid") == tableid
                && l.optInt("aid") == aid && l.optInt("type") == type) != null ? 1 : 0;
    }

    int likes(int tableid, int aid, int type) {
        return all("likes", l -> l.optInt("tableid") == tableid && l.optInt("aid") == aid && l.optInt("type") == type).size();
    }

    String address(int province, int city, int area) {
        String p = names.getOrDefault(province, ""), c = names.getOrDefault(city, ""), a = names.getOrDefault(area, "");
        return (c.equals(p) ? p + " " + a : p + " " + c + " " + a).trim();
    }

    // ---- money, points, notices ----

    /** Adds amount (negative: takes) to the balance and writes the balance ledger. */
    void money(JSONObject u, BigDecimal amount, String remark) {
        BigDecimal total = dec(u.optString("money")).add(amount);
        put(u, "money", yuan(total));
        add("accountlog", o("uid", u.optInt("id"), "type", amount.signum() < 0 ? 2 : 1,
                "money", amount.abs().doubleValue(), "total", total.doubleValue(), "remark", remark));
    }

    /** Adds points (negative: takes) and writes the points ledger. */
    void points(JSONObject u, int points, String remark) {
        put(u, "point", u.optInt("point") + points);
        add("pointlog", o("uid", u.optInt("id"), "type", points < 0 ? 2 : 1, "total", Math.abs(points), "remark", remark));
    }

    void notice(int uid, String typeName, int orderid, String picurl, String content) {
        add("notices", o("uid", uid, "typeName", typeName, "orderid", orderid, "picurl", picurl, "content", content, "isread", "0"));
    }

    // ---- orders of activities ("act") and games ("game") ----

    /** An order of the user by its id or its order number. */
    JSONObject order(JSONObject u, String idOrSn) {
        return first("orders", x -> x.optInt("uid") == u.optInt("id") && !x.optBoolean("deleted")
                && (x.optString("ordersn").equals(idOrSn) || String.valueOf(x.optInt("id")).equals(idOrSn)));
    }

    JSONObject newOrder(JSONObject u, String kind, int aid, BigDecimal cost) {
        JSONObject x = add("orders", o("uid", u.optInt("id"), "kind", kind, "aid", aid, "cost", yuan(cost), "orderstatus", 1,
                "point", 0, "paid", "0", "paytime", "", "rancode", "", "codepic", "", "uname", "", "phone", ""));
        put(x, "ordersn", "YB" + LocalDate.now().toString().replace("-", "") + x.optInt("id"));
        return x;
    }

    /** What the order is for: its activity or game row. */
    JSONObject target(JSONObject x) { return get(x.optString("kind").equals("act") ? "activities" : "games", x.optInt("aid")); }

    String start(JSONObject x) { JSONObject t = target(x); return t == null ? "" : t.optString("stime"); }

    /** The order's status code, after moving it on once its start time has passed. */
    int state(JSONObject x) {
        int s = x.optInt("orderstatus");
        LocalDateTime st = time(start(x));
        if ((s == 1 || s == 4) && st != null && st.isBefore(LocalDateTime.now())) put(x, "orderstatus", s = s == 1 ? 7 : 5);
        return s;
    }

    /** The list filter: 0 all, 1 unpaid, 99 paid and waiting, 2 refunds. */
    boolean filter(JSONObject x, int status) {
        int s = state(x);
        return status == 1 ? s == 1 : status == 99 ? s == 4 : status == 2 ? s == 2 || s == 3 : true;
    }

    /** Pays an unpaid order: "cash" from the balance (and points), "" only when nothing is due. */
    String pay(JSONObject u, JSONObject x, String payment, int point, String title) {
        if (state(x) != 1) return "订单不是待付款状态";
        if (point < 0 || point > u.optInt("point")) return "积分不足";
        BigDecimal due = dec(x.optString("cost")).subtract(BigDecimal.valueOf(point, 2));
        if (due.signum() < 0) return "使用的积分超过订单金额";
        if (payment.equals("cash")) {
            if (dec(u.optString("money")).compareTo(due) < 0) return "余额不足";
        } else if (due.signum() > 0) return "请选择支付方式";
        if (due.signum() > 0) money(u, due.negate(), "支付：" + title);
        if (point > 0) points(u, -point, "抵扣：" + title);
        String rancode = code(6);
        put(x, "orderstatus", 4); put(x, "paid", yuan(due)); put(x, "point", point); put(x, "paytime", now());
        put(x, "rancode", rancode); put(x, "codepic", HOST + "/img/code-" + rancode + ".jpg");
        return null;
    }

    /** Cancels an order: a paid one is refunded (balance and points back), an unpaid one is cancelled. */
    void cancel(JSONObject x, String title) {
        JSONObject u = get("users", x.optInt("uid"));
        if (state(x) == 4 && (dec(x.optString("paid")).signum() > 0 || x.optInt("point") > 0)) {
            if (dec(x.optString("paid")).signum() > 0) money(u, dec(x.optString("paid")), "退款：" + title);
            if (x.optInt("point") > 0) points(u, x.optInt("point"), "退还：" + title);
            put(x, "orderstatus", 3);
        } else {
            put(x, "orderstatus", 6);
        }
    }

    /** Why a paid order may not be refunded under the refund rule (1 any time, 2 until N days before, 3 never). */
    static String refundRule(JSONObject target) {
        int rule = target.optInt("isrefund");
        LocalDateTime st = time(target.optString("stime"));
        if (rule == 3) return "该项目不支持退款";
        if (rule == 2 && st != null && LocalDateTime.now().isAfter(st.minusDays(num(target.optString("date")))))
            return "已超过退款期限";
        return null;
    }

    // ---- images and pages ----

    /** Stores a base64 data URI and answers its URL; other values (an URL, "") are kept as they are. */
    String image(String value) {
        value = value.trim();
        if (!value.startsWith("data:")) return value;
        byte[] bytes = Base64.getMimeDecoder().decode(value.substring(value.indexOf(',') + 1));
        int id = ++last;
        uploads.put(id, bytes);
        return HOST + "/uploads/" + id + ".jpg";
    }

    static String img(String name) { return HOST + "/img/" + name + ".jpg"; }

    /** The bytes served for a GET path, or null when the path is an API call. */
    byte[] file(String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 3) return null;
        String name = parts[parts.length - 1], base = name.replaceAll("\\..*", "");
        switch (parts[1]) {
            case "uploads": return uploads.getOrDefault(num(base), new byte[0]);
            case "img": if (!pictures.containsKey(base)) pictures.put(base, base.startsWith("code-") ? qr(HOST + "/order.verify?rancode=" + base.substring(5)) : picture(base)); return pictures.get(base);
            case "download": byte[] apk = new byte[64 * 1024]; new java.util.Random(1).nextBytes(apk); return apk;
            case "pages": return page(parts[2], num(base)).getBytes(StandardCharsets.UTF_8);
            default: return null;
        }
    }

    /** A plain picture, its colour taken from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.WHITE);
        g.fillOval(50, 50, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "jpg", out);
        return out.toByteArray();
    }

    /** An order's ticket: a QR code of the URL that verifies its code (the organiser scans it). */
    private static byte[] qr(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) im.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "jpg", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) { throw new IOException(e); }
    }

    private String page(String kind, int id) {
        JSONObject row = get(kind.equals("activity") ? "activities" : kind.equals("game") ? "games"
                : kind.equals("club") ? "clubs" : kind.equals("help") ? "helps" : kind.equals("post") ? "posts" : "users", id);
        if (row == null) return html("未找到", "<p>内容不存在</p>");
        switch (kind) {
            case "activity":
            case "post": // a club post: its text and all its pictures
                StringBuilder b = new StringBuilder(kind.equals("post") ? "" : "<p>" + esc(row.optString("stime")) + " 至 "
                        + esc(row.optString("etime")) + "</p><p>" + esc(row.optString("address")) + "</p>");
                b.append("<p>").append(esc(row.optString("content"))).append("</p>");
                JSONArray ims = row.optJSONArray("images");
                for (int i = 0; ims != null && i < ims.length(); i++) b.append("<img width=\"100%\" src=\"").append(ims.optString(i)).append("\">");
                return html(row.optString("title"), b.toString());
            case "game":
                return html(row.optString("gametitle") + " VS " + row.optString("ketitle"), "<p>" + esc(row.optString("stime"))
                        + "</p><p>" + esc(row.optString("address")) + "</p><p>" + esc(row.optString("content")) + "</p>");
            case "club":
                return html(row.optString("title"), "<img width=\"50%\" src=\"" + row.optString("picurl") + "\"><p>"
                        + esc(row.optString("address")) + "</p>");
            case "help":
                return html(row.optString("title"), "<p>" + esc(row.optString("body")) + "</p>");
            default:
                return html("邀请", "<p>" + esc(row.optString("username")) + " 邀请您一起运动</p>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---- seeds: only what no app call creates ----

    private void seed() {
        // Categories: top level 精选 (1), 户外 (2), 约球 (3), listed 精选, 约球, 户外.
        add("cats", o("pid", 0, "catname", "精选", "sort", 0));
        add("cats", o("pid", 0, "catname", "户外", "sort", 2));
        add("cats", o("pid", 0, "catname", "约球", "sort", 1));
        Object[][] balls = {{"足球", new int[]{5, 7, 11}, "400"}, {"篮球", new int[]{3, 5}, "200"},
                {"羽毛球", new int[]{1, 2}, "60"}, {"网球", new int[]{1, 2}, "120"}, {"乒乓球", new int[]{1, 2}, "40"}};
        List<JSONObject> ballRows = new ArrayList<>();
        for (Object[] b : balls) {
            JSONArray count = new JSONArray();
            for (int n : (int[]) b[1]) count.put(n);
            ballRows.add(add("cats", o("pid", 3, "catname", b[0], "img", img("ball" + ballRows.size()), "count", count, "price", b[2])));
        }
        String[] outdoor = {"徒步", "骑行", "登山", "露营"};
        for (int i = 0; i < outdoor.length; i++) add("cats", o("pid", 2, "catname", outdoor[i], "img", img("outdoor" + i)));
        // Venues, their court types (one ball each) and time slots.
        Object[][] venues = {
                {"天河体育中心", 127, 1047, "天河路299号", 113.3245, 23.1381, 2}, {"越秀山体育场", 127, 1048, "应元路1号", 113.2665, 23.1405, 1},
                {"海珠全民健身中心", 127, 1049, "新港中路397号", 113.3190, 23.1025, 2}, {"白云公园球场", 127, 1050, "云城东路", 113.2720, 23.1620, 1},
                {"深圳湾体育中心", 128, 1053, "滨海大道3001号", 113.9430, 22.5190, 2}};
        for (int v = 0; v < venues.length; v++) {
            Object[] d = venues[v];
            int city = (Integer) d[1];
            JSONObject venue = add("venues", o("title", d[0], "province", provinceOf.get(city), "city", city, "area", d[2],
                    "addr", names.get(city) + names.get((Integer) d[2]) + d[3], "lng", d[4], "lat", d[5], "feetype", d[6],
                    "contact", "前台", "tel", "020-8" + (1000000 + v * 1111), "servicetime", "09:00-21:00",
                    "picurl", img("venue" + v), "images", img("venuehead" + v), "courninfo", "场地设施齐全，可约球、可包场"));
            for (int k = 0; k < 2; k++) {
                JSONObject ball = ballRows.get((v + k) % ballRows.size());
                JSONObject type = add("parktypes", o("venue", venue.optInt("id"), "title", ball.optString("catname") + "场", "ball", ball.optInt("id")));
                String[][] slots = {{"1号场", "09:00-11:00"}, {"1号场", "14:00-16:00"}, {"2号场", "19:00-21:00"}};
                for (String[] s : slots)
                    add("slots", o("venue", venue.optInt("id"), "tid", type.optInt("id"), "title", s[0], "servicetime", s[1],
                            "price", (Integer) d[6] == 1 ? "0" : ball.optString("price"), "ballid", ball.optInt("id"), "catname", ball.optString("catname")));
            }
        }
        // Help pages (config's about and instruction are two of them).
        String[][] helps = {{"如何创建俱乐部", "在“俱乐部”页点击创建，填写名称、类型和地区，上传标志即可。"},
                {"如何发起约球", "在“约球”页选择球类和球场场次，设置费用和对手后提交。"},
                {"如何报名活动", "打开活动详情，点击“立即报名”，选择费用项目后付款。"},
                {"余额与提现", "余额可用于支付报名费用；绑定银行卡后可申请提现。"},
                {"交易说明", "报名费用由发布者设置，支付后按退款规则可申请退款，款项退回账户余额。"},
                {"关于我们", "一个约球、约活动的运动社交应用。"}};
        for (String[] h : helps) add("helps", o("title", h[0], "body", h[1]));
        // Ads: what each points at is looked up when they are read (config.getads).
        add("ads", o("type", 1, "adstype", "1", "title", "新手指南", "help", "如何发起约球"));
        add("ads", o("type", 1, "adstype", "4", "title", "最新约球"));
        add("ads", o("type", 1, "adstype", "3", "title", "精彩活动"));
        add("ads", o("type", 2, "adstype", "1", "title", "创建俱乐部", "help", "如何创建俱乐部"));
        add("ads", o("type", 2, "adstype", "2", "title", "新俱乐部"));
    }

    String helpUrl(String title) {
        JSONObject h = first("helps", x -> x.optString("title").equals(title));
        return h == null ? "" : HOST + "/pages/help/" + h.optInt("id") + ".html";
    }
}
