/*
 * Starts the app as a manual run would and prints what its first screen shows, for inspection
 * rather than assertion. It starts ApiServer on port 0, reads back the port it got, and routes the
 * app's HTTP to it through the proxy properties. It then sets a default location fix if none was
 * given, marks external storage mounted and builds the launcher activity or the one chosen on the
 * command line. After letting the main looper and background work settle, it prints the visible
 * view tree, can write a PNG screenshot, and stops the server.
 */
package bathe.administrator.example.com.yuebei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start, as the host does it: the API server stand-in, the proxy that leads the app to it, the
 * device's place and its storage, then the launcher activity (or -Dactivity=.Name); prints the visible view tree,
 * and with -Dshot=FILE.png (and -Drobolectric.graphicsMode=NATIVE) writes a screenshot.
 * Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A city passed on the command line is kept, along with any district given with it.
        if (System.getProperty("baidu.loc.city") == null) {
            System.setProperty("baidu.loc.city", "广州市");
            System.setProperty("baidu.loc.district", "天河区");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            // A leading dot is short for the app package, so .Foo becomes the package name
            // followed by .Foo.
            intent = new Intent().setClassName(pkg, name.startsWith(".") ? pkg + name : name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A hundred rounds of idling with 20 ms sleeps give about two seconds of real time for
        // replies from other threads to reach the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        print(root, "");
        String shot = System.getProperty("shot");
        if (shot != null && !shot.isEmpty()) {
            // The bitmap takes the decor view's laid-out size; 360 by 640 dp at xhdpi is 720 by
            // 1280 pixels.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // The quality of 100 has no effect for PNG, which is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + shot);
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() >>> 24 == 0x7f) { // ids made in code have no name
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
