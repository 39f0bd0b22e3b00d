/*
 * Sets up each subclass test with a new AppHost and one approved driver registered under PHONE,
 * kept in host and driver. After the test it stops the host and clears the cached user singleton,
 * so no login carries into the next test.
 */
package com.talrivan.driver;

import com.bralevex.library.baselibrary.cache.UserCacheModel;

import org.junit.After;
import org.junit.Before;

import stubs.server.Driver;

/**
 * The shared frame of the tests that log in as one approved driver: a fresh host with that driver before each test,
 * and after it the host stopped and the cached user cleared (statics outlive the test's app under Robolectric).
 */
public abstract class ApprovedDriverTestBase {
    /**
     * Every subclass logs in with this number, so it must match the driver registered here.
     */
    static final String PHONE = "13812345678";
    protected AppHost host;
    protected Driver driver;

    @Before
    public void startHostWithApprovedDriver() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
    }

    @After
    public void stopHostAndClearUser() {
        host.stop();
        UserCacheModel.Companion.getInstance().clearUser();
    }
}
