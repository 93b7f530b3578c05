/*
 * End-to-end Robolectric tests of the club screens, run against the local API server that AppTest
 * starts and reaches through the HTTP proxy settings. Each test builds its data by posting
 * straight to the server (register, club, activity), then drives the screens with clicks and waits
 * on the main looper until replies land. It checks both what the views show and what the server
 * stored. Screen-to-screen steps follow a fixed sequence: clickForNext captures the started
 * intent, open builds the named screen, and back hands its result to the caller. One test can act
 * as several users by rewriting the token in SharedPreferences and then opening a fresh page, or
 * resuming one, so that it reads the new token.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import javax.imageio.ImageIO;

import bathe.administrator.example.com.yuebei.Fragment.ACRF;
import bathe.administrator.example.com.yuebei.Fragment.Agame;
import bathe.administrator.example.com.yuebei.Fragment.Bgame;
import bathe.administrator.example.com.yuebei.Fragment.COMRF;
import bathe.administrator.example.com.yuebei.Fragment.Cgame;
import bathe.administrator.example.com.yuebei.Fragment.FirstF;
import bathe.administrator.example.com.yuebei.Fragment.GameF;
import bathe.administrator.example.com.yuebei.Fragment.MineF;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.My_club;
import bathe.administrator.example.com.yuebei.MActivity.RSactivity;
import bathe.administrator.example.com.yuebei.MActivity.TORSactivity;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.activity.Agame_information;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.activity.Challenge;
import bathe.administrator.example.com.yuebei.activity.Commtent;
import bathe.administrator.example.com.yuebei.activity.Gamef_Search;
import bathe.administrator.example.com.yuebei.activity.Gamef_add;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Input_Comment;
import bathe.administrator.example.com.yuebei.activity.Match_Success;
import bathe.administrator.example.com.yuebei.activity.My_attention;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.activity.Publish_dt;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;
import bathe.administrator.example.com.yuebei.activity.Stadium_information;
import bathe.administrator.example.com.yuebei.activity.UpdataClub;
import bathe.administrator.example.com.yuebei.activity.Whole;
import bathe.administrator.example.com.yuebei.ADapter.Agame_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.CommentAdapter;
import bathe.administrator.example.com.yuebei.item.Agame_item;
import bathe.administrator.example.com.yuebei.item.Comment_item;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import cn.sharesdk.framework.PlatformActionListener;
import com.lzy.imagepicker.ui.ImageGridActivity;

/** Clubs, a club's page and posts, my clubs, my follows, my publications. */
public class ClubJobsTest extends AppTest {

    /**
     * Walks the create-club form through its checks, submits it with a picked picture, then checks
     * that a share earns points once.
     */
    @Test
    public void createClubWithPictureAndShareForPoints() throws Exception {
        // The mobile number is kept because the points are read from the server's store by mobile,
        // not by token.
        String mobile = "13900000015";
        logIn(mobile);
        // The JPEG is written before the form opens, so the image picker has it to list.
        picture("club.jpg");
        Gamef_add add = Robolectric.buildActivity(Gamef_add.class).setup().get();
        EditText name = add.findViewById(R.id.club_Name);

        // each missing field toasts, in the form's order
        submit(add, "请选择俱乐部地址");
        // Setting the address clears the first check, and the form then shows only 已设置, not the
        // address itself.
        chooseAddress(add, R.id.game_address, "体育西路1号");
        assertEquals("已设置", ((TextView) add.findViewById(R.id.mAddress1)).getText().toString());
        submit(add, "请输入俱乐部名称");
        name.setText("天河羽毛球会");
        submit(add, "请选择俱乐部头像");

        // The photo button opens a popup whose album entry starts the picker; pick then returns
        // one picture through the activity-result path.
        add.findViewById(R.id.dianji_photo).performClick();
        Intent request = clickForNext(popup().getContentView(), R.id.album);
        pick(add, request, 1);
        submit(add, "请选择俱乐部分类");

        chooseBadminton(add);
        assertEquals("羽毛球", ((TextView) add.findViewById(R.id.mType)).getText().toString());

        // Submitting uploads and posts in the background, so the test waits until the form has
        // started its next screen before checking that it is finishing.
        add.findViewById(R.id.add_submit).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertTrue(add.isFinishing());
        Match_Success success = open(shadowOf(add).getNextStartedActivity());
        // The token that logIn stored is reused, and item 0 is read because this user owns only
        // this one club.
        JSONObject club = post("club.myclubs", "token", app.getSp().getString("token", "")).getJSONArray("items").getJSONObject(0);
        assertEquals("天河羽毛球会", club.getString("title"));
        // The stored address carries more text in front of the street, so only its end is
        // compared.
        assertTrue(club.getString("address").endsWith("体育西路1号"));
        // The picture URL is fetched through the proxy; more than 1000 bytes shows that the picked
        // picture was uploaded and is served back.
        assertTrue(bytes(club.getString("picurl")).length > 1000);

        // the share service can't be had here: a share reports an error and earns nothing
        success.findViewById(R.id.share).performClick();
        // The popup that share opened is a SharePopupWindow, and its private listener is read from
        // it below.
        SharePopupWindow share = (SharePopupWindow) popup();
        share.getContentView().findViewById(R.id.share_wechat).performClick();
        // Waiting for every reply makes sure any request from the failed share has reached the
        // server before the points are checked.
        awaitReplies();
        assertEquals(0, server.store().user(mobile).optInt("point"));
        // a share that the service reports done earns the points the server grants, once
        PlatformActionListener done = field(share, "platformActionListener");
        done.onComplete(null, 9, new HashMap<>());
        // The first success report leads to a server call that grants 10 points.
        waitFor(() -> server.store().user(mobile).optInt("point") == 10);
        // A second identical report changes nothing: the total stays at 10.
        done.onComplete(null, 9, new HashMap<>());
        awaitReplies(); // the second claim answered
        assertEquals(10, server.store().user(mobile).optInt("point"));
    }

    /** club.clubedit names no club: an owner has one, and the form is refused a second. */
    @Test
    public void aSecondClubOfTheSameOwnerIsRefused() throws Exception {
        // The owner is logged in on the device, so the form below submits as the owner of a club
        // that already exists.
        String owner = logIn("13900000151");
        // The first club is made straight on the server, so the one the form sends is this owner's
        // second.
        club(owner, "天河网球会", ball(3), 3, 127);
        picture("club2.jpg");
        Gamef_add add = Robolectric.buildActivity(Gamef_add.class).setup().get();
        chooseAddress(add, R.id.game_address, "体育西路2号");
        ((EditText) add.findViewById(R.id.club_Name)).setText("天河第二会");
        add.findViewById(R.id.dianji_photo).performClick();
        pick(add, clickForNext(popup().getContentView(), R.id.album), 1);
        chooseBadminton(add);
        add.findViewById(R.id.add_submit).performClick();
        // The refusal arrives with the server's reply, so the test waits for the toast rather than
        // reading it right after the click.
        waitFor(() -> "您已创建过俱乐部".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // Only the first club exists, and the form stays open for the user to leave.
        assertEquals(1, post("club.myclubs", "token", owner).getInt("count"));
    }

    /**
     * Lists clubs page by page, toggles a follow, opens a club, filters by category on 全部 and
     * searches by name.
     */
    @Test
    public void browseClubsPagesFollowsFiltersAndSearches() throws Exception {
        // Numbers run from 13900001311 to 13900001321, one new owner for each of the 11 clubs.
        for (int i = 1; i <= 11; i++) { // each club has its own owner
            club(register("139000013" + (10 + i), "123456", "会长"), "羽毛球会" + i, ball(2), 3, 127);
        }
        // The football club is made after the 11 others; the list puts it first, so it is both row
        // 0 and the club the later clicks must open.
        int fc = club(register("13900001330", "123456", "会长"), "珠江足球俱乐部", ball(0), 3, 127);
        // This club uses a different city value from the 12 others; the lists below reach only 12,
        // so it never shows in them.
        club(register("13900001331", "123456", "会长"), "深圳徒步队", outdoor(0), 2, 128);
        // The viewer is logged in but owns none of these clubs.
        logIn("13900000132");
        // The app's city id matches the city value of the 12 clubs the lists are expected to show.
        app.setCityId("127");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the clubs tab and settling lets GameF attach and send its first request.
        main.findViewById(R.id.btn_game).performClick();
        settle();
        View clubs = fragment(main, GameF.class).getView();
        ListView list = clubs.findViewById(R.id.mylist_view);
        // A page holds 10 of the 12 clubs.
        waitFor(() -> list.getAdapter().getCount() == 10);
        awaitReplies(); // the first page is asked for twice: a late one would drop the next page again
        // Trace: pulling up adds the second page (12 rows), pulling down reloads from page one (10
        // rows), and pulling up again gives 12.
        for (boolean up : new boolean[] {true, false, true}) { // a reload starts the pages again
            HomeJobsTest.pull(clubs.findViewById(R.id.mScrollView), up);
            waitFor(() -> list.getAdapter().getCount() == (up ? 12 : 10));
        }
        assertEquals("珠江足球俱乐部", ((Gamef_item) list.getAdapter().getItem(0)).getTitle());
        // Newest first: 羽毛球会1, made first, is the last row.
        assertEquals("羽毛球会1", ((Gamef_item) list.getAdapter().getItem(11)).getTitle());

        // the follow button toggles
        list.getAdapter().getView(0, null, list).findViewById(R.id.qbjiaguanz).performClick();
        // The count guard keeps getItem(0) from throwing while a reload has the list briefly
        // empty.
        waitFor(() -> list.getAdapter().getCount() > 0 && ((Gamef_item) list.getAdapter().getItem(0)).getIslike() == 1);
        assertEquals("已关注", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.guanzhu_text)).getText().toString());
        // Follows are counted on the server; tableid 1 is the value the follows table in
        // myFollowsOpenUnfollowAndLeadHome pairs with clubs.
        assertEquals(1, post("likes.mylikes", "token", token(), "tableid", "1").getInt("count"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.qbjiaguanz).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0 && ((Gamef_item) list.getAdapter().getItem(0)).getIslike() == 0);
        assertEquals(0, post("likes.mylikes", "token", token(), "tableid", "1").getInt("count"));

        // a row opens its club
        list.performItemClick(null, 0, 0);
        // Row 0 is the football club, so the intent must carry its aid.
        assertEquals(fc, shadowOf(app).getNextStartedActivity().getIntExtra("aid", 0));

        // 全部: the category popup filters
        Whole whole = open(clickForNext(clubs, R.id.nos));
        ListView all = whole.findViewById(R.id.whole_mylistview);
        waitFor(() -> all.getAdapter().getCount() == 10);
        for (boolean up : new boolean[] {true, false, true}) {
            HomeJobsTest.pull(whole.findViewById(R.id.whole_ScrollView), up);
            waitFor(() -> all.getAdapter().getCount() == (up ? 12 : 10));
        }
        // The down arrow opens the category popup with its two grids.
        whole.findViewById(R.id.mWh_Down).performClick();
        GridView balls = popup().getContentView().findViewById(R.id.gri_types);
        // Five ball categories load; position 0 is ball(0), and only the football club was made
        // with it.
        waitFor(() -> balls.getAdapter().getCount() == 5);
        balls.performItemClick(null, 0, 0);
        waitFor(() -> all.getAdapter().getCount() == 1);
        assertEquals("珠江足球俱乐部", ((Gamef_item) all.getAdapter().getItem(0)).getTitle());
        whole.findViewById(R.id.mWh_Down).performClick();
        GridView outdoors = popup().getContentView().findViewById(R.id.mGri_huwai);
        // Position 0 of the outdoor grid is outdoor(0). The only club made with it is the one
        // outside the listed city, so the result is empty and the empty view shows.
        waitFor(() -> outdoors.getAdapter().getCount() == 4);
        outdoors.performItemClick(null, 0, 0);
        waitFor(() -> all.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, whole.findViewById(R.id.mClub_Whole).getVisibility());

        // search finds a club by name
        Gamef_Search search = open(clickForNext(clubs, R.id.game_search));
        search.findViewById(R.id.search_btn).performClick();
        // An empty keyword is refused with a toast before any request.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_edit)).setText("网球");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> search.findViewById(R.id.search_Null).getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.search_edit)).setText("足球");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = search.findViewById(R.id.search_listview);
        // Only 珠江足球俱乐部 contains 足球.
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals(fc, shadowOf(app).getNextStartedActivity().getIntExtra("aid", 0));
    }

    /**
     * Covers a member's join request, the owner's approval, calling a member, the tab counts,
     * quitting, and following from the club page.
     */
    @Test
    public void joinApproveQuitFollowAndCounts() throws Exception {
        // The owner is only registered; the device runs as the member until the token is switched.
        String owner = register("13900000141", "123456", "会长");
        int aid = club(owner, "越秀篮球会", ball(1), 3, 127);
        // One post and one activity of the club; they become the 1 and 1 that the member's page
        // counts.
        post("activity.articleadd", "token", owner, "clubid", "" + aid, "title", "训练", "content", "周六下午训练", "images", "[]");
        activity(owner, aid, "周末篮球赛");
        String member = logIn("13900000142");
        Gamef_details page = details(aid);
        TextView join = page.findViewById(R.id.deta_joinqz);
        assertEquals("+ 加入俱乐部", join.getText().toString());
        // Joining leaves the request pending: the button reads 审核中 and is disabled so it cannot be
        // sent twice.
        join.performClick();
        waitFor(() -> "+ 审核中".contentEquals(join.getText()));
        assertFalse(join.isEnabled());
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());
        // 关注 toggles
        TextView follow = page.findViewById(R.id.deta_guanzhu);
        // Each click flips the label between 取关 and 关注 once the reply lands, and the server's
        // club-follow count goes 1 then 0.
        follow.performClick();
        waitFor(() -> "取关".contentEquals(follow.getText()));
        assertEquals(1, post("likes.mylikes", "token", member, "tableid", "1").getInt("count"));
        follow.performClick();
        waitFor(() -> "关注".contentEquals(follow.getText()));
        assertEquals(0, post("likes.mylikes", "token", member, "tableid", "1").getInt("count"));

        // the owner sees the request under 成员 and approves it
        app.getSp().edit().putString("token", owner).commit();
        Gamef_details mine = details(aid);
        // This view is hidden for the club's owner.
        assertEquals(View.GONE, mine.findViewById(R.id.mMyBulb).getVisibility());
        View members = tab(mine, 2, Cgame.class);
        GridView requests = members.findViewById(R.id.cgame_ExaName);
        GridView list = members.findViewById(R.id.cgame_GridView);
        // The pending member waits in the request grid, while the member grid holds only the
        // owner.
        waitFor(() -> requests.getAdapter().getCount() == 1 && list.getAdapter().getCount() == 1);
        requests.performItemClick(null, 0, 0);
        View ask = popup().getContentView();
        // The name comes from logIn: 用户 plus the mobile from index 7, here 0142.
        assertEquals("是否允许 “ 用户0142 ” 加入俱乐部", ((TextView) ask.findViewById(R.id.mClun_Content)).getText().toString());
        TextView approve = ask.findViewById(R.id.mTg);
        assertEquals("同意", approve.getText().toString());
        approve.performClick();
        // Approval moves the member from the request grid (now 0) to the member grid (now 2).
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("已通过", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.getAdapter().getCount());
        // a member opens the call dialog, which dials the number
        list.performItemClick(null, 0, 0);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000142", ((TextView) call.findViewById(R.id.mMoliles)).getText().toString());
        call.findViewById(R.id.mGom).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // The dial button starts an intent whose data is the member's number as a tel: URI.
        assertEquals("tel:13900000142", dial.getDataString());

        // the member sees counts that match the tabs, and can quit
        app.getSp().edit().putString("token", member).commit();
        Gamef_details again = details(aid);
        // Two members (owner and member), one post for 动态, one activity for 活动.
        assertEquals("2", ((TextView) again.findViewById(R.id.deta_cynumber)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.deta_dtnumber)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.deta_hdnumber)).getText().toString());
        // Each tab is moved to in turn; tab 0 lists posts, tab 1 activities, tab 2 members, and
        // each list must match the count above.
        ListView posts = tab(again, 0, Agame.class).findViewById(R.id.agame_listview);
        waitFor(() -> posts.getAdapter().getCount() == 1);
        ListView acts = tab(again, 1, Bgame.class).findViewById(R.id.bgame_listview);
        waitFor(() -> acts.getAdapter().getCount() == 1);
        GridView all = tab(again, 2, Cgame.class).findViewById(R.id.cgame_GridView);
        waitFor(() -> all.getAdapter().getCount() == 2);
        TextView quit = again.findViewById(R.id.deta_joinqz);
        assertEquals("- 退出俱乐部", quit.getText().toString());
        // Quitting sets the button back to the join label, and the server's group count drops to
        // the owner alone.
        quit.performClick();
        waitFor(() -> "+ 加入俱乐部".contentEquals(quit.getText()));
        assertEquals(1, post("club.group", "aid", "" + aid).getInt("count"));
    }

    /**
     * Edits the owner's club name, picture and address through UpdataClub and checks the club page
     * and server afterwards.
     */
    @Test
    public void editMyClubNamePictureAndAddress() throws Exception {
        String owner = logIn("13900000161");
        picture("new-logo.jpg");
        // The seed picture URL takes the title's length: 海珠网球会 has 5 characters, so it is
        // club5.jpg.
        int aid = club(owner, "海珠网球会", ball(3), 3, 127);
        String before = post("club.clubinfo", "token", owner, "aid", "" + aid).getJSONObject("clubinfo").getString("picurl");
        // The controller is kept so the page can be paused and resumed as if the user came back to
        // it.
        ActivityController<Gamef_details> opened = Robolectric.buildActivity(Gamef_details.class,
                new Intent(app, Gamef_details.class).putExtra("aid", aid)).setup();
        Gamef_details page = opened.get();
        // A non-empty title is the sign that the club's details have loaded.
        waitFor(() -> ((TextView) page.findViewById(R.id.deta_title)).length() > 0);
        UpdataClub edit = open(clickForNext(page, R.id.go_Updata));
        EditText name = edit.findViewById(R.id.updata_Name);
        // The edit screen opens with the club's current name filled in.
        assertEquals("海珠网球会", name.getText().toString());
        name.setText("海珠网球俱乐部");
        edit.findViewById(R.id.updata_photo).performClick();
        Intent request = clickForNext(popup().getContentView(), R.id.album);
        pick(edit, request, 1);
        chooseAddress(edit, R.id.updata_address, "长安街1号");
        assertEquals("已设置", ((TextView) edit.findViewById(R.id.updata_add)).getText().toString());

        // Submit first asks for confirmation in a dialog; only its yes button sends the change.
        edit.findViewById(R.id.updata_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updataYes).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // back on the club page, it closes; opened again it shows the new data
        opened.pause().resume();
        assertTrue(page.isFinishing());
        Gamef_details again = details(aid);
        assertEquals("海珠网球俱乐部", ((TextView) again.findViewById(R.id.deta_title)).getText().toString());
        assertEquals("北京市 东城区 长安街1号", ((TextView) again.findViewById(R.id.deta_address)).getText().toString());
        // The edit button passes the current picture URL as the img extra, so clicking it on the
        // new page reads that URL without opening the edit screen.
        String after = clickForNext(again, R.id.go_Updata).getStringExtra("img");
        // The new URL points under /uploads/ and differs from the seed URL, so the picked picture
        // replaced it.
        assertTrue(after, after.contains("/uploads/") && !after.equals(before));
        assertTrue(bytes(after).length > 1000);
    }

    /**
     * Publishes a post with four pictures, likes it, opens it and its comments, comments on it and
     * likes that comment.
     */
    @Test
    public void postWithImagesLikeAndComment() throws Exception {
        String owner = logIn("13900000171");
        // Four distinct pictures give the picker four to choose from.
        picture("post-a.jpg");
        picture("post-b.jpg");
        picture("post-c.jpg");
        picture("post-d.jpg");
        // This controller, like the one in the editing test, is kept for the pause-and-resume
        // return to the page.
        int aid = club(owner, "白云骑行队", outdoor(1), 2, 127);
        ActivityController<Gamef_details> opened = Robolectric.buildActivity(Gamef_details.class,
                new Intent(app, Gamef_details.class).putExtra("aid", aid)).setup();
        Gamef_details page = opened.get();
        waitFor(() -> ((TextView) page.findViewById(R.id.deta_title)).length() > 0);
        View posts = tab(page, 0, Agame.class);
        awaitReplies(); // the empty text comes with the posts' replies (two: a late one would empty the list again)
        assertEquals(View.VISIBLE, posts.findViewById(R.id.game_Null).getVisibility());

        Publish_dt publish = open(clickForNext(posts, R.id.publish_dt));
        // The publish screen checks the title first and the content second, each with its own
        // toast.
        publish.findViewById(R.id.right_txt).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.dt_title)).setText("周日骑行");
        publish.findViewById(R.id.right_txt).performClick();
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.dt_content)).setText("早上七点白云山脚集合");
        RecyclerView images = publish.findViewById(R.id.recyclerViews);
        // Settling lets the RecyclerView lay out its first child, which must exist before it can
        // be clicked.
        settle();
        // View.NO_ID makes clickForNext click that child itself, which starts the image picker.
        Intent request = clickForNext(images.getChildAt(0), View.NO_ID);
        pick(publish, request, 4);
        settle();
        // After four picks the grid holds 5 items, one more than the pictures.
        assertEquals(5, images.getAdapter().getItemCount());
        publish.findViewById(R.id.right_txt).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        // back on the club page the post shows in 动态, with its first three images
        opened.pause().resume();
        ListView list = posts.findViewById(R.id.agame_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        Agame_item item = (Agame_item) list.getAdapter().getItem(0);
        // The row keeps 3 of the 4 images.
        assertEquals(3, item.getIamges().size());
        assertTrue(bytes(item.getIamges().get(1)).length > 1000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周日骑行", ((TextView) row.findViewById(R.id.agame_title3)).getText().toString());
        // likes count up and down
        TextView likes = row.findViewById(R.id.zan3);
        // The label changes at once from the click; the server count follows when the reply lands.
        row.findViewById(R.id.mAgame3).performClick();
        assertEquals("1", likes.getText().toString());
        waitFor(() -> likes(owner, aid, "likes") == 1);
        row.findViewById(R.id.mAgame3).performClick();
        assertEquals("0", likes.getText().toString());
        waitFor(() -> likes(owner, aid, "likes") == 0);

        // the post's page, its comments, and a new comment
        list.performItemClick(null, 0, 0);
        // A row click opens the post's page with the post's content and image views.
        Agame_information info = open(shadowOf(app).getNextStartedActivity());
        assertEquals("早上七点白云山脚集合", ((TextView) info.findViewById(R.id.agame_content)).getText().toString());
        // The page shows 3 image views, as the row does.
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.agame_images)).getChildCount());
        // its web page, which the post page shows, has all four
        String web = new String(bytes(shadowOf((WebView) info.findViewById(R.id.agame_web)).getLastLoadedUrl()), "UTF-8");
        // Four <img tags split the page into 5 pieces.
        assertEquals(5, web.split("<img").length);
        // The comments screen is built from the intent that the post page's right button starts,
        // and kept for a later resume.
        ActivityController<Commtent> comments = Robolectric.buildActivity(Commtent.class, clickForNext(info, R.id.right_txt)).setup();
        Commtent commtent = comments.get();
        awaitReplies(); // the empty text comes with the comments' replies
        assertEquals(View.VISIBLE, commtent.findViewById(R.id.mNullComment).getVisibility());
        Input_Comment input = open(clickForNext(commtent, R.id.right_txt));
        // Send stays disabled until the text field has content.
        View send = input.findViewById(R.id.mComment_Sava);
        assertFalse(send.isEnabled());
        ((EditText) input.findViewById(R.id.mContent)).setText("我也去");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(input::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Resuming makes the comments list load again and show the new comment.
        comments.pause().resume();
        ListView said = commtent.findViewById(R.id.comm_listview);
        waitFor(() -> said.getAdapter().getCount() == 1);
        View comment = said.getAdapter().getView(0, null, said);
        assertEquals("我也去", ((TextView) comment.findViewById(R.id.comm_content)).getText().toString());
        // The post's comment count on the server went from 0 to 1.
        assertEquals(1, likes(owner, aid, "comments"));
        // a comment's like toggles
        TextView liked = comment.findViewById(R.id.comm_zan);
        comment.findViewById(R.id.mInmas).performClick();
        assertEquals("1", liked.getText().toString());
        // The comment belongs to the post the row showed, so that post's aid finds it on the
        // server.
        waitFor(() -> commentLikes(owner, item.getAid()) == 1);
        comment.findViewById(R.id.mInmas).performClick();
        assertEquals("0", liked.getText().toString());
        waitFor(() -> commentLikes(owner, item.getAid()) == 0);
    }

    /**
     * Covers the empty my-clubs screen and its create link, then one owned and one joined club,
     * each opening its own page.
     */
    @Test
    public void myClubsOwnedAndJoinedOpenAndCreate() throws Exception {
        String me = logIn("13900000351");
        ActivityController<My_club> opened = Robolectric.buildActivity(My_club.class).setup();
        My_club mine = opened.get();
        // With no clubs the empty view shows once the replies land.
        waitFor(() -> mine.findViewById(R.id.mC_Null).getVisibility() == View.VISIBLE);
        awaitReplies(); // the clubs are asked for twice: a late empty reply would undo the reload below
        // The empty view's button leads to the create-club form.
        assertEquals(Gamef_add.class.getName(), clickForNext(mine, R.id.mC_goClub).getComponent().getClassName());

        int own = club(me, "我的乒乓球会", ball(4), 3, 127);
        String other = register("13900000352", "123456", "会长");
        int joined = club(other, "邻居网球会", ball(3), 3, 127);
        // The user asks to join the other owner's club, and that owner answers the request through
        // club.groupedit with the groupid read from the examine list.
        post("club.groupadd", "token", me, "aid", "" + joined, "tableid", "1");
        int request = post("club.group", "aid", "" + joined).getJSONArray("examine").getJSONObject(0).getInt("groupid");
        post("club.groupedit", "token", other, "groupid", "" + request, "status", "99");
        // Resuming reloads the list with both clubs.
        opened.pause().resume();
        ListView list = mine.findViewById(R.id.club_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, mine.findViewById(R.id.mC_Null).getVisibility());
        list.performItemClick(null, 0, 0);
        // The owned club is row 0 and the joined club row 1, each opening its own aid.
        assertEquals(own, shadowOf(app).getNextStartedActivity().getIntExtra("aid", 0));
        list.performItemClick(null, 1, 1);
        assertEquals(joined, shadowOf(app).getNextStartedActivity().getIntExtra("aid", 0));
    }

    /**
     * Follows an activity, a match, a club and a court, then opens and unfollows each from its
     * tab; the empty tab then leads back to the home tab.
     */
    @Test
    public void myFollowsOpenUnfollowAndLeadHome() throws Exception {
        String owner = register("13900000341", "123456", "会长");
        int club = club(owner, "天河足球会", ball(0), 3, 127);
        activity(owner, club, "周末徒步");
        // The owner's only activity is item 0 of the published list.
        int act = post("activity.mypublishact", "token", owner).getJSONArray("items").getJSONObject(0).getInt("aid");
        JSONObject g = post("aboutball.add", "token", owner, "htid", "" + club, "type", "1", "ball", "" + ball(0),
                "appoint", "2030-05-02 15:00", "count", "5", "price", "0", "address", "天河公园");
        // The reply is the failure message, so a refusal shows what the server said.
        assertEquals(g.toString(), 1, g.getInt("status"));
        int gid = post("aboutball.mypublishgame", "token", owner).getJSONArray("items").getJSONObject(0).getInt("aid");
        // The first court the server lists is the one to follow.
        int court = post("aboutball.courts", "token", owner).getJSONArray("courtes").getJSONObject(0).getInt("aid");
        String me = logIn("13900000342");
        // an activity, a match, a club and a court to follow
        int[][] follows = {{4, act}, {6, gid}, {1, club}, {5, court}};
        // Each pair is tableid and id: 4 for the activity, 6 for the match, 1 for the club, 5 for
        // the court.
        for (int[] f : follows) {
            post("likes.likeadd", "token", me, "tableid", "" + f[0], "aid", "" + f[1], "type", "1");
        }
        // The controller is kept so MainActivity can be resumed after the attention screen sends
        // the user home.
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opened.get();
        main.findViewById(R.id.btn_mine).performClick();
        settle();
        My_attention mine = open(clickForNext(fragment(main, MineF.class).getView(), R.id.fclin));
        // These arrays line up with follows by index: tab i lists follow i, opens screen i, and
        // passes its id under key i.
        int[] buttons = {R.id.att_hd, R.id.att_qs, R.id.att_jlb, R.id.att_qc};
        int[] lists = {R.id.mHd_MyListView, R.id.mQs_MyListView, R.id.mJlb_MyListView, R.id.mQc_MyListView};
        int[] empties = {R.id.mHd_Null, R.id.mQs_Null, R.id.mJlb_Nulls1, R.id.mQc_Null};
        Class<?>[] opens = {Bgame_information.class, Play_by_play.class, Gamef_details.class, Stadium_information.class};
        // A match's page takes its id under gid; the other three take aid.
        String[] keys = {"aid", "gid", "aid", "aid"};
        for (int i = 0; i < 4; i++) {
            ((RadioButton) mine.findViewById(buttons[i])).performClick();
            settle();
            ListView list = mine.findViewById(lists[i]);
            // Each tab lists its one follow once the tab's reply lands.
            waitFor(() -> list.getAdapter().getCount() == 1);
            // it opens
            list.performItemClick(null, 0, 0);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(follows[i][1], next.getIntExtra(keys[i], 0));
            if (i == 3) { // the court's page, before anything has picked a ball
                // The court's page is opened to check that it loads its title when no ball
                // category has been chosen yet.
                Stadium_information page = open(next);
                waitFor(() -> ((TextView) page.findViewById(R.id.sta_title)).length() > 0);
            }
            // a long press offers to unfollow, which removes it
            View row = list.getAdapter().getView(0, null, list);
            // The listener is called directly with a freshly built row, which has the same effect
            // as a long press on row 0.
            list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
            popup().getContentView().findViewById(R.id.tv_delete).performClick();
            waitFor(() -> list.getAdapter().getCount() == 0);
            // Unfollowing removes the like on the server as well as the row.
            assertEquals(0, post("likes.mylikes", "token", me, "tableid", "" + follows[i][0]).getInt("count"));
        }
        // an empty tab offers the way back to 首页
        ((RadioButton) mine.findViewById(R.id.att_hd)).performClick();
        settle();
        waitFor(() -> mine.findViewById(R.id.mHd_Null).getVisibility() == View.VISIBLE);
        // The button finishes the attention screen; resuming MainActivity then shows FirstF rather
        // than MineF.
        mine.findViewById(R.id.mHd_goHome).performClick();
        assertTrue(mine.isFinishing());
        opened.pause().resume();
        settle();
        assertTrue(fragment(main, FirstF.class).isVisible());
        assertFalse(fragment(main, MineF.class).isVisible());
    }

    /**
     * Covers the empty my-publications screen and its publish choices, then one published activity
     * and one match, each opening its page.
     */
    @Test
    public void myPublicationsListOpenAndPublish() throws Exception {
        String me = logIn("13900000361");
        ActivityController<RSactivity> opened = Robolectric.buildActivity(RSactivity.class).setup();
        RSactivity mine = opened.get();
        settle();
        View acts = fragment(mine, ACRF.class).getView();
        // With nothing published, the activities tab shows this empty view.
        waitFor(() -> acts.findViewById(R.id.ctlin).getVisibility() == View.VISIBLE);
        // 去发布 leads to publishing
        TORSactivity choose = open(clickForNext(acts, R.id.tors));
        // The chooser's two buttons start Publish_hd and Challenge; the intents are checked
        // without opening those screens.
        assertEquals(Publish_hd.class.getName(), clickForNext(choose, R.id.mFbhd).getComponent().getClassName());
        assertEquals(Challenge.class.getName(), clickForNext(choose, R.id.mFbqs).getComponent().getClassName());

        int club = club(me, "珠江划艇会", outdoor(2), 2, 127);
        activity(me, club, "珠江夜划");
        int act = post("activity.mypublishact", "token", me).getJSONArray("items").getJSONObject(0).getInt("aid");
        post("aboutball.add", "token", me, "htid", "" + club, "type", "1", "ball", "" + ball(1),
                "appoint", "2030-06-01 19:00", "count", "3", "price", "0", "address", "天河公园");
        int gid = post("aboutball.mypublishgame", "token", me).getJSONArray("items").getJSONObject(0).getInt("aid");
        // A new RSactivity is built so that its tabs load with the data just posted.
        opened = Robolectric.buildActivity(RSactivity.class).setup();
        RSactivity again = opened.get();
        settle();
        ListView list = fragment(again, ACRF.class).getView().findViewById(R.id.aflist);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Bgame_information.class.getName(), next.getComponent().getClassName());
        assertEquals(act, next.getIntExtra("aid", 0));
        ((RadioButton) again.findViewById(R.id.compete)).performClick();
        settle();
        ListView games = fragment(again, COMRF.class).getView().findViewById(R.id.comlist);
        waitFor(() -> games.getAdapter().getCount() == 1);
        games.performItemClick(null, 0, 0);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Play_by_play.class.getName(), next.getComponent().getClassName());
        assertEquals(gid, next.getIntExtra("gid", 0));
    }

    /**
     * A visitor with no token is sent to Login from a club row, the add button, a follow and a
     * search result.
     */
    @Test
    public void clubListsAskLoggedOutUsersToLogIn() throws Exception {
        // The club owner is only registered, so the device has no token.
        String owner = register("13900000133", "123456", "会长");
        club(owner, "荔湾足球会", ball(0), 3, 127);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_game).performClick();
        settle();
        View clubs = fragment(main, GameF.class).getView();
        ListView list = clubs.findViewById(R.id.mylist_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Login.class.getName(), clickForNext(clubs, R.id.fab).getComponent().getClassName());
        // the server refuses a follow without a token, and the list asks to log in
        list.getAdapter().getView(0, null, list).findViewById(R.id.qbjiaguanz).performClick();
        // The follow is sent without a token and the redirect comes only after the refusal, so the
        // test waits for a started screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Gamef_Search search = open(clickForNext(clubs, R.id.game_search));
        ((EditText) search.findViewById(R.id.search_edit)).setText("荔湾");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = search.findViewById(R.id.search_listview);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The owner refuses a join request, which non-owners never see; the applicant may then ask
     * again, and a token the server turns down is told to log in.
     */
    @Test
    public void clubPageRejectsRequestsHidesThemFromMembersAndRefusesBadToken() throws Exception {
        String owner = register("13900000143", "123456", "会长");
        int aid = club(owner, "天河排球会", outdoor(3), 2, 127);
        String applicant = logIn("13900000144");
        Gamef_details page = details(aid);
        page.findViewById(R.id.deta_joinqz).performClick();
        // A disabled join button shows the request is pending.
        waitFor(() -> !page.findViewById(R.id.deta_joinqz).isEnabled());
        // only the owner sees join requests
        View members = tab(page, 2, Cgame.class);
        // The pending applicant is not counted, so the member grid holds only the owner.
        waitFor(() -> ((GridView) members.findViewById(R.id.cgame_GridView)).getAdapter().getCount() == 1);
        // The request section stays hidden from anyone but the owner.
        assertEquals(View.GONE, members.findViewById(R.id.mLinCname).getVisibility());

        // the owner refuses the request
        app.getSp().edit().putString("token", owner).commit();
        // The owner's token and a fresh page, so the request grid is filled.
        View requests = tab(details(aid), 2, Cgame.class);
        GridView asked = requests.findViewById(R.id.cgame_ExaName);
        waitFor(() -> asked.getAdapter().getCount() == 1);
        asked.performItemClick(null, 0, 0);
        // The popup's second button refuses.
        TextView refuse = popup().getContentView().findViewById(R.id.mBtg);
        assertEquals("拒绝", refuse.getText().toString());
        refuse.performClick();
        waitFor(() -> asked.getAdapter().getCount() == 0);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        // With no requests left the request section shows its empty view, and the member grid is
        // unchanged.
        assertEquals(View.VISIBLE, requests.findViewById(R.id.m_Null).getVisibility());
        assertEquals(1, ((GridView) requests.findViewById(R.id.cgame_GridView)).getAdapter().getCount());

        // refused, the applicant may ask again; a refused token is told to log in
        app.getSp().edit().putString("token", applicant).commit();
        Gamef_details again = details(aid);
        TextView join = again.findViewById(R.id.deta_joinqz);
        // After a refusal the applicant's page offers to join again.
        assertEquals("+ 加入俱乐部", join.getText().toString());
        // The server turns this token down, as the log-in toast that follows shows.
        app.getSp().edit().putString("token", "refused").commit();
        again.findViewById(R.id.deta_guanzhu).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The follow label stays as it was because the request was refused.
        assertEquals("关注", ((TextView) again.findViewById(R.id.deta_guanzhu)).getText().toString());
    }

    /**
     * With a token the server turns down, publishing and commenting toast 请先登录, stay open and
     * store nothing.
     */
    @Test
    public void postAndCommentWithRefusedTokenStayOpen() throws Exception {
        String owner = logIn("13900000172");
        int aid = club(owner, "越秀跑团", outdoor(0), 2, 127);
        app.getSp().edit().putString("token", "refused").commit();
        // The club id is passed as the clubid extra, the same extra name the posts tab uses.
        Publish_dt publish = Robolectric.buildActivity(Publish_dt.class, new Intent().putExtra("clubid", aid)).setup().get();
        ((EditText) publish.findViewById(R.id.dt_title)).setText("夜跑");
        ((EditText) publish.findViewById(R.id.dt_content)).setText("今晚八点");
        publish.findViewById(R.id.right_txt).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        // The server holds no post for the club.
        assertEquals(0, post("activity.articles", "clubid", "" + aid).getInt("count"));

        app.getSp().edit().putString("token", owner).commit();
        post("activity.articleadd", "token", owner, "clubid", "" + aid, "title", "夜跑", "content", "今晚八点", "images", "[]");
        // The owner's post gives a real id to comment on.
        int postId = post("activity.articles", "clubid", "" + aid).getJSONArray("items").getJSONObject(0).getInt("aid");
        app.getSp().edit().putString("token", "refused").commit();
        // The post id goes in as cid, the same extra the rows' comment buttons send.
        Input_Comment input = Robolectric.buildActivity(Input_Comment.class, new Intent().putExtra("cid", postId)).setup().get();
        ((EditText) input.findViewById(R.id.mContent)).setText("报名");
        input.findViewById(R.id.mComment_Sava).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());
        // No comment was stored.
        assertEquals(0, post("activity.commentlist", "cid", "" + postId).getInt("count"));
    }

    /**
     * After reloads, likes stay on the post and comment they were given to, and each row's comment
     * and share buttons act on the post that row shows.
     */
    @Test
    public void likesStayOnTheirPostAndCommentWhenTheListsReload() throws Exception {
        String owner = logIn("13900000173");
        int aid = club(owner, "海珠飞盘队", outdoor(2), 2, 127);
        post("activity.articleadd", "token", owner, "clubid", "" + aid, "title", "一", "content", "周六", "images", "[]");
        post("activity.articleadd", "token", owner, "clubid", "" + aid, "title", "二", "content", "周日", "images", "[]");
        ActivityController<Gamef_details> opened = Robolectric.buildActivity(Gamef_details.class,
                new Intent(app, Gamef_details.class).putExtra("aid", aid)).setup();
        View posts = tab(opened.get(), 0, Agame.class);
        ListView list = posts.findViewById(R.id.agame_listview);
        // Both counts are awaited: getChildAt needs the rows laid out, not just the adapter
        // filled.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        awaitReplies(); // the posts are asked for twice: a late reply would redraw the rows as they were
        // These posts have no images, and the test reaches their like box through mAgame.
        list.getChildAt(0).findViewById(R.id.mAgame).performClick();
        waitFor(() -> likes(owner, aid, "likes") == 1);
        opened.pause().resume();
        awaitReplies(); // the reload, which sets the rows as the server has them
        // The token lets the server report this user's likes on each post.
        JSONArray shown = post("activity.articles", "token", owner, "clubid", "" + aid).getJSONArray("items");
        assertEquals(1, shown.getJSONObject(0).getInt("likes"));
        assertEquals(0, shown.getJSONObject(1).getInt("likes"));
        // The reloaded rows keep the like box checked on the liked post only.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.mAgame)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.mAgame)).isChecked());
        // a new post and a reload: each row's comments and share act on the post it shows
        post("activity.articleadd", "token", owner, "clubid", "" + aid, "title", "三", "content", "周一", "images", "[]");
        opened.pause().resume();
        // The third post arrives with the reload.
        waitFor(() -> list.getChildCount() == 3);
        awaitReplies();
        for (int i = 0; i < 3; i++) {
            Agame_item item = (Agame_item) list.getAdapter().getItem(i);
            list.getChildAt(i).findViewById(R.id.mComment).performClick();
            // The started intent's cid must equal the post id of the row that was clicked.
            assertEquals((int) item.getAid(), shadowOf(app).getNextStartedActivity().getIntExtra("cid", 0));
            list.getChildAt(i).findViewById(R.id.Shrell).performClick();
            // The share popup's private shareParams are read by reflection, and their title must
            // be this row's post title.
            assertEquals(item.getTitle(), field(field(popup(), "shareParams"), "title"));
        }

        // Item 0 of shown is the post liked above, reused here to hang the comments on.
        int postId = shown.getJSONObject(0).getInt("aid");
        post("activity.commentadd", "token", owner, "cid", "" + postId, "content", "好");
        post("activity.commentadd", "token", owner, "cid", "" + postId, "content", "来");
        ActivityController<Commtent> comments = Robolectric.buildActivity(Commtent.class, new Intent().putExtra("cid", postId)).setup();
        ListView said = comments.get().findViewById(R.id.comm_listview);
        waitFor(() -> said.getAdapter().getCount() == 2 && said.getChildCount() == 2);
        // The first comment row is liked; after the reload only the first comment has a like.
        said.getChildAt(0).findViewById(R.id.mInmas).performClick();
        waitFor(() -> commentLikes(owner, postId) == 1);
        comments.pause().resume();
        awaitReplies();
        JSONArray listed = post("activity.commentlist", "token", owner, "cid", "" + postId).getJSONArray("items");
        assertEquals(1, listed.getJSONObject(0).getInt("likenum"));
        assertEquals(0, listed.getJSONObject(1).getInt("likenum"));
    }

    /** Counts above the cap are drawn as 99+ or 999+; a like still counts from the number, not from that label. */
    @Test
    public void likesOnCappedCountsToggleAndStayWhenTheRowIsDrawnAgain() {
        // A plain Activity hosts the adapters, so their rows are drawn without a server or a list
        // screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("", ""));
        ArrayList<Agame_item> posts = new ArrayList<>();
        // The post starts from a like count of 100; the label reads 101 after the like.
        posts.add(new Agame_item(1, "", "一", "队", "5", "s", "e", "周六", "100", "3", pictures, "w", "0"));
        Agame_Adapter postRows = new Agame_Adapter("tok", null, screen, posts);
        View post = postRows.getView(0, null, new ListView(screen));
        ((CheckBox) post.findViewById(R.id.mAgame2)).setChecked(true);
        assertEquals("101", ((TextView) post.findViewById(R.id.zan2)).getText().toString());
        // The row is drawn again from the item, so the like must have been stored on the item, not
        // only on the view.
        post = postRows.getView(0, null, new ListView(screen)); // the row drawn again, as after a scroll
        assertTrue(((CheckBox) post.findViewById(R.id.mAgame2)).isChecked());
        assertEquals("99+", ((TextView) post.findViewById(R.id.zan2)).getText().toString()); // this layout caps at 99

        ArrayList<Comment_item> said = new ArrayList<>();
        // The comment starts with 99 likes.
        said.add(new Comment_item(1, "t", "", "u", "好", 0, "99"));
        CommentAdapter commentRows = new CommentAdapter("tok", screen, said);
        View comment = commentRows.getView(0, null, new ListView(screen));
        CheckBox like = comment.findViewById(R.id.mInmas);
        // On, off, on: the count goes 99, 100, 99, 100, which is above the cap and drawn as 99+.
        like.setChecked(true);
        like.setChecked(false);
        like.setChecked(true);
        assertEquals("99+", ((TextView) comment.findViewById(R.id.comm_zan)).getText().toString());
        comment = commentRows.getView(0, null, new ListView(screen));
        // The redrawn row keeps the like and the capped label.
        assertTrue(((CheckBox) comment.findViewById(R.id.mInmas)).isChecked());
        assertEquals("99+", ((TextView) comment.findViewById(R.id.comm_zan)).getText().toString());
    }

    /**
     * Cancelling the edit dialog finishes the screen without sending the change.
     */
    @Test
    public void editClubCancelSendsNothing() throws Exception {
        String owner = logIn("13900000162");
        int aid = club(owner, "番禺游泳会", outdoor(1), 2, 127);
        // The extras are the ones the club page's edit button passes.
        UpdataClub edit = Robolectric.buildActivity(UpdataClub.class, new Intent()
                .putExtra("img", "http://api.sports.example/img/club5.jpg").putExtra("title", "番禺游泳会")).setup().get();
        ((EditText) edit.findViewById(R.id.updata_Name)).setText("番禺游泳俱乐部");
        edit.findViewById(R.id.updata_submit).performClick();
        // The dialog's cancel button finishes the edit screen without sending anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.clubDimss).performClick();
        assertTrue(edit.isFinishing());
        // Any request the screen might have sent has landed before the title is checked.
        awaitReplies();
        assertEquals("番禺游泳会", post("club.clubinfo", "token", owner, "aid", "" + aid).getJSONObject("clubinfo").getString("title"));
    }

    // ---- helpers ----

    /** A count of the club's first post as 动态 lists it ("likes", "comments"). */
    private int likes(String token, int club, String key) {
        // The post reads as this token, so fields that depend on the user come back as this user
        // sees them.
        try {
            return post("activity.articles", "token", token, "clubid", "" + club).getJSONArray("items").getJSONObject(0).getInt(key);
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the method can be used inside waitFor's
            // BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    /**
     * The like count of the post's first comment, wrapped the same way for use inside waitFor.
     */
    private int commentLikes(String token, int postId) {
        try {
            return post("activity.commentlist", "token", token, "cid", "" + postId).getJSONArray("items").getJSONObject(0).getInt("likenum");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An activity of the club, as the publish screen posts it. */
    private void activity(String owner, int club, String title) throws Exception {
        // The fee setup is one JSON array entry sent as a string, in the same form the publish
        // screen sends it.
        JSONObject r = post("activity.add", "token", owner, "clubid", "" + club, "title", title, "actid", "" + outdoor(0),
                "stime", "2030-05-01 09:00", "etime", "2030-05-01 12:00", "province", "11", "city", "127", "area", "1047",
                "address", "天河路1号", "content", "欢迎参加", "feesetup", "[{\"feetitle\":\"成人\",\"cost\":\"20\",\"count\":\"10\"}]");
        // The server's reply is the failure message, so a refused activity shows why.
        assertEquals(r.toString(), 1, r.getInt("status"));
    }

    /** A club's page as a club row opens it, once its details have loaded. */
    private Gamef_details details(int aid) {
        // Built from an intent that names the class and carries aid.
        Gamef_details page = Robolectric.buildActivity(Gamef_details.class, new Intent(app, Gamef_details.class).putExtra("aid", aid)).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.deta_title)).length() > 0);
        return page;
    }

    /** Moves the club page to a tab and answers that tab's view. */
    private static View tab(Gamef_details page, int index, Class<? extends Fragment> type) {
        ((ViewPager) page.findViewById(R.id.pager1)).setCurrentItem(index);
        // Settling after the page switch lets the tab's fragment be created and send its request.
        settle();
        return fragment(page, type).getView();
    }

    /**
     * Empty when no one is logged in.
     */
    private String token() {
        return app.getSp().getString("token", "");
    }

    /** A club the owner creates, as the create-club screen posts it; answers its id. */
    private int club(String owner, String title, int cid, int pid, int city) throws Exception {
        // The picture URL and street number both take the title's length, so the URL names a
        // picture the server serves.
        return post("club.clubadd", "token", owner, "title", title, "picurl", "http://api.sports.example/img/club" + title.length() + ".jpg", "cid", "" + cid, "pid", "" + pid,
                "province", "11", "city", "" + city, "area", "1047", "address", "体育路" + title.length() + "号").getInt("id");
    }

    /** The cid of the n-th ball category (约球) and outdoor category (户外). */
    private int ball(int n) throws Exception {
        // The categories come from the server on each call; item 1 holds the ball categories and n
        // picks one of its children.
        return post("activity.activitycats").getJSONArray("items").getJSONObject(1).getJSONArray("children").getJSONObject(n).getInt("cid");
    }

    /**
     * The same lookup in item 2, the outdoor categories.
     */
    private int outdoor(int n) throws Exception {
        return post("activity.activitycats").getJSONArray("items").getJSONObject(2).getJSONArray("children").getJSONObject(n).getInt("cid");
    }

    /**
     * Returns the first fragment of that type in the support fragment manager.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Missing fragments fail the test instead of returning null.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Picks 羽毛球 on the type screen that the club form's 分类 opens. */
    private void chooseBadminton(Activity form) throws Exception {
        // The type screen is started as a request so that its choice can be handed back through
        // back.
        Intent request = clickForNext(form, R.id.game_type);
        Activity type = open(request);
        GridView balls = type.findViewById(R.id.gri_types);
        waitFor(() -> balls.getAdapter().getCount() > 0);
        // Position 2 is the entry the create-club test expects to show as 羽毛球.
        balls.performItemClick(null, 2, 2);
        back(form, request, type);
    }

    /**
     * These checks run before any request, so the toast can be read at once.
     */
    private static void submit(Activity form, String toast) {
        form.findViewById(R.id.add_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view and answers the intent it started. */
    private Intent clickForNext(Object where, int id) {
        // An Activity is searched by id; a View with View.NO_ID is itself the target; any other
        // View is searched by id below it.
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : id == View.NO_ID ? (View) where : ((View) where).findViewById(id);
        v.performClick();
        // Consuming the intent means the next call sees only what the following click started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Picks the address screen's first place (北京市 东城区) and the street, and returns them to the form. */
    private void chooseAddress(Activity form, int id, String street) throws Exception {
        Intent request = clickForNext(form, id);
        Activity address = open(request);
        // Confirming the picker's options sets the place; the chosen street is then typed and
        // saved.
        address.findViewById(R.id.tvOptions).performClick();
        address.findViewById(R.id.btnSubmit).performClick();
        ((TextView) address.findViewById(R.id.mJtdz)).setText(street);
        address.findViewById(R.id.seve_send).performClick();
        // The form gets the address through the activity-result path.
        back(form, request, address);
    }

    /** Builds the screen an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        // The class named by the intent's component is built with setup, which runs the screen
        // through create, start and resume.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it with the request. */
    private static void back(Activity caller, Intent request, Activity done) {
        // The screen must have finished; otherwise it would not have set a result to hand back.
        assertTrue(done.isFinishing());
        // The result is delivered against the original request intent, as onActivityResult would
        // receive it.
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private PopupWindow popup() {
        // The latest popup shown in the app; the test fails if none has been shown.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    /** Picks the newest pictures in the image picker the request opened, and returns them to the caller. */
    private static void pick(Activity caller, Intent request, int count) throws Exception {
        ImageGridActivity picker = open(request);
        GridView grid = find(picker.findViewById(android.R.id.content), GridView.class);
        // Clicks start at grid position 1, so position 0 is never clicked. The loop stops early if
        // the picker finishes on a click.
        for (int i = 1; i <= count && !picker.isFinishing(); i++) {
            grid.performItemClick(null, i, i);
        }
        // A picker still open after the clicks is closed with the first Button in its tree, which
        // returns the picks.
        if (!picker.isFinishing()) {
            find(picker.findViewById(android.R.id.content), android.widget.Button.class).performClick();
        }
        back(caller, request, picker);
    }

    /**
     * Depth-first, so the first match in tree order wins.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when no view of that type is in the tree.
        return null;
    }

    /** A JPEG in the device's pictures folder, where the image picker looks. */
    private static void picture(String name) throws Exception {
        // mkdirs makes sure the folder exists before the file is written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A solid 640 by 480 image is enough for the picker to list and the upload to send.
        BufferedImage im = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(40, 160, 90));
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        ImageIO.write(im, "jpg", new File(dir, name));
    }

    /** What the server serves at an URL it answered. */
    private static byte[] bytes(String url) throws Exception {
        // The URL is opened with the JDK's HTTP client, which uses the proxy properties AppTest
        // sets, so the local server answers.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * getDeclaredField looks only at the runtime class of the object, so a field declared in a
     * superclass is not found and the call throws.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
