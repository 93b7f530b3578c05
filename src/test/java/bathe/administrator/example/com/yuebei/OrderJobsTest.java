/*
 * Drives the activity sign-up, payment, order-list and schedule screens end to end against the
 * server reached through AppTest, and checks both the screens and the stored orders, balance and
 * points. Each test starts from a located city and from an organizer account and club made in
 * setup. It then creates activities through the HomeJobsTest helpers and logs in a second user.
 * Screens are built with open from the last started intent, and results are awaited with waitFor
 * because the replies arrive asynchronously. The helpers at the end sign up through the API, read
 * badges and tab lists, and pick a payment row in the popup.
 */
package bathe.administrator.example.com.yuebei;

import static bathe.administrator.example.com.yuebei.HomeJobsTest.back;
import static bathe.administrator.example.com.yuebei.HomeJobsTest.row;
import static bathe.administrator.example.com.yuebei.HomeJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import bathe.administrator.example.com.yuebei.Fragment.ATToPay;
import bathe.administrator.example.com.yuebei.Fragment.AtAllF;
import bathe.administrator.example.com.yuebei.Fragment.TOBack;
import bathe.administrator.example.com.yuebei.Fragment.TOJOinF;
import bathe.administrator.example.com.yuebei.MActivity.DeToJoin;
import bathe.administrator.example.com.yuebei.MActivity.TOActivity;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.activity.Game_details;
import bathe.administrator.example.com.yuebei.activity.Pay_Money;
import bathe.administrator.example.com.yuebei.activity.Payments_case;
import bathe.administrator.example.com.yuebei.activity.Payments_succrss;
import bathe.administrator.example.com.yuebei.activity.Sign_up_now;

/** Signing up and paying, my activity orders, my schedule. */
public class OrderJobsTest extends AppTest {
    /**
     * Phone number of the user who signs up and pays; the store's balance and user record are
     * looked up by it.
     */
    static final String ME = "13800000011";

    /**
     * Set in locate before each test: the organizer's token, the id of the organizer's club in
     * city 127, and the start time that every activity uses.
     */
    String owner, club, day;

    @Before
    public void locate() throws Exception {
        System.setProperty("baidu.loc.city", "广州市");
        System.setProperty("baidu.loc.district", "天河区");
        // Idling delivers the location fix set just above, before any account or club is made.
        shadowOf(Looper.getMainLooper()).idle();
        owner = register("13900000001", "123456", "老王");
        club = HomeJobsTest.club(this, owner, "127");
        // a day of this month still to come (the schedule marks this month's days)
        LocalDate today = LocalDate.now(), next = today.plusDays(1);
        // If tomorrow is still in this month, day is tomorrow at 09:00, so the 10th gives the
        // 11th; on the last day of a month tomorrow is the 1st of the next month, so today at
        // 23:59 is used and the mark stays on this month's calendar page.
        day = next.getMonthValue() == today.getMonthValue() ? next + " 09:00" : today + " 23:59";
    }

    @After
    public void clearFix() {
        // Only city and district are set in this class, so only those two are cleared.
        System.clearProperty("baidu.loc.city");
        System.clearProperty("baidu.loc.district");
    }

    @Test
    public void signUpAndPayFromTheBalance() throws Exception {
        // The trailing 50 and 30 become the activity's two fee options, which the sign-up page
        // lists.
        HomeJobsTest.activity(this, owner, club, "白云山徒步", 9, "127", day, "50", "30");
        String me = logIn(ME);
        server.store().addBalance(ME, "100");
        // These two getpoint posts run before the app starts; the payment page later shows the
        // user holding 20 points.
        post("aboutball.getpoint", "token", me, "type", "1", "oid", "1");
        post("aboutball.getpoint", "token", me, "type", "1", "oid", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = HomeJobsTest.await(shown(main).getView(), R.id.home_listview);
        // The feed's adapter is set only after a reply arrives, so the null check guards the count
        // until then.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
        feed.performItemClick(feed, 1, 0);
        Bgame_information page = open(shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.Sign_up_now1).performClick();

        // both fee options: an order for both, shown on the payment page
        Sign_up_now signUp = open(shadowOf(page).getNextStartedActivity());
        ListView options = signUp.findViewById(R.id.sign_listview);
        waitFor(() -> options.getAdapter().getCount() == 2);
        assertEquals("成人 ￥ 50 剩余 20", row(options, 0));
        // The first option starts selected, which payPage also relies on, so clicking position 1
        // adds the second one; the total is 50 + 30 = 80.
        options.performItemClick(options, 1, 1);
        signUp.findViewById(R.id.next_step).performClick();
        // The payment page is started asynchronously, so this wait keeps getNextStartedActivity
        // from returning null.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Pay_Money pay = open(shadowOf(signUp).getNextStartedActivity());
        waitFor(() -> text(pay, R.id.money_title).equals("白云山徒步"));
        assertEquals("￥ 80", text(pay, R.id.money_cost));
        assertEquals("成人，儿童", text(pay, R.id.money_feetitle));
        assertEquals("20", text(pay, R.id.money_point));

        // 20 points take 0.2 off; the rest from the balance
        ((CheckBox) pay.findViewById(R.id.money_check)).setChecked(true);
        ((EditText) pay.findViewById(R.id.money_et)).setText("20");
        // Worked numbers: 20 points take 0.2 off 80, leaving 79.8; paying that from a balance of
        // 100 leaves 20.2, and the points drop to 0.
        assertEquals("￥ 79.8", text(pay, R.id._money_jine));
        payWith(pay, R.id.mYe);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(Payments_succrss.class.getName(), done.getComponent().getClassName());
        JSONObject user = server.store().user(ME);
        assertEquals("20.2", user.getString("money"));
        assertEquals(0, user.getInt("point"));

        // the success page takes the attendee's name and phone
        Payments_succrss success = open(done);
        // The phone field is filled from a reply, so the test waits for it before submitting;
        // submitting closes the page.
        waitFor(() -> text(success, R.id.mMobile).equals(ME));
        success.findViewById(R.id.mS_submit).performClick();
        waitFor(success::isFinishing);

        // 我的: balance, points and the 待参与 badge; 行程: the day is marked
        main.findViewById(R.id.btn_mine).performClick();
        View mine = shown(main).getView();
        // The 我的 page loads its counts after it is shown, so the badge is awaited before the
        // labels are read.
        waitFor(() -> ((TextView) mine.findViewById(R.id.mDcy)).getText().toString().equals("1"));
        assertEquals("余额:20.2", ((TextView) mine.findViewById(R.id.min_money)).getText().toString());
        assertEquals("积分:0", ((TextView) mine.findViewById(R.id.min_point)).getText().toString());
        main.findViewById(R.id.btn_route).performClick();
        // RouteFView captures the fragment shown when it is made, so it has to be built after the
        // 行程 tab is clicked.
        RouteFView route = new RouteFView(main);
        // day always falls in this month (see locate), so the calendar's current page holds its
        // cell.
        waitFor(() -> route.marked(day));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        int aid = HomeJobsTest.activity(this, owner, club, "白云山徒步", 9, "127", day, "50");
        logIn(ME);
        Pay_Money pay = payPage(aid);

        // no WeChat app on the device: the request goes nowhere
        payWith(pay, R.id.mWx);
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay's SDK finds no server here: the failure page, which closes itself
        payWith(pay, R.id.mZfb);
        // Each round moves the looper clock one second and sleeps 100 ms of real time for work
        // done off the main thread; the loop ends once an activity starts, or after 30 rounds.
        for (int i = 0; i < 30 && shadowOf(pay).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        Payments_case failed = open(shadowOf(pay).getNextStartedActivity());
        failed.findViewById(R.id.mNofatiion).performClick();
        assertTrue(failed.isFinishing());
        // Neither route completed a payment, so the only order stays 待付款.
        assertEquals("待付款", orders().getJSONObject(0).getString("ostatus"));
    }

    @Test
    public void freeSignUpAndRefusals() throws Exception {
        // A fee of 0 makes the free activity, whose payment page shows mKmyt and hides mSzf.
        int free = HomeJobsTest.activity(this, owner, club, "免费夜跑", 9, "127", day, "0");
        int paid = HomeJobsTest.activity(this, owner, club, "白云山徒步", 9, "127", day, "50");
        String me = logIn(ME);

        // a free activity: 立即报名 instead of 付款
        Pay_Money pay = payPage(free);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mKmyt).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.mSzf).getVisibility());
        pay.findViewById(R.id.mLjbm).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(Payments_succrss.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The free order goes straight to 待参与 with no payment step.
        assertEquals("待参与", orders().getJSONObject(0).getString("ostatus"));

        // signed up already; no option chosen
        Sign_up_now again = open(new Intent(app, Sign_up_now.class).putExtra("aid", free));
        waitFor(() -> ((ListView) again.findViewById(R.id.sign_listview)).getAdapter().getCount() == 1);
        again.findViewById(R.id.next_step).performClick();
        waitFor(() -> "您已报名该活动，请在我的订单中查看".equals(ShadowToast.getTextOfLatestToast()));
        Sign_up_now none = open(new Intent(app, Sign_up_now.class).putExtra("aid", paid));
        ListView options = none.findViewById(R.id.sign_listview);
        waitFor(() -> options.getAdapter().getCount() == 1);
        // Clicking position 0 deselects the only option, which started selected, so next step has
        // nothing to sign up for.
        options.performItemClick(options, 0, 0);
        none.findViewById(R.id.next_step).performClick();
        waitFor(() -> "请选择报名项目".equals(ShadowToast.getTextOfLatestToast()));

        // more points than held; too little balance: the failure page, nothing taken
        Pay_Money short_ = payPage(paid);
        ((CheckBox) short_.findViewById(R.id.money_check)).setChecked(true);
        ((EditText) short_.findViewById(R.id.money_et)).setText("5");
        // The check runs as the text changes, so the toast and the disabled 付款 are already there
        // without any click.
        assertEquals("大于当前可用积分", ShadowToast.getTextOfLatestToast());
        assertTrue(!short_.findViewById(R.id.pay_fukuan).isEnabled());
        ((CheckBox) short_.findViewById(R.id.money_check)).setChecked(false);
        // A balance of 10 is below the 50 fee, so paying from the balance fails and the stored
        // money stays at 10.
        server.store().addBalance(ME, "10");
        payWith(short_, R.id.mYe);
        waitFor(() -> shadowOf(short_).peekNextStartedActivity() != null);
        assertEquals(Payments_case.class.getName(), shadowOf(short_).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10", server.store().user(ME).getString("money"));
    }

    @Test
    public void myActivityOrders() throws Exception {
        int hike = HomeJobsTest.activity(this, owner, club, "白云山徒步", 9, "127", day, "50");
        int run = HomeJobsTest.activity(this, owner, club, "珠江夜跑", 9, "127", day, "30");
        String me = logIn(ME);
        // Orders made through the API start as 待付款, which is why the 待付款 badge reads 2.
        signUp(me, hike);
        signUp(me, run);
        server.store().addBalance(ME, "100");
        // The controller is kept so that pause().resume() can make 我的 reload its badges later.
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.btn_mine).performClick();
        View mine = shown(main).getView();
        waitFor(() -> badge(mine, R.id.mDfk).equals("2"));

        // 待付款: both; the detail page pays one from the balance
        mine.findViewById(R.id.topaylin).performClick();
        Intent toOrders = shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<TOActivity> orders =
                Robolectric.buildActivity(TOActivity.class, toOrders).setup();
        ListView toPay = list(orders.get(), ATToPay.class, R.id.tylist);
        waitFor(() -> toPay.getAdapter().getCount() == 2);
        assertTrue(row(toPay, 0).contains("去付款"));
        // Row order is not relied on; at picks whichever row holds the hike.
        int at = row(toPay, 0).contains("白云山徒步") ? 0 : 1;
        toPay.performItemClick(toPay, at, at);
        DeToJoin detail = open(shadowOf(orders.get()).getNextStartedActivity());
        waitFor(() -> text(detail, R.id.mHd_state).equals("待付款"));
        assertEquals("去付款", text(detail, R.id.mHd_submit));
        // The detail page has no pay_fukuan, so payWith clicks mHd_submit here to open the same
        // popup.
        payWith(detail, R.id.mYe);
        waitFor(detail::isFinishing);
        assertEquals(Payments_succrss.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming the orders screen reloads the list, which leaves only the run.
        orders.pause().resume();
        waitFor(() -> toPay.getAdapter().getCount() == 1);

        // 待参与 (from 我的): the paid order; cancelling it refunds it and moves it to 退款
        home.pause().resume();
        waitFor(() -> badge(mine, R.id.mDfk).equals("1") && badge(mine, R.id.mDcy).equals("1"));
        mine.findViewById(R.id.tojoinlin).performClick();
        TOActivity joining = open(shadowOf(main).getNextStartedActivity());
        ListView toJoin = list(joining, TOJOinF.class, R.id.tylist);
        waitFor(() -> toJoin.getAdapter().getCount() == 1 && row(toJoin, 0).contains("白云山徒步"));
        toJoin.performItemClick(toJoin, 0, 0);
        DeToJoin paid = open(shadowOf(joining).getNextStartedActivity());
        waitFor(() -> text(paid, R.id.mHd_submit).equals("取消活动"));
        // The balance is 100 minus the 50 paid for the hike.
        assertEquals("50", server.store().user(ME).getString("money"));
        paid.findViewById(R.id.mHd_submit).performClick();
        // sure1 is the confirm button in the dialog that 取消活动 opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure1).performClick();
        waitFor(paid::isFinishing);
        assertEquals("退款成功，款项已退回账户余额", ShadowToast.getTextOfLatestToast());
        // The full 50 comes back: 50 + 50 = 100.
        assertEquals("100", server.store().user(ME).getString("money"));

        // back on 我的 the badges follow; 退款 lists the refunded order, and deleting removes it
        home.pause().resume();
        // badge returns an empty string for a hidden badge, so isEmpty means the count is no
        // longer shown.
        waitFor(() -> badge(mine, R.id.mDfk).equals("1") && badge(mine, R.id.mTk).equals("1") && badge(mine, R.id.mDcy).isEmpty());
        mine.findViewById(R.id.rebacklin).performClick();
        TOActivity refunded = open(shadowOf(main).getNextStartedActivity());
        ListView refunds = list(refunded, TOBack.class, R.id.tylist);
        waitFor(() -> refunds.getAdapter().getCount() == 1);
        assertTrue(row(refunds, 0).contains("已退款"));
        // getView builds a row for position 0, and its delete button is clicked directly on that
        // row.
        refunds.getAdapter().getView(0, null, refunds).findViewById(R.id.mA_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitReplies(); // the list reloads in a reply after the toast's
        assertEquals(0, refunds.getAdapter().getCount());
        home.pause().resume();
        waitFor(() -> badge(mine, R.id.mTk).isEmpty());
        // Only the refunded order was deleted, so one of the two orders remains.
        assertEquals(1, orders().length());
    }

    @Test
    public void noRefundRuleUndeletableOrderAndCalls() throws Exception {
        // The activity is posted directly so that isrefund can be set to 3; this test expects the
        // server to refuse refunds for it.
        post("activity.add", "token", owner, "clubid", club, "title", "不退款的徒步", "actid", "9", "province", "11",
                "city", "127", "area", "1047", "address", "白云山", "stime", day, "etime", day, "isrefund", "3", "content", "一起走",
                "feesetup", "[{\"feetitle\":\"成人\",\"cost\":\"20\",\"count\":\"0\"}]");
        // A keyword search returns the new activity's aid.
        int aid = post("activity.activity", "keywords", "不退款").getJSONArray("items").getJSONObject(0).getInt("aid");
        String me = logIn(ME);
        signUp(me, aid);
        server.store().addBalance(ME, "20");
        // Confirming with payment cash uses up the 20 just added, which is why the money reads 0
        // later.
        post("activity.confirmactivity", "token", me, "orderid", orders().getJSONObject(0).getString("orderid"), "payment", "cash");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        shown(main).getView().findViewById(R.id.toall).performClick();
        TOActivity all = open(shadowOf(main).getNextStartedActivity());
        ListView rows = list(all, AtAllF.class, R.id.atllist);
        waitFor(() -> rows.getAdapter().getCount() == 1);

        // a live order has no delete; its organizer can be called from the row
        View row = rows.getAdapter().getView(0, null, rows);
        // A live order, here 待参与, hides its delete button.
        assertEquals(View.GONE, row.findViewById(R.id.mA_delete).getVisibility());
        row.findViewById(R.id.mA_gomobile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mGom).performClick();
        // The call goes to the organizer's phone, the number registered in locate.
        assertEquals("tel:13900000001", shadowOf(all).getNextStartedActivity().getDataString());

        // the activity's rule refuses the refund: the order stays
        rows.performItemClick(rows, 0, 0);
        DeToJoin detail = open(shadowOf(all).getNextStartedActivity());
        waitFor(() -> text(detail, R.id.mHd_submit).equals("取消活动"));
        detail.findViewById(R.id.mHd_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure1).performClick();
        waitFor(() -> "该项目不支持退款".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the detail page stays open, whereas a refund finishes it.
        assertTrue(!detail.isFinishing());
        assertEquals("待参与", orders().getJSONObject(0).getString("ostatus"));
        assertEquals("0", server.store().user(ME).getString("money"));
        detail.findViewById(R.id.mHd_goPhone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mGom).performClick();
        assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnpaidFreeOrderSignsUpFromItsDetail() throws Exception {
        int free = HomeJobsTest.activity(this, owner, club, "免费夜跑", 9, "127", day, "0");
        String me = logIn(ME);
        // A sign-up through the API leaves even a free order at 待付款, so its detail offers 立即报名.
        signUp(me, free);
        String id = orders().getJSONObject(0).getString("orderid");
        DeToJoin unpaid = open(new Intent(app, DeToJoin.class).putExtra("orderid", id));
        waitFor(() -> text(unpaid, R.id.mHd_state).equals("待付款"));
        assertEquals("立即报名", text(unpaid, R.id.mHd_submit));
        unpaid.findViewById(R.id.mHd_submit).performClick();
        waitFor(unpaid::isFinishing);
        assertEquals(Payments_succrss.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
        assertEquals("待参与", orders().getJSONObject(0).getString("ostatus"));
        // A newly opened detail shows the new state and the cancel action.
        DeToJoin paid = open(new Intent(app, DeToJoin.class).putExtra("orderid", id));
        waitFor(() -> text(paid, R.id.mHd_state).equals("待参与"));
        assertEquals("取消活动", text(paid, R.id.mHd_submit));
    }

    @Test
    public void mySchedule() throws Exception {
        int hike = HomeJobsTest.activity(this, owner, club, "白云山徒步", 9, "127", day, "50");
        String me = logIn(ME);
        signUp(me, hike);
        // The user makes a club of their own, and the match is posted under it, so its row shows
        // that club's name.
        String mine = HomeJobsTest.club(this, me, "127");
        post("aboutball.add", "token", me, "htid", mine, "type", "1", "ball", "4", "appoint", day, "city", "127",
                "address", "天河体育中心", "price", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_route).performClick();
        RouteFView route = new RouteFView(main);
        // Characters 8 and 9 of day are the day of the month; a day of 15 gives other 14, a day in
        // the same month that has no trip.
        int d = Integer.parseInt(day.substring(8, 10)), other = d == 1 ? 2 : d - 1;
        waitFor(() -> route.marked(day));
        // day.substring(0, 8) keeps the year-month prefix, so this builds the same month's other
        // day with two digits.
        assertTrue(!route.marked(day.substring(0, 8) + String.format("%02d", other)));

        // the day's activity and match orders; each row opens its order
        route.calendar.getv(d).performClick();
        ListView acts = route.list(0), games = route.list(1);
        waitFor(() -> acts.getAdapter() != null && acts.getAdapter().getCount() == 1
                && games.getAdapter() != null && games.getAdapter().getCount() == 1);
        assertTrue(row(acts, 0).contains("白云山徒步"));
        assertTrue(row(games, 0).contains("天河户外俱乐部"));
        acts.performItemClick(acts, 0, 0);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(DeToJoin.class.getName(), order.getComponent().getClassName());
        assertEquals(orders().getJSONObject(0).getString("orderid"), order.getStringExtra("orderid"));
        ((android.widget.RadioButton) route.root.findViewById(R.id.course_qiusai2)).setChecked(true);
        games.performItemClick(games, 0, 0);
        assertEquals(Game_details.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // an empty day offers the way back to 首页
        ((android.widget.RadioButton) route.root.findViewById(R.id.course_huodng2)).setChecked(true);
        route.calendar.getv(other).performClick();
        // On a day with no orders the activity page shows gone_Linears, and its go_homes button
        // brings MainActivity back to FirstF.
        View empty = route.page(0).findViewById(R.id.gone_Linears);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        route.page(0).findViewById(R.id.go_homes).performClick();
        assertEquals(bathe.administrator.example.com.yuebei.Fragment.FirstF.class, shown(main).getClass());
    }

    // ---- helpers ----

    void signUp(String token, int aid) throws Exception {
        // Orders the activity's first fee option by its chooseid; the tests then find the new
        // order at 待付款.
        String fee = post("activity.choose", "aid", String.valueOf(aid)).getJSONArray("items").getJSONObject(0).getString("chooseid");
        post("activity.activityorder", "token", token, "aid", String.valueOf(aid), "feetype", fee);
    }

    /**
     * Returns the text only while the badge is visible, so a hidden badge reads as an empty string
     * whatever text it still holds.
     */
    static String badge(View mine, int id) {
        TextView t = mine.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** The list of the order tab that the fragment of that class, a page of the shown part, shows. */
    static ListView list(TOActivity orders, Class<?> tab, int id) {
        // Idling first commits pending fragment transactions, so the tab fragments exist.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab fragments sit two levels down, in the child fragment manager of each of
        // TOActivity's fragments.
        for (android.support.v4.app.Fragment part : orders.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : part.getChildFragmentManager().getFragments()) {
                if (f.getClass() == tab) {
                    return f.getView().findViewById(id);
                }
            }
        }
        // Reached when no child fragment has exactly that class; subclasses don't match because
        // the check uses ==.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Signs up for the activity's first option and opens the payment page of the new order. */
    Pay_Money payPage(int aid) throws Exception {
        // Relies on the first option being selected on open, so next step needs no click on the
        // list.
        Sign_up_now signUp = open(new Intent(app, Sign_up_now.class).putExtra("aid", aid));
        waitFor(() -> ((ListView) signUp.findViewById(R.id.sign_listview)).getAdapter().getCount() > 0);
        signUp.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Pay_Money pay = open(shadowOf(signUp).getNextStartedActivity());
        // A non-empty title shows that the order's data has arrived.
        waitFor(() -> text(pay, R.id.money_title).length() > 0);
        return pay;
    }

    /** My activity orders, newest first, as the server lists them. */
    org.json.JSONArray orders() throws Exception {
        // Uses the token the app stored at login, so it lists the logged-in user's orders.
        return post("order.myactivity", "token", app.getSp().getString("token", "")).getJSONArray("items");
    }

    /** Picks the payment row of the popup that 付款 opens and confirms it. */
    void payWith(Activity screen, int row) {
        // Pay_Money has pay_fukuan and DeToJoin has mHd_submit; either one opens the payment
        // popup.
        View button = screen.findViewById(R.id.pay_fukuan) != null ? screen.findViewById(R.id.pay_fukuan) : screen.findViewById(R.id.mHd_submit);
        button.performClick();
        // The popup is the one the app showed most recently, which has to be the one this click
        // opened.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(row).performClick();
        popup.findViewById(R.id.Con_pay).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds and sets up the activity named by the intent's component, with the intent as its
        // start intent; the cast to T is unchecked, so a wrong type fails only where the caller
        // assigns it.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The 行程 tab as a user sees it: the month's day cells and the day's lists. */
    static class RouteFView {
        final bathe.administrator.example.com.yuebei.data.CalendarDateView calendar;
        final View root;
        final android.support.v4.app.Fragment route;

        /**
         * Captures whichever fragment is shown at this moment, so it must be made after switching
         * to 行程.
         */
        RouteFView(MainActivity main) {
            route = shown(main);
            root = route.getView();
            calendar = root.findViewById(R.id.calendarDateView);
        }

        /** The page of the 活动 (0) or 球赛 (1) list (the tab's own two pages). */
        @SuppressWarnings("unchecked")
        View page(int tab) {
            try {
                // Reads the fragment's private views list by reflection; if that field is renamed,
                // this fails with an AssertionError.
                java.lang.reflect.Field f = route.getClass().getDeclaredField("views");
                f.setAccessible(true);
                return ((java.util.List<View>) f.get(route)).get(tab);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        ListView list(int tab) {
            return page(tab).findViewById(R.id.data_MyListView);
        }

        /** The day of that time carries the trip mark. */
        boolean marked(String time) {
            // Before the calendar has its view there is no cell, and the day counts as unmarked.
            View cell = calendar.getCView() == null ? null : calendar.getv(Integer.parseInt(time.substring(8, 10)));
            return cell != null && cell.findViewById(R.id.mCalen_Bj).getVisibility() == View.VISIBLE;
        }
    }
}
