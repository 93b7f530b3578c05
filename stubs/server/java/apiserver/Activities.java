// Stand-in for the app's HTTP API server (which can't be had here): categories, ads, activities with
// their fee options and refund settings, sign-up orders, payments (balance for real; WeChat Pay and
// Alipay only get their parameters, so those orders stay unpaid), cancellations with refunds and ticket checks.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.List;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;
import static apiserver.Store.HOST;

class Activities {
    static void register(ApiServer a) {
        a.on("activity.activitycats", r -> {
            List<JSONObject> cats = r.s.all("cats", c -> !r.has("pid") ? c.optInt("pid") == 0 : c.optInt("pid") == r.i("pid"));
            cats.sort((x, y) -> x.optInt("sort") != y.optInt("sort") ? x.optInt("sort") - y.optInt("sort") : x.optInt("id") - y.optInt("id"));
            JSONArray items = new JSONArray();
            for (JSONObject c : cats) {
                JSONObject item = o("cid", c.optInt("id"), "catname", c.optString("catname"));
                if (c.has("img")) put(item, "img", c.optString("img"));
                if (c.has("count")) put(item, "count", c.optJSONArray("count"));
                if (!r.has("pid")) {
                    JSONArray children = new JSONArray();
                    List<JSONObject> kids = r.s.all("cats", k -> k.optInt("pid") == c.optInt("id"));
                    kids.sort((x, y) -> x.optInt("id") - y.optInt("id"));
                    for (JSONObject k : kids) children.put(o("cid", k.optInt("id"), "catname", k.optString("catname"), "img", k.optString("img")));
                    put(item, "children", children);
                }
                items.put(item);
            }
            return o("status", 1, "items", items);
        });

        a.on("config.getads", r -> {
            JSONArray banners = new JSONArray();
            for (JSONObject ad : r.s.all("ads", ad -> ad.optInt("type") == r.i("type"))) {
                String kind = ad.optString("adstype");
                JSONObject t = kind.equals("1") ? null : r.s.first(kind.equals("2") ? "clubs" : kind.equals("3") ? "activities" : "games",
                        x -> x.optInt("state", 1) != 2);
                if (!kind.equals("1") && t == null) continue; // nothing to point at yet
                String pic = t == null || t.optString("picurl").isEmpty() ? Store.img("ad" + ad.optInt("id")) : t.optString("picurl");
                banners.put(o("adid", ad.optInt("id"), "adstype", kind, "aid", t == null ? 0 : t.optInt("id"), "picurl", pic,
                        "weburl", t == null ? r.s.helpUrl(ad.optString("help")) : kind.equals("3") ? t.optString("weburl") : "",
                        "title", t == null ? ad.optString("title") : t.optString("title", ad.optString("title"))));
            }
            return o("status", 1, "banners", banners);
        });

        a.on("activity.add", r -> {
            JSONObject u = r.me(), club = r.s.get("clubs", r.i("clubid"));
            JSONArray fees = new JSONArray(r.p("feesetup").isEmpty() ? "[]" : r.p("feesetup"));
            LocalDateTime st = Store.time(r.p("stime")), et = Store.time(r.p("etime"));
            String err = r.p("title").isEmpty() ? "请输入活动标题" : club == null || !Clubs.isMember(r.s, club, u) ? "请选择俱乐部"
                    : st == null || et == null ? "请选择活动时间" : et.isBefore(st) ? "结束时间不能早于开始时间"
                    : fees.length() == 0 ? "请设置活动费用" : null;
            if (err != null) return fail(err);
            JSONArray images = Clubs.images(r.s, r.p("images"));
            JSONObject act = r.s.add("activities", o("uid", u.optInt("id"), "club", club.optInt("id"), "actid", r.i("actid"),
                    "title", r.p("title"), "street", r.p("address"), "province", r.i("province"), "city", r.i("city"), "area", r.i("area"),
                    "stime", r.p("stime"), "etime", r.p("etime"), "deadline", r.p("deadline"), "isrefund", r.i("isrefund"), "date", r.p("date"),
                    "content", r.p("content"), "phone", r.p("phone").isEmpty() ? u.optString("mobile") : r.p("phone"), "notnull", r.p("notnull"),
                    "linkurl", r.p("linkurl"), "images", images, "picurl", images.length() > 0 ? images.optString(0) : "", "clickcount", 0));
            put(act, "address", (r.s.address(r.i("province"), r.i("city"), r.i("area")) + " " + r.p("address")).trim());
            put(act, "weburl", HOST + "/pages/activity/" + act.optInt("id") + ".html");
            for (int i = 0; i < fees.length(); i++) {
                JSONObject f = fees.optJSONObject(i);
                r.s.add("fees", o("act", act.optInt("id"), "title", f.optString("feetitle"), "cost", Store.yuan(Store.dec(f.optString("cost"))),
                        "quota", Store.num(f.optString("count"))));
            }
            return ok("发布成功");
        });
        a.on("activity.activity", r -> {
            JSONObject u = r.user();
            String key = r.p("keywords");
            List<JSONObject> rows = r.s.all("activities", x -> (r.i("city") == 0 || x.optInt("city") == r.i("city"))
                    && (r.i("clubid") == 0 || x.optInt("club") == r.i("clubid")) && x.optString("title").contains(key)
                    && (r.i("cid") == 0 || x.optInt("actid") == r.i("cid")));
            return page(r, rows, x -> {
                JSONObject w = r.s.get("users", x.optInt("uid"));
                BigDecimal low = null;
                for (JSONObject f : fees(r.s, x)) if (low == null || Store.dec(f.optString("cost")).compareTo(low) < 0) low = Store.dec(f.optString("cost"));
                return o("aid", x.optInt("id"), "title", x.optString("title"), "stime", x.optString("stime"), "picurl", x.optString("picurl"),
                        "address", x.optString("address"), "cost", Store.yuan(low == null ? BigDecimal.ZERO : low), "rcount", String.valueOf(signed(r.s, x)),
                        "username", w.optString("username"), "upic", w.optString("picurl"), "weburl", x.optString("weburl"),
                        "mobile", x.optString("phone"), "islike", r.s.liked(u, 4, x.optInt("id"), 1), "issign", issign(r.s, u, x),
                        "shareurl", x.optString("weburl"));
            });
        });
        a.on("activity.activityinfo", r -> {
            JSONObject u = r.user(), x = r.s.get("activities", r.i("aid"));
            if (x == null) return fail("活动不存在");
            put(x, "clickcount", x.optInt("clickcount") + 1);
            return o("status", 1, "items", o("issign", issign(r.s, u, x), "islike", r.s.liked(u, 4, x.optInt("id"), 1), "mobile", x.optString("phone"),
                    "shareurl", x.optString("weburl"), "desctail", x.optString("content"), "pic", x.optString("picurl")));
        });
        a.on("activity.mypublishact", r -> {
            JSONObject u = r.me();
            return page(r, r.s.all("activities", x -> x.optInt("uid") == u.optInt("id")), x -> mine(r.s, x));
        });
        a.on("activity.choose", r -> {
            JSONObject x = r.s.get("activities", r.i("aid"));
            JSONArray items = new JSONArray();
            if (x != null) for (JSONObject f : fees(r.s, x))
                items.put(o("chooseid", f.optInt("id"), "title", f.optString("title"), "cost", f.optString("cost"), "ycount", left(r.s, f)));
            return o("status", 1, "items", items);
        });

        a.on("activity.activityorder", r -> {
            JSONObject u = r.me(), x = r.s.get("activities", r.i("aid"));
            if (x == null) return fail("活动不存在");
            LocalDateTime end = Store.time(x.optString("deadline").isEmpty() ? x.optString("stime") : x.optString("deadline"));
            if (end != null && end.isBefore(LocalDateTime.now())) return fail("报名已截止");
            if (r.s.first("orders", y -> y.optInt("uid") == u.optInt("id") && y.optString("kind").equals("act") && y.optInt("aid") == x.optInt("id")
                    && live(r.s, y)) != null) return fail("您已报名该活动，请在我的订单中查看");
            JSONArray ids = new JSONArray();
            BigDecimal cost = BigDecimal.ZERO;
            StringBuilder titles = new StringBuilder();
            for (String id : r.p("feetype").split(",")) {
                JSONObject f = r.s.get("fees", Store.num(id));
                if (f == null || f.optInt("act") != x.optInt("id")) continue;
                if (f.optInt("quota") > 0 && Store.num(left(r.s, f)) <= 0) return fail(f.optString("title") + "名额已满");
                ids.put(f.optInt("id"));
                cost = cost.add(Store.dec(f.optString("cost")));
                titles.append(titles.length() > 0 ? "，" : "").append(f.optString("title"));
            }
            if (ids.length() == 0) return fail("请选择报名项目");
            JSONObject order = r.s.newOrder(u, "act", x.optInt("id"), cost);
            put(order, "fees", ids); put(order, "feetitle", titles.toString()); put(order, "isbuysafe", r.i("isbuysafe"));
            r.s.notice(u.optInt("id"), "活动信息", order.optInt("id"), x.optString("picurl"), "您已报名活动" + x.optString("title") + "，请尽快完成支付");
            return put(ok("报名成功"), "orderid", String.valueOf(order.optInt("id")));
        });
        a.on("activity.actorderinfo", r -> {
            JSONObject u = r.me(), order = r.s.order(u, r.p("orderid"));
            JSONObject x = order == null ? null : r.s.target(order);
            if (x == null || !order.optString("kind").equals("act")) return fail("订单不存在");
            return o("status", 1, "msg", "", "picurl", x.optString("picurl"), "title", x.optString("title"), "cost", order.optString("cost"),
                    "point", u.optInt("point"), "feetitle", order.optString("feetitle"), "clickcount", String.valueOf(x.optInt("clickcount")),
                    "likes", String.valueOf(r.s.likes(4, x.optInt("id"), 1)), "addtime", order.optString("addtime"), "stime", x.optString("stime"),
                    "address", x.optString("address"));
        });
        a.on("activity.confirmactivity", r -> confirm(r, "act"));

        a.on("order.myactivity", r -> {
            JSONObject u = r.me();
            List<JSONObject> rows = r.s.all("orders", x -> x.optInt("uid") == u.optInt("id") && x.optString("kind").equals("act")
                    && !x.optBoolean("deleted") && r.s.filter(x, r.i("status")) && r.s.start(x).startsWith(r.p("date")));
            return page(r, rows, x -> {
                JSONObject t = r.s.target(x);
                int s = r.s.state(x);
                return o("orderid", String.valueOf(x.optInt("id")), "otype", "0", "ostatus", Store.STATES[s], "bstatus", "",
                        "picurl", t.optString("picurl"), "title", t.optString("title"), "stime", t.optString("stime"), "etime", t.optString("etime"),
                        "address", t.optString("address"), "cost", x.optString("cost"), "mobile", t.optString("phone"), "isdel", deletable(s));
            });
        });
        a.on("order.myactivitydet", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null || !x.optString("kind").equals("act")) return put(fail("订单不存在"), "items", new JSONArray());
            JSONObject t = r.s.target(x), w = r.s.get("users", t.optInt("uid"));
            int s = r.s.state(x);
            return o("status", 1, "msg", "", "items", new JSONArray().put(o("ostatus", Store.STATES[s], "orderid", String.valueOf(x.optInt("id")),
                    "aid", String.valueOf(t.optInt("id")), "picurl", t.optString("picurl"), "stime", t.optString("stime"), "feetitle", x.optString("feetitle"),
                    "title", t.optString("title"), "address", t.optString("address"), "payfor", x.optString("cost"), "rancode", x.optString("rancode"),
                    "codepic", x.optString("codepic"), "addtime", x.optString("addtime"), "upic", w.optString("picurl"), "mobile", t.optString("phone"),
                    "username", w.optString("username"), "paytime", x.optString("paytime"), "orderstatus", s)));
        });
        a.on("order.myactivitydel", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null || !x.optString("kind").equals("act")) return fail("订单不存在");
            return withdraw(r.s, x, r.s.target(x).optString("title"), "活动信息", x.optInt("id"));
        });
        a.on("order.delactivityorder", r -> delete(r, "act"));
        // The URL in an order's QR code (Store.qr), posted by the scanner with its token: the organiser checks a ticket in.
        a.on("order.verify", r -> {
            JSONObject u = r.me(), x = r.s.first("orders", y -> !y.optString("rancode").isEmpty() && y.optString("rancode").equals(r.p("rancode")));
            JSONObject t = x == null ? null : r.s.target(x);
            if (t == null) return fail("验证码无效");
            if (t.optInt("uid") != u.optInt("id")) return fail("您不是发布者，不能验证");
            if (r.s.state(x) != 4) return fail(r.s.state(x) == 5 ? "该验证码已使用" : "订单" + Store.STATES[r.s.state(x)]);
            put(x, "orderstatus", 5);
            String title = x.optString("kind").equals("act") ? t.optString("title") : Games.title(r.s, t);
            return ok("验证成功：" + r.s.get("users", x.optInt("uid")).optString("username") + " " + title);
        });
    }

    // ---- shared by activity and game orders ----

    /** activity.confirmactivity and aboutball.confirmgameorder. */
    static JSONObject confirm(ApiServer.Req r, String kind) throws Exception {
        JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
        if (x == null || !x.optString("kind").equals(kind)) return fail("订单不存在");
        JSONObject t = r.s.target(x);
        String payment = r.p("payment"), title = kind.equals("act") ? t.optString("title") : Games.title(r.s, t);
        if (payment.equals("weixin")) {
            String prepay = "wx" + hex(16), nonce = hex(16), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String appid = System.getProperty("apiserver.wxappid", "wx0000000000000000"), partner = "1000000000";
            // The sign here is an upper-case MD5 of these fields alone. WeChat Pay's app signature
            // appends the merchant's API key to this string before hashing, so no key takes part
            // in this one.
            String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + prepay + "&timestamp=" + stamp).toUpperCase();
            return o("status", 1, "msg", prepay, "payinfo", o("appid", appid, "partnerid", partner, "noncestr", nonce, "timestamp", stamp, "sign", sign));
        }
        if (payment.equals("alipay")) {
            String biz = o("out_trade_no", x.optString("ordersn"), "total_amount", x.optString("cost"), "subject", title,
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(Store.now() + ":00", StandardCharsets.UTF_8) + "&version=1.0";
            // sign_type names RSA2, but the sign appended here is an MD5 hex digest of the string.
            // Alipay's RSA2 sign is a SHA256withRSA signature made with the merchant's private
            // key.
            return o("status", 1, "msg", info + "&sign=" + md5(info));
        }
        String err = r.s.pay(u, x, payment, r.i("point"), title);
        if (err != null) return fail(err);
        if (kind.equals("act"))
            r.s.notice(u.optInt("id"), "活动信息", x.optInt("id"), t.optString("picurl"), "您已成功报名活动" + title + "，验证码 " + x.optString("rancode"));
        else
            r.s.notice(u.optInt("id"), "约球信息", t.optInt("id"), t.optString("gamepic"), "您已成功加入球赛" + title);
        return ok("支付成功");
    }

    /** Leaving a paid or unpaid order (order.myactivitydel, order.myballgamedel). */
    static JSONObject withdraw(Store s, JSONObject x, String title, String typeName, int noticeId) {
        int state = s.state(x);
        if (state != 1 && state != 4) return fail("当前订单状态不能取消");
        boolean paid = Store.dec(x.optString("paid")).signum() > 0 || x.optInt("point") > 0;
        String err = state == 4 && paid ? Store.refundRule(s.target(x)) : null;
        if (err != null) return fail(err);
        s.cancel(x, title);
        boolean refunded = x.optInt("orderstatus") == 3;
        s.notice(x.optInt("uid"), typeName, noticeId, "", (refunded ? "退款已退回账户余额：" : "订单已取消：") + title);
        return put(ok(refunded ? "退款成功，款项已退回账户余额" : "订单已取消"), "msg1", "");
    }

    static JSONObject delete(ApiServer.Req r, String kind) {
        JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
        if (x == null || !x.optString("kind").equals(kind)) return fail("订单不存在");
        if (deletable(r.s.state(x)).equals("0")) return fail("当前订单状态不能删除");
        put(x, "deleted", true);
        return ok("删除成功");
    }

    static String deletable(int state) { return state == 3 || state == 5 || state == 6 || state == 7 ? "1" : "0"; }

    /** An order that holds its place: unpaid, paid, or waiting for a refund. */
    static boolean live(Store s, JSONObject x) { int st = s.state(x); return st == 1 || st == 2 || st == 4 || st == 5; }

    static String hex(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(Integer.toHexString(Store.RANDOM.nextInt(16))); return b.toString(); }

    static String md5(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    // ---- activities ----

    static List<JSONObject> fees(Store s, JSONObject act) {
        List<JSONObject> list = s.all("fees", f -> f.optInt("act") == act.optInt("id"));
        list.sort((x, y) -> x.optInt("id") - y.optInt("id"));
        return list;
    }

    /** Places left of a fee option ("不限" without a quota). */
    static String left(Store s, JSONObject f) {
        if (f.optInt("quota") <= 0) return "不限";
        int taken = 0;
        for (JSONObject x : s.all("orders", x -> x.optString("kind").equals("act") && x.optInt("aid") == f.optInt("act") && live(s, x))) {
            JSONArray ids = x.optJSONArray("fees");
            for (int i = 0; i < ids.length(); i++) if (ids.optInt(i) == f.optInt("id")) taken++;
        }
        return String.valueOf(Math.max(0, f.optInt("quota") - taken));
    }

    /** Paid sign-ups. */
    static int signed(Store s, JSONObject act) {
        return s.all("orders", x -> x.optString("kind").equals("act") && x.optInt("aid") == act.optInt("id") && (s.state(x) == 4 || s.state(x) == 5)).size();
    }

    static int issign(Store s, JSONObject u, JSONObject act) {
        return u != null && s.first("orders", x -> x.optInt("uid") == u.optInt("id") && x.optString("kind").equals("act")
                && x.optInt("aid") == act.optInt("id") && (s.state(x) == 4 || s.state(x) == 5)) != null ? 1 : 0;
    }

    /** An activity as "my published" and "my follows" show it. */
    static JSONObject mine(Store s, JSONObject x) {
        int quota = 0;
        for (JSONObject f : fees(s, x)) quota += f.optInt("quota");
        LocalDateTime st = Store.time(x.optString("stime")), et = Store.time(x.optString("etime")), now = LocalDateTime.now();
        String state = st != null && now.isBefore(st) ? "报名中" : et != null && now.isBefore(et) ? "进行中" : "已结束";
        return o("aid", x.optInt("id"), "title", x.optString("title"), "stime", x.optString("stime"), "etime", x.optString("etime"),
                "address", x.optString("address"), "picurl", x.optString("picurl"), "count", quota > 0 ? String.valueOf(quota) : "不限",
                "rcount", String.valueOf(signed(s, x)), "startstr", state, "weburl", x.optString("weburl"), "shareurl", x.optString("weburl"));
    }
}
