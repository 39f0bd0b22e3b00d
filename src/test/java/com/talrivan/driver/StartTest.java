/*
 * Launches the app with nobody logged in and checks the first screen, the config request it makes,
 * and that it shows no support action bar; a fresh AppHost per test, stopped in tearDown, keeps
 * the launches independent.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void loggedOutStartShowsPhoneEntry() throws Exception {
        Activity screen = host.launch();
        assertEquals("com.bralevex.library.login.InputMobileActivity", screen.getClass().getName());
        // At least one config GET must have reached the backend during launch.
        assertTrue(!host.backend.requests("GET", "app-bff/v1/config").isEmpty());
    }

    @Test
    public void theScreenShowsOnlyItsOwnBar() throws Exception {
        // A null support action bar means the only bar shown is the one in the screen's own
        // layout.
        assertNull(((androidx.appcompat.app.AppCompatActivity) host.launch()).getSupportActionBar());
    }
}
