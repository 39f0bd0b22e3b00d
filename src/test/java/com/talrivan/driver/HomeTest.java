/*
 * Exercises the home console under Robolectric against the stub backend and push server. It covers
 * the day's summary, tools, ads and messages, the update offer, the splash ad, and the floating
 * window in the background. It also covers going online and offline, with the gates that can stop
 * it. Each test seeds the backend through the route helpers, logs in with loginToHome, and presses
 * home's buttons. runUntilRequested and pressWork let the app run until the backend has seen a
 * given request, since those steps finish asynchronously. host, driver and PHONE come from
 * ApprovedDriverTestBase.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.DriverStateCache;
import com.bralevex.library.DriverWorkViewModel;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.HomeRoutes;
import stubs.server.MessageRoutes;
import stubs.server.PushServer;
import stubs.server.RecordedRequest;
import stubs.server.UpdateRoutes;

/** Issue 4 (J8-J15): home console, splash ad, going online and offline with their gates, floating window, app events. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ApprovedDriverTestBase {
    private static final String MAIN = "com.torsavio.module.business.ui.activity.MainActivity";

    @After
    public void tearDown() {
        DriverWorkViewModel.Companion.setReportAgreed(false); // a fresh process has not agreed yet
    }

    /** From the app's start to home, logged in by SMS code; the driver allows location. */
    private Activity loginToHome() throws Exception {
        Activity screen = host.loginToHome(PHONE);
        assertEquals(MAIN, screen.getClass().getName());
        // Permissions are granted once home is reached, so the login flow runs without them and
        // later location work finds them granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return screen;
    }

    /** Lets the app run until it has sent method + path (fails after about 15 s), then until it settles. */
    private Activity runUntilRequested(String method, String path) throws Exception {
        // Polls with 1 s settles at most ten times, stopping as soon as the request appears. The
        // final settle lets the app handle the response.
        for (int i = 0; i < 10 && host.backend.lastRequest(method, path) == null; i++) host.settle(1_000);
        assertNotNull(path + " requested", host.backend.lastRequest(method, path));
        return host.settle(3_000);
    }

    /** Presses home's work button and lets the app run (until it has posted awaitPath, when given). */
    private Activity pressWork(Activity home, String awaitPath) throws Exception {
        home.findViewById(R.id.fl_work_operate).performClick();
        Activity screen = host.settle(5_000);
        // With a null path the caller checks the outcome itself, as the gates that must not send a
        // start request do.
        return awaitPath == null ? screen : runUntilRequested("POST", awaitPath);
    }

    private static Dialog shownDialog(Class<?> type) {
        // Returns the first dialog of the given type that is still showing, or null; dialogs
        // already dismissed are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    @Test
    public void homeShowsTodaySummaryToolsAdsAndLatestMessage() throws Exception {
        HomeRoutes.addTool(host.backend, "我的钱包", 103, "");
        // One finished trip of 35.46 with 1.5 hours online, which home shows as 1 trip, 35.5
        // (35.46 to one decimal) and 1.5.
        HomeRoutes.finishTrip(host.backend, driver.uid, "35.46", "1.5");
        MessageRoutes.addSystemMessage(host.backend, "m1", "系统通知", "今日起调整计价规则", null, null);
        // Ad place 3 fills the banner and place 2 the popup, each with an image and a web page on
        // the stub backend.
        host.backend.setAd(3, host.backend.baseUrl() + "file/banner.png", host.backend.baseUrl() + "web/banner", 1, 3);
        host.backend.setAd(2, host.backend.baseUrl() + "file/popup.png", host.backend.baseUrl() + "web/popup", 1, 3);

        Activity home = loginToHome();
        // The popup ad is asked for 1.5 s after home opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue("popup ad asked for", PushServer.await(() -> host.backend.requests("GET", "app-bff-common/v1/ad").stream()
                .anyMatch(r -> "2".equals(r.query.get("adPlaceId"))), 5_000));
        home = host.settle(3_000);

        List<String> texts = AppHost.visibleTexts(home);
        // containsAll checks the five texts in any order, and the list is the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("1", "35.5", "1.5", "我的钱包", "今日起调整计价规则")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bannerView).getVisibility());
        assertNotNull("popup ad shown", shownDialog(com.torsavio.module.business.ui.dialog.AdvertisementsDialog.class));

        // The wallet tool opens the wallet.
        RecyclerView tools = home.findViewById(R.id.rv_tools);
        // The first row of the tool list is the wallet tool added above.
        tools.getChildAt(0).performClick();
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", host.settle(5_000).getClass().getName());
    }

    /** J8: online today without a trip, the summary has no amount; home shows 0 and the hours online. */
    @Test
    public void homeShowsTodayHoursWithoutTrips() throws Exception {
        HomeRoutes.addOnlineHours(host.backend, driver.uid, "1.5");
        loginToHome();
        // Home is read only after today's summary was requested and handled.
        Activity home = runUntilRequested("GET", "app-bff/v1/today");
        // With no finished trip the amount shows 0.
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_today_order_amount)).getText().toString());
        assertEquals("1.5", ((TextView) home.findViewById(R.id.tv_today_order_time)).getText().toString());
    }

    /**
     * J15: home asks the update service once the work status is known, and offers the newer version it names;
     * a mandatory update stays in front after the driver taps "立即更新", so home can't be used past it.
     */
    @Test
    public void homeOffersANewerVersion() throws Exception {
        // The backend names 2.0.0 as the latest, mandatory version.
        UpdateRoutes.setLatest(host.backend, 2, "2.0.0", true);
        loginToHome();
        // The update service is asked only after home learns the work status, so the request is
        // awaited for up to 10 s.
        assertTrue("update asked for", PushServer.await(() -> !host.backend.requests("GET", "update").isEmpty(), 10_000));
        host.settle(3_000);
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", Shadows.shadowOf(update).getTitle().toString());
        update.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(3_000);
        assertTrue("update dialog still shown", update.isShowing());
    }

    @Test
    public void splashShowsTheAdAndLeadsHome() throws Exception {
        loginToHome();
        // The splash ad is set only after the first login, so only the relaunch meets it.
        host.backend.setAd(1, host.backend.baseUrl() + "file/splash.png", host.backend.baseUrl() + "web/splash", 1, 3);
        // The driver opens the app again from the launcher while logged in.
        host.moveToBackground();
        Activity screen = host.launch();
        assertEquals("com.torsavio.module.business.ui.activity.AdvertisementActivity", screen.getClass().getName());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).stream().anyMatch(t -> t.startsWith("跳过")));
        // The countdown area skips the ad straight to home.
        screen.findViewById(R.id.fl_countdown).performClick();
        assertEquals(MAIN, host.settle(5_000).getClass().getName());
    }

    @Test
    public void workButtonTakesTheDriverOnline() throws Exception {
        Activity home = loginToHome();
        // Going online needs the push channel, so its connection is awaited before the press.
        assertTrue("push channel connected", host.push.awaitConnected(driver.uid, 5_000));
        pressWork(home, "app-bff/v1/cars/start");
        // Both the backend's driver record and the app's state cache must say online.
        assertEquals(1, driver.workStatus);
        assertEquals(UserEntity.WorkStatus.ONLINE, DriverStateCache.getInstance().getWorkStatus2());
        // Once online, home shows btn_right, the button that stopButtonTakesTheDriverOffline
        // presses.
        assertTrue(home.findViewById(R.id.btn_right).isShown());
    }

    @Test
    public void stopButtonTakesTheDriverOffline() throws Exception {
        // Set before login, so home starts in the online state.
        driver.workStatus = 1; // online since earlier today
        Activity home = loginToHome();
        assertEquals(UserEntity.WorkStatus.ONLINE, DriverStateCache.getInstance().getWorkStatus2());
        home.findViewById(R.id.btn_right).performClick();
        // The stop request is awaited first. Then both sides must say offline: 0 in the backend
        // and OFFLINE in the cache.
        runUntilRequested("POST", "app-bff/v1/cars/stop");
        assertEquals(0, driver.workStatus);
        assertEquals(UserEntity.WorkStatus.OFFLINE, DriverStateCache.getInstance().getWorkStatus2());
    }

    @Test
    public void unsignedProtocolOpensTheProtocolAndAgreeingGoesOnline() throws Exception {
        HomeRoutes.publishProtocol(host.backend, 3);
        Activity home = loginToHome();
        // No path is awaited, because an unsigned protocol must hold back the start request.
        Activity screen = pressWork(home, null);
        assertEquals("com.torsavio.module.business.ui.activity.SecureProtocolActivity", screen.getClass().getName());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
        // The agree button opens after ten seconds of reading.
        TextView agree = screen.findViewById(R.id.btn_agree);
        // Up to ten settles of 2 s wait for the agree button, stopping as soon as it is enabled.
        for (int i = 0; i < 10 && !agree.isEnabled(); i++) host.settle(2_000);
        assertTrue("agree enabled", agree.isEnabled());
        agree.performClick();
        // Agreeing returns home and sends the start request, and the backend then records the
        // signature.
        assertEquals(MAIN, runUntilRequested("POST", "app-bff/v1/cars/start").getClass().getName());
        assertTrue("signed", HomeRoutes.protocolSigned(host.backend, driver.uid));
        assertEquals(UserEntity.WorkStatus.ONLINE, DriverStateCache.getInstance().getWorkStatus2());
    }

    @Test
    public void dailySafetyVideoPlaysBeforeTheFirstStart() throws Exception {
        // Today's safety video of the driver's brand and city is in the object store (COS stand-in: local files).
        java.io.File videoFile = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(),
                "cos/pro-store/security_video/" + DriverStateCache.getInstance().getBrandNo() + "/" + driver.cityCode + "/1.mp4");
        // mkdirs returns false when the directories already exist, hence the isDirectory check.
        assertTrue(videoFile.getParentFile().mkdirs() || videoFile.getParentFile().isDirectory());
        // One byte is enough, since the test checks only that the video dialog opens.
        java.nio.file.Files.write(videoFile.toPath(), new byte[]{0});
        Activity home = loginToHome();
        pressWork(home, null);
        // The video dialog is looked for once the current order has been requested.
        runUntilRequested("GET", "app-bff/v1/drivers/orders/current");
        Dialog video = shownDialog(com.torsavio.module.business.ui.dialog.VideoDialog.class);
        assertNotNull("safety video shown", video);
        // While the video is shown, no start request is sent.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
        // After the video the work button takes the driver online.
        video.findViewById(R.id.video_close).performClick();
        pressWork(home, "app-bff/v1/cars/start");
        assertEquals(UserEntity.WorkStatus.ONLINE, DriverStateCache.getInstance().getWorkStatus2());
    }

    @Test
    public void floatingWindowShowsTheStatusInBackground() throws Exception {
        Activity home = loginToHome();
        pressWork(home, "app-bff/v1/cars/start");
        // Overlay drawing is allowed before the app moves to the background, which is when the
        // window service is started.
        ShadowSettings.setCanDrawOverlays(true);
        host.moveToBackground();
        Intent service;
        // Robolectric only records started services. The loop drains that record until it reaches
        // WindowSuspendService or runs out.
        do {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().endsWith(".WindowSuspendService"));
        assertNotNull("window service started", service);
        // The system runs the service.
        android.app.Service running = Robolectric.buildService(com.torsavio.module.business.ui.window.WindowSuspendService.class, service)
                .create().startCommand(0, 1).get();
        host.settle(2_000);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                running.getSystemService(android.view.WindowManager.class))).getViews();
        View window = null;
        // Searches the views added through the service's window manager for the floating layout;
        // the last match wins.
        for (View v : windows) if (v instanceof com.torsavio.module.business.ui.window.SuspendWindowLayout) window = v;
        assertNotNull("floating window added", window);
        assertEquals("听单中", ((TextView) window.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void expiredTokenLogsTheDriverOut() throws Exception {
        driver.workStatus = 1;
        Activity home = loginToHome();
        // Changing the backend's token for the driver leaves the app's stored token stale, so the
        // next call is refused.
        driver.token = "signed-in-elsewhere";
        home.findViewById(R.id.btn_right).performClick();
        runUntilRequested("POST", "app-bff/v1/cars/stop");
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) shownDialog(androidx.appcompat.app.AlertDialog.class);
        assertNotNull("alert shown", alert);
        assertEquals("登录已失效，请重新登录", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Confirming the alert leads back to the phone entry screen, and the cached user's token
        // is emptied.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity screen = host.settle(5_000);
        assertEquals("com.bralevex.library.login.InputMobileActivity", screen.getClass().getName());
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    // ---- gates and refusals ----

    @Test
    public void withoutThePushChannelTheDriverStaysOffline() throws Exception {
        // The push server is stopped before login, so the channel never connects.
        host.push.stop();
        Activity home = loginToHome();
        pressWork(home, null);
        assertEquals("账号登录异常，请退出账号重新登录", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the face check: neither that request nor the start request is
        // sent, and the backend still has 0.
        assertNull(host.backend.lastRequest("GET", "app-bff/v1/faceId/needVerify"));
        assertEquals(0, driver.workStatus);
    }

    @Test
    public void faceCheckAndPenaltyKeepTheDriverFromStarting() throws Exception {
        HomeRoutes.setPenalty(host.backend, driver.uid, "您因违规被限制出车至明日");
        Activity home = loginToHome();
        pressWork(home, null);
        assertEquals("您因违规被限制出车至明日", ShadowToast.getTextOfLatestToast());
        // After the penalty toast, home stays on top.
        assertEquals(MAIN, host.top().getClass().getName());

        // The penalty is lifted and a face check is required, so the same press now opens the face
        // check screen instead of starting.
        HomeRoutes.setPenalty(host.backend, driver.uid, null);
        HomeRoutes.requireFaceCheck(host.backend, driver.uid, true);
        Activity screen = pressWork(home, null);
        assertEquals("com.torsavio.module.business.ui.activity.FaceVerifyAct", screen.getClass().getName());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/cars/start"));
    }
}
