// Stand-in for the app's HTTP API server (which can't be had here): config, SMS codes (printed on the
// console: no SMS gateway exists), accounts and tokens, profiles, balance and points ledgers, bank cards,
// withdrawals, notices, feedback, regions and help pages.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.List;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;
import static apiserver.ApiServer.put;
import static apiserver.Store.HOST;

class Accounts {
    static final String[][] BANKS = {{"中国工商银行", "622202", "621226", "955880"}, {"中国农业银行", "622848", "622845", "103"},
            {"中国建设银行", "6227", "621700", "436742"}, {"中国邮政银行", "621799", "622188", "621098"},
            {"上海浦东发展银行", "622521", "622516", "622518"}, {"中国银行", "621661", "601382", "621660"},
            {"中信银行", "622690", "622696", "621773"}, {"兴业银行", "622909", "622908", "438588"}};

    static void register(ApiServer a) {
        a.on("config.get", r -> {
            JSONObject types = new JSONObject();
            for (int i = 1; i <= 3; i++) put(types, String.valueOf(i), o("id", i, "name", Games.typeName(i)));
            return o("status", 1, "configs", o("about", r.s.helpUrl("关于我们"), "appand_notes", "修复已知问题，提升稳定性",
                    // the APK at this server's own address: the app fetches it with Apache's DefaultHttpClient,
                    // which takes no JVM proxy settings
                    "appand_ver", r.s.appVer, "appand_url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                            + a.port() + "/download/yuebei.apk", "ballimg", Store.img("ballgame"),
                    "match", "1", "aninterval", "3000", "instruction", r.s.helpUrl("交易说明"), "match_type", types));
        });

        a.on("sms.send", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
            String code = Store.code(4); // the app's forms take 4 digits
            r.s.add("sms", o("mobile", mobile, "code", code));
            System.out.println("SMS code for " + mobile + ": " + code);
            return ok("验证码已发送");
        });
        a.on("sms.validate", r -> smsOk(r) ? ok("验证成功") : fail("验证码错误或已过期"));
        a.on("user.mobile.validate", r -> r.s.user(r.p("mobile")) != null ? fail("该手机号已注册") : ok("该手机号可以注册"));

        a.on("user.register", r -> {
            String mobile = r.p("mobile"), password = r.p("password");
            String err = !smsOk(r) ? "验证码错误或已过期" : r.s.user(mobile) != null ? "该手机号已注册"
                    : r.p("username").isEmpty() ? "请输入昵称" : password.isEmpty() ? "请输入密码"
                    : !password.equals(r.p("repassword")) ? "两次输入的密码不一致" : null;
            if (err != null) return fail(err);
            JSONObject u = r.s.add("users", o("mobile", mobile, "username", r.p("username"), "password", password, "picurl", "",
                    "sex", 0, "birthdate", "0", "address", "", "province", 0, "city", 0, "area", 0, "ispush", 1, "issysnotice", 1,
                    "choice", 1, "money", "0", "point", 0));
            return put(ok("注册成功"), "userinfo", o("token", r.s.login(u)));
        });
        a.on("user.login", r -> {
            JSONObject u = r.s.user(r.p("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (r.p("logintype").equals("2") ? !smsOk(r) : !u.optString("password").equals(r.p("password")))
                return fail(r.p("logintype").equals("2") ? "验证码错误或已过期" : "手机号或密码错误");
            return put(ok("登录成功"), "userinfo", o("token", r.s.login(u)));
        });
        a.on("user.forgetpassword", r -> {
            JSONObject u = r.s.user(r.p("mobile"));
            String err = !smsOk(r) ? "验证码错误或已过期" : u == null ? "该手机号未注册" : r.p("password").isEmpty() ? "请输入新密码"
                    : !r.p("password").equals(r.p("repassword")) ? "两次输入的密码不一致" : null;
            if (err != null) return fail(err);
            put(u, "password", r.p("password"));
            return put(ok("修改成功"), "userinfo", o("token", r.s.login(u)));
        });

        a.on("user.info.get", r -> {
            JSONObject u = r.me();
            return o("status", 1, "msg", o("mobile", u.optString("mobile"), "username", u.optString("username"),
                    "picurl", u.optString("picurl"), "sex", u.optInt("sex"), "birthdate", u.optString("birthdate"),
                    "address", u.optString("address"), "ispush", u.optInt("ispush"), "issysnotice", u.optInt("issysnotice"),
                    "choice", u.optInt("choice")));
        });
        a.on("user.info.update", r -> {
            JSONObject u = r.me();
            if (r.has("username") && r.p("username").isEmpty()) return fail("昵称不能为空");
            if (r.has("file")) put(u, "picurl", r.s.image(r.p("file")));
            if (r.has("area")) {
                if (!r.s.names.containsKey(r.i("area"))) return fail("请选择地区");
                put(u, "province", r.i("province")); put(u, "city", r.i("city")); put(u, "area", r.i("area"));
                put(u, "address", r.s.address(r.i("province"), r.i("city"), r.i("area")));
            }
            for (String k : new String[]{"username", "birthdate"}) if (r.has(k)) put(u, k, r.p(k));
            for (String k : new String[]{"sex", "ispush", "issysnotice", "choice"}) if (r.has(k)) put(u, k, r.i(k));
            return ok("修改成功");
        });
        a.on("user.getareas", r -> r.s.areas.getOrDefault(r.i("pid"), new JSONArray()));

        a.on("user.userinfo", r -> {
            JSONObject u = r.me();
            int[] n = new int[8];
            for (JSONObject x : r.s.all("orders", x -> x.optInt("uid") == u.optInt("id") && !x.optBoolean("deleted"))) n[r.s.state(x)]++;
            int unread = r.s.all("notices", x -> x.optInt("uid") == u.optInt("id") && !x.optString("isread").equals("1")).size();
            return o("status", 1, "msg", o("noticenums", unread, "money", u.optString("money"), "point", String.valueOf(u.optInt("point")),
                    "pcount", n[1], "ecount", n[4], "icount", n[2] + n[3])); // 退款: refunds are made at once, so refunded orders count
        });

        a.on("user.useraccoutlog", r -> {
            JSONObject u = r.me();
            List<JSONObject> rows = r.s.all("accountlog", x -> x.optInt("uid") == u.optInt("id") && (r.p("type").isEmpty() || x.optInt("type") == r.i("type")));
            return put(page(r, rows, x -> o("aid", x.optInt("id"), "total", x.optDouble("total"), "money", x.optDouble("money"),
                    "remark", x.optString("remark"), "addtime", x.optString("addtime"))), "total", Store.dec(u.optString("money")).doubleValue());
        });
        a.on("user.pointlog", r -> {
            JSONObject u = r.me();
            List<JSONObject> rows = r.s.all("pointlog", x -> x.optInt("uid") == u.optInt("id") && (r.p("type").isEmpty() || x.optInt("type") == r.i("type")));
            return put(page(r, rows, x -> o("total", x.optInt("total"), "remark", x.optString("remark"), "addtime", x.optString("addtime"))),
                    "point", u.optInt("point"));
        });

        a.on("user.bankcardadd", r -> {
            JSONObject u = r.me();
            String account = r.p("account").replace(" ", "");
            if (r.p("realname").isEmpty()) return fail("请输入持卡人姓名");
            if (!account.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
            if (r.s.first("cards", c -> c.optInt("uid") == u.optInt("id") && c.optString("account").equals(account)) != null)
                return fail("该银行卡已添加");
            String bank = "银行卡";
            for (String[] b : BANKS) for (int i = 1; i < b.length; i++) if (account.startsWith(b[i])) bank = b[0];
            r.s.add("cards", o("uid", u.optInt("id"), "realname", r.p("realname"), "account", account, "bankname", bank,
                    "bankcard", "**** **** **** " + account.substring(account.length() - 4), "img", Store.img("bank" + bank.hashCode())));
            return ok("添加成功");
        });
        a.on("user.bankcards", r -> {
            JSONObject u = r.me();
            return page(r, r.s.all("cards", c -> c.optInt("uid") == u.optInt("id")), Accounts::card);
        });
        a.on("user.cardpredel", r -> {
            JSONObject u = r.me(), c = r.s.first("cards", x -> x.optInt("uid") == u.optInt("id") && x.optString("account").equals(r.p("account")));
            if (c == null) return fail("银行卡不存在");
            r.s.t("cards").remove(c);
            return ok("删除成功");
        });
        a.on("user.prewithdrawals", r -> {
            JSONObject u = r.me();
            List<JSONObject> cards = r.s.all("cards", c -> c.optInt("uid") == u.optInt("id"));
            return o("status", 1, "total", Store.dec(u.optString("money")).doubleValue(), "cashfee", "0",
                    "bankinfo", cards.isEmpty() ? o("img", "", "bankname", "", "bankcard", "", "account", "") : card(cards.get(cards.size() - 1)));
        });
        a.on("user.withdrawals", r -> {
            JSONObject u = r.me(), c = r.s.first("cards", x -> x.optInt("uid") == u.optInt("id") && x.optString("account").equals(r.p("account")));
            BigDecimal total = Store.dec(r.p("total"));
            if (c == null) return fail("请选择银行卡");
            if (total.signum() <= 0) return fail("请输入正确的提现金额");
            if (total.compareTo(Store.dec(u.optString("money"))) > 0) return fail("余额不足");
            r.s.money(u, total.negate(), "提现到" + c.optString("bankname"));
            JSONObject w = r.s.add("withdrawals", o("uid", u.optInt("id"), "bankname", c.optString("bankname"), "bankcard", c.optString("bankcard"),
                    "total", Store.yuan(total), "fee", "0", "bstatus", "审核中"));
            r.s.notice(u.optInt("id"), "账户信息", w.optInt("id"), "", "您申请提现" + Store.yuan(total) + "元到" + c.optString("bankname") + "，正在审核");
            return put(ok("提现申请已提交"), "wid", w.optInt("id"));
        });
        a.on("user.withdrawalsinfo", r -> {
            JSONObject u = r.me(), w = r.s.get("withdrawals", r.i("wid"));
            if (w == null || w.optInt("uid") != u.optInt("id")) return fail("提现记录不存在");
            return o("status", 1, "msg", "", "bankname", w.optString("bankname"), "bankcard", w.optString("bankcard"),
                    "bstatus", w.optString("bstatus"), "total", w.optString("total"), "fee", w.optString("fee"));
        });

        a.on("user.feedback", r -> {
            JSONObject u = r.me();
            if (r.p("content").isEmpty()) return fail("请输入反馈内容");
            r.s.add("feedback", o("uid", u.optInt("id"), "content", r.p("content"), "information", r.p("information")));
            return ok("感谢您的反馈");
        });

        a.on("user.notice", r -> {
            JSONObject u = r.me();
            JSONObject p = page(r, r.s.all("notices", x -> x.optInt("uid") == u.optInt("id")), x -> o("nid", String.valueOf(x.optInt("id")),
                    "orderid", String.valueOf(x.optInt("orderid")), "isread", x.optString("isread"), "typeName", x.optString("typeName"),
                    "picurl", x.optString("picurl"), "addtime", x.optString("addtime"), "content", x.optString("content")));
            return put(p, "msg", o("count", p.optInt("count"), "items", p.optJSONArray("items")));
        });
        a.on("user.noticeedit", r -> {
            JSONObject u = r.me();
            for (JSONObject x : r.s.all("notices", x -> x.optInt("uid") == u.optInt("id") && (r.p("type").equals("1") || x.optInt("id") == r.i("nid"))))
                put(x, "isread", "1");
            return ok("已读");
        });
        a.on("user.noticedel", r -> {
            JSONObject u = r.me();
            List<JSONObject> gone = r.s.all("notices", x -> x.optInt("uid") == u.optInt("id") && (r.p("type").equals("1") || x.optInt("id") == r.i("nid")));
            if (gone.isEmpty() && !r.p("type").equals("1")) return fail("通知不存在");
            r.s.t("notices").removeAll(gone);
            return ok("删除成功");
        });

        a.on("user.invitate", r -> {
            JSONObject u = r.me();
            return o("status", 1, "share", o("url", HOST + "/pages/invite/" + u.optInt("id") + ".html", "title", "一起来运动吧",
                    "desc", u.optString("username") + "邀请您加入，约球、约活动", "pic", Store.img("invite")));
        });
        a.on("aboutball.getpoint", r -> {
            JSONObject u = r.me();
            String key = r.p("type") + ":" + r.p("oid");
            if (r.s.first("shares", x -> x.optInt("uid") == u.optInt("id") && x.optString("key").equals(key)) != null) return fail("已领取过分享积分");
            r.s.add("shares", o("uid", u.optInt("id"), "key", key, "url", r.p("url")));
            r.s.points(u, 10, "分享奖励");
            return ok("获得10积分");
        });

        a.on("index_helps", r -> {
            List<JSONObject> rows = r.s.all("helps", x -> true);
            rows.sort((x, y) -> x.optInt("id") - y.optInt("id"));
            JSONObject p = page(r, rows, x -> o("title", x.optString("title"), "url", HOST + "/pages/help/" + x.optInt("id") + ".html"));
            return put(p, "info", p.optJSONArray("items"));
        });
    }

    static JSONObject card(JSONObject c) {
        return o("img", c.optString("img"), "bankname", c.optString("bankname"), "bankcard", c.optString("bankcard"), "account", c.optString("account"));
    }

    /** The mobile's latest code, sent within 10 minutes, equals vercode (checking does not use it up). */
    static boolean smsOk(ApiServer.Req r) {
        JSONObject c = r.s.first("sms", x -> x.optString("mobile").equals(r.p("mobile")));
        return c != null && !r.p("vercode").isEmpty() && c.optString("code").equals(r.p("vercode"))
                && Store.time(c.optString("addtime")).isAfter(LocalDateTime.now().minusMinutes(11));
    }
}
