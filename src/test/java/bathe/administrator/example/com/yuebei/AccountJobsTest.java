/*
 * Robolectric tests that drive the account screens by clicking views, typing into fields and
 * building each next activity from the intent the previous one started. Results are checked
 * through toasts, view text, the "ischeckd" shared preference, started intents and the server
 * store reached through the base class. The same store supplies the SMS codes typed into the
 * forms. Replies arrive asynchronously, so checks on them go through waitFor or waitForToast.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import bathe.administrator.example.com.yuebei.MActivity.Forget_password;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.MHactivity;
import bathe.administrator.example.com.yuebei.MActivity.PSactivity;
import bathe.administrator.example.com.yuebei.MActivity.Phone_verification;
import bathe.administrator.example.com.yuebei.MActivity.RENews;
import bathe.administrator.example.com.yuebei.MActivity.Register;
import bathe.administrator.example.com.yuebei.MActivity.Set;
import bathe.administrator.example.com.yuebei.MActivity.Sugest;
import bathe.administrator.example.com.yuebei.activity.WebActivity;

/** Update, log in, register, reset, settings, feedback, invitations, help. */
public class AccountJobsTest extends AppTest {
    /**
     * A well-formed eleven-digit number; a test that types ten digits expects it to be refused.
     */
    private static final String MOBILE = "13912345678";

    // ---- log in with phone and password ----

    @Test
    public void passwordLogInFromTheMineTab() throws Exception {
        // The account gets a balance so the Mine tab's money line can be checked after logging in.
        register(MOBILE, "123456", "张三");
        server.store().addBalance(MOBILE, "25.5");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_mine).performClick();
        // logged out, the tab's replies say 请先登录 and clear the stored account: in before logging in
        awaitReplies();
        assertEquals("未登录", text(main.get(), R.id.min_phone));
        main.get().findViewById(R.id.hplin).performClick(); // behind the log-in gate
        ActivityController<Login> login = follow(main.get(), Login.class);

        type(login.get(), R.id.login_molile, MOBILE);
        type(login.get(), R.id.input_password, "654321");
        // A wrong password leaves the Login screen open.
        login.get().findViewById(R.id.go_login).performClick();
        waitForToast("手机号或密码错误");
        assertFalse(login.get().isFinishing());
        type(login.get(), R.id.input_password, "123456");
        login.get().findViewById(R.id.go_login).performClick();
        waitForToast("登录成功");
        assertTrue(login.get().isFinishing());

        // After a pause and resume the main screen shows the logged-in account; the waits cover
        // the replies that fill the tab.
        main.pause().resume();
        waitFor(() -> text(main.get(), R.id.min_phone).equals(MOBILE));
        waitFor(() -> text(main.get(), R.id.min_money).equals("余额:25.5"));
        assertEquals("张三", text(main.get(), R.id.min_name));
        assertEquals("积分:0", text(main.get(), R.id.min_point));

        // A fresh Login screen hints the stored number with the middle four digits masked, keeping
        // the first three and the last four.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("139****5678", ((EditText) again.findViewById(R.id.login_molile)).getHint().toString());
    }

    @Test
    public void logInChecksTheNumberAndThePassword() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.login_molile, MOBILE);
        type(login, R.id.login_molile, "1391234567"); // a digit taken back: the field, not the earlier number, counts
        login.findViewById(R.id.go_login).performClick();
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_molile, MOBILE);
        login.findViewById(R.id.go_login).performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_password, "123456");
        login.findViewById(R.id.go_login).performClick();
        // A valid number and password that match no account are refused by the server, not by the
        // form.
        waitForToast("该手机号未注册");
    }

    // ---- log in with an SMS code ----

    @Test
    public void smsLogInClosesBothScreens() throws Exception {
        register(MOBILE, "123456", "张三");
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        login.get().findViewById(R.id.go_mobile).performClick();
        ActivityController<Phone_verification> sms = follow(login.get(), Phone_verification.class);
        // Login is paused while the SMS screen is in front; it closes itself only when resumed
        // after the SMS login.
        login.pause();

        type(sms.get(), R.id.phone_mobile, MOBILE);
        sms.get().findViewById(R.id.phome_sms).performClick();
        waitForToast("验证码发送成功，注意查看手机短信");
        assertFalse(sms.get().findViewById(R.id.phome_sms).isEnabled()); // counting down
        // The code the server issued for this number is read from the store and typed in.
        type(sms.get(), R.id.phone_inputsms, server.store().smsCode(MOBILE));
        sms.get().findViewById(R.id.phone_login_send).performClick();
        waitForToast("登录成功");
        assertTrue(sms.get().isFinishing());
        // After an SMS login the "ischeckd" preference is true; the wrong-code test checks that it
        // stays false.
        assertTrue(app.getSp().getBoolean("ischeckd", false));

        login.resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void smsLogInRefusesAWrongCode() throws Exception {
        register(MOBILE, "123456", "张三");
        Phone_verification sms = Robolectric.buildActivity(Phone_verification.class).setup().get();
        type(sms, R.id.phone_mobile, MOBILE);
        sms.findViewById(R.id.phome_sms).performClick();
        waitForToast("验证码发送成功，注意查看手机短信");
        // Picks a code sure to differ from the issued one: "1111", or "2222" if "1111" was issued.
        String wrong = server.store().smsCode(MOBILE).equals("1111") ? "2222" : "1111";
        type(sms, R.id.phone_inputsms, wrong);
        sms.findViewById(R.id.phone_login_send).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(sms.isFinishing());
        assertFalse(app.getSp().getBoolean("ischeckd", false));
    }

    // ---- register ----

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        login.get().findViewById(R.id.go_register).performClick();
        Register reg = follow(login.get(), Register.class).get();
        // Login is paused here and resumed after registration to show that a finished sign-up
        // closes it too.
        login.pause();

        fillRegister(reg, MOBILE, "李四", "123456", "123456");
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        // The server stored the name typed on the form.
        assertEquals("李四", server.store().user(MOBILE).getString("username"));
        assertTrue(app.getSp().getBoolean("ischeckd", false));
        login.resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void registerGivesEachWrongFieldItsToast() throws Exception {
        // This number is taken before the form opens, so typing it brings up the warning.
        register("13800000002", "123456", "王五");
        Register reg = Robolectric.buildActivity(Register.class).setup().get();
        type(reg, R.id.register_mobile, "13800000002"); // checked as it is typed
        waitForToast("该手机号已注册");

        fillRegister(reg, MOBILE, "", "123456", "123456");
        waitForToast("请填写您的姓名");
        // A three-character password is refused with the same toast as a missing one.
        fillRegister(reg, MOBILE, "李四", "123", "123");
        waitForToast("请填写密码");
        fillRegister(reg, MOBILE, "李四", "123456", "654321");
        waitForToast("两次密码输入不正确");
        // Every other field is valid here, so only the wrong code is left to refuse.
        type(reg, R.id.register_input_sms, server.store().smsCode(MOBILE).equals("1111") ? "2222" : "1111");
        reg.findViewById(R.id.success_register).performClick();
        waitForToast("验证码错误或已过期");
        // a taken number is only warned of as it is typed; the server refuses it on submit
        type(reg, R.id.register_mobile, "13800000002");
        type(reg, R.id.register_input_sms, server.store().smsCode("13800000002"));
        type(reg, R.id.register_noce_Password, "123456");
        // The as-typed check answers asynchronously, so its toast is awaited and cleared first;
        // the wait below then sees only the submit's reply.
        awaitReplies();
        ShadowToast.reset();
        reg.findViewById(R.id.success_register).performClick();
        waitForToast("该手机号已注册");
        // No account exists for MOBILE, so none of the refused submits created one.
        assertEquals(null, server.store().user(MOBILE));
        assertFalse(reg.isFinishing());
    }

    // ---- reset a forgotten password ----

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        register(MOBILE, "123456", "张三");
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        login.get().findViewById(R.id.go_no_pass).performClick();
        Forget_password forget = follow(login.get(), Forget_password.class).get();
        login.pause();

        type(forget, R.id.forget_molile, MOBILE);
        forget.findViewById(R.id.forget_sms).performClick();
        waitForToast("验证码发送成功，注意查看手机短信");
        type(forget, R.id.forget_yanzhengma, server.store().smsCode(MOBILE));
        type(forget, R.id.forget_password, "abcdef");
        type(forget, R.id.forget_repassword, "abcdef");
        forget.findViewById(R.id.forget_submit).performClick();
        // Saving the new password also logs in and closes both screens, as the SMS and register
        // flows do.
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        assertTrue(app.getSp().getBoolean("ischeckd", false));
        login.resume();
        assertTrue(login.get().isFinishing());

        // On a fresh Login screen the old password is refused and only the new one logs in.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        type(next, R.id.login_molile, MOBILE);
        type(next, R.id.input_password, "123456");
        next.findViewById(R.id.go_login).performClick();
        waitForToast("手机号或密码错误");
        type(next, R.id.input_password, "abcdef");
        next.findViewById(R.id.go_login).performClick();
        waitForToast("登录成功");
    }

    @Test
    public void resetRefusesAWrongCodeAndDifferentPasswords() throws Exception {
        register(MOBILE, "123456", "张三");
        Forget_password forget = Robolectric.buildActivity(Forget_password.class).setup().get();
        type(forget, R.id.forget_molile, MOBILE);
        forget.findViewById(R.id.forget_sms).performClick();
        waitForToast("验证码发送成功，注意查看手机短信");
        String code = server.store().smsCode(MOBILE);
        type(forget, R.id.forget_yanzhengma, code.equals("1111") ? "2222" : "1111");
        type(forget, R.id.forget_password, "abcdef");
        type(forget, R.id.forget_repassword, "abcdef");
        forget.findViewById(R.id.forget_submit).performClick();
        waitForToast("验证码错误或已过期");
        type(forget, R.id.forget_yanzhengma, code);
        // With the right code, a confirmation that differs by one letter is refused.
        type(forget, R.id.forget_repassword, "abcdeg");
        forget.findViewById(R.id.forget_submit).performClick();
        waitForToast("两次输入的密码不一致");
        // The stored password is unchanged after both refused submits.
        assertEquals("123456", server.store().user(MOBILE).getString("password"));
        assertFalse(forget.isFinishing());
    }

    // ---- settings and log out ----

    @Test
    public void settingsSwitchesCacheAboutAndLogOut() throws Exception {
        Set opened = Robolectric.buildActivity(Set.class).setup().get(); // logged out as it opens, logged in since
        // Logging in after Set is open shows that the login state is read when a row is clicked:
        // the account-settings row now opens PSactivity instead of Login.
        logIn(MOBILE);
        opened.findViewById(R.id.mZhsz).performClick();
        follow(opened, PSactivity.class);
        File cached = new File(app.getCacheDir(), "pictures.tmp");
        // 4096 zero bytes in the cache; the assertion below expects this file to be the whole
        // cache, 4096 / 1024 = "4.00k".
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_mine).performClick();
        settle();
        main.get().findViewById(R.id.mset).performClick();
        Set set = follow(main.get(), Set.class).get();

        // notice switches: turned off, they stay off on reopen
        set.findViewById(R.id.renews).performClick();
        RENews news = follow(set, RENews.class).get();
        // Both notice switches start on for this account.
        waitFor(() -> checked(news, R.id.mXxtx) && checked(news, R.id.mJxtj));
        awaitReplies(); // the loaded state is in before the switches are turned
        news.findViewById(R.id.mXxtx).performClick();
        news.findViewById(R.id.mJxtj).performClick();
        // Each switch turned off is saved on the server as 0, in the choice and ispush fields.
        waitFor(() -> server.store().user(MOBILE).optInt("choice") == 0);
        waitFor(() -> server.store().user(MOBILE).optInt("ispush") == 0);
        RENews reopened = Robolectric.buildActivity(RENews.class).setup().get();
        // The reopened screen is given time to load; the two switches turned off above must then
        // show off.
        waitFor(() -> checked(reopened, R.id.mXttz));
        settle();
        assertFalse(checked(reopened, R.id.mXxtx));
        assertFalse(checked(reopened, R.id.mJxtj));

        // clear the cache
        assertEquals("4.00k", text(set, R.id.SetUP_KBsize));
        set.findViewById(R.id.SetUP_Qic).performClick();
        // Clearing asks for confirmation in a popup, and its sure button does the clearing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0k", text(set, R.id.SetUP_KBsize));
        assertFalse(cached.exists());
        // A second clear, with the size already at 0k, is refused with its own toast.
        set.findViewById(R.id.SetUP_Qic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        assertEquals("不可重复清理", ShadowToast.getTextOfLatestToast());

        // about
        set.findViewById(R.id.about).performClick();
        Intent about = shadowOf(set).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, about).setup().get();
        assertEquals("关于约呗", text(web, R.id.mIdtext));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The about page is a numbered help page under /pages/help/.
        assertTrue(url, url.matches("http://.*/pages/help/\\d+\\.html"));

        // log out, then 登录 opens Login
        assertEquals("退出登录", text(set, R.id.login));
        set.findViewById(R.id.login).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // After logging out, the resumed main screen shows the logged-out phone line.
        main.pause().resume();
        settle();
        assertEquals("未登录", text(main.get(), R.id.min_phone));
        Set again = Robolectric.buildActivity(Set.class).setup().get();
        assertEquals("登录", text(again, R.id.login));
        again.findViewById(R.id.login).performClick();
        follow(again, Login.class);
    }

    // ---- feedback ----

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        logIn(MOBILE);
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        set.findViewById(R.id.sugest).performClick();
        Sugest sugest = follow(set, Sugest.class).get();

        // Submitting is checked field by field: the content first, then the contact.
        sugest.findViewById(R.id.right_txt).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(sugest, R.id.su_content, "希望增加羽毛球场地");
        // The counter shows characters typed out of 120; the content is nine characters long.
        assertEquals("9/120", text(sugest, R.id.CountNum));
        sugest.findViewById(R.id.right_txt).performClick();
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        type(sugest, R.id.cu_information, "qq 12345");
        sugest.findViewById(R.id.right_txt).performClick();
        waitForToast("感谢您的反馈");
        assertTrue(sugest.isFinishing());
        // The first stored feedback row keeps both fields and the sender's user id.
        JSONObject row = server.store().rows("feedback").get(0);
        assertEquals("希望增加羽毛球场地", row.getString("content"));
        assertEquals("qq 12345", row.getString("information"));
        assertEquals(server.store().user(MOBILE).getInt("id"), row.getInt("uid"));
    }

    @Test
    public void settingsOfAnAccountAskToLogInWhenLoggedOut() throws Exception {
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        // Each of the three account rows sends a logged-out user to Login.
        for (int id : new int[]{R.id.sugest, R.id.renews, R.id.mZhsz}) {
            set.findViewById(id).performClick();
            follow(set, Login.class);
        }
    }

    // ---- invite friends ----

    @Test
    public void inviteSharesTheServersInvitation() throws Exception {
        logIn(MOBILE);
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        awaitReplies(); // the invitation the screen shares comes in a reply that shows nothing
        set.findViewById(R.id.invite).performClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals("  邀请好友使用约呗  ", text(sheet.getContentView(), R.id.share_title));
        // Logs are cleared so only the share's own line is searched.
        ShadowLog.clear();
        sheet.getContentView().findViewById(R.id.share_wechat).performClick();
        int id = server.store().user(MOBILE).getInt("id");
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            // The shared text must carry this user's id in the invitation page URL.
            shared |= item.msg.equals("分享到 Wechat: 一起来运动吧 http://api.sports.example/pages/invite/" + id + ".html");
        }
        assertTrue(shared);
        // Choosing a target closes the share sheet.
        assertFalse(sheet.isShowing());
    }

    // ---- help pages ----

    @Test
    public void helpTitlesOpenTheirPages() throws Exception {
        logIn(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        settle();
        main.findViewById(R.id.hplin).performClick();
        MHactivity help = follow(main, MHactivity.class).get();
        ListView list = help.findViewById(R.id.mListviews);
        // The list is filled by a reply, and six rows are expected.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // A row view for position 1 is built from the adapter, both to read its title and to pass
        // to the click.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("如何发起约球", text(row, R.id.guide_title3));
        list.performItemClick(row, 1, 1);
        Intent page = shadowOf(help).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The page that opens carries the clicked row's title.
        assertEquals("如何发起约球", text(web, R.id.mIdtext));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.matches("http://.*/pages/help/\\d+\\.html"));
    }

    // ---- update ----

    @Test
    public void updateDialogAtStartDownloadsTheNewVersion() throws Exception {
        // A server version of 2.0 makes the start-up check open the update dialog.
        server.store().setAppVersion("2.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题，提升稳定性", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("正在下载,请稍后...", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // The dialog closes once the download ends.
        waitFor(() -> !dialog.isShowing());
        SeekBar bar = dialog.findViewById(R.id.seekBar);
        // The served package is 64 × 1024 = 65536 bytes; the bar's maximum, its final progress and
        // the saved file all match that size.
        assertEquals(64 * 1024, bar.getMax());
        assertEquals(64 * 1024, bar.getProgress());
        assertEquals(64 * 1024, new File(Environment.getExternalStorageDirectory(), "yuebei.apk").length());
        // A finished download starts a view intent with the APK MIME type.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void settingsChecksForUpdatesAndRefusesAForeignPackage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        // The version line shows 1.0 from the server, and a check then reports the app as up to
        // date.
        waitFor(() -> text(set, R.id.mAndr).equals("1.0"));
        set.findViewById(R.id.mGx).performClick();
        waitForToast("已是最新版本..");

        // Raising the server's version makes a newly opened Set show 2.0 and offer the download.
        server.store().setAppVersion("2.0");
        Set newer = Robolectric.buildActivity(Set.class).setup().get();
        waitFor(() -> text(newer, R.id.mAndr).equals("2.0"));
        newer.findViewById(R.id.mGx).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // the served file is no package signed like this app: it is deleted, not installed
        waitForToast("安装包校验失败");
        // The refused file is gone, and no install screen was started.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yuebei.apk").exists());
        assertEquals(null, shadowOf(newer).getNextStartedActivity());
    }

    // ---- helpers ----

    private void fillRegister(Register reg, String mobile, String name, String password, String again) throws Exception {
        // Fills every register field and submits; each caller then waits for the resulting toast.
        type(reg, R.id.register_mobile, mobile);
        // A code is requested only when the store has none for this number, so repeated fills
        // reuse the first code.
        if (server.store().smsCode(mobile) == null) {
            reg.findViewById(R.id.register_sms).performClick();
            waitForToast("验证码发送成功，注意查看手机短信");
        }
        type(reg, R.id.register_input_sms, server.store().smsCode(mobile));
        type(reg, R.id.register_Name, name);
        type(reg, R.id.register_Password, password);
        type(reg, R.id.register_noce_Password, again);
        // Clears toasts raised while typing, such as the as-typed number check, so the caller's
        // wait matches only the submit's toast.
        ShadowToast.reset();
        reg.findViewById(R.id.success_register).performClick();
    }

    /** The activity the given one started next, built from its intent. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started intent targets the expected class; the built activity
        // receives that intent, extras included.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting makes a second wait for the same text need a new toast.
        ShadowToast.reset();
    }

    /**
     * setText fires the field's text watchers, so checks run as they would for typed input.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static String text(Activity a, int id) {
        // Searches the window's decor view, so any view of the activity is found.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The overload for views outside an activity, such as dialog windows, popups and list rows.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
