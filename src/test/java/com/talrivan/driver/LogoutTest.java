/*
 * Drives a logged-in driver from home through the personal centre and settings to logging out,
 * checking at each hop which activity is in front by its class name. Each click is followed by a
 * settle so the next screen is in front before its class is asserted. The confirm dialog is read
 * through ShadowDialog because it is not an activity. The last checks prove both the screen change
 * and that the cached user's token was emptied.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;


import com.bralevex.library.baselibrary.cache.UserCacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J6: a logged-in driver opens settings from home's personal centre, logs out, confirms, and lands on phone entry. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends ApprovedDriverTestBase {


    @Test
    public void loggedInDriverLogsOutFromSettingsAndLandsOnPhoneEntry() throws Exception {
        // Log in as LoginTest does: protocol, phone, consent, next, then the SMS code.
        Activity screen = host.loginToHome(PHONE);
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());

        // Home's account icon opens the personal centre; its settings item opens settings.
        screen = host.click(screen, R.id.iv_navigation_icon);
        assertEquals("com.dorrenor.module.personmodule.PersonalCenterActivity", screen.getClass().getName());
        // The settings row is found by its visible text, the str_setting string, not by a view id.
        AppHost.rowWithText(screen.getWindow().getDecorView(), screen.getString(R.string.str_setting)).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.module.personmodule.SettingActivity", screen.getClass().getName());

        // Log out and confirm.
        screen.findViewById(R.id.btn_log_out).performClick();
        host.settle(2_000);
        // getLatestDialog returns the most recently shown dialog, so the settle before it must let
        // the confirm dialog appear, or an older dialog would be read.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.str_sign_out_confirm),
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);

        assertEquals("com.bralevex.library.login.InputMobileActivity", screen.getClass().getName());
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }
}
