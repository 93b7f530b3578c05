/*
 * Robolectric tests that drive the app's match screens against a test server: courts, challenges,
 * court bookings, the match tab, joining, answering challenges and match orders. Each test first
 * seeds users, clubs, matches and orders through post calls, then builds activities, clicks their
 * views, and checks text, started intents, toasts and the server's stored balances and order
 * states. Robolectric does not launch the activity an intent names, so start() builds it from the
 * caller's next started intent and back() returns a finished child's result to its caller; tests
 * must call these in the order the app would. Pausing and resuming an ActivityController around a
 * child screen stands in for the parent leaving and returning to the foreground.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import bathe.administrator.example.com.yuebei.Fragment.ATToPay1;
import bathe.administrator.example.com.yuebei.Fragment.AppointF;
import bathe.administrator.example.com.yuebei.Fragment.AtAllF1;
import bathe.administrator.example.com.yuebei.Fragment.BallParkFragment;
import bathe.administrator.example.com.yuebei.Fragment.COMRF;
import bathe.administrator.example.com.yuebei.Fragment.CompeteF;
import bathe.administrator.example.com.yuebei.Fragment.FreeF;
import bathe.administrator.example.com.yuebei.Fragment.TOBack1;
import bathe.administrator.example.com.yuebei.Fragment.TOJOinF1;
import bathe.administrator.example.com.yuebei.MActivity.RSactivity;
import bathe.administrator.example.com.yuebei.MActivity.TOActivity;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.activity.Challenge;
import bathe.administrator.example.com.yuebei.activity.Classify;
import bathe.administrator.example.com.yuebei.activity.Course_pay;
import bathe.administrator.example.com.yuebei.activity.Game_details;
import bathe.administrator.example.com.yuebei.activity.I_want_to_join;
import bathe.administrator.example.com.yuebei.activity.Join_jlb_layout;
import bathe.administrator.example.com.yuebei.activity.MVP_Hd;
import bathe.administrator.example.com.yuebei.activity.Payments_case;
import bathe.administrator.example.com.yuebei.activity.Payments_succrss;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.activity.Publish_set;
import bathe.administrator.example.com.yuebei.activity.Registration_fee;
import bathe.administrator.example.com.yuebei.activity.Select_course;
import bathe.administrator.example.com.yuebei.activity.Stadium_information;
import bathe.administrator.example.com.yuebei.activity.Type;
import bathe.administrator.example.com.yuebei.activity.Yuezhan_application;
import bathe.administrator.example.com.yuebei.item.Appoin_item2;
import bathe.administrator.example.com.yuebei.item.ParkItem;
import bathe.administrator.example.com.yuebei.item.Yuezhan_item;
import bathe.administrator.example.com.yuebei.wheelview.WheelView;

/** Courts, matches and challenges, booking a court, the 约球 tab, joining, answering, match orders. */
public class MatchJobsTest extends AppTest {

    /**
     * Runs after every test and removes the location city and district that the courts test sets,
     * so later tests in the same JVM do not inherit them; clearing a property that was never set
     * just returns null.
     */
    @After
    public void clearFix() {
        System.clearProperty("baidu.loc.city");
        System.clearProperty("baidu.loc.district");
    }

    /**
     * Seeds one match on today's first slot of 天河体育中心. It then walks the 球场 tab through sorting,
     * the area filter and the ball filter, follows a court from its row and from its page, and
     * opens the match behind the occupied slot.
     */
    @Test
    public void courtsFilterFollowAndOpenAnOccupiedSlot() throws Exception {
        // These properties must name 广州市 and 天河区 before MainActivity is built, because the court
        // list below is expected to hold exactly the four courts of that city.
        System.setProperty("baidu.loc.city", "广州市");
        System.setProperty("baidu.loc.district", "天河区");
        String token = logIn("13800000018");
        // game() books slot 0 of the venue's first court type for today, so on the court page that
        // slot shows ￥400 and 已占用, and its button opens this gid.
        int game = game(token, venue("天河体育中心"), 0, LocalDate.now().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() lets the tab switch finish before fragment() looks for BallParkFragment;
        // without it, fragment() can throw its AssertionError.
        main.findViewById(R.id.ball_app).performClick();
        settle();
        View park = fragment(main, BallParkFragment.class).getView();
        AdapterView<?> list = park.findViewById(R.id.parkListview);
        waitFor(() -> list.getAdapter().getCount() == 4); // the four courts of 广州市
        assertEquals("天河体育中心", ((ParkItem) list.getAdapter().getItem(0)).getTitle());

        // Following 白云公园球场 directly on the server gives it one more follower than the other
        // courts, which is what lets 热度 sorting move it to the top.
        post("likes.likeadd", "token", token, "aid", String.valueOf(venue("白云公园球场")), "type", "1", "tableid", "5");
        park.findViewById(R.id.three).performClick(); // 排序: 热度 puts the followed court first
        // popup() returns the most recent popup, here the sort menu that three opened; its tv_1
        // entry is the 热度 choice that the following assertion checks.
        popup().getContentView().findViewById(R.id.tv_1).performClick();
        waitFor(() -> ((ParkItem) list.getAdapter().getItem(0)).getTitle().equals("白云公园球场"));
        assertEquals("热度", ((TextView) park.findViewById(R.id.paixu)).getText().toString());

        park.findViewById(R.id.one).performClick(); // 地区: 越秀区
        // The area list fills from a server reply, so the test waits for rows before click()
        // searches them for a label.
        AdapterView<?> areas = popup().getContentView().findViewById(R.id.type_addr);
        waitFor(() -> areas.getAdapter().getCount() > 0);
        click(areas, "越秀区");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("越秀山体育场", ((ParkItem) list.getAdapter().getItem(0)).getTitle());
        // The count is read before the tap so the expected value can be derived from it: a row
        // showing "3" must later show "4".
        String follows = text(row(list, 0), R.id.park_collect);
        row(list, 0).findViewById(R.id.isImg).performClick();
        // awaitReplies lets the follow request finish before the row is built again; row() asks
        // the adapter for a fresh view, which is bound to the updated item.
        awaitReplies();
        View again = row(list, 0); // the row drawn again, as after a pull-up
        assertTrue(((CheckBox) again.findViewById(R.id.isImg)).isChecked());
        assertEquals(String.valueOf(Integer.parseInt(follows) + 1), text(again, R.id.park_collect));

        park.findViewById(R.id.one).performClick(); // 天河区, then 分类: 足球
        AdapterView<?> areas2 = popup().getContentView().findViewById(R.id.type_addr);
        waitFor(() -> areas2.getAdapter().getCount() > 0);
        click(areas2, "天河区");
        park.findViewById(R.id.two).performClick();
        // The ball popup loads its own list from a reply, just as the area popup does, so its rows
        // are awaited the same way.
        AdapterView<?> balls = popup().getContentView().findViewById(R.id.type_types);
        waitFor(() -> balls.getAdapter().getCount() > 0);
        click(balls, "足球");
        // The count and the title are checked together: the list must narrow to exactly the court
        // that game() booked once both the area and the ball filters are applied.
        waitFor(() -> list.getAdapter().getCount() == 1 && ((ParkItem) list.getAdapter().getItem(0)).getTitle().equals("天河体育中心"));

        // The click only records an intent on main; the court page is then built by hand from that
        // intent, so it receives the court id it carries.
        click(list, "天河体育中心");
        Intent open = shadowOf(main).getNextStartedActivity();
        Stadium_information court = Robolectric.buildActivity(Stadium_information.class, open).setup().get();
        TextView follow = court.findViewById(R.id.gz_btn);
        AdapterView<?> slots = court.findViewById(R.id.sta_listview);
        // The slots and the follow label come from separate parts of the page's loading, so the
        // test waits until both are in before asserting.
        waitFor(() -> slots.getAdapter().getCount() == 3 && follow.getText().toString().equals("关注Ta"));
        assertEquals("天河体育中心", ((TextView) court.findViewById(R.id.sta_title)).getText().toString());
        assertEquals("￥400", text(row(slots, 0), R.id.qian));
        assertEquals("已占用", text(row(slots, 0), R.id.kaisai));
        assertEquals("我要开赛", text(row(slots, 1), R.id.kaisai));

        // Following toggles. The first tap shows 已关注, and the server then reports islike 1 for
        // this token; the second tap restores 关注Ta and leaves the court unfollowed for the other
        // tests.
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals(1, post("aboutball.courts", "token", token, "kword", "天河体育中心").getJSONArray("courtes").getJSONObject(0).getInt("islike"));
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("关注Ta"));

        // An AdapterView has no child views until it is measured and laid out, so getChildAt would
        // return null without this step. A 1080-pixel width and a height of at most 1920 play the
        // part of the screen.
        slots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        slots.layout(0, 0, 1080, slots.getMeasuredHeight()); // the rows as the screen lays them out; the row's own button 已占用 opens its match
        // All three slot rows fit within that height, so the laid-out child count equals the
        // adapter count.
        assertEquals(3, slots.getChildCount());
        slots.getChildAt(0).findViewById(R.id.open_sai).performClick();
        Intent match = shadowOf(court).getNextStartedActivity();
        assertEquals(Play_by_play.class.getName(), match.getComponent().getClassName());
        // The -1 default makes a missing gid extra fail the comparison instead of slipping through
        // as 0.
        assertEquals(game, match.getIntExtra("gid", -1));
    }

    /**
     * One user publishes a challenge from 猛虎队 to another user's 飞鹰队 on a free court for tomorrow
     * at 09:00. The test then finds it in the publisher's list and in the rival owner's 我的约战申请.
     */
    @Test
    public void challengeAClubOnAFreeCourt() throws Exception {
        // The rival is registered and given the club that is searched for below; logIn afterwards
        // makes the device act as the challenger.
        String rival = register("13800000192", "123456", "对手");
        club(rival, "飞鹰队");
        String token = logIn("13800000191");
        club(token, "猛虎队");

        MVP_Hd publish = Robolectric.buildActivity(MVP_Hd.class).setup().get();
        publish.findViewById(R.id.mFbqs).performClick();
        // The controller is kept rather than only the activity, so the test can pause and resume
        // Challenge around the child screens it opens.
        ActivityController<Challenge> cc = Robolectric.buildActivity(Challenge.class, shadowOf(publish).getNextStartedActivity()).setup();
        Challenge ch = cc.get();
        // Challenge fetches the user's club on its own, so the club name appears only once that
        // reply has landed.
        waitFor(() -> text(ch, R.id.chall_name).equals("猛虎队"));

        ch.findViewById(R.id.cha_type).performClick(); // 比赛类型: 篮球
        // start() checks that the tap opened Type and builds it; right_txt confirms the choice and
        // finishes Type, and back() hands its result to Challenge so type_text reads 篮球.
        Type type = start(ch, Type.class);
        AdapterView<?> balls = type.findViewById(R.id.type_gridview);
        waitFor(() -> balls.getAdapter().getCount() > 0);
        click(balls, "篮球");
        type.findViewById(R.id.right_txt).performClick();
        back(ch, type);
        assertEquals("篮球", text(ch, R.id.type_text));

        pick(ch.findViewById(R.id.mChalle)); // 俱乐部约战 (the middle one the picker opens on)
        assertEquals("俱乐部约战", text(ch, R.id.mType));
        ((EditText) ch.findViewById(R.id.chall_Match)).setText("飞鹰");
        AdapterView<?> rivals = ch.findViewById(R.id.mClunListView);
        waitFor(() -> rivals.getAdapter() != null && shows(row(rivals, 0), "飞鹰队"));
        rivals.performItemClick(row(rivals, 0), 0, 0);
        settle();
        // Picking the row copies the full club name into the rival field, replacing the typed
        // fragment.
        assertEquals("飞鹰队", text(ch, R.id.chall_Match));

        ch.findViewById(R.id.select_course).performClick(); // 免费球场 越秀山体育场, tomorrow 09:00
        // Challenge is paused while the course picker and court page are in front; the chosen slot
        // only shows in cha_time after the resume below.
        cc.pause();
        Select_course courses = start(ch, Select_course.class);
        // FreeF is the free-courts page inside Select_course, found by fragment() among the child
        // fragments, and 越秀山体育场 is its only entry.
        AdapterView<?> free = fragment(courses, FreeF.class).getView().findViewById(R.id.course_listview);
        waitFor(() -> free.getAdapter().getCount() == 1);
        click(free, "越秀山体育场");
        Stadium_information court = Robolectric.buildActivity(Stadium_information.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        AdapterView<?> slots = court.findViewById(R.id.sta_listview);
        waitFor(() -> slots.getAdapter().getCount() == 3);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // On this path the court page opens its date dialog as soon as it is built, with no touch
        // needed, so the latest dialog is the date picker.
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A free court's slot costs ￥0, and this row is the 09:00 slot that cha_time later
        // reports.
        assertEquals("￥0", text(row(slots, 0), R.id.qian));
        slots.performItemClick(row(slots, 0), 0, 0);
        // Picking a slot on this path finishes the court page at once, with no confirm dialog; the
        // paid booking path below asks for 确定 first.
        assertTrue(court.isFinishing());
        cc.resume();
        // LocalDate prints as yyyy-MM-dd, the same form Challenge puts in front of the slot's time
        // range.
        assertEquals(tomorrow + " 09:00-11:00", text(ch, R.id.cha_time));

        // fillIn sets the player count, the fee and the contact phone, the remaining required
        // fields once the type, clubs and court are chosen.
        fillIn(ch, "13800000191");
        ((EditText) ch.findViewById(R.id.chall_content)).setText("周末友谊赛");

        // Submitting before the club picture is in would only toast, so the test waits for it.
        awaitClubPicture(ch);
        ch.findViewById(R.id.submit_chaelenge).performClick();
        // The submit reply is what starts the success page, so the test waits for a started intent
        // before building it; Challenge then finishes itself.
        waitFor(() -> shadowOf(ch).peekNextStartedActivity() != null);
        Payments_succrss done = start(ch, Payments_succrss.class);
        assertTrue(ch.isFinishing());
        settle();
        done.findViewById(R.id.mFenxiangs).performClick();
        // The share button on the success page opens the share popup.
        assertTrue(popup() instanceof SharePopupWindow);

        // This user has published only this match, so item 0 is it; ctitle joins the two club
        // names with " VS ", and title adds the court's 1号场.
        JSONObject game = post("aboutball.mypublishgame", "token", token).getJSONArray("items").getJSONObject(0);
        assertEquals("猛虎队 VS 飞鹰队", game.getString("ctitle"));
        assertEquals("越秀山体育场 1号场", game.getString("title"));
        // My published matches are listed in the COMRF page of RSactivity, reading this device's
        // token.
        RSactivity mine = Robolectric.buildActivity(RSactivity.class).setup().get(); // 我的发布 → 球赛
        AdapterView<?> published = fragment(mine, COMRF.class).getView().findViewById(R.id.comlist);
        waitFor(() -> published.getAdapter().getCount() == 1 && shows(row(published, 0), "飞鹰队"));

        useToken(rival); // the rival club's owner sees it in 我的约战申请
        // The token is switched before the screen is built, so the application list loads for the
        // rival club's owner.
        Yuezhan_application answers = Robolectric.buildActivity(Yuezhan_application.class).setup().get();
        AdapterView<?> challenges = answers.findViewById(R.id.mYuezhanListview);
        waitFor(() -> challenges.getAdapter().getCount() == 1 && shows(row(challenges, 0), "猛虎队 VS 飞鹰队"));
    }

    /**
     * Books the 14:00 slot of 天河体育中心's 足球场 two days ahead. It tries two payment methods that fail
     * and then pays the ￥400 fee from a balance of 500, leaving 100, and finally sees the slot
     * marked occupied.
     */
    @Test
    public void bookACourtSlotAndPayItsFeeFromTheBalance() throws Exception {
        String token = logIn("13800000020");
        club(token, "闪电队");
        // A balance of 500 covers the ￥400 fee below, and the final check expects 500 − 400 = 100.
        server.store().addBalance("13800000020", "500");
        int venue = venue("天河体育中心");

        app.setBall(0); // as the 球场 tab opens a court: all ball types
        Stadium_information court = Robolectric.buildActivity(Stadium_information.class,
                new Intent().putExtra("aid", venue).putExtra("type", 99)).setup().get();
        AdapterView<?> slots = court.findViewById(R.id.sta_listview);
        waitFor(() -> slots.getAdapter().getCount() == 3);
        LocalDate day = LocalDate.now().plusDays(2);
        // pickDate fails unless the page then shows the chosen day, so the slot prices below are
        // for that day.
        pickDate(court, day);
        AdapterView<?> kinds = court.findViewById(R.id.sta_listviewType); // 篮球场 ￥200, back to 足球场 ￥400
        click(kinds, "篮球场");
        waitFor(() -> text(row(slots, 0), R.id.qian).equals("￥200"));
        click(kinds, "足球场");
        waitFor(() -> text(row(slots, 0), R.id.qian).equals("￥400"));
        // Row 1 is the 14:00-16:00 slot; tapping it opens a 确定 dialog, and BallYes starts
        // Challenge already filled from the court.
        slots.performItemClick(row(slots, 1), 1, 1); // 14:00-16:00, ￥400: 我要开赛 → 确定
        ShadowDialog.getLatestDialog().findViewById(R.id.BallYes).performClick();
        ActivityController<Challenge> cc = Robolectric.buildActivity(Challenge.class, shadowOf(court).getNextStartedActivity()).setup();
        Challenge ch = cc.get();
        assertEquals(day + " 14:00-16:00", text(ch, R.id.cha_time));
        // Challenge writes the cost with a space after ￥, unlike the slot row's "￥400".
        assertEquals("￥ 400", text(ch, R.id.cha_cost));
        assertEquals("足球", text(ch, R.id.type_text));
        assertEquals("天河体育中心", text(ch, R.id.cha_title));
        // Only the end of the address is checked, so any prefix before the street part is allowed.
        assertTrue(text(ch, R.id.cha_address).endsWith("天河路299号"));
        // The club name still comes from Challenge's own reply, unlike the court fields, which
        // arrive with the intent.
        waitFor(() -> text(ch, R.id.chall_name).equals("闪电队"));
        fillIn(ch, "13800000020");

        awaitClubPicture(ch);
        ch.findViewById(R.id.submit_chaelenge).performClick(); // 去支付
        // The pay dialog appears only after the submit reply, so the test waits until the latest
        // dialog holds a go_pay button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.go_pay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_pay).performClick();
        // Challenge is paused while Course_pay is in front; it is resumed only after payment
        // succeeds.
        cc.pause();
        Course_pay pay = start(ch, Course_pay.class);
        waitFor(() -> text(pay, R.id.pay_money).equals("400"));
        // No rival club was chosen, so the title pairs the home club with 待定.
        assertEquals("闪电队 VS 待定", text(pay, R.id.pay_title));

        pay.findViewById(R.id.goto_pay).performClick(); // 微信: no WeChat here, stays unpaid
        popup().getContentView().findViewById(R.id.mWx).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.goto_pay).performClick(); // 支付宝: no Alipay server, failure page
        popup().getContentView().findViewById(R.id.mZfb).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(Payments_case.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The failed attempts leave the order on the server, still awaiting payment.
        assertEquals("待付款", post("order.myballgame", "token", token).getJSONArray("items").getJSONObject(0).getString("ostatus"));

        pay.findViewById(R.id.goto_pay).performClick(); // 余额
        // Each try opens the method popup afresh through goto_pay before choosing a method and
        // confirming with Con_pay.
        popup().getContentView().findViewById(R.id.mYe).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        start(pay, Payments_succrss.class);
        // A successful balance payment starts the success page and finishes Course_pay.
        assertTrue(pay.isFinishing());
        cc.resume();
        // Challenge finishes once it is resumed after the payment, so the whole booking flow
        // closes.
        assertTrue(ch.isFinishing());
        // The balance drops by exactly the fee: 500 − 400 leaves "100".
        assertEquals("100", server.store().user("13800000020").getString("money"));

        Stadium_information again = Robolectric.buildActivity(Stadium_information.class,
                new Intent().putExtra("aid", venue).putExtra("type", 99)).setup().get();
        AdapterView<?> slots2 = again.findViewById(R.id.sta_listview);
        waitFor(() -> slots2.getAdapter().getCount() == 3);
        pickDate(again, day);
        // The booked 14:00 slot now reads 已占用 while the 09:00 slot is still free.
        waitFor(() -> text(row(slots2, 1), R.id.kaisai).equals("已占用"));
        assertEquals("我要开赛", text(row(slots2, 0), R.id.kaisai));
    }

    /**
     * Two matches are seeded for tomorrow at two venues. The 约球 tab lists both, the 篮球 filter
     * leaves only the one at 越秀山体育场, and tapping it opens that match's page.
     */
    @Test
    public void ballGameTabFiltersByBallAndOpensAMatch() throws Exception {
        String token = logIn("13800000021");
        String day = LocalDate.now().plusDays(1).toString();
        game(token, venue("天河体育中心"), 0, day); // 足球
        // Only this match's id is kept: it is the one the basketball filter must leave.
        int basketball = game(token, venue("越秀山体育场"), 0, day);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_appoint).performClick();
        settle();
        View tab = fragment(main, AppointF.class).getView();
        AdapterView<?> list = tab.findViewById(R.id.appoint_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tab.findViewById(R.id.appoint_classify).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The category picker is built from the intent the tab's button started.
        Classify classify = Robolectric.buildActivity(Classify.class, pick).setup().get();
        AdapterView<?> balls = classify.findViewById(R.id.gri_type);
        waitFor(() -> balls.getAdapter().getCount() > 0);
        click(balls, "篮球");
        // The picked category is handed back through main with the same intent, since Robolectric
        // does not deliver results on its own; the tab then reloads filtered to 篮球.
        shadowOf(main).receiveResult(pick, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getAid on the list item is the match id that game() returned.
        assertEquals(basketball, ((Appoin_item2) list.getAdapter().getItem(0)).getAid());
        assertEquals("篮球", text(tab, R.id.appoint_classify));

        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Play_by_play.class.getName(), open.getComponent().getClassName());
        assertEquals(basketball, open.getIntExtra("gid", -1));
    }

    /**
     * One user joins the home side of a free match, after which the side's count goes from 0/5 to
     * 1/5, a second try is turned away, and a match dated yesterday offers no way to join.
     */
    @Test
    public void joinAMatchAndItsCountGrows() throws Exception {
        String host = register("13800000221", "123456", "主办");
        int gid = game(host, venue("天河体育中心"), 1, LocalDate.now().plusDays(1).toString());
        // Slot 2 on yesterday's date gives a match that is already over.
        int ended = game(host, venue("天河体育中心"), 2, LocalDate.now().minusDays(1).toString());
        logIn("13800000222");

        ActivityController<Play_by_play> pc = Robolectric.buildActivity(Play_by_play.class,
                new Intent().putExtra("gid", gid).putExtra("types", 2)).setup();
        Play_by_play match = pc.get();
        // game() sets count 5, so the home side shows 0 of 5 players before anyone joins.
        waitFor(() -> text(match, R.id.play_number).equals("参加人数  0/5"));
        awaitReplies(); // the match is asked for twice: a late reply would undo the reload below
        // game() sets the price to 0, so the join page shows 免费 and goto_pay5 completes without
        // choosing a payment method.
        match.findViewById(R.id.want_to).performClick(); // 我想加入 the home side: free
        pc.pause();
        I_want_to_join join = start(match, I_want_to_join.class);
        waitFor(() -> text(join, R.id.join_moneydr).equals("免费"));
        join.findViewById(R.id.goto_pay5).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        start(join, Payments_succrss.class);
        assertTrue(join.isFinishing());

        // Resuming the match page reloads it, and both join buttons then read 已报名.
        pc.resume();
        waitFor(() -> text(match, R.id.play_number).equals("参加人数  1/5"));
        assertEquals("已报名", text(match, R.id.want_to));
        assertEquals("已报名", text(match, R.id.went_go));
        match.findViewById(R.id.play_number).performClick(); // the side's players
        AdapterView<?> players = popup().getContentView().findViewById(R.id.number_GridView);
        // The joined player is listed under the name the server gave this login, which ends in the
        // last four digits of its phone number.
        waitFor(() -> players.getAdapter().getCount() == 1 && shows(row(players, 0), "用户0222"));
        match.findViewById(R.id.want_to).performClick(); // a second try
        // The second tap is answered with a toast rather than opening the join page again.
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());

        Play_by_play over = Robolectric.buildActivity(Play_by_play.class, new Intent().putExtra("gid", ended).putExtra("types", 2)).setup().get();
        // The match from yesterday shows 已结束 in its state and on the join button, and both join
        // buttons are disabled.
        waitFor(() -> text(over, R.id.mdet).equals("已结束"));
        assertEquals("已结束", text(over, R.id.want_to));
        assertFalse(over.findViewById(R.id.want_to).isEnabled());
        assertFalse(over.findViewById(R.id.went_go).isEnabled());
    }

    /**
     * The owner of 雄鹰队 receives two challenges. One is accepted from the list through a recycled
     * row, and the other is refused from its match page, leaving the list empty; each match page
     * then shows the new state.
     */
    @Test
    public void answerChallengesFromTheListAndFromTheMatchPage() throws Exception {
        String owner = logIn("13800000231");
        String ours = club(owner, "雄鹰队");
        String rival = register("13800000232", "123456", "挑战者");
        String theirs = club(rival, "野狼队");
        // The challenges are one and two days ahead, so they are separate matches with distinct
        // ids.
        int first = challenge(rival, theirs, ours, 1), second = challenge(rival, theirs, ours, 2);

        ActivityController<Yuezhan_application> yc = Robolectric.buildActivity(Yuezhan_application.class).setup();
        Yuezhan_application answers = yc.get();
        AdapterView<?> list = answers.findViewById(R.id.mYuezhanListview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The list's order is not assumed, so the position of the first challenge is looked up by
        // its id.
        int row = ((Yuezhan_item) list.getAdapter().getItem(0)).getAid() == first ? 0 : 1;
        View reused = row(list, 1 - row); // a row drawn for the other challenge, then scrolled to this one
        // getView rebinds the recycled view to that position, so its 同意 must act on the challenge
        // it now shows and not on the one it was first drawn for.
        list.getAdapter().getView(row, reused, list);
        reused.findViewById(R.id.mAgree).performClick(); // 同意
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The accepted challenge leaves the list, and only the second one remains.
        assertEquals(second, ((Yuezhan_item) list.getAdapter().getItem(0)).getAid());
        Play_by_play accepted = Robolectric.buildActivity(Play_by_play.class, new Intent().putExtra("gid", first).putExtra("types", 2)).setup().get();
        waitFor(() -> text(accepted, R.id.mdet).equals("报名中"));
        // Once accepted, the match is open for sign-up; the agree button is hidden and the share
        // button is shown.
        assertEquals(View.GONE, accepted.findViewById(R.id.magree).getVisibility());
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.mShareGg).getVisibility());

        list.performItemClick(row(list, 0), 0, 0); // the other one, answered on its match page: 拒绝约战
        yc.pause();
        // The row tap starts the match page for the remaining challenge, with the list paused
        // behind it.
        Play_by_play pending = start(answers, Play_by_play.class);
        // The answer buttons appear only after the page has loaded the match and found this user
        // to be the challenged club's owner.
        waitFor(() -> pending.findViewById(R.id.mrefuse).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.magree).getVisibility());
        pending.findViewById(R.id.mrefuse).performClick();
        // Refusing finishes the match page and toasts 成功.
        waitFor(pending::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        yc.resume();
        // Back on the list, the refused challenge is gone, so its empty-list view is shown.
        waitFor(() -> answers.findViewById(R.id.yuezhanNull).getVisibility() == View.VISIBLE);
        Play_by_play refused = Robolectric.buildActivity(Play_by_play.class, new Intent().putExtra("gid", second).putExtra("types", 2)).setup().get();
        waitFor(() -> text(refused, R.id.mdet).equals("已拒绝"));
        // A refused challenge shows 已拒绝 and no longer offers the refuse button.
        assertEquals(View.GONE, refused.findViewById(R.id.mrefuse).getVisibility());
    }

    /**
     * One user holds three match orders: an unpaid one, a paid one and an expired one of their
     * own. The test checks the four order tabs, pays the first from the balance, asks a refund of
     * the second and deletes the third.
     */
    @Test
    public void matchOrdersPayRefundAndDelete() throws Exception {
        String host = register("13800000261", "123456", "主办");
        String day = LocalDate.now().plusDays(1).toString();
        // Both matches are AA matches on tomorrow's slots 0 and 1 of the same venue.
        int toPay = paidGame(host, venue("天河体育中心"), 0, day), toRefund = paidGame(host, venue("天河体育中心"), 1, day);
        String token = logIn("13800000262");
        server.store().addBalance("13800000262", "1000");
        // Joining without confirming leaves this order awaiting payment.
        post("aboutball.joinadd", "token", token, "gid", String.valueOf(toPay), "team", "4");
        String paid = post("aboutball.joinadd", "token", token, "gid", String.valueOf(toRefund), "team", "4").getString("orderid");
        // Confirming with payment "cash" marks the second order paid without touching the balance
        // of 1000.
        post("aboutball.confirmgameorder", "token", token, "orderid", paid, "payment", "cash");
        game(token, venue("越秀山体育场"), 0, LocalDate.now().minusDays(1).toString()); // my own order of an ended match: 已过期

        ActivityController<TOActivity> tc = Robolectric.buildActivity(TOActivity.class).setup();
        TOActivity orders = tc.get();
        orders.findViewById(R.id.compete).performClick(); // 球赛
        settle();
        // The order tabs are pages of this ViewPager inside CompeteF, reached after the 球赛 tab is
        // shown.
        ViewPager pager = fragment(orders, CompeteF.class).getView().findViewById(R.id.cpager);
        AdapterView<?> all = tabList(orders, pager, 0, AtAllF1.class, R.id.atflist);
        waitFor(() -> all.getAdapter().getCount() == 3);
        AdapterView<?> unpaidTab = tabList(orders, pager, 1, ATToPay1.class, R.id.atflists);
        // Each tab's list fills from its own reply, so every count is awaited after the page is
        // selected.
        waitFor(() -> unpaidTab.getAdapter().getCount() == 1 && shows(unpaidTab, "待付款"));
        AdapterView<?> toPlay = tabList(orders, pager, 2, TOJOinF1.class, R.id.atflistsb);
        waitFor(() -> toPlay.getAdapter().getCount() == 1 && shows(toPlay, "待参与"));
        AdapterView<?> refunds = tabList(orders, pager, 3, TOBack1.class, R.id.atflistsc);
        awaitReplies(); // an empty list before its reply too
        // The refund tab is still empty, since no refund has been asked for yet.
        assertEquals(0, refunds.getAdapter().getCount());
        // The tests below read the 全部 list, so its page is shown again.
        pager.setCurrentItem(0);

        // details() opens the first row in the given state and waits until the detail page shows
        // that state.
        Game_details unpaid = details(orders, tc, all, "待付款"); // 去付款 from the balance
        assertEquals("去付款", text(unpaid, R.id.drawback));
        unpaid.findViewById(R.id.drawback).performClick();
        popup().getContentView().findViewById(R.id.mYe).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(unpaid::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The list is resumed so it reloads after the detail page closes; the paid order then no
        // longer shows 待付款.
        tc.resume();
        waitFor(() -> !shows(all, "待付款"));
        // 1000 was added before this payment and 200 is left, so it took 800 from the balance.
        assertEquals("200", server.store().user("13800000262").getString("money"));

        Game_details refund = details(orders, tc, all, "待参与"); // 申请退款 → 申请退款已提交, in 退款
        waitFor(() -> text(refund, R.id.drawback).equals("申请退款"));
        refund.findViewById(R.id.drawback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_pay3).performClick();
        // Submitting the refund dialog closes the detail page; the 全部 list then shows the order as
        // 待退款.
        waitFor(refund::isFinishing);
        tc.resume();
        waitFor(() -> shows(all, "待退款"));
        Game_details again = details(orders, tc, all, "待退款");
        waitFor(() -> text(again, R.id.drawback).equals("申请退款已提交"));
        // A refund already asked for cannot be asked for again: the button shows 申请退款已提交 and is
        // disabled.
        assertFalse(again.findViewById(R.id.drawback).isEnabled());
        // The refund reaches the balance: the 200 left after paying becomes 600.
        assertEquals("600", server.store().user("13800000262").getString("money"));
        // The 退款 tab is fetched again by tabList, so it reloads and now holds the one order.
        AdapterView<?> back = tabList(orders, pager, 3, TOBack1.class, R.id.atflistsc);
        waitFor(() -> back.getAdapter().getCount() == 1);
        tc.resume();

        // 全部 is shown again, because the expired row is looked for in that list.
        pager.setCurrentItem(0); // 删除 the expired one
        waitFor(() -> shows(all, "已过期"));
        // Each row is built fresh by row(), so its delete button belongs to the item at that
        // position.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            View v = row(all, i);
            if (shows(v, "已过期")) {
                v.findViewById(R.id.mDel).performClick();
            }
        }
        // Deleting the expired order leaves the unpaid-now-paid and the refunded orders, two rows.
        waitFor(() -> all.getAdapter().getCount() == 2);
        assertFalse(shows(all, "已过期"));
    }

    /**
     * A bare Challenge form is submitted again and again, and each time the toast names the next
     * missing field, in a fixed order: type, club, player count, fee, sign-up details. Finally the
     * server refuses a slot that someone else booked first.
     */
    @Test
    public void challengeToastsEachUnsetFieldAndTheServerRefusesATakenSlot() throws Exception {
        String token = logIn("13800000193");
        MVP_Hd publish = Robolectric.buildActivity(MVP_Hd.class).setup().get();
        publish.findViewById(R.id.mFbqs).performClick();
        ActivityController<Challenge> cc = Robolectric.buildActivity(Challenge.class, shadowOf(publish).getNextStartedActivity()).setup();
        Challenge ch = cc.get();
        settle();
        ch.findViewById(R.id.submit_chaelenge).performClick();
        // With no type set, both the submit button and the court row toast the same message; the
        // player-count row has its own.
        assertEquals("请设置比赛类型", ShadowToast.getTextOfLatestToast());
        ch.findViewById(R.id.select_course).performClick();
        assertEquals("请设置比赛类型", ShadowToast.getTextOfLatestToast());
        ch.findViewById(R.id.mLinNumber).performClick();
        assertEquals("请选择约球类型", ShadowToast.getTextOfLatestToast());

        ch.findViewById(R.id.cha_type).performClick();
        Type type = start(ch, Type.class);
        AdapterView<?> balls = type.findViewById(R.id.type_gridview);
        waitFor(() -> balls.getAdapter().getCount() > 0);
        type.findViewById(R.id.right_txt).performClick();
        // Confirming Type with no selection only toasts, and Type stays open until a ball is
        // picked.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        click(balls, "足球");
        type.findViewById(R.id.right_txt).performClick();
        back(ch, type);
        ch.findViewById(R.id.submit_chaelenge).performClick();
        assertEquals("请选择俱乐部", ShadowToast.getTextOfLatestToast()); // no club of mine yet

        String owner = register("13800000194", "123456", "队长");
        String club = club(owner, "蓝鲸队"); // I join a club, then pick it
        // The device user applies to join the owner's club, and the owner's groupedit on that
        // pending entry in examine is what makes the club appear in the user's list below.
        post("club.groupadd", "token", token, "aid", club, "tableid", "1");
        JSONObject asked = post("club.group", "token", owner, "aid", club).getJSONArray("examine").getJSONObject(0);
        post("club.groupedit", "token", owner, "groupid", asked.getString("groupid"), "status", "99");
        ch.findViewById(R.id.start_photo).performClick();
        // start_photo opens the list of the user's clubs.
        Join_jlb_layout mine = start(ch, Join_jlb_layout.class);
        AdapterView<?> clubs = mine.findViewById(R.id.mJlb_MyListView);
        waitFor(() -> clubs.getAdapter().getCount() == 1);
        click(clubs, "蓝鲸队");
        back(ch, mine);
        // Picking a club in Join_jlb_layout and returning fills the club name in Challenge.
        assertEquals("蓝鲸队", text(ch, R.id.chall_name));

        ch.findViewById(R.id.submit_chaelenge).performClick();
        assertEquals("请选择参赛人制", ShadowToast.getTextOfLatestToast());
        // pick() confirms the player count the picker opens on.
        pick(ch.findViewById(R.id.mLinNumber));
        ch.findViewById(R.id.submit_chaelenge).performClick();
        assertEquals("请设置报名费用", ShadowToast.getTextOfLatestToast());
        ch.findViewById(R.id.cha_fee).performClick();
        Registration_fee fee = start(ch, Registration_fee.class);
        fee.findViewById(R.id.right_txt).performClick();
        // The fee page refuses to confirm until a refund setting is chosen; mBzctg is one such
        // setting.
        assertEquals("请选择退款设置", ShadowToast.getTextOfLatestToast());
        fee.findViewById(R.id.mBzctg).performClick();
        fee.findViewById(R.id.right_txt).performClick();
        back(ch, fee);
        ch.findViewById(R.id.submit_chaelenge).performClick();
        assertEquals("请设置报名信息", ShadowToast.getTextOfLatestToast());
        ch.findViewById(R.id.sha_set).performClick();
        Publish_set set = start(ch, Publish_set.class);
        ((EditText) set.findViewById(R.id.set_phone)).setText("1380000");
        set.findViewById(R.id.right_txt).performClick();
        // A seven-digit number is refused, and a full eleven-digit one is then accepted.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.set_phone)).setText("13800000193");
        set.findViewById(R.id.right_txt).performClick();
        back(ch, set);

        ((TextView) ch.findViewById(R.id.seles_qiuc)).setText("天河"); // the court found by search, tomorrow 09:00
        AdapterView<?> found = ch.findViewById(R.id.mTzListview);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The search finds only 天河体育中心, and tapping it opens the court page behind a paused
        // Challenge.
        found.performItemClick(row(found, 0), 0, 0);
        cc.pause();
        Stadium_information court = start(ch, Stadium_information.class);
        AdapterView<?> slots = court.findViewById(R.id.sta_listview);
        waitFor(() -> slots.getAdapter().getCount() == 3);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        View reused = row(slots, 1); // a row drawn for 14:00, then scrolled to 09:00: its 我要开赛 books 09:00
        // getView rebinds the recycled 14:00 row to position 0, the 09:00 slot.
        slots.getAdapter().getView(0, reused, slots);
        reused.findViewById(R.id.open_sai).performClick();
        cc.resume();
        // The slot reaches cha_time only after Challenge is resumed.
        assertEquals(tomorrow + " 09:00-11:00", text(ch, R.id.cha_time));

        game(owner, venue("天河体育中心"), 0, tomorrow.toString()); // someone books that slot first
        awaitClubPicture(ch);
        ch.findViewById(R.id.submit_chaelenge).performClick();
        // The server checks the slot when the form is submitted, so the clash shows up only as
        // this toast after the reply.
        waitFor(() -> "该场次已被占用".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit keeps Challenge open, so the form is not lost.
        assertFalse(ch.isFinishing());
    }

    /**
     * Joining is refused for an ended match, for a side already joined and for a full side; it
     * fails with an empty balance and succeeds once the balance covers the ￥400 fee.
     */
    @Test
    public void joiningIsRefusedWhenEndedFullTwiceOrUnpaidAndPaysFromTheBalance() throws Exception {
        String host = register("13800000223", "123456", "主办");
        String day = LocalDate.now().plusDays(1).toString();
        int ended = game(host, venue("天河体育中心"), 0, LocalDate.now().minusDays(1).toString());
        int paid = paidGame(host, venue("天河体育中心"), 1, day);
        String token = logIn("13800000224");

        // refusal() opens the join page and returns the toast shown as the page closes itself.
        assertEquals("球赛已结束", refusal(ended, 1));

        I_want_to_join join = Robolectric.buildActivity(I_want_to_join.class, new Intent().putExtra("gid", paid).putExtra("type", 0)).setup().get();
        // The join page shows the AA share of this paid match as 400.
        waitFor(() -> text(join, R.id.join_moneydr).equals("400"));
        ((CheckBox) join.findViewById(R.id.mJ_jf)).setChecked(true); // more points than I have
        ((EditText) join.findViewById(R.id.mEd_jf)).setText("50");
        // The entered points exceed what this new user has, so a toast is shown and the pay button
        // is disabled.
        assertEquals("大于当前可用积分", ShadowToast.getTextOfLatestToast());
        assertFalse(join.findViewById(R.id.goto_pay2).isEnabled());
        ((CheckBox) join.findViewById(R.id.mJ_jf)).setChecked(false);
        join.findViewById(R.id.goto_pay2).performClick(); // 余额 with nothing in it
        popup().getContentView().findViewById(R.id.mYe).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        // An empty balance toasts 余额不足, opens the failure page and leaves the order unpaid on the
        // server.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Payments_case.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        assertEquals("待付款", post("order.myballgame", "token", token).getJSONArray("items").getJSONObject(0).getString("ostatus"));

        // Adding exactly the 400 fee is enough for the same page to pay, after which the page
        // finishes.
        server.store().addBalance("13800000224", "400"); // with the balance it goes through, and a second try is refused
        join.findViewById(R.id.goto_pay2).performClick();
        popup().getContentView().findViewById(R.id.mYe).performClick();
        popup().getContentView().findViewById(R.id.Con_pay).performClick();
        waitFor(join::isFinishing);
        assertEquals(Payments_succrss.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        // A second attempt on the same side is refused before any payment.
        assertEquals("您已加入该球赛", refusal(paid, 1));
        String full = register("13800000225", "123456", "单人");
        int single = post("aboutball.add", "token", full, "htid", club(full, "独行侠"), "type", "1", "pid", "0", "appoint", day + " 08:00",
                "address", "小区球场", "count", "1", "feesetup", "4").getInt("status");
        assertEquals(1, single);
        int solo = post("aboutball.mypublishgame", "token", full).getJSONArray("items").getJSONObject(0).getInt("aid");
        post("aboutball.confirmgameorder", "token", full, "orderid", post("order.myballgame", "token", full)
                .getJSONArray("items").getJSONObject(0).getString("orderid"));
        // Joining that full side is refused with 该队人数已满.
        assertEquals("该队人数已满", refusal(solo, 1));
    }

    /**
     * Two matches priced 30 each are joined and paid with cash. Each one's refund rule then
     * refuses the refund with its own toast, and the detail page stays open.
     */
    @Test
    public void refundFollowsTheMatchRefundRule() throws Exception {
        String host = register("13800000263", "123456", "主办");
        String club = club(host, "规矩队");
        String day = LocalDate.now().plusDays(1).toString();
        String token = logIn("13800000264");
        server.store().addBalance("13800000264", "100");
        // Each entry holds the isrefund value, the date value and the toast expected for that
        // rule.
        String[][] rules = {{"3", "0", "该项目不支持退款"}, {"2", "3", "已超过退款期限"}};
        for (String[] rule : rules) {
            post("aboutball.add", "token", host, "htid", club, "type", "1", "pid", "0", "appoint", day + " 18:00", "address", "江边球场",
                    "count", "5", "feesetup", "1", "price", "30", "isrefund", rule[0], "date", rule[1]);
            // The host's newest published match is item 0, the one just added in this loop pass.
            String gid = post("aboutball.mypublishgame", "token", host).getJSONArray("items").getJSONObject(0).getString("aid");
            String orderid = post("aboutball.joinadd", "token", token, "gid", gid, "team", "4").getString("orderid");
            post("aboutball.confirmgameorder", "token", token, "orderid", orderid, "payment", "cash");

            Game_details d = Robolectric.buildActivity(Game_details.class, new Intent().putExtra("orderid", orderid).putExtra("gameid", gid)).setup().get();
            waitFor(() -> text(d, R.id.drawback).equals("申请退款"));
            d.findViewById(R.id.drawback).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.go_pay3).performClick();
            waitFor(() -> rule[2].equals(ShadowToast.getTextOfLatestToast()));
            // A refused refund leaves the detail page open.
            assertFalse(d.isFinishing());
        }
        // Each join costs 30, and the cash confirmation still draws on the balance here, so 100 −
        // 2 × 30 leaves "40".
        assertEquals("40", server.store().user("13800000264").getString("money"));
        // Both orders remain counted under status 99 after the refused refunds.
        assertEquals(2, post("order.myballgame", "token", token, "status", "99").getInt("count"));
    }

    /**
     * A challenge the user sends is not listed for them to answer, its page hides the agree
     * button, and the server refuses their own answer with status 0.
     */
    @Test
    public void onlyTheChallengedClubsOwnerIsAskedToAnswer() throws Exception {
        String rival = register("13800000233", "123456", "对方");
        String theirs = club(rival, "海豚队");
        String token = logIn("13800000234");
        // The user challenges another owner's club, so only that owner may answer it.
        int gid = challenge(token, club(token, "山猫队"), theirs, 1);

        Yuezhan_application answers = Robolectric.buildActivity(Yuezhan_application.class).setup().get();
        waitFor(() -> answers.findViewById(R.id.yuezhanNull).getVisibility() == View.VISIBLE);
        Play_by_play match = Robolectric.buildActivity(Play_by_play.class, new Intent().putExtra("gid", gid).putExtra("types", 2)).setup().get();
        waitFor(() -> text(match, R.id.mdet).equals("待应战"));
        assertEquals(View.GONE, match.findViewById(R.id.magree).getVisibility());
        assertEquals(View.VISIBLE, match.findViewById(R.id.mShareGg).getVisibility());
        assertEquals(0, post("aboutball.agree", "token", token, "aid", String.valueOf(gid), "res", "1").getInt("status"));
    }

    // ---- setting up what other jobs make ----

    /** Logs the user of that token in on the device. */
    void useToken(String token) {
        // commit() writes synchronously, so an activity built right after reads the new token;
        // ischeckd is set with it.
        app.getSp().edit().putString("token", token).putBoolean("ischeckd", true).commit();
    }

    /** A club of the user, its logo a picture the server serves. */
    String club(String token, String title) throws Exception {
        // The picture URL is built from the title's hashCode, so each title gets its own path, and
        // a negative hash just gives a path with a minus sign. Returns the new club's id string.
        return post("club.clubadd", "token", token, "title", title, "picurl", "http://api.sports.example/img/" + title.hashCode() + ".jpg").getString("id");
    }

    /**
     * Returns the id of the first court whose title matches the keyword; a keyword with no match
     * throws on the empty array.
     */
    int venue(String title) throws Exception {
        return post("aboutball.courts", "kword", title).getJSONArray("courtes").getJSONObject(0).getInt("aid");
    }

    /** A club of the user and a match of it on the n-th slot (of the first court type) of a venue. */
    int game(String token, int venue, int slot, String day) throws Exception {
        // The club title takes the token's first four characters, so a token shorter than four
        // characters throws here.
        String club = ownClub(token, "队" + token.substring(0, 4));
        // courninfo lists the venue's slots for that day; the slot's cid is sent as the match's
        // pid.
        int pid = post("aboutball.courninfo", "token", token, "cid", String.valueOf(venue), "appoint", day)
                .getJSONArray("shows").getJSONObject(slot).getInt("cid");
        JSONObject r = post("aboutball.add", "token", token, "htid", club, "type", "1", "pid", String.valueOf(pid), "appoint", day,
                "count", "5", "maxcount", "5", "feesetup", "4", "price", "0");
        // The whole reply is the failure message, so a refused booking shows the server's reason.
        assertEquals(r.toString(), 1, r.getInt("status"));
        // Item 0 is taken as the match just added; tests that call game() twice for one user rely
        // on the newest match coming first.
        return post("aboutball.mypublishgame", "token", token).getJSONArray("items").getJSONObject(0).getInt("aid");
    }

    /** A match on a court slot whose fee (AA) every player pays. */
    int paidGame(String token, int venue, int slot, String day) throws Exception {
        // The same flow as game(), but with the fee split among the players and refunds allowed,
        // so the slot's price is charged when a player joins.
        String club = ownClub(token, "收费队");
        int pid = post("aboutball.courninfo", "token", token, "cid", String.valueOf(venue), "appoint", day)
                .getJSONArray("shows").getJSONObject(slot).getInt("cid");
        JSONObject r = post("aboutball.add", "token", token, "htid", club, "type", "1", "pid", String.valueOf(pid), "appoint", day,
                "count", "5", "feesetup", "1", "isrefund", "1", "price", "0");
        assertEquals(r.toString(), 1, r.getInt("status"));
        return post("aboutball.mypublishgame", "token", token).getJSONArray("items").getJSONObject(0).getInt("aid");
    }

    /** A no-court challenge from one club to another, on a day ahead. */
    int challenge(String token, String home, String away, int days) throws Exception {
        // vtid names the challenged club, and pid 0 means no court slot, so an address is sent
        // instead.
        JSONObject r = post("aboutball.add", "token", token, "htid", home, "vtid", away, "type", "2", "pid", "0",
                "appoint", LocalDate.now().plusDays(days) + " 10:00", "address", "体育公园", "count", "5", "feesetup", "4", "price", "0");
        assertEquals(r.toString(), 1, r.getInt("status"));
        return post("aboutball.mypublishgame", "token", token).getJSONArray("items").getJSONObject(0).getInt("aid");
    }

    // ---- using the screens ----

    /** Builds the activity the caller started last. */
    static <T extends Activity> T start(Activity caller, Class<T> c) {
        // getNextStartedActivity also removes the intent, so calling start twice for one tap
        // fails, and a tap that started nothing throws on the null intent.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(c, next).setup().get();
    }

    /** Hands the finished child's result back to the caller that started it. */
    static void back(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        // The child's original intent identifies which request the result answers.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, which covers pages
     * hosted inside a tab's fragment.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (c.isInstance(page)) {
                    return c.cast(page);
                }
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    static PopupWindow popup() {
        // Returns the latest popup shown anywhere in the application, which may still be one
        // already dismissed, or null if none was ever shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of Challenge until its picker opens with the choices loaded, and confirms the one it opens on. */
    static void pick(View row) {
        // The picker's choices load asynchronously; a picker that opens empty is dismissed and the
        // row is tapped again until one opens with choices loaded.
        waitFor(() -> {
            row.performClick();
            PopupWindow p = popup();
            if (p != null && p.isShowing() && ((WheelView) p.getContentView().findViewById(R.id.mChall)).getAdapter().getItemsCount() > 0) {
                return true;
            }
            if (p != null) {
                p.dismiss();
            }
            return false;
        });
        // mChallOk confirms the item the wheel opened on, without scrolling it.
        popup().getContentView().findViewById(R.id.mChallOk).performClick();
    }

    /** Touches the court page's date and picks the day in its picker. */
    static void pickDate(Stadium_information court, LocalDate day) {
        View time = court.findViewById(R.id.sta_time);
        // The date field reacts to a touch and not a click, so an ACTION_DOWN event at 0,0 opens
        // its picker.
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The field then shows the day in yyyy-MM-dd form, as LocalDate prints it.
        assertEquals(day.toString(), text(court, R.id.sta_time));
    }

    /** Players 5人制, fee 主队全担 refundable any time, contact phone: what Challenge needs besides type, club and court. */
    static void fillIn(Challenge ch, String phone) {
        pick(ch.findViewById(R.id.mLinNumber));
        ch.findViewById(R.id.cha_fee).performClick();
        Registration_fee fee = start(ch, Registration_fee.class);
        ((RadioButton) fee.findViewById(R.id.fee_btn3)).setChecked(true);
        fee.findViewById(R.id.mJktk).performClick();
        fee.findViewById(R.id.right_txt).performClick();
        back(ch, fee);
        ch.findViewById(R.id.sha_set).performClick();
        Publish_set set = start(ch, Publish_set.class);
        ((EditText) set.findViewById(R.id.set_phone)).setText(phone);
        set.findViewById(R.id.right_txt).performClick();
        back(ch, set);
    }

    /**
     * Waits for the picture of the chosen club, which Challenge downloads in a task of its own once
     * the club is known and sends along: before it is in, 提交 only says 请选择俱乐部.
     */
    static void awaitClubPicture(Challenge ch) {
        waitFor(() -> {
            try {
                // The picture sits in Challenge's private bitmap field, so reflection is the only
                // way to see when it has arrived.
                java.lang.reflect.Field picture = Challenge.class.getDeclaredField("bitmap");
                picture.setAccessible(true);
                return picture.get(ch) != null;
            } catch (ReflectiveOperationException e) {
                // A missing field means Challenge no longer matches this helper, which fails the
                // test rather than waiting forever.
                throw new AssertionError(e);
            }
        });
    }

    /** Opens 我要加入 for a side of a match and returns what the server's refusal toasts as the screen closes. */
    static String refusal(int gid, int type) {
        I_want_to_join join = Robolectric.buildActivity(I_want_to_join.class, new Intent().putExtra("gid", gid).putExtra("type", type)).setup().get();
        // The join page is expected to close itself once the server refuses, so waiting for it to
        // finish also confirms the refusal.
        waitFor(join::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list of a match-order tab, shown as a user picks the tab. */
    static AdapterView<?> tabList(TOActivity orders, ViewPager pager, int tab, Class<? extends Fragment> page, int list) {
        // Selecting the page and settling makes its fragment create its view, whose list is then
        // returned.
        pager.setCurrentItem(tab);
        settle();
        return fragment(orders, page).getView().findViewById(list);
    }

    /** Opens the detail page of the first order row showing that state. */
    static Game_details details(TOActivity orders, ActivityController<TOActivity> tc, AdapterView<?> list, String state) {
        // Rows are scanned in adapter order, and the first match is opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            if (shows(v, state)) {
                list.performItemClick(v, i, i);
                // The order list is paused while the detail page is in front, and the caller
                // resumes it to reload.
                tc.pause();
                Game_details d = start(orders, Game_details.class);
                // The detail page fills its status from a reply, so it is returned only once it
                // shows the state.
                waitFor(() -> text(d, R.id.mDostatus).equals(state));
                return d;
            }
        }
        throw new AssertionError("no order " + state);
    }

    static View row(AdapterView<?> list, int position) {
        // Passing null as convertView makes the adapter build a new view for that position,
        // detached from the list.
        return ((ListAdapter) list.getAdapter()).getView(position, null, (android.view.ViewGroup) list);
    }

    /** Clicks the first row that shows the label. */
    static void click(AdapterView<?> list, String label) {
        // Rows are built by row() and searched by shows(), so a label anywhere in a row's text
        // views counts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            if (shows(v, label)) {
                // Position and id both get the index, so the list's item-click listener sees the
                // row as if it had been tapped.
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * True if any row contains the label, built one at a time through row().
     */
    static boolean shows(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(row(list, i), label)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(View v, String label) {
        // contains rather than equals, so a label that is part of longer text also matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) {
            return true;
        }
        // Searches child views depth-first and stops at the first match.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on the screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
