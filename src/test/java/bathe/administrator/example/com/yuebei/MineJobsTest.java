/*
 * Robolectric tests drive the 我的 tab of MainActivity and the account screens it opens: profile,
 * balance, points, bank cards, withdrawal, messages and the QR scanner. Each test logs in a phone
 * number of its own, seeds the test server's store through addBalance, post and the signUp and
 * publish helpers, then builds each screen from the intent the screen before it started, so that
 * extras carry over. Results from child screens are passed back by hand with receiveResult, and
 * pause then resume makes a screen fetch again after a change. Reply timing is handled by waitFor
 * and awaitReplies before the asserts.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import bathe.administrator.example.com.yuebei.MActivity.ADcar;
import bathe.administrator.example.com.yuebei.MActivity.Add_bankCar;
import bathe.administrator.example.com.yuebei.MActivity.BCactivity;
import bathe.administrator.example.com.yuebei.MActivity.BCard;
import bathe.administrator.example.com.yuebei.MActivity.DEtilM;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.MCActivity;
import bathe.administrator.example.com.yuebei.MActivity.MNews;
import bathe.administrator.example.com.yuebei.MActivity.NAme;
import bathe.administrator.example.com.yuebei.MActivity.PSactivity;
import bathe.administrator.example.com.yuebei.MActivity.Savamy;
import bathe.administrator.example.com.yuebei.MActivity.Scrore;
import bathe.administrator.example.com.yuebei.MActivity.TX;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.item.MNITem;
import com.lzy.imagepicker.ui.ImageGridActivity;

/** The 我的 tab and the account screens reached from it. */
public class MineJobsTest extends AppTest {

    /** Logged out the tab asks to log in; logged in it shows the account and its badges. */
    @Test
    public void mineTabShowsAccountSummary() throws Exception {
        // Nothing has logged in yet in this test, so after setup() runs the lifecycle the tab
        // opens in the logged-out state asserted below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.btn_mine).performClick();
        // logged out, the tab's replies say 请先登录 and clear the stored account: in before logging in
        awaitReplies();
        assertEquals("未登录", text(main, R.id.min_phone));
        assertEquals("点击登录", text(main, R.id.min_name));
        assertEquals("余额:0.00", text(main, R.id.min_money));
        // getNextStartedActivity takes the started intent off the queue, so each pass checks the
        // intent its own click started, not one left by an earlier entry.
        for (int id : new int[]{R.id.psfile, R.id.savemy, R.id.scrore, R.id.bclin, R.id.mnews, R.id.sys}) {
            main.findViewById(id).performClick();
            assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The token is what signUp and the server calls use; the phone number is what the store is
        // keyed on.
        String token = logIn("13800000027");
        server.store().addBalance("13800000027", "100");
        // Worked numbers: a balance of 100, one unpaid sign-up at 20 and one paid at 11.5 leave
        // 100 − 11.5 = 88.5. They also give one order in mDfk (unpaid) and one in mDcy (paid).
        signUp(token, "夜跑", "20", false);
        signUp(token, "登山", "11.5", true);
        // The screen was set up while logged out, so a resume is needed to make the tab ask for
        // the account again with the new token.
        c.pause().resume();
        // the phone and the name come in a reply of their own; the badges with the balance
        waitFor(() -> text(main, R.id.min_money).equals("余额:88.5")
                && text(main, R.id.min_phone).equals("13800000027") && text(main, R.id.min_name).equals("用户0027"));
        assertEquals("13800000027", text(main, R.id.min_phone));
        assertEquals("用户0027", text(main, R.id.min_name));
        assertEquals("积分:0", text(main, R.id.min_point));
        assertEquals("3", text(main, R.id.mNoc)); // two sign-ups and one payment
        assertEquals("1", text(main, R.id.mDfk));
        assertEquals("1", text(main, R.id.mDcy));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mDcy).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mTk).getVisibility());
    }

    /** Name, sex, birthday, region and photo are each stored and shown; the new photo shows on 我的. */
    @Test
    public void editProfile() throws Exception {
        logIn("13800000028");
        // The album picker lists pictures from storage, so a real 120 by 80 PNG is written to the
        // public Pictures folder before the profile screen opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage im = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        im.setRGB(10, 10, 0xff0000);
        ImageIO.write(im, "png", new File(pictures, "me.png"));

        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        main.findViewById(R.id.psfile).performClick();
        // Building PSactivity from the intent that the psfile click started keeps the extras the
        // tab put on it.
        ActivityController<PSactivity> pc = Robolectric.buildActivity(PSactivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PSactivity ps = pc.get();
        waitFor(() -> text(ps, R.id.userName).equals("用户0028"));
        awaitReplies(); // the screen asks twice: the second reply would undo the choices made below
        assertEquals("未设置性别", text(ps, R.id.sextxt));
        assertEquals("未设置日期", text(ps, R.id.psdata));
        assertEquals("未设置地区", text(ps, R.id.rgtxt));

        // name
        ps.findViewById(R.id.name).performClick();
        // The editor gets the current name through the "name" extra; the hint check in
        // nameEditorNeedsANonBlankName relies on the same extra.
        Intent toName = shadowOf(ps).getNextStartedActivity();
        assertEquals("用户0028", toName.getStringExtra("name"));
        NAme nameScreen = Robolectric.buildActivity(NAme.class, toName).setup().get();
        assertFalse(nameScreen.findViewById(R.id.mNameSave).isEnabled());
        ((EditText) nameScreen.findViewById(R.id.make_text)).setText(" 跑步的人 ");
        nameScreen.findViewById(R.id.mNameSave).performClick();
        // The editor only finishes once the save reply arrives, so the toast is checked after the
        // wait, not right after the click.
        waitFor(nameScreen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // sex: tap 男, the row above the chosen 女
        ps.findViewById(R.id.sex).performClick();
        // The sex picker is a popup window, not a view of ps, so it is reached through the
        // application shadow's latest popup.
        View sexPopup = shadowOf(app).getLatestPopupWindow().getContentView();
        View wheel = sexPopup.findViewById(R.id.sxpiker);
        // tap treats the middle of the wheel as the chosen row, so −1 lands one row above it.
        tap(wheel, -1);
        sexPopup.findViewById(R.id.sexsure).performClick();
        assertEquals("男", text(ps, R.id.sextxt));

        // birthday: one year back on the year wheel
        ps.findViewById(R.id.data).performClick();
        View year = ps.findViewById(R.id.year);
        tap(year, -1);
        ps.findViewById(R.id.btnSubmit).performClick();
        // The year is worked out at run time so the test holds in any year. Only the prefix is
        // checked because month and day stay where the wheel left them; the full text is saved in
        // date for the check after the reload.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(text(ps, R.id.psdata), text(ps, R.id.psdata).startsWith(lastYear + "-"));
        String date = text(ps, R.id.psdata);

        // region: 北京市, second district
        ps.findViewById(R.id.region).performClick();
        View area = ps.findViewById(R.id.options3);
        // options3 is the third wheel of the region picker; one row below the first district gives
        // the second, shown as "北京市 西城区".
        tap(area, 1);
        ps.findViewById(R.id.btnSubmit).performClick();
        assertEquals("北京市 西城区", text(ps, R.id.rgtxt));

        // photo from the album
        ps.findViewById(R.id.chphoto).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        Intent toPicker = shadowOf(ps).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker).setup().get();
        // The grid is found by position, as the second child of the content root's first child, so
        // a change to the picker's layout breaks this line.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // 0 is the camera
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result to the one that started it, so
        // the picker's result code and intent are handed to ps by hand.
        shadowOf(ps).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitReplies(); // sex, birthday and region are sent as they are picked, their replies unseen

        // all of it stored: back on the profile and on 我的
        pc.pause().resume();
        waitFor(() -> text(ps, R.id.userName).equals("跑步的人"));
        assertEquals("男", text(ps, R.id.sextxt));
        assertEquals(date, text(ps, R.id.psdata));
        assertEquals("北京市 西城区", text(ps, R.id.rgtxt));
        // The store is read directly to check that the upload went through the server's upload
        // path.
        String picurl = server.store().user("13800000028").getString("picurl");
        assertTrue(picurl, picurl.contains("/uploads/"));
        // 我的 is resumed as well, because its name and photo come from its own reply, not from the
        // profile screen.
        c.pause().resume();
        waitFor(() -> text(main, R.id.min_name).equals("跑步的人"));
        ImageView photo = main.findViewById(R.id.min_photo);
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 1000); // the cropped upload
    }

    /** The balance matches the server, each tab lists its entries, a pull-up loads the next page. */
    @Test
    public void balanceAndItsHistory() throws Exception {
        String token = logIn("13800000029");
        // Twelve top-ups of 10 give 120; the paid 15.5 sign-up leaves 104.5. The first page lists
        // 10 of the 12 top-ups, and the pull-up below brings in the last 2.
        for (int i = 0; i < 12; i++) {
            server.store().addBalance("13800000029", "10");
        }
        signUp(token, "游泳", "15.5", true);
        MainActivity main = mine().get();
        main.findViewById(R.id.savemy).performClick();
        Savamy s = Robolectric.buildActivity(Savamy.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> text(s, R.id.mymoney).equals("104.5"));
        ListView in = s.findViewById(R.id.smylist), out = s.findViewById(R.id.smylist1);
        // Both lists fill from replies, so the wait covers the income list (10, one page) and the
        // spending list (1) together.
        waitFor(() -> in.getAdapter().getCount() == 10 && out.getAdapter().getCount() == 1);
        assertEquals("充值 + 10.0", row(in, 0));
        assertEquals("支付：游泳 - 15.5", row(out, 0));
        // mNmdas is the empty text for the income list, hidden because rows came back.
        assertEquals(View.GONE, s.findViewById(R.id.mNmdas).getVisibility());

        // Pulling up the scroll view is what asks for the next page; no button does this.
        pullUp(s.findViewById(R.id.smyScrollView));
        waitFor(() -> in.getAdapter().getCount() == 12);
        s.findViewById(R.id.out).performClick();
        // The out tab switches the ViewPager to its second page, index 1.
        assertEquals(1, ((ViewPager) s.findViewById(R.id.vp)).getCurrentItem());
    }

    /** No cards shows the empty state; an added card is listed; deleting asks, then removes it. */
    @Test
    public void bankCards() throws Exception {
        logIn("13800000031");
        MainActivity main = mine().get();
        main.findViewById(R.id.bclin).performClick();
        ActivityController<BCactivity> bc = Robolectric.buildActivity(BCactivity.class, shadowOf(main).getNextStartedActivity()).setup();
        BCactivity cards = bc.get();
        // awaitReplies is used instead of waitFor because, as the comment says, a late second
        // reply would bring the empty state back after the card is added.
        awaitReplies(); // the empty text comes with the cards' replies (two: a late one would undo the reload below)
        assertEquals(View.VISIBLE, cards.findViewById(R.id.bank_mNull).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.bclist).getVisibility());

        cards.findViewById(R.id.addcar).performClick();
        // The number is typed with spaces; the row below shows only its last four digits, 5678,
        // and the bank name comes back for that number.
        addCard(shadowOf(cards).getNextStartedActivity(), "张三", "6222 0200 1234 5678");
        // The card was added on another screen, so a resume is needed to make the list load again.
        bc.pause().resume();
        ListView list = cards.findViewById(R.id.bclist);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.bank_mNull).getVisibility());
        // getView with a null convertView builds a new row view; clicks on it still reach the
        // adapter's handlers, so the same view is used for both delete attempts.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.mbcname)).getText().toString());
        assertEquals("**** **** **** 5678", ((TextView) row.findViewById(R.id.mbcnum)).getText().toString());

        row.findViewById(R.id.mJbyhk).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancle).performClick();
        // After cancel nothing is waited on, so settle() runs the pending work before the count is
        // checked as still 1.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        row.findViewById(R.id.mJbyhk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Confirming deletes through the server, so the count reaches 0 only after the reply, and
        // then the empty text shows again.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.bank_mNull).getVisibility());
    }

    /** No card: 添加银行卡; with a card and a balance an amount is withdrawn and its detail shows. */
    @Test
    public void withdrawToABankCard() throws Exception {
        logIn("13800000030");
        server.store().addBalance("13800000030", "200");
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        main.findViewById(R.id.savemy).performClick();
        Savamy s = Robolectric.buildActivity(Savamy.class, shadowOf(main).getNextStartedActivity()).setup().get();
        s.findViewById(R.id.tixian).performClick();
        ActivityController<TX> tc = Robolectric.buildActivity(TX.class, shadowOf(s).getNextStartedActivity()).setup();
        TX tx = tc.get();
        // With no card on file the button reads 添加银行卡 and leads to the add-card screen instead of
        // withdrawing.
        waitFor(() -> text(tx, R.id.txbtn).equals("添加银行卡") && text(tx, R.id.tx_total).equals("200.0"));
        awaitReplies(); // the cards are asked for twice: a late 添加银行卡 would undo the reload below

        tx.findViewById(R.id.txbtn).performClick();
        addCard(shadowOf(tx).getNextStartedActivity(), "李四", "6228480012345678");
        tc.pause().resume();
        waitFor(() -> text(tx, R.id.txbtn).equals("提现"));
        tx.findViewById(R.id.txbtn).performClick();
        // With a card present but no amount entered, the click is refused on the device with a
        // toast, so no wait is needed.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        tx.findViewById(R.id.select_bank).performClick();
        Intent toChoose = shadowOf(tx).getNextStartedActivity();
        // The bank chooser is BCard, built from the intent select_bank started; it returns the
        // chosen card as its result.
        BCard choose = Robolectric.buildActivity(BCard.class, toChoose).setup().get();
        ListView list = choose.findViewById(R.id.bclistr);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Picking row 0 sets the result and ends the chooser; the result is then passed back to tx
        // by hand.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(tx).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("中国农业银行", text(tx, R.id.tx_bankname));

        ((EditText) tx.findViewById(R.id.input_money)).setText("50.5");
        tx.findViewById(R.id.txbtn).performClick();
        // A successful withdrawal ends the TX screen and starts DEtilM, which shows the new
        // withdrawal.
        waitFor(tx::isFinishing);
        DEtilM detail = Robolectric.buildActivity(DEtilM.class, shadowOf(tx).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.m_bstatus).equals("审核中"));
        assertEquals("中国农业银行   **** **** **** 5678", text(detail, R.id.m_bankname));
        assertEquals("50.5 元", text(detail, R.id.m_total));
        assertEquals("0 元", text(detail, R.id.m_fee));
        c.pause().resume();
        // Worked numbers: a balance of 200 less the 50.5 withdrawn gives 149.5 on 我的 after the
        // resume.
        waitFor(() -> text(main, R.id.min_money).equals("余额:149.5"));
    }

    /** The points total and both histories show; a pull-up loads the next page. */
    @Test
    public void pointsAndTheirHistory() throws Exception {
        String token = logIn("13800000032");
        // Eleven share rewards of 10 points give 110. The first page of the income list holds 10
        // of them, and the pull-up brings in the 11th.
        for (int i = 1; i <= 11; i++) {
            post("aboutball.getpoint", "token", token, "type", "1", "oid", String.valueOf(i), "url", "http://api.sports.example/pages/activity/" + i + ".html");
        }
        server.store().addBalance("13800000032", "20");
        String order = signUp(token, "骑行", "20", false);
        // Paying this order with point 50 takes 50 points, so 110 − 50 = 60, the total shown on 我的
        // and on the points screen.
        assertEquals(1, post("activity.confirmactivity", "token", token, "orderid", order, "payment", "cash", "point", "50").getInt("status"));
        MainActivity main = mine().get();
        assertEquals("积分:60", text(main, R.id.min_point));
        main.findViewById(R.id.scrore).performClick();
        Scrore sc = Robolectric.buildActivity(Scrore.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView in = sc.findViewById(R.id.smylist), out = sc.findViewById(R.id.smylist1);
        waitFor(() -> text(sc, R.id.spoint).equals("60") && in.getAdapter().getCount() == 10 && out.getAdapter().getCount() == 1);
        assertEquals("分享奖励 + 10.0", row(in, 0));
        assertEquals("抵扣：骑行 - 50.0", row(out, 0));
        pullUp(sc.findViewById(R.id.smyScrollView));
        waitFor(() -> in.getAdapter().getCount() == 11);
    }

    /** The user's notices are listed; reading one drops the badge; a 约球信息 notice opens its match; delete and clear all empty the list. */
    @Test
    public void messages() throws Exception {
        String token = logIn("13800000033");
        // The user's own club is the one challenged; its id becomes vtid in the challenge below.
        String mine = post("club.clubadd", "token", token, "title", "飞鹰队").getString("id");
        String other = register("13900000033", "123456", "对手");
        String theirs = post("club.clubadd", "token", other, "title", "猛虎队").getString("id");
        // A second account challenges the user's club with aboutball.add, which gives the user a
        // 约球信息 notice; the sign-up below gives the 活动信息 one, two in all.
        post("aboutball.add", "token", other, "htid", theirs, "vtid", mine, "type", "2", "appoint", "2099-05-01 10:00", "price", "0");
        signUp(token, "羽毛球赛", "0", false);
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        waitFor(() -> text(main, R.id.mNoc).equals("2"));

        main.findViewById(R.id.mnews).performClick();
        MNews news = Robolectric.buildActivity(MNews.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = news.findViewById(R.id.news_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("活动信息", ((MNITem) list.getAdapter().getItem(0)).getTypeName());
        View game = list.getAdapter().getView(1, null, list);
        assertEquals("约球信息", ((TextView) game.findViewById(R.id.mnl_txt)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.mBj).getVisibility());
        // Clicking the notice marks it read: the unread dot mBj hides at once, and a fresh row
        // view shows its details section expanded.
        list.performItemClick(game, 1, 1);
        assertEquals(View.GONE, game.findViewById(R.id.mBj).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.mLin).getVisibility()); // expanded
        awaitReplies(); // the notice is marked read in a reply the screen ignores: in before 我的 asks
        c.pause().resume();
        // After the read reply and a resume the badge falls from 2 to 1.
        waitFor(() -> text(main, R.id.mNoc).equals("1"));

        // mTzCk in the expanded 约球信息 row opens Play_by_play for the match, whose title is the
        // challenging club.
        list.getAdapter().getView(1, null, list).findViewById(R.id.mTzCk).performClick();
        Intent toGame = shadowOf(news).getNextStartedActivity();
        assertEquals(Play_by_play.class.getName(), toGame.getComponent().getClassName());
        Play_by_play play = Robolectric.buildActivity(Play_by_play.class, toGame).setup().get();
        waitFor(() -> text(play, R.id.play_titles).equals("猛虎队"));

        View first = list.getAdapter().getView(0, null, list);
        // The long-click listener is called directly with row 0 to open the delete popup.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        news.findViewById(R.id.mNewsDown).performClick();
        // mNewsDown opens a menu popup; mCleale in it clears every notice, after which the list is
        // empty and its empty view mNumll shows.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mCleale).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, news.findViewById(R.id.mNumll).getVisibility());
    }

    /** The organiser scans the QR code of an attendee's paid order from a picture; the server's answer toasts. */
    @Test
    public void scanAnOrdersCode() throws Exception {
        String organiser = logIn("13800000038");
        // The organiser publishes the activity, and a second account signs up and pays with a
        // balance equal to the cost, so the order is paid.
        String aid = publish(organiser, "篮球友谊赛", "30");
        String attendee = register("13900000038", "123456", "王五");
        server.store().addBalance("13900000038", "30");
        String order = signUp(attendee, aid, true);
        File ticket = ticket(attendee, order);

        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        // Without the camera permission the first click only starts the permission request; the
        // scans below run after it is granted.
        main.findViewById(R.id.sys).performClick(); // asks for the camera first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("验证成功：王五 篮球友谊赛", scan(main, ticket));
        // The same ticket scanned twice: the server accepts it once and refuses the second time as
        // already used.
        assertEquals("该验证码已使用", scan(main, ticket));
    }

    /** The code the attendee's order page shows (its QR picture), saved as a picture on the device. */
    private File ticket(String token, String order) throws Exception {
        // The order detail's first item gives the address of its QR picture, which is downloaded
        // as it is.
        String codepic = post("order.myactivitydet", "token", token, "orderid", order).getJSONArray("items").getJSONObject(0).getString("codepic");
        // The file name carries the order id so that tickets of different orders stay apart;
        // REPLACE_EXISTING lets a rerun overwrite the file.
        File ticket = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ticket" + order + ".jpg");
        ticket.getParentFile().mkdirs();
        try (InputStream in = new URL(codepic).openStream()) {
            Files.copy(in, ticket.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return ticket;
    }

    /** 扫一扫 on 我的: picks the picture in the scanner and hands its result back; returns the toast that follows. */
    private String scan(MainActivity main, File picture) {
        // The toast record is cleared first so a toast from an earlier step cannot be taken as
        // this scan's answer.
        ShadowToast.reset();
        main.findViewById(R.id.sys).performClick();
        Intent toCapture = shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
        capture.findViewById(R.id.capture_pick).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Picking is answered by hand with RESULT_OK and a file Uri, as a gallery would return it.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // If the capture screen is still open after the picture is read, it stopped there with a
        // toast of its own, and that toast is the answer.
        if (!capture.isFinishing()) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Otherwise the capture screen finished with a result, which is handed back to main; main
        // then shows the server's answer in a toast once the reply arrives.
        shadowOf(main).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the rules the jobs rest on ----

    /** 我的: badges stop at 99+; a token the server refuses logs the device out. */
    @Test
    public void mineTabCapsBadgesAndDropsARefusedToken() throws Exception {
        String token = logIn("13800000040");
        server.store().addBalance("13800000040", "1");
        post("user.bankcardadd", "token", token, "realname", "赵六", "account", "6227001234567890");
        // A balance of 1 covers exactly 100 withdrawals of 0.01. They give more than 99 notices,
        // so the badge shows 99+.
        for (int i = 0; i < 100; i++) {
            post("user.withdrawals", "token", token, "account", "6227001234567890", "total", "0.01");
        }
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        waitFor(() -> text(main, R.id.mNoc).equals("99+"));

        // Replacing the stored token with a value the server does not accept makes the next fetch
        // fail its token check.
        app.getSp().edit().putString("token", "refused").commit();
        c.pause().resume();
        // The refusal clears the ischeckd flag; a second resume is needed for the tab to draw
        // itself logged out.
        waitFor(() -> !app.getSp().getBoolean("ischeckd", false));
        c.pause().resume();
        assertEquals("未登录", text(main, R.id.min_phone));
        main.findViewById(R.id.savemy).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The name editor: saving needs text; the clear button empties it; a blank name is refused and the editor stays. */
    @Test
    public void nameEditorNeedsANonBlankName() throws Exception {
        logIn("13800000041");
        // The editor is opened with only the name extra, and the old name appears as the field's
        // hint, not as its text.
        NAme name = Robolectric.buildActivity(NAme.class, new Intent().putExtra("name", "老名字")).setup().get();
        EditText field = name.findViewById(R.id.make_text);
        View save = name.findViewById(R.id.mNameSave);
        assertEquals("老名字", field.getHint().toString());
        field.setText("新");
        assertTrue(save.isEnabled());
        // image_claer empties the field, and an empty field turns the save button off again.
        name.findViewById(R.id.image_claer).performClick();
        assertEquals("", field.getText().toString());
        assertFalse(save.isEnabled());
        // Spaces alone enable save, yet saving is refused with a toast and the editor stays open,
        // so the name is checked after trimming.
        field.setText("   ");
        save.performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(name.isFinishing());
    }

    /** Adding a card: the holder and the number are asked for; a wrong or repeated number is refused. */
    @Test
    public void addCardChecksHolderAndNumber() throws Exception {
        logIn("13800000042");
        ADcar add = Robolectric.buildActivity(ADcar.class).setup().get();
        EditText holder = add.findViewById(R.id.cname), number = add.findViewById(R.id.ccard);
        // The checks run in order: holder first, then that a number is present; both are refused
        // on the device at once.
        add.findViewById(R.id.tiebtn).performClick();
        assertEquals("请输入持卡人", ShadowToast.getTextOfLatestToast());
        holder.setText("钱七");
        add.findViewById(R.id.tiebtn).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        number.setText("1234");
        add.findViewById(R.id.tiebtn).performClick();
        // A short number such as 1234 is refused only after a reply, hence the wait.
        waitFor(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // ls0 opens a dialog with a hint about the holder; yes closes it.
        add.findViewById(R.id.ls0).performClick(); // the holder hint
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The same number is added first straight through the server, so the screen's own attempt
        // hits the duplicate check.
        post("user.bankcardadd", "token", app.getSp().getString("token", null), "realname", "钱七", "account", "6217991234567890");
        number.setText("6217991234567890");
        add.findViewById(R.id.tiebtn).performClick();
        waitFor(() -> "该银行卡已添加".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Withdrawing: the last card is offered; 全部提现 fills the balance; more than the balance or nothing is refused. */
    @Test
    public void withdrawalIsBoundByTheBalance() throws Exception {
        String token = logIn("13800000043");
        server.store().addBalance("13800000043", "10");
        post("user.bankcardadd", "token", token, "realname", "孙八", "account", "6227001234560000");
        // Built with no intent, TX shows the account's most recent card, here the only one, with
        // its number masked to the last four digits.
        TX tx = Robolectric.buildActivity(TX.class).setup().get();
        waitFor(() -> text(tx, R.id.tx_bankname).equals("中国建设银行") && text(tx, R.id.txbtn).equals("提现"));
        assertEquals("**** **** **** 0000", text(tx, R.id.tx_bankcard));
        // QB_tx puts the whole balance, 10.0, in the amount field.
        tx.findViewById(R.id.QB_tx).performClick();
        assertEquals("10.0", ((EditText) tx.findViewById(R.id.input_money)).getText().toString());
        ((EditText) tx.findViewById(R.id.input_money)).setText("10.01");
        // 10.01 is one cent over the balance of 10, so it is refused as 余额不足.
        tx.findViewById(R.id.txbtn).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) tx.findViewById(R.id.input_money)).setText("0");
        tx.findViewById(R.id.txbtn).performClick();
        waitFor(() -> "请输入正确的提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tx.isFinishing());
        // The stored balance is still "10", so neither refused attempt took any money.
        assertEquals("10", server.store().user("13800000043").getString("money"));
    }

    /** A new account's balance and points histories show their empty text. */
    @Test
    public void emptyHistoriesSaySo() throws Exception {
        logIn("13800000044");
        // Built with no intent, the screen loads for the logged-in account, which has no top-ups
        // or spending yet.
        Savamy s = Robolectric.buildActivity(Savamy.class).setup().get();
        // the balance comes in a reply of its own
        waitFor(() -> s.findViewById(R.id.mNmdas).getVisibility() == View.VISIBLE && s.findViewById(R.id.mNmdas1).getVisibility() == View.VISIBLE
                && text(s, R.id.mymoney).equals("0.0"));
        assertEquals("0.0", text(s, R.id.mymoney));
        Scrore sc = Robolectric.buildActivity(Scrore.class).setup().get();
        // Both empty texts show for the points screen as well.
        waitFor(() -> sc.findViewById(R.id.mNmdas).getVisibility() == View.VISIBLE && sc.findViewById(R.id.mNmdas1).getVisibility() == View.VISIBLE);
        awaitReplies(); // the points come in a reply of their own, and the layout already shows 0
        assertEquals("0", text(sc, R.id.spoint));
    }

    /** Messages: 全部已读 marks every notice read and the badge on 我的 goes. */
    @Test
    public void allReadClearsTheBadge() throws Exception {
        String token = logIn("13800000045");
        signUp(token, "乒乓球", "5", false);
        signUp(token, "网球", "5", false);
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        waitFor(() -> text(main, R.id.mNoc).equals("2"));
        MNews news = Robolectric.buildActivity(MNews.class).setup().get();
        ListView list = news.findViewById(R.id.news_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        news.findViewById(R.id.mNewsDown).performClick();
        // tv_ in the menu popup marks every notice read; the wait ends when the second item's
        // isread turns "1".
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_).performClick();
        waitFor(() -> ((MNITem) list.getAdapter().getItem(1)).getIsread().equals("1"));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.mBj).getVisibility());
        c.pause().resume();
        // With no unread notices left, the badge on 我的 is hidden, not shown as 0.
        waitFor(() -> main.findViewById(R.id.mNoc).getVisibility() == View.GONE);
    }

    /** 扫一扫: logged out it asks to log in; a picture without a code, or a stranger's scan, is refused. */
    @Test
    public void scanNeedsACodeAndItsOrganiser() throws Exception {
        // mine() runs before any login here, so 扫一扫 asks to log in.
        MainActivity main = mine().get();
        main.findViewById(R.id.sys).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The organiser is a separate account; the logged-in user is the attendee, so scanning the
        // attendee's own ticket is refused as not the publisher.
        String organiser = register("13900000046", "123456", "发布者");
        String token = logIn("13800000046");
        server.store().addBalance("13800000046", "8");
        String order = signUp(token, publish(organiser, "足球夜赛", "8"), true);
        File ticket = ticket(token, order);
        // A plain 60 by 60 image holds no QR code.
        File plain = new File(ticket.getParentFile(), "plain.png"); // no code in it
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", plain);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("未识别到二维码", scan(main, plain));
        assertEquals("您不是发布者，不能验证", scan(main, ticket));
    }

    /** The two-step card screens: next needs an 11-digit phone, then a 4-digit code; confirming closes. */
    @Test
    public void twoStepCardScreensEnableNextOnFullInput() {
        Add_bankCar first = Robolectric.buildActivity(Add_bankCar.class, new Intent().putExtra("bankname", "中国银行")).setup().get();
        assertEquals("中国银行", text(first, R.id.add_bankname));
        View next = first.findViewById(R.id.next_down);
        ((EditText) first.findViewById(R.id.input_mobile)).setText("1380000004");
        assertFalse(next.isEnabled());
        ((EditText) first.findViewById(R.id.input_mobile)).setText("13800000047");
        assertTrue(next.isEnabled());
        next.performClick();
        MCActivity second = Robolectric.buildActivity(MCActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        second.findViewById(R.id.send_sms).performClick();
        // Two seconds of idle time let the SMS countdown run, so the button shows its retry text
        // and stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(second, R.id.send_sms), text(second, R.id.send_sms).endsWith("后重试"));
        assertFalse(second.findViewById(R.id.send_sms).isEnabled());
        ((EditText) second.findViewById(R.id.mc_sms_text)).setText("1234");
        second.findViewById(R.id.tienext).performClick();
        // The confirm dialog's make button ends the second screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.make).performClick();
        assertTrue(second.isFinishing());
    }

    /** Adds a card on the add-card screen that intent opens, and checks that it closes. */
    private void addCard(Intent toAdd, String name, String number) {
        // Checks that the intent really opens the add-card screen before building it.
        assertEquals(ADcar.class.getName(), toAdd.getComponent().getClassName());
        ADcar add = Robolectric.buildActivity(ADcar.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.cname)).setText(name);
        ((EditText) add.findViewById(R.id.ccard)).setText(number);
        add.findViewById(R.id.tiebtn).performClick();
        // The add screen finishes only after the server accepts the card; the success toast is
        // checked after that.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** The main screen on its 我的 tab, its replies in (logged out they clear the stored account). */
    private ActivityController<MainActivity> mine() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab is chosen by clicking its button, as a user would.
        c.get().findViewById(R.id.btn_mine).performClick();
        // Logged out, the replies clear the stored account, so they are awaited before the caller
        // logs in or reads the tab.
        awaitReplies();
        return c;
    }

    /** The title and amount of a row of the balance and points lists. */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        // Joins title and amount with a space, for example 充值 and "+ 10.0" give "充值 + 10.0".
        return ((TextView) v.findViewById(R.id.smtitle)).getText() + " " + ((TextView) v.findViewById(R.id.smscrore)).getText();
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up past its footer, as a finger does. */
    private static void pullUp(PullToRefreshBase<?> v) {
        // Idling first lets layout finish, so getHeight returns the real height.
        shadowOf(Looper.getMainLooper()).idle();
        View scroll = (View) v.getRefreshableView();
        // A scroll of 100000 is far beyond any content, so the scroll is clamped at the bottom.
        scroll.scrollTo(0, 100_000);
        int h = v.getHeight();
        // The finger moves from 10 px above the bottom edge to the top in three steps. The MOVE
        // events are stamped 20, 40 and 60 ms and UP at 100 ms, a pull long enough to pass the
        // footer.
        int[] ys = {h - 10, h - 40, h - 60, 0};
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** A tap on a wheel's row that many rows below (above, when negative) the chosen one, and the scroll run to its end. */
    private static void tap(View wheel, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        // Row height is 18sp scaled to pixels, times 2.2, cut to an int; at a scale of 1 that is
        // 18 × 2.2 = 39.6, which becomes 39 px.
        float row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics()) * 2.2f);
        // The middle of the wheel is the chosen row, so each unit of rows moves one row height,
        // down for positive values and up for negative.
        float y = wheel.getHeight() / 2f + rows * row;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        // A second of idle time lets the wheel's scroll animation settle on the tapped row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Publishes an activity (cost yuan) of a new club of the user's own; returns its id. */
    private String publish(String token, String title, String cost) throws Exception {
        // A new club named after the activity is made for each publish.
        String club = ownClub(token, title + "俱乐部");
        // feesetup is a JSON array with one 成人 fee tier at the given cost and 10 places.
        post("activity.add", "token", token, "clubid", club, "title", title, "stime", "2099-01-01 09:00",
                "etime", "2099-01-01 12:00", "feesetup", "[{\"feetitle\":\"成人\",\"cost\":\"" + cost + "\",\"count\":\"10\"}]");
        // The first item of the user's published list is taken as the activity just added.
        return post("activity.mypublishact", "token", token).getJSONArray("items").getJSONObject(0).getString("aid");
    }

    /** Signs the user up for the activity; pays from the balance when pay. Returns the order id. */
    private String signUp(String token, String aid, boolean pay) throws Exception {
        // The first fee option's chooseid is the fee type the order is placed with.
        String fee = post("activity.choose", "aid", aid).getJSONArray("items").getJSONObject(0).getString("chooseid");
        String order = post("activity.activityorder", "token", token, "aid", aid, "feetype", fee).getString("orderid");
        if (pay) {
            // Paying with cash draws on the balance the tests seed with addBalance; status 1 is
            // expected.
            assertEquals(1, post("activity.confirmactivity", "token", token, "orderid", order, "payment", "cash").getInt("status"));
        }
        return order;
    }

    /**
     * Publishes with the same token, so the user signs up for an activity of their own; its
     * notices and orders count on that user's 我的 tab.
     */
    private String signUp(String token, String title, String cost, boolean pay) throws Exception {
        return signUp(token, publish(token, title, cost), pay);
    }

    /**
     * Reads a TextView's text; the id has to belong to a TextView or the cast fails.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
