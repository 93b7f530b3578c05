package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.lzy.okhttputils.OkHttpUtils;
import okhttp3.Dispatcher;

/**
 * What the job tests share: the API server stand-in on a free port, reached through the proxy
 * settings as the app reaches its server, and waiting for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out");
    }

    /** Lets replies in flight arrive (half a second of main-looper work). */
    protected static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * Runs the main looper until no request of the app is in flight and every reply has been
     * handled (10 s at most): for a reply that changes nothing a test can see, or that sets what
     * the screen already showed, or that must be in before the test goes on.
     */
    protected static void awaitReplies() {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // A call counts as running until its reply has been posted to the main looper.
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Posts to the server as the app does, for setting up what another screen would have made. */
    protected JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.sports.example/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** Registers a user on the server and returns its token. */
    protected String register(String mobile, String password, String name) throws Exception {
        post("sms.send", "mobile", mobile);
        return post("user.register", "mobile", mobile, "vercode", server.store().smsCode(mobile), "username", name,
                "password", password, "repassword", password).getJSONObject("userinfo").getString("token");
    }

    /** The user's own club (one per owner): the one it has made, else a new one of that title. */
    protected String ownClub(String token, String title) throws Exception {
        JSONObject made = post("club.clubadd", "token", token, "title", title);
        return made.getInt("status") == 1 ? made.getString("id")
                : post("club.myclubs", "token", token).getJSONArray("items").getJSONObject(0).getString("aid");
    }

    /** A registered user, logged in on this device as the log-in screen leaves it. */
    protected String logIn(String mobile) throws Exception {
        String token = register(mobile, "123456", "用户" + mobile.substring(7));
        SharedPreferences.Editor editor = app.getSp().edit();
        editor.putString("token", token).putBoolean("ischeckd", true).commit();
        return token;
    }
}
