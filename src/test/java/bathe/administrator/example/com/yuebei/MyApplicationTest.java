/*
 * Starts the application under Robolectric and checks the city name and ids it derives from a
 * location fix that the tests feed in through system properties. Each test sets the properties
 * before getting the application and then runs the main looper so that the fix is delivered. The
 * properties are cleared after each test.
 */
package bathe.administrator.example.com.yuebei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The application's start, its location fix and the city lookup in the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void clearFix() {
        // System properties outlive a test in the same JVM, so without clearing them the next test
        // would start from this test's fix.
        System.clearProperty("baidu.loc.city");
        System.clearProperty("baidu.loc.district");
        System.clearProperty("baidu.loc.type");
    }

    @Test
    public void fixInAKnownCitySetsItsNameAndIdAndStopsLocating() {
        System.setProperty("baidu.loc.city", "深圳市");
        System.setProperty("baidu.loc.district", "南山区");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Idling the main looper runs the queued location callback; without it the asserts below
        // would see the values from before the fix.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("深圳市", app.getCityName());
        // The ids come back as strings from getCityIds and getCityId and as an int from getClubId,
        // and all three must hold 128 for this city.
        assertEquals("128", app.getCityIds());
        assertEquals("128", app.getCityId());
        assertEquals(128, app.getClubId());

        // stopped: a later fix elsewhere reaches nobody
        System.setProperty("baidu.loc.city", "广州市");
        // Ten seconds of looper time give any repeated request the chance to fire, so an unchanged
        // name shows that no listener is still fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("深圳市", app.getCityName());
    }

    @Test
    public void refusedFixLeavesTheDefaultCity() {
        System.setProperty("baidu.loc.type", "62");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        // With the fix refused, the ids string still holds 127 while getCityId stays empty, so the
        // two getters differ in this case.
        assertEquals("地区", app.getCityName());
        assertEquals("127", app.getCityIds());
        assertEquals("", app.getCityId());
    }
}
