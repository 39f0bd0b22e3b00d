package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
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

    /** From the app's start: agree to the protocol if asked, type the phone, tick consent, press next. */
    private Activity reachCodeScreen() throws Exception {
        Activity screen = host.launch();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_agree) != null) d.findViewById(R.id.tv_agree).performClick();
        }
        screen = host.settle(5_000);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(PHONE);
        ((CheckBox) screen.findViewById(R.id.cb_protocol_stuff)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        screen = host.settle(10_000);
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + host.backend.requests(), "com.bralevex.library.login.LoginActivity", screen.getClass().getName());
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/login/verify_code"));
        return screen;
    }

    /** Types the code box by box, as the keyboard would; the last box sends login/byCode. */
    private Activity typeCode(Activity screen, String code) throws Exception {
        ViewGroup boxes = screen.findViewById(R.id.verificationCodeInput);
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        screen = host.settle(10_000);
        assertEquals(code, host.backend.lastRequest("POST", "app-bff/v1/login/byCode").field("verifyCode"));
        return screen;
    }

    @Test
    public void approvedDriverLogsInWithSmsCodeAndReachesHome() throws Exception {
        Activity screen = typeCode(reachCodeScreen(), host.backend.lastCode(PHONE));
        if (screen.getClass().getSimpleName().equals("CheckIgnoreBatteryActivity")) {
            // Home asks the system to leave the app out of battery optimisation; the user allows it.
            Shadows.shadowOf(screen.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(screen.getPackageName(), true);
            Shadows.shadowOf(screen).receiveResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    .setData(Uri.parse("package:" + screen.getPackageName())), Activity.RESULT_OK, null);
            screen = host.settle(5_000);
        }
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
