/*
 * Checks that pressing start navigation on a dispatched order speaks a prompt through the platform
 * text-to-speech, which is read back through Robolectric's ShadowTextToSpeech. setUp builds a
 * fresh host and seeds a driver through NavigationTest.seed; tearDown resets location and clears
 * the cached user so the next test starts logged out.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertTrue;

import com.bralevex.library.baselibrary.cache.UserCacheModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import stubs.server.Driver;

/** J72: navigation prompts are spoken through the speech path, down to the platform's text-to-speech. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = NavigationTest.seed(host);
    }

    @After
    public void tearDown() {
        host.stopAndResetLocation();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    /** On the order screen the driver presses start navigation: "开始导航" is spoken. */
    @Test
    public void startingNavigationIsSpoken() throws Exception {
        host.click(host.dispatchedOrderScreen(NavigationTest.PHONE, driver, NavigationTest.ORDER), R.id.rl_start_nav);
        // getLastTextToSpeechInstance gives the engine created most recently, so the order screen
        // must have created it by the time the click has settled.
        List<String> spoken = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.toString(), spoken.contains("开始导航"));
    }
}
