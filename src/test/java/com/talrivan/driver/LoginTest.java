package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.backend.addDriver(PHONE, "张师傅", UserEntity.AuthStatus.AUTH_SUCCESS.getState(), UserEntity.DriverStatus.NORMAL.getState());
    }

    @After
    public void tearDown() {
        host.stop();
        UserCacheModel.Companion.getInstance().clearUser(); // statics outlive the test's app under Robolectric: log out
    }

    /** From the app's start to the code screen, which asked the stand-in for a code. */
    private Activity reachCodeScreen() throws Exception {
        Activity screen = host.enterPhone(PHONE);
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + host.backend.requests(), "com.bralevex.library.login.LoginActivity", screen.getClass().getName());
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/login/verify_code"));
        return screen;
    }

    private Activity typeCode(Activity screen, String code) throws Exception {
        screen = host.typeCode(screen, code);
        assertEquals(code, host.backend.lastRequest("POST", "app-bff/v1/login/byCode").field("verifyCode"));
        return screen;
    }

    @Test
    public void approvedDriverLogsInWithSmsCodeAndReachesHome() throws Exception {
        Activity screen = host.allowBatteryExemption(typeCode(reachCodeScreen(), host.backend.lastCode(PHONE)));
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
    }

    @Test
    public void wrongCodeKeepsDriverOnCodeScreenWithError() throws Exception {
        Activity screen = reachCodeScreen();
        String code = host.backend.lastCode(PHONE);
        screen = typeCode(screen, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        assertEquals("com.bralevex.library.login.LoginActivity", screen.getClass().getName());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
