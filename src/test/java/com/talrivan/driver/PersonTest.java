/*
 * Exercises the personal centre and the screens under it for an approved driver whose car and ID
 * fields are filled in setUp. PersonRoutes seeds audit state, banners and photos. personalCentre
 * and settings are the entry points. host.click, clickText and back each return the screen in
 * front after the action, so calls chain. selfTest waits out the self test's timed checks; several
 * tests depend on it before reading its result rows or the driver info it loads.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomeRoutes;
import stubs.server.PersonRoutes;
import stubs.server.UpdateRoutes;

/** Personal centre (J28–J33): from home's account icon, as a logged-in approved driver. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest extends ApprovedDriverTestBase {
    /**
     * Prefix for the personal-module activity class names compared below.
     */
    private static final String PKG = "com.dorrenor.module.personmodule.";
    private PersonRoutes person;

    @Before
    public void setUp() throws Exception {
        // The car and ID fields are set on the shared driver before any login, and the car info
        // test later expects the car values on screen.
        driver.carNo = "沪A12345";
        driver.carColor = "白色";
        driver.carTypeName = "舒适型";
        driver.idcard = "310***********1234";
        // Each test gets a PersonRoutes bound to this test's backend for seeding.
        person = PersonRoutes.of(host.backend);
    }

    private Activity personalCentre() throws Exception {
        Activity screen = host.loginToPersonalCentre(PHONE);
        assertEquals(PKG + "PersonalCenterActivity", screen.getClass().getName());
        return screen;
    }

    private Activity settings() throws Exception {
        Activity screen = personalCentre();
        return host.clickText(screen, screen.getString(R.string.str_setting));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the self test's four timed checks run until it reports completion. */
    private Activity selfTest(Activity settings) throws Exception {
        Activity screen = host.click(settings, R.id.ll_detection);
        assertEquals(PKG + "SelfTestActivity", screen.getClass().getName());
        // Polls with three-second settles for up to thirty seconds of wall time. The assertion
        // after the loop makes a timeout fail with the last status shown.
        long end = System.currentTimeMillis() + 30_000;
        while (!screen.getString(R.string.detection_complete).equals(text(screen, R.id.tv_test_status))
                && System.currentTimeMillis() < end) host.settle(3_000);
        assertEquals(screen.getString(R.string.detection_complete), text(screen, R.id.tv_test_status));
        return screen;
    }

    /** J28: the personal centre shows the logged-in driver, the stand-in's activity banner, and its menu opens screens. */
    @Test
    public void personalCentreShowsDriverBannerAndMenu() throws Exception {
        // One banner with an image URL and a target page; tapping it must open WebViewActivity
        // with that target in r_url.
        person.addActivity("冲单奖", host.backend.baseUrl() + "file/banner.png", host.backend.baseUrl() + "web/activity");
        Activity screen = personalCentre();
        assertEquals("张师傅", text(screen, R.id.txt_driver_name));
        // frame is called before the banner list's children are counted.
        host.frame();
        RecyclerView banners = screen.findViewById(R.id.rv_activities);
        assertEquals(1, banners.getChildCount());
        banners.getChildAt(0).performClick();
        Activity page = host.settle(5_000);
        assertEquals("com.torsavio.module.business.webview.WebViewActivity", page.getClass().getName());
        assertEquals(host.backend.baseUrl() + "web/activity", page.getIntent().getStringExtra("r_url"));
        // Each back returns to the centre so the next menu item can be clicked on it.
        screen = host.back(page);
        page = host.clickText(screen, screen.getString(R.string.str_journey));
        assertEquals("com.dorrenor.ordermodule.OrderListActivity", page.getClass().getName());
        screen = host.back(page);
        page = host.clickText(screen, screen.getString(R.string.str_setting));
        assertEquals(PKG + "SettingActivity", page.getClass().getName());
    }

    /** J29: a profile under review shows in the centre; tapping it opens the audit status with its review steps. */
    @Test
    public void profileUnderReviewOpensAuditStatus() throws Exception {
        // Audit state 2 must show "资料审核中" in the centre.
        person.setAudit(PHONE, 2, "审核中", null);
        Activity screen = personalCentre();
        assertEquals("资料审核中", text(screen, R.id.user_info_audit));
        screen = host.click(screen, R.id.user_info);
        assertEquals(PKG + "UserDataAuditStatusActivity", screen.getClass().getName());
        assertEquals(screen.getString(R.string.profile_review), text(screen, R.id.status_hint));
        assertNotNull(screen.findViewById(R.id.step_view));
    }

    /** J29 branches: a failed audit shows the hint and its reason; a complete one leads to account and security. */
    @Test
    public void failedAuditShowsReasonAndCompleteAuditLeadsToAccount() throws Exception {
        // With audit state 4 and a reason, the centre shows audit_hint, and the status screen
        // shows the reason.
        person.setAudit(PHONE, 4, "审核驳回", "身份证照片不清晰");
        Activity centre = personalCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.audit_hint).getVisibility());
        Activity screen = host.click(centre, R.id.audit_hint);
        assertEquals(screen.getString(R.string.profile_completion), text(screen, R.id.status_hint));
        assertEquals("身份证照片不清晰", text(screen, R.id.failed_reason));

        // The audit changes before going back. The centre is then reopened from home rather than
        // returned to, so the check reads a newly opened screen showing state 3.
        person.setAudit(PHONE, 3, "已完善", null);
        host.back(screen);
        Activity home = host.back(centre);
        centre = host.click(home, R.id.iv_navigation_icon);
        assertEquals(centre.getString(R.string.profile_complete), text(centre, R.id.user_info_audit));
        // From the complete status, check_info leads to AccountActivity.
        screen = host.click(host.click(centre, R.id.user_info), R.id.check_info);
        assertEquals(PKG + "AccountActivity", screen.getClass().getName());
    }

    /** J30: each settings row opens its screen; opening navigation settings clears the settings badge. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        Activity centre = personalCentre();
        ViewGroup menu = centre.findViewById(R.id.rvFunctions);
        // The fourth function row is the settings row, and its badge starts visible.
        View settingsBadge = menu.getChildAt(3).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, settingsBadge.getVisibility());
        Activity settings = host.clickText(centre, centre.getString(R.string.str_setting));
        assertEquals(PKG + "SettingActivity", settings.getClass().getName());
        // rows and screens are parallel arrays. Each row must open the screen at the same index,
        // and back must return the same settings instance.
        int[] rows = {R.id.ll_account_security, R.id.ll_detection, R.id.ll_about, R.id.ll_nav_setting};
        String[] screens = {"AccountActivity", "SelfTestActivity", "AboutUsActivity", "NavigateSettingActivity"};
        for (int i = 0; i < rows.length; i++) {
            Activity opened = host.click(settings, rows[i]);
            assertEquals(PKG + screens[i], opened.getClass().getName());
            assertEquals(settings, host.back(opened));
        }
        host.frame();
        // The badge is read again from the centre after a frame; it must no longer be visible once
        // navigation settings have been opened.
        assertNotEquals(View.VISIBLE, ((ViewGroup) centre.findViewById(R.id.rvFunctions)).getChildAt(3).findViewById(R.id.badge).getVisibility());
    }

    /** J31: account and security shows personal info with the stand-in's certificate photos; a photo opens its preview. */
    @Test
    public void personalInfoShowsDriverAndCertificatePhotos() throws Exception {
        person.addPhoto(PHONE, "driver", "驾驶证", "驾驶证正面", host.backend.baseUrl() + "file/license-front.jpg",
                "驾驶证反面", host.backend.baseUrl() + "file/license-back.jpg");
        Activity info = host.click(host.click(settings(), R.id.ll_account_security), R.id.ll_personal_information);
        assertEquals(PKG + "PersonalInfoActivity", info.getClass().getName());
        // The photo request must ask for type driver.
        assertEquals("driver", host.backend.lastRequest("GET", "app-bff/v1/drivers/photo").query.get("type"));
        host.frame();
        assertTrue(AppHost.visibleTexts(info).toString(), AppHost.visibleTexts(info).containsAll(
                java.util.List.of("张师傅", "驾驶证", "驾驶证正面", "驾驶证反面")));
        Activity preview = host.clickText(info, "驾驶证反面");
        assertEquals("com.dorrenor.widget.image.preview.activity.PreviewViewActivity", preview.getClass().getName());
    }

    /** J31 gate: car info is refused while no car is known; once the driver's info is loaded it shows the car and its photos. */
    @Test
    public void carInfoRefusedUntilCarKnownThenShowsCarPhotos() throws Exception {
        person.addPhoto(PHONE, "car", "行驶证", "行驶证正页", host.backend.baseUrl() + "file/car-license.jpg");
        Activity settings = settings();
        Activity account = host.click(settings, R.id.ll_account_security);
        // With no car known, the tap leaves account in front and only shows a toast.
        assertEquals(account, host.click(account, R.id.ll_car_information));
        assertEquals("请先绑定车辆!", ShadowToast.getTextOfLatestToast());
        host.back(account);
        host.back(selfTest(settings)); // the self test's account check loads the driver's info
        // Only after the self test has run does the same path open CarInfoActivity with the setUp
        // car fields and the car photo.
        Activity car = host.click(host.click(settings, R.id.ll_account_security), R.id.ll_car_information);
        assertEquals(PKG + "CarInfoActivity", car.getClass().getName());
        host.frame();
        assertTrue(AppHost.visibleTexts(car).toString(), AppHost.visibleTexts(car).containsAll(
                java.util.List.of("沪A12345", "白色", "舒适型", "行驶证", "行驶证正页")));
    }

    /** J32: the self test reports what it finds: push channel connected, no location permission, account fine, offline. */
    @Test
    public void selfTestReportsPushLocationAccountAndWorkState() throws Exception {
        Activity settings = settings();
        // Waits for the driver's push connection so the self test finds it connected.
        assertTrue(host.push.awaitConnected(host.backend.driver(PHONE).uid, 10_000));
        Activity screen = selfTest(settings);
        assertNotNull(host.backend.lastRequest("GET", "app-bff/v1/drivers/info"));
        // Net and account rows stay hidden while the container, location and work rows show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginTabResultContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loginTabResultNet).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginTabResultLocation).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loginTabResultAccount).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginTabResultWork).getVisibility());
    }

    /** J32 faults: with the push channel down and the account suspended, the self test shows both with their fixes. */
    @Test
    public void selfTestFlagsPushChannelDownAndSuspendedAccount() throws Exception {
        // The push server is stopped and driverStatus set to 2 before the self test starts, so
        // both the net and the account rows must appear.
        host.push.stop();
        host.backend.driver(PHONE).driverStatus = 2;
        Activity screen = selfTest(settings());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginTabResultNet).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginTabResultAccount).getVisibility());
    }

    /** J33: about us shows the version, five quick taps add the build details, and the secure protocol opens its page. */
    @Test
    public void aboutUsShowsVersionBuildDetailsAndSecureProtocol() throws Exception {
        HomeRoutes.publishProtocol(host.backend, 1);
        Activity about = host.click(settings(), R.id.ll_about);
        assertEquals(PKG + "AboutUsActivity", about.getClass().getName());
        String version = text(about, R.id.tv_version);
        assertTrue(version, version.startsWith(about.getString(R.string.app_name) + " V"));
        // Four taps must leave the version text without "_4044"; the fifth appends "_4044_" and
        // more, so the tap count must be exact.
        for (int i = 0; i < 4; i++) about.findViewById(R.id.tv_version).performClick();
        assertFalse(text(about, R.id.tv_version).contains("_4044"));
        about.findViewById(R.id.tv_version).performClick();
        assertTrue(text(about, R.id.tv_version), text(about, R.id.tv_version).startsWith(version + "_4044_"));
        // The ICP list is fetched from a server the code names, unreachable here; the built-in list has no entry for this package.
        assertEquals(View.GONE, about.findViewById(R.id.tv_icp).getVisibility());
        Activity page = host.click(about, R.id.ll_secure_protocol);
        // The page URL is built from the backend base, and its trailing 1 matches the value given
        // to publishProtocol.
        assertEquals(host.backend.baseUrl() + "web/protocol/101/1", page.getIntent().getStringExtra("r_url"));
    }

    /** J33: "检查新版本" asks the update service; the installed version is the newest until it names a newer one. */
    @Test
    public void checkingForANewVersionOffersTheNewerOne() throws Exception {
        Activity about = host.click(settings(), R.id.ll_about);
        host.click(about, R.id.ll_check_version);
        // With no newer version set, the check reports that the installed version is the newest.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // After setLatest names 2.0.0, the same check shows an alert titled with that version.
        UpdateRoutes.setLatest(host.backend, 2, "2.0.0", false);
        host.click(about, R.id.ll_check_version);
        assertEquals("发现新版本 2.0.0", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
