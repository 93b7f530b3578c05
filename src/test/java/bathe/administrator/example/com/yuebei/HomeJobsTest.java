/*
 * Robolectric tests that drive MainActivity's home screen and the screens it opens: the city
 * picker, search, an activity's detail page and the publishing form. They run against the server
 * that AppTest provides and check both what the views show and what the server stored. Each test
 * first creates its data through post calls and the static club and activity helpers, may log a
 * user in, then builds each screen from the intent the previous one started and hands results back
 * by hand with back. Views filled by network replies are reached through await and waitFor, and
 * list contents are read as plain text with row and texts. Wheels, pull-to-refresh views and the
 * image picker's done button are worked by spin, pull and pressDone, and the two location
 * properties are set before and cleared after every test.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lzy.imagepicker.ui.ImageGridActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import java.lang.reflect.Field;

import bathe.administrator.example.com.yuebei.Fragment.FirstF;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.RSactivity;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.activity.Cost_publish;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Join_jlb_layout;
import bathe.administrator.example.com.yuebei.activity.MVP_Hd;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;
import bathe.administrator.example.com.yuebei.activity.Publish_set;
import bathe.administrator.example.com.yuebei.activity.Refund_settings;
import bathe.administrator.example.com.yuebei.activity.Type;
import bathe.administrator.example.com.yuebei.listener.OnItemSelectedListener;
import bathe.administrator.example.com.yuebei.wheelview.WheelView;
import bathe.administrator.example.com.yuebei.activity.Cgame_information;
import bathe.administrator.example.com.yuebei.activity.Home_Search;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.activity.Sign_up_now;
import bathe.administrator.example.com.yuebei.view.CityPickerActivity;

/** The home feed, the city, search, an activity's page, publishing an activity. */
public class HomeJobsTest extends AppTest {

    /**
     * Runs before each test. The two properties hold the city and district these tests treat as
     * the device's location, and the city matches the "广州市 " label that chooseTheCity expects
     * first. Idling the main looper runs whatever was already posted to it.
     */
    @Before
    public void locate() {
        System.setProperty("baidu.loc.city", "广州市");
        System.setProperty("baidu.loc.district", "天河区");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * System properties belong to the whole JVM and outlive a test, so both are removed after each
     * test.
     */
    @After
    public void clearFix() {
        System.clearProperty("baidu.loc.city");
        System.clearProperty("baidu.loc.district");
    }

    @Test
    public void homeFeed() throws Exception {
        // The owner registers and makes a club. Club, activities and game all use the same city
        // code, so all of them appear in one city's feed.
        String owner = register("13900000001", "123456", "老王");
        String club = club(owner, "127");
        // Twelve activities in category 9. The counts asserted below show paging: 11 rows are the
        // header plus ten activities, and 13 are the header plus all twelve.
        for (int i = 1; i <= 12; i++) {
            activity(owner, club, "徒步" + i, 9, "127");
        }
        // One game under the same club and city code, used by the 约球 page and the banner checks.
        post("aboutball.add", "token", owner, "htid", club, "type", "1", "ball", "4", "appoint", "2030-06-02 10:00",
                "city", "127", "address", "天河体育中心", "price", "0");
        // A second user, not the owner, views the feed.
        logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirstF home = (FirstF) shown(main);
        ViewPager pager = home.getView().findViewById(R.id.view_pager2);
        // The pager's pages are built from a reply, so the list is awaited rather than looked up
        // at once.
        ListView list = await(pager, R.id.home_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(11, list.getAdapter().getCount());
        // texts joins the tab labels with single spaces, which gives the string compared next.
        RadioGroup tabs = (RadioGroup) ((ViewGroup) home.getView().findViewById(R.id.lay)).getChildAt(0);
        assertEquals("精选 约球 户外", texts(tabs));

        // pull up appends the next page, pull down starts again from the first
        PullToRefreshBase<?> scroll = pager.findViewById(R.id.home_ScrollView);
        pull(scroll, true);
        waitFor(() -> list.getAdapter().getCount() == 13);
        // A pull down after a pull up drops the count from 13 back to 11, not up to a third page.
        // The second pull up reaching 13 again shows that paging restarted from the first page.
        pull(scroll, false);
        waitFor(() -> list.getAdapter().getCount() == 11);
        pull(scroll, true);
        waitFor(() -> list.getAdapter().getCount() == 13);

        // a row opens the activity's page
        list.performItemClick(list, 1, 0);
        // next consumes the started intent, so the assertNull that follows sees only what the
        // header click started.
        assertEquals(Bgame_information.class.getName(), next(main));
        list.performItemClick(list, 0, 0); // the header row opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());

        // banners: the activity's, the game's, then the help page (newest ad first)
        ViewPager banner = (ViewPager) ((ViewGroup) pager.findViewById(R.id.convenientBanner)).getChildAt(0);
        // More than one child means at least two banner pages are laid out, which the clicks on
        // children 0 and 1 need.
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 1);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals(Bgame_information.class.getName(), next(main));
        banner.getChildAt(1).performClick();
        assertEquals(Play_by_play.class.getName(), next(main));

        // 约球 page: the first ball's games; another ball's icon reloads the list
        ListView balls = await(pager, R.id.home_listview1);
        // Row 1 is the first game below the header. The club name comes from the club helper's
        // fixed title.
        waitFor(() -> balls.getAdapter() != null && row(balls, 1).contains("天河户外俱乐部"));
        ViewGroup icons = pager.findViewById(R.id.lima1);
        // Icon 1 shows another ball type's games, which lack this club's game. Icon 0 brings it
        // back, so the list is reloaded on each icon click.
        icons.getChildAt(1).performClick();
        waitFor(() -> !row(balls, 1).contains("天河户外俱乐部"));
        icons.getChildAt(0).performClick();
        waitFor(() -> row(balls, 1).contains("天河户外俱乐部"));
        balls.performItemClick(balls, 1, 0);
        assertEquals(Play_by_play.class.getName(), next(main));
        balls.performItemClick(balls, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // the category popup: picking 骑行 turns to the 户外 page and lists that category
        pager.setCurrentItem(2);
        // settle lets the page change finish before the third page's list is looked up.
        settle();
        ListView outdoor = await(pager, R.id.home_listview2);
        waitFor(() -> outdoor.getAdapter() != null && outdoor.getAdapter().getCount() == 11 && row(outdoor, 1).contains("徒步"));
        PullToRefreshBase<?> scroll2 = pager.findViewById(R.id.home_ScrollView2);
        pull(scroll2, false); // starts the page's counter again; the same 11 rows come back
        // Waits for the pull-down's reply before pulling up, so the 13 checked next comes from the
        // pull up.
        awaitReplies();
        pull(scroll2, true);
        waitFor(() -> outdoor.getAdapter().getCount() == 13);
        outdoor.performItemClick(outdoor, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        pager.setCurrentItem(0);
        // The popup is opened with page 0 showing, so the jump to page 2 on a pick can be seen.
        home.getView().findViewById(R.id.icon_category).performClick();
        // Robolectric records the most recently shown popup on the application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView kinds = popup.getContentView().findViewById(R.id.mGri_huwai);
        waitFor(() -> kinds.getAdapter().getCount() == 4);
        // The click's position 1 selects the second grid cell. Once that category's list replaces
        // the hikes, row 1 stops holding 徒步.
        kinds.performItemClick(kinds, 1, 1);
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> !row(outdoor, 1).contains("徒步"));
        // Picking a category also closes the popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void chooseTheCity() throws Exception {
        String owner = register("13900000001", "123456", "老王");
        String club = club(owner, "127");
        // One activity in each of two city codes: 127 for the starting city and 128 for the one
        // picked later. Each city's feed therefore holds a different single activity.
        activity(owner, club, "白云山徒步", 9, "127");
        activity(owner, club, "深圳湾徒步", 9, "128");
        // A second user's club in city 128, so the new city's club list holds exactly that one
        // club and not the owner's.
        post("club.clubadd", "token", register("13900000003", "123456", "老李"), "title", "深圳湾跑团", "cid", "9", "pid", "2", "province", "11", "city", "128",
                "area", "1053", "address", "滨海大道");
        logIn("13800000002");
        // The controller is kept so that main can be paused and resumed after the picker closes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Each bottom tab is opened once before home is shown again, all before the city changes.
        main.findViewById(R.id.ball_app).performClick();
        main.findViewById(R.id.btn_game).performClick();
        main.findViewById(R.id.btn_first).performClick();
        settle();
        FirstF home = (FirstF) shown(main);
        TextView label = home.getView().findViewById(R.id.home_city);
        // The trailing space is part of the label's text.
        assertEquals("广州市 ", label.getText().toString());
        // the category popup has loaded its lists once
        waitFor(() -> ((ListView) await(home.getView(), R.id.home_listview)).getAdapter() != null);
        home.getView().findViewById(R.id.icon_category).performClick();
        // in before the page is rebuilt: its reply resets the flag that has a new page's popup load
        awaitReplies();

        label.performClick();
        // The city label started the picker. The picker is built here from that intent.
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView cities = picker.findViewById(R.id.city_listview);
        int shenzhen = 0;
        // A linear scan for the row starting with 深圳市. The city must be in the list, because the
        // loop has no other bound.
        while (!row(cities, shenzhen).startsWith("深圳市")) {
            shenzhen++;
        }
        // After this click row 0 reads "全城 深圳市", and clicking that row finishes the picker.
        cities.performItemClick(cities, shenzhen, shenzhen);
        assertEquals("全城 深圳市", row(cities, 0));
        cities.performItemClick(cities, 0, 0);
        assertTrue(picker.isFinishing());
        // Main is paused and resumed as returning from the picker would do. The assertions below
        // show that home was rebuilt with the new city.
        controller.pause().resume();
        settle();

        // home: the label and a list of the new city
        FirstF rebuilt = (FirstF) shown(main);
        assertTrue(rebuilt != home);
        assertEquals("深圳市 ", ((TextView) rebuilt.getView().findViewById(R.id.home_city)).getText().toString());
        ListView list = await(rebuilt.getView(), R.id.home_listview);
        waitFor(() -> list.getAdapter() != null);
        // Two rows: the header and the single activity in city 128.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 1).contains("深圳湾徒步"));
        // the rebuilt page's popup lists the categories again
        rebuilt.getView().findViewById(R.id.icon_category).performClick();
        GridView kinds = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mGri_huwai);
        waitFor(() -> kinds.getAdapter().getCount() == 4);

        // clubs and courts of the new city
        main.findViewById(R.id.btn_game).performClick();
        // Each tab's list is looked up in whichever fragment shown reports after the click.
        ListView clubs = shown(main).getView().findViewById(R.id.mylist_view);
        waitFor(() -> clubs.getAdapter() != null && clubs.getAdapter().getCount() > 0);
        assertTrue(row(clubs, 0).contains("深圳湾跑团"));
        // Only the second user's club is listed; the owner's club in the first city is not.
        assertEquals(1, clubs.getAdapter().getCount());
        main.findViewById(R.id.ball_app).performClick();
        ListView courts = shown(main).getView().findViewById(R.id.parkListview);
        // This test never creates the court 深圳湾体育中心, so it is data the server already holds for
        // that city.
        waitFor(() -> courts.getAdapter() != null && row(courts, 0).contains("深圳湾体育中心"));
        assertEquals(1, courts.getAdapter().getCount());
    }

    @Test
    public void search() throws Exception {
        String owner = register("13900000001", "123456", "老王");
        String club = club(owner, "127");
        // The hike's id is kept to check the extra passed to its detail page.
        int hike = activity(owner, club, "白云山徒步", 9, "127");
        // A second activity in category 10, so that each of the two search words matches one
        // title.
        activity(owner, club, "越秀骑行", 10, "127");
        post("aboutball.add", "token", owner, "htid", club, "type", "1", "ball", "4", "appoint", "2030-06-02 10:00",
                "city", "127", "address", "天河体育中心", "price", "0");
        logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = shown(main).getView();
        home.findViewById(R.id.home_search).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        // The search screen is built from the intent home started. toSearch is kept to build a
        // second screen later.
        Home_Search search = Robolectric.buildActivity(Home_Search.class, toSearch).setup().get();
        EditText word = search.findViewById(R.id.home_search);
        ListView results = search.findViewById(R.id.add_CustomerListview);
        ListView history = search.findViewById(R.id.home_listviews);

        // 活动 mode: the matching activity, the word kept in the history
        shadowOf(search).setCurrentFocus(word); // the user taps the box
        word.setText("徒步");
        search.findViewById(R.id.search).performClick();
        // Results come from a reply, so the count is waited for.
        waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals("白云山徒步", row(results, 0));
        assertEquals(1, history.getAdapter().getCount());

        // cleared box: the history again; another word shows its results
        word.setText("");
        // Emptying the box shows the history panel again without any click.
        assertEquals(View.VISIBLE, search.findViewById(R.id.add_lonh).getVisibility());
        word.setText("骑行");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> results.getAdapter().getCount() == 1 && row(results, 0).equals("越秀骑行"));
        // bount becomes visible along with the results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.bount).getVisibility());
        assertEquals(2, history.getAdapter().getCount());

        // a history row searches again; a result opens its page
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        waitFor(() -> row(results, 0).equals("白云山徒步"));
        results.performItemClick(results, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(Cgame_information.class.getName(), detail.getComponent().getClassName());
        // The aid extra carries the hike's id; the default of 0 would mean the extra is missing.
        assertEquals(hike, detail.getIntExtra("aid", 0));
        // Opening a result also finishes the search screen.
        assertTrue(search.isFinishing());

        // 约球 mode (chosen on the home page): games; the history can be cleared
        ListView feed = await(home, R.id.home_listview);
        // mQs sits beside the feed in the same parent. Clicking it on home before the second
        // search screen is built makes that screen search games.
        waitFor(() -> feed.getAdapter() != null);
        ((ViewGroup) feed.getParent()).findViewById(R.id.mQs).performClick();
        // A new search screen from the same intent. The history kept from the first screen is
        // still listed.
        search = Robolectric.buildActivity(Home_Search.class, toSearch).setup().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.home_search));
        ((EditText) search.findViewById(R.id.home_search)).setText("天河");
        search.findViewById(R.id.search).performClick();
        ListView games = search.findViewById(R.id.add_CustomerListview);
        waitFor(() -> games.getAdapter().getCount() == 1);
        assertEquals("天河体育中心", row(games, 0)); // a game with no court is titled by its address
        games.performItemClick(games, 0, 0);
        assertEquals(Play_by_play.class.getName(), next(search));
        ListView kept = search.findViewById(R.id.home_listviews);
        // Three words (徒步, 骑行 and 天河) carried over between the two screens.
        assertEquals(3, kept.getAdapter().getCount());
        search.findViewById(R.id.add_clear).performClick();
        // add_clear empties the history list at once.
        assertEquals(0, kept.getAdapter().getCount());
    }

    @Test
    public void viewAnActivity() throws Exception {
        String owner = register("13900000001", "123456", "老王");
        // The club helper's id feeds the activity helper, which returns the new activity's id.
        int aid = activity(owner, club(owner, "127"), "白云山徒步", 9, "127");
        // The viewer's token is kept for direct server checks.
        String me = logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = await(shown(main).getView(), R.id.home_listview);
        // Two rows: the header and the one activity.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
        feed.performItemClick(feed, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // open is reused three times to build fresh pages, and each fresh page loads its state
        // from the server again.
        Bgame_information page = Robolectric.buildActivity(Bgame_information.class, open).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The web view loads a URL built from the activity id.
        assertEquals("http://api.sports.example/pages/activity/" + aid + ".html", shadowOf(web).getLastLoadedUrl());
        TextView follow = page.findViewById(R.id.likes);
        waitFor(() -> follow.getText().toString().equals("关注"));
        awaitReplies(); // the layout says 关注 already: the page's details (follow, phone) must be in

        // 关注 is kept by the server: the next visit shows it
        page.findViewById(R.id.lin_guanzhu).performClick();
        waitFor(() -> follow.getText().toString().equals("取消关注"));
        // A second page from the same intent shows 取消关注, which it can only have read from the
        // server.
        Bgame_information again = Robolectric.buildActivity(Bgame_information.class, open).setup().get();
        TextView follow2 = again.findViewById(R.id.likes);
        waitFor(() -> follow2.getText().toString().equals("取消关注"));
        again.findViewById(R.id.lin_guanzhu).performClick();
        waitFor(() -> follow2.getText().toString().equals("关注"));
        // islike 0 confirms that the unfollow made on the second page reached the server.
        assertEquals(0, post("activity.activityinfo", "token", me, "aid", String.valueOf(aid)).getJSONObject("items").getInt("islike"));

        // the organizer's phone opens the dialer
        page.findViewById(R.id.go_molile).performClick();
        android.app.Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("13900000001", ((TextView) phone.findViewById(R.id.mMoliles)).getText().toString());
        // mGom starts a dial intent, which opens the dialer rather than placing a call.
        phone.findViewById(R.id.mGom).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // 分享 opens the share sheet
        page.findViewById(R.id.right_txt).performClick();
        // The share sheet is a popup window.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // 立即报名 leads to the sign-up; once signed up the page says so
        page.findViewById(R.id.Sign_up_now1).performClick();
        // 立即报名 only starts Sign_up_now with the activity id. The sign-up itself goes through the
        // server in signUpAndPay, not through that screen.
        Intent signUp = shadowOf(page).getNextStartedActivity();
        assertEquals(Sign_up_now.class.getName(), signUp.getComponent().getClassName());
        assertEquals(aid, signUp.getIntExtra("aid", 0));
        signUpAndPay(me, "13800000002", aid);
        // A fresh page reads the sign-up from the server.
        Bgame_information signed = Robolectric.buildActivity(Bgame_information.class, open).setup().get();
        Button button = signed.findViewById(R.id.Sign_up_now1);
        waitFor(() -> button.getText().toString().equals("您已报名"));
        // Once the user is signed up, the button is disabled as well as relabelled.
        assertTrue(!button.isEnabled());

        // the same page opened from a search result takes its state from the search
        Home_Search search = Robolectric.buildActivity(Home_Search.class).setup().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.home_search));
        ((EditText) search.findViewById(R.id.home_search)).setText("白云山");
        search.findViewById(R.id.search).performClick();
        ListView results = search.findViewById(R.id.add_CustomerListview);
        waitFor(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results, 0, 0);
        // A search result opens Cgame_information, not Bgame_information.
        Cgame_information found = Robolectric.buildActivity(Cgame_information.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // This label is checked without waiting for any reply.
        assertEquals("您已报名", ((Button) found.findViewById(R.id.Sign_up_now1)).getText().toString());
        TextView follow3 = found.findViewById(R.id.likes);
        // Shows 关注 because the second page above unfollowed.
        assertEquals("关注", follow3.getText().toString());
        found.findViewById(R.id.lin_guanzhu).performClick();
        waitFor(() -> follow3.getText().toString().equals("取消关注"));
        // islike 1: a follow made from this page also reaches the server.
        assertEquals(1, post("activity.activityinfo", "token", me, "aid", String.valueOf(aid)).getJSONObject("items").getInt("islike"));
    }

    @Test
    public void publishAnActivity() throws Exception {
        // The publisher's token, used for the club and the server checks at the end.
        String me = logIn("13900000012");
        String club = club(me, "127");
        // Two pictures are written before any screen opens, so the image picker lists them.
        picture("hike.jpg");
        picture("peak.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = shown(main).getView();
        ListView feed = await(home, R.id.home_listview);
        waitFor(() -> feed.getAdapter() != null);
        // The publish button leads to the MVP_Hd chooser, whose mFbhd opens the form.
        home.findViewById(R.id.home_publish).performClick();
        MVP_Hd chooser = Robolectric.buildActivity(MVP_Hd.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chooser.findViewById(R.id.mFbhd).performClick();
        Publish_hd form = Robolectric.buildActivity(Publish_hd.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        View submit = form.findViewById(R.id.mG_submit);

        // Each submit below fails on the first missing field. The toasts therefore show the order
        // of the checks: type, theme, start, end, deadline, place, address, description, club,
        // fee.
        submit.performClick();
        assertEquals("请选择活动类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.hd_type).performClick();
        Intent toType = shadowOf(form).getNextStartedActivity();
        Type type = Robolectric.buildActivity(Type.class, toType).setup().get();
        GridView kinds = type.findViewById(R.id.type_gridview);
        waitFor(() -> kinds.getAdapter().getCount() == 4);
        // Item 0 of the type grid is 徒步, as the form's label then shows.
        kinds.performItemClick(kinds, 0, 0);
        type.findViewById(R.id.right_txt).performClick();
        back(form, toType, type);
        assertEquals("徒步", ((TextView) form.findViewById(R.id.mName)).getText().toString());

        submit.performClick();
        assertEquals("请输入活动主题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mTitles)).setText("周末登白云山");

        submit.performClick();
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_hd).performClick();
        // pickTime works on the popup that this click has just opened.
        pickTime(2030, 6, 1, 9, 0);
        submit.performClick();
        assertEquals("请选择活动结束时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_hd_1).performClick();
        pickTime(2030, 6, 1, 17, 30);
        submit.performClick();
        assertEquals("请选择活动截止时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_hd_2).performClick();
        // The deadline lies before the start, and the form accepts that.
        pickTime(2030, 5, 30, 20, 0);
        // Shown zero-padded as year-month-day hour:minute: month 5 becomes 05, giving "2030-05-30
        // 20:00".
        assertEquals("2030-05-30 20:00", ((TextView) form.findViewById(R.id.tv_time_2)).getText().toString());

        submit.performClick();
        assertEquals("请选择活动举办地点", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.mGo_addr).performClick();
        // settle lets the address wheels appear before they are turned.
        settle();
        // Province, city and district are turned in that order, top wheel first.
        spin(form.findViewById(R.id.options1), "广东省");
        spin(form.findViewById(R.id.options2), "广州市");
        spin(form.findViewById(R.id.options3), "天河区");
        form.findViewById(R.id.btnSubmit).performClick();
        // The three wheel texts are joined with single spaces.
        assertEquals("广东省 广州市 天河区", ((TextView) form.findViewById(R.id.mAddrsadsdq)).getText().toString());

        submit.performClick();
        assertEquals("请输入活动详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mAddr)).setText("白云山南门");
        submit.performClick();
        assertEquals("请输入活动描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mContent)).setText("早上九点南门集合，全程约十公里");

        submit.performClick();
        assertEquals("请选择俱乐部", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.mJlb).performClick();
        Intent toClubs = shadowOf(form).getNextStartedActivity();
        Join_jlb_layout clubs = Robolectric.buildActivity(Join_jlb_layout.class, toClubs).setup().get();
        ListView clubList = clubs.findViewById(R.id.mJlb_MyListView);
        // One club: the one made above.
        waitFor(() -> clubList.getAdapter().getCount() == 1);
        clubList.performItemClick(clubList, 0, 0);
        back(form, toClubs, clubs);
        assertEquals("天河户外俱乐部", ((TextView) form.findViewById(R.id.mNameJlb)).getText().toString());

        submit.performClick();
        assertEquals("请选择报名费用", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.hd_cost).performClick();
        Intent toFees = shadowOf(form).getNextStartedActivity();
        Cost_publish fees = Robolectric.buildActivity(Cost_publish.class, toFees).setup().get();
        // The first row of the fee list. The second number, 30, is what the server later reports
        // as ycount.
        View fee = ((ListView) fees.findViewById(R.id.mListview)).getChildAt(0);
        ((EditText) fee.findViewById(R.id.mEd_cost)).setText("成人");
        ((EditText) fee.findViewById(R.id.mEd_money)).setText("80");
        ((EditText) fee.findViewById(R.id.mEd_Mexz)).setText("1");
        ((EditText) fee.findViewById(R.id.mEd_Mexz1)).setText("30");
        ((EditText) fee.findViewById(R.id.mEd_cost)).setText("成人票"); // corrected last: the 30 places stay
        // cost_go opens the refund settings. Their result returns to the fee screen before the fee
        // screen's own result goes back to the form.
        fees.findViewById(R.id.cost_go).performClick();
        Intent toRefund = shadowOf(fees).getNextStartedActivity();
        Refund_settings refund = Robolectric.buildActivity(Refund_settings.class, toRefund).setup().get();
        refund.findViewById(R.id.mBzctg).performClick();
        back(fees, toRefund, refund);
        fees.findViewById(R.id.right_txt).performClick();
        back(form, toFees, fees);
        // 已设置 marks the fee as set.
        assertEquals("已设置", ((TextView) form.findViewById(R.id.mFeity)).getText().toString());

        form.findViewById(R.id.hd_set_up).performClick();
        Intent toSet = shadowOf(form).getNextStartedActivity();
        Publish_set set = Robolectric.buildActivity(Publish_set.class, toSet).setup().get();
        ((EditText) set.findViewById(R.id.set_phone)).setText("13900000012");
        set.findViewById(R.id.right_txt).performClick();
        back(form, toSet, set);

        // a picture through the picker's add cell
        RecyclerView images = form.findViewById(R.id.recyclerView1);
        // Child 0 of the image list is the add cell.
        images.getChildAt(0).performClick();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker).setup().get();
        // The picker's grid is the second child of the first child of its content root.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // 0 is the camera
        pressDone(picker);
        back(form, toPicker, picker);
        settle();
        // The adapter holds 2 items with one picture and 3 with two.
        assertEquals(2, images.getAdapter().getItemCount());
        form.findViewById(R.id.image_photo).performClick(); // and one through the photo icon
        Intent toPicker2 = shadowOf(form).getNextStartedActivity();
        ImageGridActivity picker2 = Robolectric.buildActivity(ImageGridActivity.class, toPicker2).setup().get();
        GridView grid2 = (GridView) ((ViewGroup) ((ViewGroup) picker2.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Position 2 is the other written picture, so the two picks differ.
        grid2.performItemClick(grid2.getAdapter().getView(2, null, grid2), 2, 2);
        pressDone(picker2);
        back(form, toPicker2, picker2);
        settle();
        assertEquals(3, images.getAdapter().getItemCount());

        submit.performClick();
        // The success toast arrives with the reply, so it is waited for.
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // The stored activity is found through a keyword search on the server.
        JSONObject stored = post("activity.activity", "keywords", "白云山").getJSONArray("items").getJSONObject(0);
        assertEquals("周末登白云山", stored.getString("title"));
        assertEquals("2030-06-01 09:00", stored.getString("stime"));
        // cost is the price of the first fee option, 80.
        assertEquals("80", stored.getString("cost"));
        assertTrue(stored.getString("picurl").contains("/uploads/"));
        // The wheel text and the detail address, joined with a space.
        assertEquals("广东省 广州市 天河区 白云山南门", stored.getString("address"));
        // ycount of the first fee option is the 30 entered on the fee screen.
        assertEquals("30", post("activity.choose", "aid", stored.getString("aid")).getJSONArray("items").getJSONObject(0).getString("ycount"));

        // it shows in the home list, the club's 活动 tab and 我的发布
        pull(home.findViewById(R.id.home_ScrollView), false);
        waitFor(() -> row(feed, 1).contains("周末登白云山"));
        // Gamef_details takes the club id in its aid extra.
        Intent toClub = new Intent(app, Gamef_details.class).putExtra("aid", Integer.parseInt(club));
        Gamef_details page = Robolectric.buildActivity(Gamef_details.class, toClub).setup().get();
        ((ViewPager) page.findViewById(R.id.pager1)).setCurrentItem(1);
        // Page 1 of pager1 is the 活动 tab, and settle lets the change run.
        settle();
        ListView acts = page.findViewById(R.id.bgame_listview);
        waitFor(() -> acts.getAdapter() != null && acts.getAdapter().getCount() > 0 && row(acts, 0).contains("周末登白云山"));
        main.findViewById(R.id.btn_mine).performClick();
        // rslin on the mine tab starts RSactivity.
        shown(main).getView().findViewById(R.id.rslin).performClick();
        RSactivity mine = Robolectric.buildActivity(RSactivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView published = mine.findViewById(R.id.aflist);
        waitFor(() -> published.getAdapter() != null && published.getAdapter().getCount() > 0 && row(published, 0).contains("周末登白云山"));
    }

    /** Sets the wheels of the time popup that shows and confirms it. */
    void pickTime(int year, int month, int day, int hour, int minute) throws Exception {
        // The latest popup must be the time picker, so call this straight after the click that
        // shows it.
        View p = shadowOf(app).getLatestPopupWindow().getContentView();
        // Values are compared as plain decimals: month 6 must match an item "6", not "06".
        spin(p.findViewById(R.id.year), String.valueOf(year));
        spin(p.findViewById(R.id.month), String.valueOf(month));
        spin(p.findViewById(R.id.day), String.valueOf(day));
        spin(p.findViewById(R.id.hour), String.valueOf(hour));
        spin(p.findViewById(R.id.mins), String.valueOf(minute));
        // tv_ensure confirms the choice. The form then either writes the time or shows a refusal
        // toast.
        p.findViewById(R.id.tv_ensure).performClick();
    }

    /** Turns a wheel to the item with that text, as the end of a user's scroll leaves it. */
    static void spin(View view, String text) throws Exception {
        WheelView wheel = (WheelView) view;
        int item = 0;
        // The text must be among the items; the loop has no other bound.
        while (!String.valueOf(wheel.getAdapter().getItem(item)).equals(text)) {
            item++;
        }
        wheel.setCurrentItem(item);
        // The private listener is read by reflection and called with the index. A wheel with no
        // listener is left with only setCurrentItem.
        Field f = WheelView.class.getDeclaredField("onItemSelectedListener");
        f.setAccessible(true);
        OnItemSelectedListener l = (OnItemSelectedListener) f.get(wheel);
        if (l != null) {
            l.onItemSelected(item);
        }
    }

    static void pressDone(android.app.Activity picker) {
        ArrayList<View> found = new ArrayList<>();
        // Finds every view in the picker's window whose text contains 完成 and clicks the first one.
        // If none exists, get(0) throws.
        picker.getWindow().getDecorView().findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(android.app.Activity caller, Intent request, android.app.Activity done) {
        // Fails the test if the finished screen never called finish.
        assertTrue(done.isFinishing());
        // receiveResult matches the request intent to the request code it was started with, then
        // delivers the result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** A JPEG in the device's pictures folder, where the image picker looks. */
    static void picture(String name) throws Exception {
        // The public pictures folder may not exist yet in the test's file system, so it is created
        // first.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 320×240 RGB image with one pixel set, written as JPEG under the given name.
        BufferedImage im = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        im.setRGB(5, 5, 0x22aa55);
        ImageIO.write(im, "jpg", new File(dir, name));
    }

    @Test
    public void loggedOutTheHomeRowsPublishFollowAndSignUpAskToLogIn() throws Exception {
        String owner = register("13900000001", "123456", "老王");
        activity(owner, club(owner, "127"), "白云山徒步", 9, "127");
        // No logIn here, so the viewer is logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = shown(main).getView();
        ListView feed = await(home, R.id.home_listview);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
        // Both a row click and the publish button start Login instead of their screens.
        feed.performItemClick(feed, 1, 0);
        assertEquals(Login.class.getName(), next(main));
        home.findViewById(R.id.home_publish).performClick();
        assertEquals(Login.class.getName(), next(main));

        // a page opened from a banner: following needs a token, signing up a log-in
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // Banner page 0 opens the detail page even for a logged-out viewer.
        banner.getChildAt(0).performClick();
        Bgame_information page = Robolectric.buildActivity(Bgame_information.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView follow = page.findViewById(R.id.likes);
        waitFor(() -> follow.getText().toString().equals("关注"));
        awaitReplies(); // the layout says 关注 already: the page's details must be in
        page.findViewById(R.id.lin_guanzhu).performClick();
        // The refusal arrives as a toast, so it is waited for, and the label keeps 关注.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", follow.getText().toString());
        page.findViewById(R.id.Sign_up_now1).performClick();
        assertEquals(Login.class.getName(), next(page));
        // The page stays open under the login screen.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void searchWantsAWordAndSaysWhenNothingMatches() throws Exception {
        logIn("13800000002");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the device
        Home_Search search = Robolectric.buildActivity(Home_Search.class).setup().get();
        EditText word = search.findViewById(R.id.home_search);
        // what the window has focused is what getCurrentFocus() gives on a device
        shadowOf(search).setCurrentFocus(search.getWindow().getDecorView().findFocus());
        // An empty word gives a toast and adds no history entry.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.home_listviews)).getAdapter().getCount());
        word.setText("潜水");
        search.findViewById(R.id.search).performClick();
        // noResult is shown when the reply arrives, and the result list stays empty.
        waitFor(() -> search.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) search.findViewById(R.id.add_CustomerListview)).getAdapter().getCount());
    }

    @Test
    public void publishRefusesPastTimesAnEndBeforeTheStartAndABadPhone() throws Exception {
        logIn("13900000012");
        // Built with the type's extras directly, so the type screen is skipped.
        Publish_hd form = Robolectric.buildActivity(Publish_hd.class,
                new Intent(app, Publish_hd.class).putExtra("id", 9).putExtra("name", "徒步")).setup().get();
        assertEquals("徒步", ((TextView) form.findViewById(R.id.mName)).getText().toString());
        TextView start = form.findViewById(R.id.tvTime), end = form.findViewById(R.id.tv_time_1), until = form.findViewById(R.id.tv_time_2);
        form.findViewById(R.id.tv_hd).performClick();
        // A 2020 start lies before the current time. It is refused and the label keeps its
        // placeholder.
        pickTime(2020, 6, 1, 9, 0);
        assertEquals("开始时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择活动开始时间", start.getText().toString());
        form.findViewById(R.id.tv_hd).performClick();
        pickTime(2030, 6, 1, 9, 0);
        form.findViewById(R.id.tv_hd_1).performClick();
        // 8:00 is before the 9:00 start just set.
        pickTime(2030, 6, 1, 8, 0);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择活动结束时间", end.getText().toString());
        form.findViewById(R.id.tv_hd_2).performClick();
        // The deadline is checked against the current time, not against the start.
        pickTime(2020, 5, 30, 20, 0);
        assertEquals("截止时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择活动截止时间", until.getText().toString());

        // the type picker wants a choice; the sign-up settings a mobile number
        form.findViewById(R.id.hd_type).performClick();
        Type type = Robolectric.buildActivity(Type.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // right_txt is clicked with nothing chosen.
        type.findViewById(R.id.right_txt).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        assertTrue(!type.isFinishing());
        form.findViewById(R.id.hd_set_up).performClick();
        Publish_set set = Robolectric.buildActivity(Publish_set.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.set_phone)).setText("12345");
        set.findViewById(R.id.right_txt).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(!set.isFinishing());
    }

    /** Signs the user up for the activity's first fee option and pays it from the balance. */
    void signUpAndPay(String token, String mobile, int aid) throws Exception {
        // The chooseid of the activity's first fee option.
        String fee = post("activity.choose", "aid", String.valueOf(aid)).getJSONArray("items").getJSONObject(0).getString("chooseid");
        // Creates the order for that fee and keeps its id.
        String order = post("activity.activityorder", "token", token, "aid", String.valueOf(aid), "feetype", fee).getString("orderid");
        // The balance is raised by 50, the cost the activity wrapper gives every fee option,
        // before confirming with cash and no points.
        server.store().addBalance(mobile, "50");
        post("activity.confirmactivity", "token", token, "orderid", order, "payment", "cash", "point", "0");
    }

    /** A view that a reply builds (the home pages are made from the categories): waits for it. */
    static <V extends View> V await(View root, int id) {
        // The view is looked up twice, once inside the wait and once for the return. The generic
        // return type is cast at the caller.
        waitFor(() -> root.findViewById(id) != null);
        return root.findViewById(id);
    }

    static Fragment shown(MainActivity main) {
        // Idling the main looper lets pending fragment transactions commit before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first added, visible fragment whose class name has the app's own package
            // prefix. Returns null when there is none.
            if (f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("bathe")) {
                return f;
            }
        }
        return null;
    }

    static String next(android.app.Activity from) {
        // Consumes the started intent. Throws NullPointerException if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The texts of a list row as its adapter draws it. */
    static String row(ListView list, int position) {
        // The adapter builds a fresh row with no view to reuse. A row that is not a ViewGroup
        // reads as "".
        View v = list.getAdapter().getView(position, null, list);
        return v instanceof ViewGroup ? texts((ViewGroup) v) : "";
    }

    static String texts(ViewGroup group) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // A TextView gives its text, a nested ViewGroup is read recursively, and any other
            // view gives nothing.
            String t = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof ViewGroup ? texts((ViewGroup) v) : "";
            // No space before the first text or around empty ones: children "精选", "" and "约球" give
            // "精选 约球".
            b.append(b.length() == 0 || t.isEmpty() ? "" : " ").append(t);
        }
        return b.toString();
    }

    /** The end of a pull on a pull-to-refresh view: down (from the start) or up (from the end). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase<?> view, boolean up) throws Exception {
        // Reads the private listener field. The view must have an OnRefreshListener2 set.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (up) {
            // Calls the refresh callback directly, without any gesture.
            l.onPullUpToRefresh(view);
        } else {
            l.onPullDownToRefresh(view);
        }
    }

    // ---- setting up what other jobs make ----

    String club(String token, String city) throws Exception {
        return club(this, token, city);
    }

    int activity(String token, String club, String title, int cid, String city) throws Exception {
        // Defaults: start 2030-06-01 09:00 and a single fee option costing 50.
        return activity(this, token, club, title, cid, city, "2030-06-01 09:00", "50");
    }

    /** A club of the token's user in the city; its id. */
    static String club(AppTest t, String token, String city) throws Exception {
        // Every club gets the fixed title 天河户外俱乐部, which the tests look for in rows. The reply's
        // id is returned as a string.
        return t.post("club.clubadd", "token", token, "title", "天河户外俱乐部", "cid", "9", "pid", "2", "province", "11",
                "city", city, "area", "1047", "address", "天河路1号").getString("id");
    }

    /** An activity of the club, in category cid, starting then (no deadline), with fee options of those costs; its id. */
    static int activity(AppTest t, String token, String club, String title, int cid, String city, String start, String... costs)
            throws Exception {
        StringBuilder fees = new StringBuilder();
        for (int i = 0; i < costs.length; i++) {
            // For costs "50" and "30" this builds
            // [{"feetitle":"成人","cost":"50","count":"20"},{"feetitle":"儿童","cost":"30","count":"20"}
            // before the closing bracket is added. The costs are inserted without escaping.
            fees.append(i == 0 ? "[" : ",").append("{\"feetitle\":\"").append(i == 0 ? "成人" : "儿童")
                    .append("\",\"cost\":\"").append(costs[i]).append("\",\"count\":\"20\"}");
        }
        // etime keeps the start's first 11 characters: "2030-06-01 09:00" gives "2030-06-01 " and
        // so "2030-06-01 23:59". start must therefore be at least 11 characters long.
        t.post("activity.add", "token", token, "clubid", club, "title", title, "actid", String.valueOf(cid),
                "province", "11", "city", city, "area", "1047", "address", "白云山", "stime", start,
                "etime", start.substring(0, 11) + "23:59", "isrefund", "1", "content", "一起走", "feesetup", fees + "]");
        // The id is the aid of the first hit of a keyword search on the title.
        return t.post("activity.activity", "keywords", title).getJSONArray("items").getJSONObject(0).getInt("aid");
    }
}
