// Stand-in for the app's HTTP API server (which can't be had here): clubs, their members and join
// requests, club posts with images, comments, and the likes/follows table (tableid 1 club, 2 post,
// 3 comment, 4 activity, 5 court, 6 ball game; type 1 follow, 2 like).
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;
import static apiserver.Store.HOST;

class Clubs {
    /** The rows of each likes tableid. */
    static final String[] TABLES = {"", "clubs", "posts", "comments", "activities", "venues", "games"};

    static void register(ApiServer a) {
        a.on("club.clubadd", r -> {
            JSONObject u = r.me();
            if (r.p("title").isEmpty()) return fail("请输入俱乐部名称");
            // one club per owner: club.clubedit names no club, it edits the owner's
            if (r.s.first("clubs", x -> x.optInt("uid") == u.optInt("id")) != null) return fail("您已创建过俱乐部");
            JSONObject c = r.s.add("clubs", o("uid", u.optInt("id"), "title", r.p("title"), "picurl", r.s.image(r.p("picurl")),
                    "cid", r.i("cid"), "pid", r.i("pid"), "province", r.i("province"), "city", r.i("city"), "area", r.i("area"), "street", r.p("address")));
            put(c, "address", (r.s.address(r.i("province"), r.i("city"), r.i("area")) + " " + r.p("address")).trim());
            r.s.add("members", o("club", c.optInt("id"), "uid", u.optInt("id"), "state", 1));
            return o("status", 1, "msg", "创建成功", "shareurl", HOST + "/pages/club/" + c.optInt("id") + ".html", "title", c.optString("title"),
                    "picurl", c.optString("picurl"), "type", "1", "id", String.valueOf(c.optInt("id")));
        });
        a.on("club.clubedit", r -> {
            JSONObject u = r.me(), c = r.s.first("clubs", x -> x.optInt("uid") == u.optInt("id"));
            if (c == null) return fail("您还没有创建俱乐部");
            if (!r.p("picurl").isEmpty()) put(c, "picurl", r.s.image(r.p("picurl")));
            if (!r.p("title").isEmpty()) put(c, "title", r.p("title"));
            if (r.i("cid") != 0) { put(c, "cid", r.i("cid")); put(c, "pid", r.i("pid")); }
            if (r.i("area") != 0) {
                put(c, "province", r.i("province")); put(c, "city", r.i("city")); put(c, "area", r.i("area")); put(c, "street", r.p("address"));
                put(c, "address", (r.s.address(r.i("province"), r.i("city"), r.i("area")) + " " + r.p("address")).trim());
            }
            return ok("修改成功");
        });
        a.on("club.clubs", r -> {
            JSONObject u = r.user();
            String key = r.p("keywords");
            List<JSONObject> rows = r.s.all("clubs", c -> (r.i("city") == 0 || c.optInt("city") == r.i("city"))
                    && (r.i("cid") == 0 || c.optInt("cid") == r.i("cid")) && c.optString("title").contains(key));
            return page(r, rows, c -> put(club(r.s, c), "islike", r.s.liked(u, 1, c.optInt("id"), 1)));
        });
        a.on("club.clubinfo", r -> {
            JSONObject u = r.user(), c = r.s.get("clubs", r.i("aid"));
            if (c == null) return fail("俱乐部不存在");
            JSONObject m = u == null ? null : member(r.s, c, u.optInt("id"));
            JSONObject info = put(put(put(club(r.s, c), "rcount", String.valueOf(members(r.s, c).size())), "islike", r.s.liked(u, 1, c.optInt("id"), 1)),
                    "isjoin", m == null ? 0 : m.optInt("state"));
            return o("status", 1, "msg", "", "clubinfo", put(info, "isown", u != null && c.optInt("uid") == u.optInt("id") ? 1 : 0));
        });
        a.on("club.group", r -> {
            JSONObject c = r.s.get("clubs", r.i("aid"));
            if (c == null) return put(put(fail("俱乐部不存在"), "items", new JSONArray()), "examine", new JSONArray());
            JSONObject p = page(r, members(r.s, c), m -> {
                JSONObject u = r.s.get("users", m.optInt("uid"));
                return o("uid", u.optInt("id"), "username", u.optString("username"), "picurl", u.optString("picurl"), "mobile", u.optString("mobile"));
            });
            JSONArray examine = new JSONArray();
            for (JSONObject m : r.s.all("members", m -> m.optInt("club") == c.optInt("id") && m.optInt("state") == 2)) {
                JSONObject u = r.s.get("users", m.optInt("uid"));
                examine.put(o("uid", u.optInt("id"), "username", u.optString("username"), "picurl", u.optString("picurl"), "groupid", m.optInt("id")));
            }
            return put(p, "examine", examine);
        });
        a.on("club.groupadd", r -> {
            JSONObject u = r.me(), c = r.s.get("clubs", r.i("aid"));
            if (c == null) return fail("俱乐部不存在");
            JSONObject m = member(r.s, c, u.optInt("id"));
            if (m != null) return fail(c.optInt("uid") == u.optInt("id") ? "您是该俱乐部的创建者" : m.optInt("state") == 1 ? "您已加入该俱乐部" : "申请审核中");
            r.s.add("members", o("club", c.optInt("id"), "uid", u.optInt("id"), "state", 2));
            r.s.notice(c.optInt("uid"), "俱乐部信息", c.optInt("id"), c.optString("picurl"), u.optString("username") + "申请加入俱乐部" + c.optString("title"));
            return ok("申请已提交，等待审核");
        });
        a.on("club.groupedit", r -> {
            JSONObject u = r.me(), m = r.s.get("members", r.i("groupid"));
            JSONObject c = m == null ? null : r.s.get("clubs", m.optInt("club"));
            if (c == null || m.optInt("state") != 2) return fail("申请不存在");
            if (c.optInt("uid") != u.optInt("id")) return fail("只有创建者可以审核");
            // Cgame's popup sends 99 from mTg (通过: 同意) and 1 from mBtg (不通过: 拒绝)
            boolean yes = r.p("status").equals("99");
            if (yes) put(m, "state", 1); else r.s.t("members").remove(m);
            r.s.notice(m.optInt("uid"), "俱乐部信息", c.optInt("id"), c.optString("picurl"),
                    (yes ? "您已加入俱乐部" : "您加入俱乐部的申请未通过：") + c.optString("title"));
            return ok(yes ? "已通过" : "已拒绝");
        });
        a.on("groups.signout", r -> {
            JSONObject u = r.me(), c = r.s.get("clubs", r.i("aid"));
            JSONObject m = c == null ? null : member(r.s, c, u.optInt("id"));
            if (m == null) return fail("您不是该俱乐部成员");
            if (c.optInt("uid") == u.optInt("id")) return fail("创建者不能退出俱乐部");
            r.s.t("members").remove(m);
            return ok("已退出俱乐部");
        });
        a.on("club.myclubs", r -> {
            JSONObject u = r.me();
            // the clubs the user owns, then those joined (Challenge takes the first as the user's own)
            List<JSONObject> rows = r.s.all("clubs", c -> isMember(r.s, c, u));
            rows.sort((x, y) -> (x.optInt("uid") == u.optInt("id") ? 0 : 1) - (y.optInt("uid") == u.optInt("id") ? 0 : 1));
            return page(r, rows, c -> club(r.s, c));
        });
        a.on("club.joinclubs", r -> {
            JSONObject u = r.me();
            return page(r, r.s.all("clubs", c -> isMember(r.s, c, u)), c -> put(club(r.s, c), "rcount", String.valueOf(members(r.s, c).size())));
        });

        a.on("activity.articleadd", r -> {
            JSONObject u = r.me(), c = r.s.get("clubs", r.i("clubid"));
            if (c == null) return fail("俱乐部不存在");
            if (r.p("title").isEmpty() && r.p("content").isEmpty()) return fail("请输入内容");
            JSONArray images = images(r.s, r.p("images"));
            r.s.add("posts", o("club", c.optInt("id"), "uid", u.optInt("id"), "title", r.p("title"), "content", r.p("content"), "images", images));
            return ok("发表成功");
        });
        a.on("activity.articles", r -> {
            JSONObject u = r.user();
            return page(r, r.s.all("posts", p -> p.optInt("club") == r.i("clubid")), p -> {
                JSONArray images = new JSONArray(), all = p.optJSONArray("images");
                for (int i = 0; i < Math.min(3, all.length()); i++) images.put(all.optString(i));
                return o("aid", p.optInt("id"), "title", p.optString("title"), "addtime", p.optString("addtime"),
                        "picurl", images.length() > 0 ? images.optString(0) : "", "content", p.optString("content"),
                        "comments", String.valueOf(r.s.all("comments", x -> x.optInt("post") == p.optInt("id")).size()),
                        "likes", String.valueOf(r.s.likes(2, p.optInt("id"), 2)), "weburl", HOST + "/pages/post/" + p.optInt("id") + ".html",
                        "username", r.s.get("users", p.optInt("uid")).optString("username"), "islike", r.s.liked(u, 2, p.optInt("id"), 2),
                        "clickcount", "0", "images", images);
            });
        });
        a.on("activity.commentadd", r -> {
            JSONObject u = r.me(), p = r.s.get("posts", r.i("cid"));
            if (p == null) return fail("帖子不存在");
            if (r.p("content").isEmpty()) return fail("请输入评论内容");
            r.s.add("comments", o("post", p.optInt("id"), "uid", u.optInt("id"), "content", r.p("content")));
            return ok("评论成功");
        });
        a.on("activity.commentlist", r -> {
            JSONObject u = r.user();
            return page(r, r.s.all("comments", x -> x.optInt("post") == r.i("cid")), x -> {
                JSONObject w = r.s.get("users", x.optInt("uid"));
                return o("aid", x.optInt("id"), "addtime", x.optString("addtime"), "picurl", w.optString("picurl"), "username", w.optString("username"),
                        "content", x.optString("content"), "islike", r.s.liked(u, 3, x.optInt("id"), 2), "likenum", String.valueOf(r.s.likes(3, x.optInt("id"), 2)));
            });
        });

        a.on("likes.likeadd", r -> {
            JSONObject u = r.me();
            if (r.s.get(TABLES[Math.max(0, Math.min(6, r.i("tableid")))], r.i("aid")) == null) return fail("关注对象不存在");
            if (r.s.liked(u, r.i("tableid"), r.i("aid"), r.i("type")) == 0)
                r.s.add("likes", o("uid", u.optInt("id"), "tableid", r.i("tableid"), "aid", r.i("aid"), "type", r.i("type")));
            return ok(r.i("type") == 2 ? "点赞成功" : "关注成功");
        });
        a.on("likes.likedel", r -> {
            JSONObject u = r.me();
            r.s.t("likes").removeAll(r.s.all("likes", l -> l.optInt("uid") == u.optInt("id") && l.optInt("tableid") == r.i("tableid")
                    && l.optInt("aid") == r.i("aid") && l.optInt("type") == r.i("type")));
            return ok(r.i("type") == 2 ? "已取消点赞" : "已取消关注");
        });
        a.on("likes.mylikes", r -> {
            JSONObject u = r.me();
            int tableid = r.i("tableid");
            List<JSONObject> rows = r.s.all(TABLES[Math.max(0, Math.min(6, tableid))], x -> r.s.liked(u, tableid, x.optInt("id"), 1) == 1);
            return page(r, rows, x -> tableid == 1 ? club(r.s, x)
                    : tableid == 4 ? Activities.mine(r.s, x) : tableid == 5 ? o("aid", x.optInt("id"), "title", x.optString("title"),
                    "address", x.optString("addr"), "picurl", x.optString("picurl"), "servicetime", x.optString("servicetime"))
                    : Games.mine(r.s, x));
        });
    }

    static List<JSONObject> members(Store s, JSONObject c) {
        return s.all("members", m -> m.optInt("club") == c.optInt("id") && m.optInt("state") == 1);
    }

    static JSONObject member(Store s, JSONObject c, int uid) {
        return s.first("members", m -> m.optInt("club") == c.optInt("id") && m.optInt("uid") == uid);
    }

    static boolean isMember(Store s, JSONObject c, JSONObject u) {
        JSONObject m = u == null ? null : member(s, c, u.optInt("id"));
        return m != null && m.optInt("state") == 1;
    }

    static int acount(Store s, JSONObject c) { return s.all("activities", x -> x.optInt("club") == c.optInt("id")).size(); }

    static int dynamic(Store s, JSONObject c) { return s.all("posts", x -> x.optInt("club") == c.optInt("id")).size(); }

    /** A club as the lists show it; the counters as integers (read both as text and as numbers). */
    static JSONObject club(Store s, JSONObject c) {
        return o("aid", c.optInt("id"), "title", c.optString("title"), "address", c.optString("address"), "picurl", c.optString("picurl"),
                "acount", acount(s, c), "dynamic", dynamic(s, c));
    }

    /** Stores the images of a JSON array text of data URIs and answers their URLs. */
    static JSONArray images(Store s, String text) throws Exception {
        JSONArray in = new JSONArray(text.isEmpty() ? "[]" : text.replaceAll("\\s", "")), out = new JSONArray();
        for (int i = 0; i < in.length(); i++) out.put(s.image(in.optString(i)));
        return out;
    }
}
