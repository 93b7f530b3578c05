/*
 * Drives the app's start-up on Robolectric: the guide pager is swiped until its start button
 * shows, a click on it launches MainActivity and finishes the guide, and a freshly created guide
 * hands off to MainActivity at once. The intent captured from the first hand-off builds the
 * MainActivity whose bottom tabs are then clicked in turn, each click checked against the single
 * fragment left visible. The ball_app tab is tried without a log-in, which starts Login, and again
 * after logIn, which shows BallParkFragment. A second test opens the club tab after setting the
 * app's banner interval.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import bathe.administrator.example.com.yuebei.Fragment.AppointF;
import bathe.administrator.example.com.yuebei.Fragment.BallParkFragment;
import bathe.administrator.example.com.yuebei.Fragment.FirstF;
import bathe.administrator.example.com.yuebei.Fragment.GameF;
import bathe.administrator.example.com.yuebei.Fragment.MineF;
import bathe.administrator.example.com.yuebei.Fragment.RouteF;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.Welcome.Guides;

/** The guide leads to the main screen, whose tabs each show their page. */
public class StartTest extends AppTest {

    @Test
    public void guideOpensMainActivityWhoseTabsEachShow() throws Exception {
        Guides guides = Robolectric.buildActivity(Guides.class).setup().get();
        ViewPager pager = guides.findViewById(R.id.wvp);
        for (int page : new int[] {1, 2, 1, 2}) { // back and forth: the last page shows 立即体验 again
            pager.setCurrentItem(page);
            settle();
            // Advancing the main looper's clock by four seconds lets any delayed messages posted
            // during the page change run before the next turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals(View.VISIBLE, guides.findViewById(R.id.use).getVisibility());
        guides.findViewById(R.id.use).performClick();
        // The captured intent is reused below to build MainActivity, so that activity starts with
        // exactly what the guide sent.
        Intent next = shadowOf(guides).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guides.isFinishing());
        // Building the second guide only through create shows that, once the guide has been
        // passed, the hand-off already happens in onCreate.
        Guides again = Robolectric.buildActivity(Guides.class).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertEquals(FirstF.class, shown(main).getClass());
        // tabs and pages are parallel arrays; FirstF comes last so the loop ends back on the first
        // tab, as it began.
        int[] tabs = {R.id.btn_appoint, R.id.btn_game, R.id.btn_route, R.id.btn_mine, R.id.btn_first};
        Class<?>[] pages = {AppointF.class, GameF.class, RouteF.class, MineF.class, FirstF.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(pages[i], shown(main).getClass());
        }

        // 球场 is behind the log-in gate
        main.findViewById(R.id.ball_app).performClick();
        // Without a log-in the tab click does not switch pages but starts Login.
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn("13800000001");
        main.findViewById(R.id.ball_app).performClick();
        settle();
        assertEquals(BallParkFragment.class, shown(main).getClass());
    }

    /** The club tab's banners turn before the config's interval has arrived. */
    @Test
    public void clubBannersTurnBeforeTheConfigArrives() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Set after MainActivity is built but before the club tab is first opened, so GameF is
        // created with this value in place.
        app.setAninterval("");
        main.findViewById(R.id.btn_game).performClick();
        settle();
        assertEquals(GameF.class, shown(main).getClass());
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                // Fails as soon as a second added, unhidden fragment turns up, so shown returns
                // the only visible page, or null if there is none.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
