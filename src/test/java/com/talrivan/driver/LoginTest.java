/*
 * Covers login and account flows against the host's backend: SMS-code login, captcha, phone-entry
 * gates, audit states, mobile-number change and account cancellation. Each host call returns the
 * activity now in front, and the next step acts on it. Helpers chain these steps and also check
 * the request the backend recorded. Backend driver fields such as auditStatus, failMsg,
 * phoneChangedOn and logoffRefusals are set before the flow they steer. Assertions pair the screen
 * class reached with what the backend did or did not record, and with the token left in
 * UserCacheModel.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * host and PHONE come from ApprovedDriverTestBase; every test starts from the approved driver with
 * that phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ApprovedDriverTestBase {

    /** From the app's start to the code screen, which asked the stand-in for a code. */
    private Activity reachCodeScreen() throws Exception {
        Activity screen = host.enterPhone(PHONE);
        // The failure message carries the latest toast and every recorded request, to show why the
        // code screen was not reached.
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + host.backend.requests(), "com.bralevex.library.login.LoginActivity", screen.getClass().getName());
        // A plain verify_code request shows the code was asked for without the captcha path.
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/login/verify_code"));
        return screen;
    }

    private Activity typeCode(Activity screen, String code) throws Exception {
        screen = host.typeCode(screen, code);
        // Checks that the byCode login request carried exactly the typed code in its verifyCode
        // field.
        assertEquals(code, host.backend.lastRequest("POST", "app-bff/v1/login/byCode").field("verifyCode"));
        return screen;
    }

    @Test
    public void approvedDriverLogsInWithSmsCodeAndReachesHome() throws Exception {
        // Reads the code the backend issued for PHONE, types it, and passes the battery-exemption
        // step before home is expected.
        Activity screen = host.allowBatteryExemption(typeCode(reachCodeScreen(), host.backend.lastCode(PHONE)));
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
    }

    @Test
    public void wrongCodeKeepsDriverOnCodeScreenWithError() throws Exception {
        Activity screen = reachCodeScreen();
        String code = host.backend.lastCode(PHONE);
        // Only the first digit is changed, so the code always differs; for example, "123456"
        // becomes "923456" and "912345" becomes "012345".
        screen = typeCode(screen, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        assertEquals("com.bralevex.library.login.LoginActivity", screen.getClass().getName());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The number the mobile-change test moves to; the backend holds no driver for it beforehand.
     */
    private static final String NEW_PHONE = "13900001111";
    /**
     * Screen class names the tests compare against getClass().getName().
     */
    private static final String INPUT_MOBILE = "com.bralevex.library.login.InputMobileActivity";
    private static final String LOGIN = "com.bralevex.library.login.LoginActivity";
    private static final String REGISTER = "com.bralevex.library.login.RegisterActivity";
    private static final String MAIN = "com.torsavio.module.business.ui.activity.MainActivity";

    /** J2: the backend turns the captcha on; phone entry shows it, and the code is asked for with its ticket. */
    @Test
    public void phoneEntryPassesTheCaptchaTheBackendEnables() throws Exception {
        // Set before phone entry so the app learns the captcha is on and which app id to use.
        host.backend.captchaOpen = true;
        host.backend.captchaAppId = "stub-captcha-app";
        Activity screen = host.enterPhone(PHONE);
        assertEquals(INPUT_MOBILE, screen.getClass().getName());
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        // Confirming the dialog yields a ticket, which the code request must carry.
        captcha.findViewById(R.id.tv_confirm).performClick();
        screen = host.settle(10_000);
        assertEquals(LOGIN, screen.getClass().getName());
        // The ticket JSON sent with the code request must name the configured app id.
        String ticket = host.backend.lastRequest("POST", "app-bff/v1/login/verify_code_v1").field("graphCaptchaTicketJson");
        assertTrue(ticket, ticket.contains("\"appid\":\"stub-captcha-app\""));
        // With the captcha on, only the ticketed request is used, never the plain one.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/login/verify_code"));
        assertNotNull(host.backend.lastCode(PHONE));
    }

    /** J2 gates: no consent or no phone keeps "next" off; a malformed phone is refused before any request. */
    @Test
    public void phoneEntryRefusesEmptyMalformedOrUnconsentedPhone() throws Exception {
        // An empty phone keeps the button off even before consent is considered.
        Activity screen = host.enterPhone("");
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(PHONE);
        ((CheckBox) screen.findViewById(R.id.cb_protocol_stuff)).setChecked(false);
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_protocol_stuff)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("2381234567");
        assertTrue(screen.findViewById(R.id.btn_next_step).isEnabled());
        screen = host.click(screen, R.id.btn_next_step);
        assertEquals(INPUT_MOBILE, screen.getClass().getName());
        assertEquals(screen.getString(R.string.valid_phone_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(host.backend.requests("POST", "app-bff/v1/login/captcha").isEmpty());
    }

    /** J2: a space typed after the first digit is dropped, and the cursor stays after the digit. */
    @Test
    public void phoneEntryDropsASpaceTypedAfterTheFirstDigit() throws Exception {
        EditText mobile = host.enterPhone("").findViewById(R.id.et_mobile);
        // Appending one character at a time acts like typing. The space is removed and the cursor
        // stays at 1, right after the digit.
        mobile.append("1");
        mobile.append(" ");
        assertEquals("1", mobile.getText().toString());
        assertEquals(1, mobile.getSelectionStart());
    }

    /** J4: a driver whose registration is under review lands on the audit screen, not home, and may sign out. */
    @Test
    public void driverUnderReviewIsKeptOnTheAuditScreen() throws Exception {
        // Set before login so the code login finds the registration under review.
        host.backend.driver(PHONE).auditStatus = UserEntity.AuthStatus.AUTH_PROCESSING.getState();
        Activity screen = host.typeCode(host.enterPhone(PHONE), host.backend.lastCode(PHONE));
        assertEquals(REGISTER, screen.getClass().getName());
        assertEquals(screen.getString(R.string.str_register_content_3), ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        screen = host.clickText(screen, screen.getString(R.string.str_sign_out));
        // Confirming the sign-out dialog leads back to phone entry with the cached token emptied.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);
        assertEquals(INPUT_MOBILE, screen.getClass().getName());
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    /** J4 branches: a rejected driver sees the reason; an unregistered one gets the registration page and, approved, reaches home. */
    @Test
    public void rejectedDriverSeesReasonAndNewDriverRegistersThenReachesHome() throws Exception {
        // A rejected registration and its reason are set before login; the summary text must
        // contain the reason.
        host.backend.driver(PHONE).auditStatus = UserEntity.AuthStatus.AUTH_FAIL.getState();
        host.backend.driver(PHONE).failMsg = "驾驶证照片模糊";
        Activity screen = host.typeCode(host.enterPhone(PHONE), host.backend.lastCode(PHONE));
        assertEquals(REGISTER, screen.getClass().getName());
        // On failure, every visible text is shown to help locate where the reason went.
        assertTrue(AppHost.visibleTexts(screen).toString(),
                ((TextView) screen.findViewById(R.id.tv_summary)).getText().toString().contains("驾驶证照片模糊"));

        // Switching to not registered before the click makes the register button open the
        // registration web page.
        host.backend.driver(PHONE).auditStatus = UserEntity.AuthStatus.NO_AUTH.getState();
        screen = host.click(screen, R.id.btn_register);
        assertEquals("com.torsavio.module.business.webview.WebViewActivity", screen.getClass().getName());
        // Approved before the result arrives, so what the registration gate does with RESULT_OK
        // meets an approved driver and leads home.
        host.backend.driver(PHONE).auditStatus = UserEntity.AuthStatus.AUTH_SUCCESS.getState();
        // The web page's intent is kept before finishing it, to be handed back with the result.
        Intent registration = screen.getIntent();
        screen.finish(); // the page ends with RESULT_OK, which the host hands to the registration gate
        Activity register = host.settle(2_000);
        assertEquals(REGISTER, register.getClass().getName());
        // Delivers RESULT_OK to the registration screen, as on return from the web page.
        Shadows.shadowOf(register).receiveResult(registration, Activity.RESULT_OK, null);
        screen = host.allowBatteryExemption(host.settle(10_000));
        assertEquals(MAIN, screen.getClass().getName());
    }

    /** Home → personal centre → settings → account and security. */
    private Activity openAccount() throws Exception {
        // Opening the personal centre through the navigation icon, then settings, then account and
        // security, must land on AccountActivity.
        Activity screen = host.loginToHome(PHONE);
        assertEquals(MAIN, screen.getClass().getName());
        screen = host.click(screen, R.id.iv_navigation_icon);
        screen = host.clickText(screen, screen.getString(R.string.str_setting));
        screen = host.click(screen, R.id.ll_account_security);
        assertEquals("com.dorrenor.module.personmodule.AccountActivity", screen.getClass().getName());
        return screen;
    }

    /** J5: an offline driver changes the mobile number with a code sent to the new one, then must log in again. */
    @Test
    public void driverChangesMobileAndMustLogInAgain() throws Exception {
        Activity screen = host.click(openAccount(), R.id.ll_change_mobile);
        assertEquals("com.bralevex.library.login.UpdateMobileActivity", screen.getClass().getName());
        screen = host.click(screen, R.id.btn_update_mobile);
        assertEquals("com.bralevex.library.login.InputNewMobileActivity", screen.getClass().getName());
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(NEW_PHONE);
        // Asking for a code for the new number goes to the code screen; the request is recorded
        // with type "2".
        screen = host.click(screen, R.id.btn_get_verify_code);
        assertEquals(LOGIN, screen.getClass().getName());
        assertEquals("2", host.backend.lastRequest("POST", "app-bff/v1/login/verify_code").field("type"));
        // Once the new number's code is accepted, the backend driver is stored under NEW_PHONE and
        // no longer under PHONE. The cached token is emptied, and the driver is back at phone
        // entry.
        screen = host.typeCode(screen, host.backend.lastCode(NEW_PHONE));
        assertEquals(INPUT_MOBILE, screen.getClass().getName());
        assertNotNull(host.backend.driver(NEW_PHONE));
        assertNull(host.backend.driver(PHONE));
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    /** J5 gates: the current number is refused as the new one, and a second change on the same day is refused. */
    @Test
    public void mobileChangeRefusesSameNumberAndSecondChangeOfTheDay() throws Exception {
        Activity update = host.click(openAccount(), R.id.ll_change_mobile);
        Activity screen = host.click(update, R.id.btn_update_mobile);
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(PHONE);
        screen = host.click(screen, R.id.btn_get_verify_code);
        assertEquals("com.bralevex.library.login.InputNewMobileActivity", screen.getClass().getName());
        assertEquals(screen.getString(R.string.already_exists), ShadowToast.getTextOfLatestToast());
        // Finishing the input screen returns to UpdateMobileActivity. The backend is then told a
        // change already happened today, so a second try is refused there.
        screen.finish();
        host.backend.driver(PHONE).phoneChangedOn = java.time.LocalDate.now();
        screen = host.click(host.settle(2_000), R.id.btn_update_mobile);
        assertEquals("com.bralevex.library.login.UpdateMobileActivity", screen.getClass().getName());
        assertEquals("每日仅能修改一次", ShadowToast.getTextOfLatestToast());
    }

    /** J7: the driver cancels the account after the eligibility check and the confirm dialog, and ends logged out. */
    @Test
    public void driverCancelsAccountAndEndsLoggedOut() throws Exception {
        Activity screen = host.click(openAccount(), R.id.ll_account_cancel);
        assertEquals("com.dorrenor.module.personmodule.AccountCancelActivity", screen.getClass().getName());
        // The eligibility check passes with no refusals, so the button reads 确认注销.
        screen = host.click(screen, R.id.account_cancel_next);
        TextView ok = screen.findViewById(R.id.account_cancel_ok);
        assertEquals("确认注销", ok.getText().toString());
        host.click(screen, R.id.account_cancel_ok);
        // Pressing it only opens the confirm dialog; no logoff request is sent until the dialog is
        // confirmed.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/logout/logoff"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);
        assertEquals(INPUT_MOBILE, screen.getClass().getName());
        // After confirming, the backend no longer holds the driver and the cached token is empty.
        assertNull(host.backend.driver(PHONE));
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    /** J7 gate: the backend refuses cancellation; its reasons show and the button leads back home, nothing cancelled. */
    @Test
    public void refusedCancellationShowsReasonsAndLeadsHome() throws Exception {
        // A refusal reason is added before the eligibility check; the screen lists it numbered
        // from 1 and the button reads 知道了.
        host.backend.driver(PHONE).logoffRefusals.add("存在未完成的订单");
        Activity screen = host.click(host.click(openAccount(), R.id.ll_account_cancel), R.id.account_cancel_next);
        assertEquals("1. 存在未完成的订单", ((TextView) screen.findViewById(R.id.reasons_tv)).getText().toString());
        assertEquals("知道了", ((TextView) screen.findViewById(R.id.account_cancel_ok)).getText().toString());
        // The button leads home, no logoff request is sent, and the driver still exists.
        screen = host.click(screen, R.id.account_cancel_ok);
        assertEquals(MAIN, screen.getClass().getName());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/logout/logoff"));
        assertNotNull(host.backend.driver(PHONE));
    }
}
