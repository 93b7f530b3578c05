// Stand-in for the app's HTTP API server (which can't be had here): venues, court types and time slots
// (occupied once a game books them), ball games and challenges between clubs, joining a side, game
// orders and their payment, refunds and deletion, sign-up details and the trip calendar.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.TreeSet;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;
import static apiserver.Store.HOST;

class Games {
    static final String[] FEES = {"", "AA", "客队全担", "主队全担", "输方全担"};

    static void register(ApiServer a) {
        a.on("aboutball.courts", r -> {
            JSONObject u = r.user();
            double lng = Store.dec(r.p("lng")).doubleValue(), lat = Store.dec(r.p("lat")).doubleValue();
            List<JSONObject> rows = r.s.all("venues", v -> (r.i("ball") == 0 || !types(r.s, v, r.i("ball")).isEmpty())
                    && (r.i("feetype") == 0 || v.optInt("feetype") == r.i("feetype")) && (r.i("city") == 0 || v.optInt("city") == r.i("city"))
                    && (r.i("area") == 0 || v.optInt("area") == r.i("area")) && v.optString("title").contains(r.p("kword")));
            if (r.p("sort").equals("2")) rows.sort((x, y) -> r.s.likes(5, y.optInt("id"), 1) - r.s.likes(5, x.optInt("id"), 1));
            else if (lng != 0 || lat != 0) rows.sort((x, y) -> Double.compare(far(x, lng, lat), far(y, lng, lat)));
            else rows.sort((x, y) -> x.optInt("id") - y.optInt("id"));
            JSONObject p = page(r, rows, v -> o("aid", v.optInt("id"), "title", v.optString("title"), "feetype", v.optInt("feetype"),
                    "address", v.optString("addr"), "servicetime", v.optString("servicetime"), "picurl", v.optString("picurl"),
                    "courninfo", v.optString("courninfo"), "tel", v.optString("tel"), "like", String.valueOf(r.s.likes(5, v.optInt("id"), 1)),
                    "islike", r.s.liked(u, 5, v.optInt("id"), 1)));
            return put(put(p, "courtes", p.optJSONArray("items")), "ball", r.i("ball"));
        });
        a.on("aboutball.courninfo", r -> {
            JSONObject u = r.user(), v = r.s.get("venues", r.i("cid"));
            if (v == null) return fail("球场不存在");
            JSONArray parktype = new JSONArray();
            List<JSONObject> types = types(r.s, v, r.i("ball"));
            for (JSONObject t : types) parktype.put(o("tid", t.optInt("id"), "title", t.optString("title")));
            return o("status", 1, "msg", "", "courninfo", o("title", v.optString("title"), "contact", v.optString("contact"), "tel", v.optString("tel"),
                    "picurl", v.optString("picurl"), "images", v.optString("images"), "addr", v.optString("addr"), "islike", r.s.liked(u, 5, v.optInt("id"), 1)),
                    "parktype", parktype, "shows", types.isEmpty() ? new JSONArray() : shows(r.s, types.get(0).optInt("id"), r.p("appoint")));
        });
        a.on("aboutball.bytypecourninfo", r -> r.s.get("parktypes", r.i("tid")) == null ? fail("场地类型不存在")
                : o("status", 1, "msg", "", "shows", shows(r.s, r.i("tid"), r.p("appoint"))));
        a.on("aboutball.showsinfo", r -> {
            JSONObject slot = r.s.get("slots", r.i("cid"));
            if (slot == null) return put(fail("场次不存在"), "showsinfo", o("feetype", 0));
            return o("status", 1, "showsinfo", o("feetype", r.s.get("venues", slot.optInt("venue")).optInt("feetype")));
        });

        a.on("aboutball.add", r -> {
            JSONObject u = r.me(), home = r.s.get("clubs", r.i("htid")), vt = r.s.get("clubs", r.i("vtid")), slot = r.s.get("slots", r.i("pid"));
            String when = r.p("appoint");
            if (slot != null && when.length() == 10) when += " " + slot.optString("servicetime").substring(0, 5);
            String day = when.length() >= 10 ? when.substring(0, 10) : "";
            String err = home == null || !Clubs.isMember(r.s, home, u) ? "请选择俱乐部" : r.i("type") == 2 && (vt == null || vt == home) ? "请选择对手俱乐部"
                    : r.i("pid") != 0 && slot == null ? "场次不存在" : Store.time(when) == null || when.length() < 16 ? "请选择开始时间"
                    : slot != null && occupant(r.s, slot.optInt("id"), day) != null ? "该场次已被占用" : null;
            if (err != null) return fail(err);
            JSONObject venue = slot == null ? null : r.s.get("venues", slot.optInt("venue"));
            int ball = r.s.get("cats", r.i("ball")) != null ? r.i("ball") : slot != null ? slot.optInt("ballid") : 0;
            String pic = r.s.image(r.p("file"));
            boolean vsClub = r.i("type") == 2;
            JSONObject g = r.s.add("games", o("uid", u.optInt("id"), "htid", home.optInt("id"), "vtid", vsClub ? vt.optInt("id") : 0,
                    "type", r.i("type"), "pid", r.i("pid"), "ball", ball, "count", r.i("count"), "maxcount", r.i("maxcount"),
                    "feesetup", r.i("feesetup"), "isrefund", r.i("isrefund"), "date", r.p("date"), "notnull", r.p("notnull"),
                    "phone", r.p("phone").isEmpty() ? u.optString("mobile") : r.p("phone"), "content", r.p("content"), "stime", when,
                    "address", venue != null ? venue.optString("addr") : r.p("address"), "price", slot != null ? slot.optString("price") : Store.yuan(Store.dec(r.p("price"))),
                    "province", r.i("province"), "city", venue != null ? venue.optInt("city") : r.i("city"), "area", r.i("area"),
                    "title", venue != null ? venue.optString("title") + " " + slot.optString("title") : r.p("address"),
                    "gametitle", home.optString("title"), "gamepic", pic.isEmpty() ? home.optString("picurl") : pic,
                    "ketitle", vsClub ? vt.optString("title") : r.i("type") == 3 ? r.p("vtname") : "待定", "pic", vsClub ? vt.optString("picurl") : "",
                    "state", vsClub ? 0 : 1));
            JSONObject order = r.s.newOrder(u, "game", g.optInt("id"), cost(g, 3));
            put(order, "team", 3);
            if (vsClub) r.s.notice(vt.optInt("uid"), "约球信息", g.optInt("id"), g.optString("gamepic"),
                    home.optString("title") + "向您的俱乐部" + vt.optString("title") + "发起约战，时间 " + when);
            return o("status", 1, "msg", "发布成功", "cost", order.optString("cost"), "orderid", String.valueOf(order.optInt("id")),
                    "ordersn", order.optString("ordersn"));
        });
        a.on("aboutball.lists", r -> {
            JSONObject u = r.user();
            String key = r.p("keywords");
            List<JSONObject> rows = r.s.all("games", g -> g.optInt("state") != 2 && (r.i("ball") == 0 || g.optInt("ball") == r.i("ball"))
                    && (r.i("city") == 0 || g.optInt("city") == r.i("city")) && (title(r.s, g) + g.optString("title") + g.optString("address")).contains(key));
            return page(r, rows, g -> {
                JSONObject cat = r.s.get("cats", g.optInt("ball")), x = item(r.s, g);
                put(x, "sdate", g.optString("stime").substring(0, 10)); put(x, "stime", g.optString("stime").substring(11));
                put(x, "picurl", cat == null ? "" : cat.optString("img")); put(x, "type", g.optInt("type"));
                put(x, "typename", typeName(g.optInt("type"))); put(x, "ballname", ballName(r.s, g));
                return put(x, "islike", r.s.liked(u, 6, g.optInt("id"), 1));
            });
        });
        a.on("aboutball.games", r -> {
            JSONObject u = r.user(), g = r.s.get("games", r.i("gid"));
            if (g == null) return put(fail("球赛不存在"), "showsinfo", new JSONObject());
            JSONObject vt = r.s.get("clubs", g.optInt("vtid"));
            boolean answer = g.optInt("state") == 0 && u != null && vt != null && vt.optInt("uid") == u.optInt("id");
            return o("status", 1, "msg", "", "showsinfo", o("gid", g.optInt("id"), "title", g.optString("title"), "price", g.optString("price"),
                    "count", String.valueOf(g.optInt("count")), "zcount", String.valueOf(players(r.s, g, 3).size()), "kcount", String.valueOf(players(r.s, g, 4).size()),
                    "feesetup", FEES[Math.max(0, Math.min(4, g.optInt("feesetup")))], "content", g.optString("content"), "servicetime", g.optString("stime"),
                    "address", g.optString("address"), "gametitle", g.optString("gametitle"), "gamepic", g.optString("gamepic"),
                    "ketitle", g.optString("ketitle"), "pic", g.optString("pic"), "islike", r.s.liked(u, 6, g.optInt("id"), 1),
                    "issignup", u != null && paid(r.s, g, u) != null ? 1 : 0, "url", HOST + "/pages/game/" + g.optInt("id") + ".html",
                    "sharetitle", title(r.s, g), "desc", g.optString("stime") + " " + g.optString("address"), "status", answer ? 0 : 1,
                    "type", g.optInt("type"), "det", det(g)));
        });
        a.on("aboutball.group", r -> {
            JSONObject g = r.s.get("games", r.i("aid"));
            JSONArray items = new JSONArray();
            if (g != null) for (JSONObject x : players(r.s, g, r.i("team"))) {
                JSONObject w = r.s.get("users", x.optInt("uid"));
                items.put(o("username", w.optString("username"), "uid", String.valueOf(w.optInt("id")), "picurl", w.optString("picurl")));
            }
            return o("status", 1, "items", items);
        });
        a.on("aboutball.mychallenge", r -> {
            JSONObject u = r.me();
            return page(r, r.s.all("games", g -> g.optInt("state") == 0 && r.s.get("clubs", g.optInt("vtid")).optInt("uid") == u.optInt("id")), g -> {
                JSONObject x = item(r.s, g), cat = r.s.get("cats", g.optInt("ball"));
                put(x, "sdate", g.optString("stime").substring(0, 10)); put(x, "stime", g.optString("stime").substring(11));
                put(x, "type", g.optInt("type")); put(x, "picurl", cat == null ? "" : cat.optString("img")); put(x, "courtid", g.optInt("pid"));
                for (String k : new String[]{"zcount", "kcount", "count"}) put(x, k, x.optInt(k));
                return put(x, "ballname", ballName(r.s, g));
            });
        });
        a.on("aboutball.agree", r -> {
            JSONObject u = r.me(), g = r.s.get("games", r.i("aid"));
            JSONObject vt = g == null ? null : r.s.get("clubs", g.optInt("vtid"));
            if (vt == null || g.optInt("state") != 0 || vt.optInt("uid") != u.optInt("id")) return fail("没有待处理的约战");
            boolean yes = r.p("res").equals("1");
            put(g, "state", yes ? 1 : 2);
            if (!yes) for (JSONObject x : r.s.all("orders", x -> x.optString("kind").equals("game") && x.optInt("aid") == g.optInt("id")))
                if (Activities.live(r.s, x)) r.s.cancel(x, title(r.s, g));
            r.s.notice(g.optInt("uid"), "约球信息", g.optInt("id"), vt.optString("picurl"), vt.optString("title") + (yes ? "接受了约战" : "拒绝了约战"));
            return ok(yes ? "已接受约战" : "已拒绝约战");
        });
        a.on("aboutball.mypublishgame", r -> {
            JSONObject u = r.me();
            return page(r, r.s.all("games", g -> g.optInt("uid") == u.optInt("id")), g -> mine(r.s, g));
        });

        a.on("aboutball.joinadd", r -> {
            JSONObject u = r.me(), g = r.s.get("games", r.i("gid"));
            int team = r.i("team") == 4 ? 4 : 3;
            if (g == null) return fail("球赛不存在");
            String err = g.optInt("state") == 2 ? "对方已拒绝约战" : det(g).equals("已结束") ? "球赛已结束"
                    : paid(r.s, g, u) != null ? "您已加入该球赛" : players(r.s, g, team).size() >= Math.max(g.optInt("count"), g.optInt("maxcount")) ? "该队人数已满" : null;
            if (err != null) return fail(err);
            JSONObject x = r.s.first("orders", y -> y.optInt("uid") == u.optInt("id") && y.optString("kind").equals("game")
                    && y.optInt("aid") == g.optInt("id") && r.s.state(y) == 1);
            if (x == null) x = r.s.newOrder(u, "game", g.optInt("id"), cost(g, team));
            put(x, "team", team); put(x, "cost", Store.yuan(cost(g, team)));
            return o("status", 1, "msg", x.optString("cost"), "orderid", String.valueOf(x.optInt("id")), "point", String.valueOf(u.optInt("point")));
        });
        a.on("aboutball.confirmgameorder", r -> Activities.confirm(r, "game"));
        a.on("aboutball.ballgamebysn", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null || !x.optString("kind").equals("game")) return fail("订单不存在");
            JSONObject g = r.s.target(x);
            return o("status", 1, "msg", "", "items", o("title", title(r.s, g), "payprice", x.optString("cost"), "price", g.optString("price"),
                    "point", u.optInt("point"), "start", g.optString("stime"), "address", g.optString("address")));
        });

        a.on("order.myballgame", r -> {
            JSONObject u = r.me();
            List<JSONObject> rows = r.s.all("orders", x -> x.optInt("uid") == u.optInt("id") && x.optString("kind").equals("game")
                    && !x.optBoolean("deleted") && r.s.filter(x, r.i("status")) && r.s.start(x).startsWith(r.p("date")));
            return page(r, rows, x -> {
                JSONObject g = r.s.target(x), y = item(r.s, g);
                int s = r.s.state(x);
                put(y, "gameid", String.valueOf(g.optInt("id"))); put(y, "orderid", String.valueOf(x.optInt("id"))); put(y, "ostatus", Store.STATES[s]);
                put(y, "ball", ballName(r.s, g)); put(y, "cost", x.optString("cost")); put(y, "mobile", g.optString("phone"));
                return put(y, "isdel", Activities.deletable(s));
            });
        });
        a.on("order.ballgamedet", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null || !x.optString("kind").equals("game")) return put(fail("订单不存在"), "items", new JSONArray());
            JSONObject g = r.s.target(x), w = r.s.get("users", g.optInt("uid")), y = item(r.s, g);
            int s = r.s.state(x);
            put(y, "orderid", String.valueOf(x.optInt("id"))); put(y, "content", g.optString("content")); put(y, "ostatus", Store.STATES[s]);
            put(y, "bprice", g.optString("price")); put(y, "cost", x.optString("cost")); put(y, "upic", w.optString("picurl"));
            put(y, "mobile", g.optString("phone")); put(y, "username", w.optString("username")); put(y, "rancode", x.optString("rancode"));
            put(y, "codepic", x.optString("codepic")); put(y, "addtime", x.optString("addtime")); put(y, "paytime", x.optString("paytime"));
            put(y, "status", det(g)); put(y, "orderstatus", s);
            return o("status", 1, "msg", "", "items", new JSONArray().put(y));
        });
        a.on("order.myballgamedel", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null || !x.optString("kind").equals("game")) return put(fail("订单不存在"), "msg1", "");
            JSONObject g = r.s.target(x);
            JSONObject reply = Activities.withdraw(r.s, x, title(r.s, g), "约球信息", g.optInt("id"));
            // A refund the player asks for is paid back at once and stays listed as asked for (待退款, 申请退款已提交).
            if (reply.optInt("status") == 1 && x.optInt("orderstatus") == 3) put(x, "orderstatus", 2);
            return reply;
        });
        a.on("order.delballgame", r -> Activities.delete(r, "game"));

        a.on("aboutball.signup", r -> {
            JSONObject u = r.me(), x = r.s.order(u, r.p("orderid"));
            if (x == null) return o("status", 0, "msg", "订单不存在", "url", "", "title", "", "desc", "", "pic", "");
            JSONObject t = r.s.target(x);
            boolean act = x.optString("kind").equals("act");
            JSONObject reply = ok("提交成功");
            if (r.has("uname") || r.has("phone")) {
                if (r.p("uname").isEmpty() && r.p("phone").isEmpty()) reply = fail("请填写报名信息");
                else { put(x, "uname", r.p("uname")); put(x, "phone", r.p("phone")); }
            }
            return put(put(put(put(reply, "url", act ? t.optString("weburl") : HOST + "/pages/game/" + t.optInt("id") + ".html"),
                    "title", act ? t.optString("title") : title(r.s, t)), "desc", act ? t.optString("content") : t.optString("stime") + " " + t.optString("address")),
                    "pic", act ? t.optString("picurl") : t.optString("gamepic"));
        });
        a.on("order.monthtrip", r -> {
            JSONObject u = r.me();
            String month = LocalDate.now().toString().substring(0, 7);
            TreeSet<Integer> days = new TreeSet<>();
            for (JSONObject x : r.s.all("orders", x -> x.optInt("uid") == u.optInt("id") && !x.optBoolean("deleted")))
                if (Activities.live(r.s, x) && r.s.start(x).startsWith(month)) days.add(Integer.parseInt(r.s.start(x).substring(8, 10)));
            JSONArray items = new JSONArray();
            for (int d : days) items.put(o("date", d));
            return o("status", 1, "msg", "", "items", items);
        });
    }

    static List<JSONObject> types(Store s, JSONObject venue, int ball) {
        List<JSONObject> list = s.all("parktypes", t -> t.optInt("venue") == venue.optInt("id") && (ball == 0 || t.optInt("ball") == ball));
        list.sort((x, y) -> x.optInt("id") - y.optInt("id"));
        return list;
    }

    static double far(JSONObject v, double lng, double lat) {
        double dx = (v.optDouble("lng") - lng) * Math.cos(Math.toRadians(lat)), dy = v.optDouble("lat") - lat;
        return dx * dx + dy * dy;
    }

    /** The time slots of a court type on a day, with the game that occupies each. */
    static JSONArray shows(Store s, int tid, String day) {
        List<JSONObject> slots = s.all("slots", x -> x.optInt("tid") == tid);
        slots.sort((x, y) -> x.optInt("id") - y.optInt("id"));
        JSONArray list = new JSONArray();
        for (JSONObject x : slots) {
            JSONObject g = occupant(s, x.optInt("id"), day);
            list.put(o("cid", x.optInt("id"), "title", x.optString("title"), "price", x.optString("price"), "isoccupy", g == null ? "0" : "1",
                    "servicetime", x.optString("servicetime"), "gameid", g == null ? "" : String.valueOf(g.optInt("id")),
                    "ballid", x.optInt("ballid"), "catname", x.optString("catname")));
        }
        return list;
    }

    static JSONObject occupant(Store s, int slot, String day) {
        return s.first("games", g -> g.optInt("pid") == slot && g.optInt("state") != 2 && g.optString("stime").startsWith(day));
    }

    /** What a player of the team owes when joining, under the fee split (1 AA, 2 away side pays, 3 home side pays,
     *  4 the losing side pays, after the match and so not here). */
    static BigDecimal cost(JSONObject g, int team) {
        int fee = g.optInt("feesetup");
        boolean pays = fee == 1 || fee == 2 && team == 4 || fee == 3 && team == 3;
        return pays ? Store.dec(g.optString("price")) : BigDecimal.ZERO;
    }

    /** Paid players of a side (3 home, 4 away). */
    static List<JSONObject> players(Store s, JSONObject g, int team) {
        return s.all("orders", x -> x.optString("kind").equals("game") && x.optInt("aid") == g.optInt("id") && x.optInt("team") == team
                && (s.state(x) == 4 || s.state(x) == 5));
    }

    static JSONObject paid(Store s, JSONObject g, JSONObject u) {
        return s.first("orders", x -> x.optInt("uid") == u.optInt("id") && x.optString("kind").equals("game") && x.optInt("aid") == g.optInt("id")
                && (s.state(x) == 4 || s.state(x) == 5));
    }

    static String det(JSONObject g) {
        LocalDateTime st = Store.time(g.optString("stime"));
        return g.optInt("state") == 2 ? "已拒绝" : st != null && st.isBefore(LocalDateTime.now()) ? "已结束" : g.optInt("state") == 0 ? "待应战" : "报名中";
    }

    static String title(Store s, JSONObject g) { return g.optString("gametitle") + " VS " + g.optString("ketitle"); }

    static String typeName(int type) { return type == 1 ? "自由约球" : type == 2 ? "俱乐部约战" : "自定对手"; }

    static String ballName(Store s, JSONObject g) { JSONObject c = s.get("cats", g.optInt("ball")); return c == null ? "" : c.optString("catname"); }

    /** The keys every game row shares. */
    static JSONObject item(Store s, JSONObject g) {
        return o("aid", g.optInt("id"), "title", g.optString("title"), "ctitle", title(s, g), "stime", g.optString("stime"), "address", g.optString("address"),
                "zcount", String.valueOf(players(s, g, 3).size()), "kcount", String.valueOf(players(s, g, 4).size()), "count", String.valueOf(g.optInt("count")),
                "gametitle", g.optString("gametitle"), "gamepic", g.optString("gamepic"), "ketitle", g.optString("ketitle"), "pic", g.optString("pic"));
    }

    /** A game as "my published" and "my follows" show it. */
    static JSONObject mine(Store s, JSONObject g) {
        return put(put(put(item(s, g), "ball", ballName(s, g)), "status", det(g)), "isdel", "0");
    }
}
