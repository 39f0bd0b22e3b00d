/*
 * Checks how the home screen reacts to server pushes and what it sends back. Each test builds a
 * fresh AppHost with an approved driver and one seeded order, logs in to home and waits until the
 * push channel connects. Pushes are sent through host.push; the tests wait for the app's ack, then
 * run the main looper so the app can handle them. Assertions look at shown dialogs, the order held
 * in DriverStateCache, the top screen, the cached user token, and the messages the app sends back:
 * status 104 replies and in-order location uploads. tearDown resets location and clears the cached
 * user, because those singletons outlive a single test.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bralevex.library.DriverStateCache;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.location.LocationApi;
import com.torsavio.module.basecommon.db.AppDatabase;
import com.torsavio.module.basecommon.db.TcpMsgDao;
import com.torsavio.module.basecommon.entity.TcpMsgEntity;
import com.torsavio.module.basecommon.tcp.TcpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.server.Driver;
import stubs.server.OrderRoutes;
import stubs.server.PushServer;

/** J16: orders and other pushes reach a logged-in driver on home over the dispatch push channel. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PHONE = "13812345678";
    private static final String ORDER = "T20261215001";
    /**
     * A new host is created for every test, so backend, push server and driver never carry over.
     */
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
        // The order runs from pickup to destination, each with its latitude and longitude; the
        // address texts come back in the order dialog.
        OrderRoutes.newOrder(host.backend, ORDER, "人民广场", 31.2304, 121.4737, "虹桥火车站", 31.1940, 121.3200);
    }

    @After
    public void tearDown() {
        // Location and the user cache are process-wide, so they are cleared here or the next test
        // would start logged in.
        host.stopAndResetLocation();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    /** Logs in from the app's start to home; home connects to the push stand-in with the issued token. */
    private Activity home() throws Exception {
        Activity screen = host.loginToHome(PHONE);
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        // Waits up to 15 s for the app to connect with this uid; the failure message lists the
        // auths the server saw.
        assertTrue("push channel connected: " + host.push.auths(), host.push.awaitConnected(driver.uid, 15_000));
        return host.settle(2_000);
    }

    /** Waits for the app to ack a push, then lets the main looper handle it. */
    private Activity delivered(String pushId) throws Exception {
        // A null push id fails with the message "driver connected".
        assertNotNull("driver connected", pushId);
        // The ack only proves the message arrived. The settle after it lets the main looper run
        // the handling.
        assertTrue("push acked", host.push.awaitAck(pushId, 10_000));
        return host.settle(3_000);
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was ever shown and when the latest has been dismissed.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void offerShowsGrabDialogAndGrabbingRepliesWithStatus104() throws Exception {
        home();
        delivered(OrderRoutes.offer(host.backend, host.push, ORDER, driver, false));
        Dialog grab = shownDialog();
        assertNotNull("grab dialog shown", grab);
        assertEquals("新的派单", ((TextView) grab.findViewById(R.id.tv_prompt_title)).getText().toString());
        grab.findViewById(R.id.btn_prompt_positive).performClick();
        // The reply travels back over the socket on another thread, so the test polls for up to 5
        // s.
        assertTrue(PushServer.await(() -> !host.push.received(104).isEmpty(), 5_000));
        PushServer.Received reply = host.push.received(104).get(0);
        // Checks the orderNo and driverNo JSON fields by substring; the body is the failure
        // message.
        assertTrue(reply.body, reply.body.contains("\"orderNo\":\"" + ORDER + "\"") && reply.body.contains("\"driverNo\":\"" + driver.uid + "\""));
    }

    @Test
    public void assignedOrderShowsOrderDialogAndOpensOperationAfterCountdown() throws Exception {
        home();
        delivered(OrderRoutes.assign(host.backend, host.push, ORDER, driver));
        Dialog dialog = shownDialog();
        assertNotNull("order dialog shown", dialog);
        assertEquals("人民广场", ((TextView) dialog.findViewById(R.id.tv_starting_point_address)).getText().toString());
        assertEquals("虹桥火车站", ((TextView) dialog.findViewById(R.id.tv_ending_point_address)).getText().toString());
        assertEquals(ORDER, DriverStateCache.getInstance().getOrder().getOrderNo());

        // Moves the main looper clock 6 s ahead, past the dialog's countdown, so the app opens the
        // operation screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", screen.getClass().getName());
        assertEquals(ORDER, screen.getIntent().getStringExtra("ORDER_NO_EXTRA"));
    }

    @Test
    public void onlineDriverTakesOfferAtOnceWithStatus104() throws Exception {
        driver.workStatus = 1; // the backend has the driver listening for orders
        home();
        delivered(OrderRoutes.offer(host.backend, host.push, ORDER, driver, false));
        assertTrue(PushServer.await(() -> !host.push.received(104).isEmpty(), 5_000));
        assertTrue(host.push.received(104).get(0).body.contains(ORDER));
        // Checks by dialog class name, since a dialog of another kind may still be showing.
        assertNull("no grab dialog", shownDialogOf("GrabOrderDialog"));
    }

    @Test
    public void assignedOrderOfAnotherDriverIsIgnored() throws Exception {
        home();
        // A deep copy, so changing driverNo does not alter the order the backend keeps.
        com.google.gson.JsonObject other = host.backend.orders.get(ORDER).deepCopy();
        other.addProperty("driverNo", "99999");
        other.addProperty("orderStatus", 1);
        delivered(host.push.send(driver.uid, OrderRoutes.PUSH_ASSIGNED, other.toString()));
        assertNull("no order dialog", shownDialogOf("OrdersDialog"));
        assertNull(DriverStateCache.getInstance().getOrder());
        // Even after 6 s the app stays on home, because the order is not this driver's.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", host.settle(3_000).getClass().getName());
    }

    @Test
    public void passengerCancelPushClearsTheOrderAndStopsTheTrip() throws Exception {
        home();
        delivered(OrderRoutes.assign(host.backend, host.push, ORDER, driver));
        assertNotNull(shownDialogOf("OrdersDialog"));
        // A second push arrives while the order dialog from the first is still open.
        delivered(OrderRoutes.passengerCancel(host.backend, host.push, ORDER, "乘客已取消订单"));
        assertNull(DriverStateCache.getInstance().getOrder());
        assertNull("order dialog closed", shownDialogOf("OrdersDialog"));
        Dialog alert = shownDialog();
        assertNotNull("cancel alert", alert);
        assertEquals("乘客已取消订单", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
        // After the alert, the app stays on home rather than opening any order screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", host.settle(3_000).getClass().getName());
    }

    @Test
    public void tokenExpiredPushWithThisTokenLogsOut() throws Exception {
        home();
        // The push carries the token this login was issued.
        delivered(OrderRoutes.expireToken(host.push, driver, "您的账号在其他设备登录"));
        Dialog alert = shownDialog();
        assertNotNull("expiry alert", alert);
        assertEquals("您的账号在其他设备登录", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms the alert and logs the driver out.
        alert.findViewById(android.R.id.button1).performClick();
        Activity screen = host.settle(5_000);
        assertEquals("com.bralevex.library.login.InputMobileActivity", screen.getClass().getName());
        assertEquals("", UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    @Test
    public void tokenExpiredPushWithAnEarlierTokenIsIgnored() throws Exception {
        home();
        // The token differs from driver.token, so the app must ignore the push.
        delivered(host.push.send(driver.uid, OrderRoutes.PUSH_TOKEN_EXPIRED, "{\"token\":\"an-earlier-token\",\"msg\":\"x\"}"));
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", host.top().getClass().getName());
        assertEquals(driver.token, UserCacheModel.Companion.getInstance().getUser().getToken());
    }

    @Test
    public void anInOrderLocationThatFailsToSendIsKeptAndResentAfterReconnect() throws Exception {
        // The location is set before login so the first upload has a fix.
        LocationApi.setCurrentLocation(new TencentLocation(31.2310, 121.4740));
        AppHost.allowLocation();
        home();
        delivered(OrderRoutes.assign(host.backend, host.push, ORDER, driver));
        // Moves time on so the app sends its first in-order location.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(until(() -> !host.push.received(PushServer.LOCATION_ORDER).isEmpty()));
        host.push.stop();
        // Waits until the app's own TCP client sees the disconnect, so the next upload fails.
        assertTrue(until(() -> !TcpUtil.Companion.getInstance().isConnected()));
        LocationApi.setCurrentLocation(new TencentLocation(31.2400, 121.4800));
        // The upload at the new position fails and should be written to the local store.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TcpMsgDao store = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).recordDao();
        java.util.function.Supplier<List<TcpMsgEntity>> kept = () -> CompletableFuture.supplyAsync(store::getAll).join(); // Room refuses the main thread
        assertTrue("failed upload kept", until(() -> kept.get().size() == 1));
        String msg = kept.get().get(0).getMsg();
        // Clears old records, so the next match can only come from a resent message.
        host.push.clearRecords();
        host.push.start();
        // A received record matches when its messageId appears in the stored message.
        assertTrue(msg, until(() -> host.push.received(PushServer.LOCATION_ORDER).stream().anyMatch(r -> msg.contains(r.messageId))));
        // After the resend succeeds, the stored entry is removed.
        assertTrue("store emptied", until(() -> kept.get().isEmpty()));
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    private static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Background threads need real time while main-looper tasks need idling, so the loop does
        // both every 50 ms until 20 s have passed.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that turns true right at the deadline
        // still counts.
        return condition.getAsBoolean();
    }

    /** The shown dialog of that class, or null. */
    private static Dialog shownDialogOf(String simpleName) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first showing match in shown order; the match is on the simple class
            // name, so the package is ignored.
            if (d.isShowing() && d.getClass().getSimpleName().equals(simpleName)) return d;
        }
        return null;
    }
}
