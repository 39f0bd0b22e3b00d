package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.location.LocationApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stubs.server.Driver;
import stubs.server.OrderRoutes;

/** J17-J19: an order dispatched to the driver is served from pick-up to the bill and the complete screen. */
@RunWith(RobolectricTestRunner.class)
public class FulfilmentTest {
    private static final String PHONE = "13812345678";
    private static final String ORDER = "T20261215101";
    private static final String RELAY = "T20261215102";
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
        OrderRoutes.newOrder(host.backend, ORDER, "人民广场", 31.2304, 121.4737, "虹桥火车站", 31.1940, 121.3200);
        LocationApi.setCurrentLocation(new TencentLocation(31.2310, 121.4740));
        AppHost.allowLocation();
    }

    @After
    public void tearDown() throws Exception {
        host.stopAndResetLocation(); // statics outlive the test's app
        UserCacheModel.Companion.getInstance().clearUser();
    }

    private void advance(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** From the app's start: logged in on home, the order is dispatched to the driver and its dialog opens the operation screen. */
    private Activity operationScreen() throws Exception {
        Activity screen = host.enterPhone(PHONE);
        screen = host.allowBatteryExemption(host.typeCode(screen, host.backend.lastCode(PHONE)));
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        host.settle(2_000);
        String id = OrderRoutes.assign(host.backend, host.push, ORDER, driver);
        assertTrue(host.push.awaitAck(id, 10_000));
        host.settle(3_000);
        advance(6);
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", screen.getClass().getName());
        return screen;
    }

    /** Slides the order screen's slide button to its end, as the driver's finger would. */
    private Activity slide(Activity screen) throws Exception {
        android.view.View v = screen.findViewById(R.id.btn_slide_view);
        int w = v.getWidth();
        float y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 5 + (w - 10) * i / 10f, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, w - 5, y, 0));
        return host.settle(5_000);
    }

    /** Types the last four digits of the passenger's phone into the check's boxes. */
    private Activity typeSuffix(Activity screen, String digits) throws Exception {
        android.view.ViewGroup boxes = screen.findViewById(R.id.verifyNumber);
        for (int i = 0; i < digits.length(); i++) ((android.widget.TextView) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        return host.settle(3_000);
    }

    private String status() {
        return host.backend.orders.get(ORDER).get("orderStatus").getAsString();
    }

    /** On the operation screen, the driver slides past pick-up, checks the passenger's phone and slides to the bill page. */
    private Activity toPassengerCheck() throws Exception {
        Activity screen = slide(operationScreen());
        assertEquals("2", status());
        assertTrue(AppHost.visibleTexts(screen).contains("乘客已上车"));
        com.dorrenor.widget.slide.SlideRightView button = screen.findViewById(R.id.btn_slide_view);
        screen = slide(screen);
        assertEquals("com.dorrenor.ordermodule.VerifyPassengerPhoneActivity", screen.getClass().getName());
        // Under the check the slid button, which takes no drag until reset, stays at its end through a relayout.
        button.setRightText("¥13.00");
        host.frame();
        assertEquals(button.getWidth(), button.findViewById(R.id.slideContent).getLeft());
        return screen;
    }

    /** Right suffix: the passenger is on board and the order is delivering (status 3). */
    private Activity delivering() throws Exception {
        Activity verify = toPassengerCheck();
        typeSuffix(verify, "1234");
        Activity screen = host.back(verify);
        assertEquals("3", status());
        return screen;
    }

    /** Drive to the destination (the fix moves there), slide to the bill page and send the bill. */
    private Activity toComplete() throws Exception {
        delivering();
        return billSent();
    }

    private Activity billSent() throws Exception {
        Activity screen;
        LocationApi.setCurrentLocation(new TencentLocation(31.1940, 121.3200));
        advance(4);
        screen = slide(host.settle(2_000));
        assertEquals("4", status());
        assertTrue(AppHost.visibleTexts(screen).contains("发送账单"));
        return slide(screen);
    }

    /** J17 then J19: the driver slides the order from pick-up to the sent bill; the complete screen shows the fare, then home. */
    @Test
    public void driverSlidesFromPickUpToTheBillAndTheCompleteScreenReturnsHome() throws Exception {
        Activity screen = toComplete();
        assertEquals("5", status());
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/orders/ready"));
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/orders/start"));
        assertEquals("121.32", host.backend.lastRequest("POST", "app-bff/v1/orders/finish").field("lon"));
        assertEquals(ORDER, host.backend.lastRequest("POST", "app-bff/v1/orders/payFen").field("orderNo"));
        assertEquals("com.dorrenor.ordermodule.CompleteActivity", screen.getClass().getName());
        // 15.21 km from trip start to end: 13.00 start fare + (15.21 - 3) km x 2.50
        java.util.List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("43.53") && texts.contains("实际行程总里程15.21公里") && texts.contains("30.53元"));
        // The countdown ticks in real time (an Rx interval).
        for (int i = 0; i < 5 && !(screen instanceof com.torsavio.module.business.ui.activity.MainActivity); i++) screen = host.settle(2_000);
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        assertEquals(null, com.bralevex.library.DriverStateCache.getInstance().getOrder());
    }

    /** J18: a wrong suffix of the passenger's phone is refused; the check stays open and the passenger is not on board. */
    @Test
    public void wrongPassengerPhoneSuffixIsRefused() throws Exception {
        Activity verify = toPassengerCheck();
        typeSuffix(verify, "9999");
        assertEquals(verify.getString(R.string.str_passenger_phone_suffix_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!verify.isFinishing());
        assertEquals("2", status());
    }

    /** J18: the passenger's new number, pushed while the check is open, is the one the suffix is checked against. */
    @Test
    public void passengerPhoneChangedDuringTheCheckIsCheckedAgainstTheNewNumber() throws Exception {
        Activity verify = toPassengerCheck();
        String id = host.push.send(driver.uid, -113, "{\"passengerVirtualMobile\":\"17000005678\",\"passengerName\":\"王先生\",\"orderNo\":\"" + ORDER + "\"}");
        assertTrue(host.push.awaitAck(id, 10_000));
        host.settle(2_000);
        typeSuffix(verify, "5678");
        host.back(verify);
        assertEquals("3", status());
    }

    /** J20: a chained order offered while delivering shows the relay hint; after the bill its operation screen opens. */
    @Test
    public void relayOrderOfferedWhileDeliveringOpensAfterTheBill() throws Exception {
        Activity screen = delivering();
        OrderRoutes.newOrder(host.backend, RELAY, "虹桥天地", 31.1950, 121.3210, "静安寺", 31.2235, 121.4456);
        assertTrue(host.push.awaitAck(OrderRoutes.offer(host.backend, host.push, RELAY, driver, true), 10_000));
        screen = host.settle(3_000);
        assertTrue(host.push.received(105).toString(), host.push.received(105).stream().anyMatch(r -> r.body.contains(RELAY)));
        assertTrue(AppHost.visibleTexts(screen).contains("已为您接到连环派订单"));
        assertTrue(host.push.awaitAck(OrderRoutes.relayAccepted(host.backend, host.push, RELAY, driver), 10_000));
        // The hint counts 8 seconds down in real time, then the stored acceptance is announced.
        for (int i = 0; i < 6 && AppHost.visibleTexts(screen).contains("已为您接到连环派订单"); i++) screen = host.settle(2_000);
        assertEquals("接力单接单成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        screen = billSent();
        assertEquals("com.dorrenor.ordermodule.CompleteActivity", screen.getClass().getName());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).stream().anyMatch(t -> t.endsWith("秒后继续服务连环派订单")));
        for (int i = 0; i < 5 && !screen.getClass().getName().endsWith("OrderOperationActivity"); i++) screen = host.settle(2_000);
        assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", screen.getClass().getName());
        assertEquals(RELAY, com.bralevex.library.DriverStateCache.getInstance().getOrder().getOrderNo());
        screen = host.settle(3_000);
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("虹桥天地"));
    }

    /** Cancelling while waiting: past the rule's waiting time near the pick-up point, the detail page cancels without fault. */
    @Test
    public void driverCancelsWithoutFaultAfterWaitingPastTheRule() throws Exception {
        Activity screen = slide(operationScreen());
        assertEquals("2", status());
        OrderRoutes.waited(host.backend, ORDER, OrderRoutes.MAX_WAITING_MINUTES + 1);
        screen.findViewById(R.id.tv_menu).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.OrderDetailActivity", screen.getClass().getName());
        screen.findViewById(R.id.tv_order_status).performClick();
        host.settle(3_000);
        String noFault = screen.getString(R.string.str_waiting_time_limit, OrderRoutes.MAX_WAITING_MINUTES);
        android.app.Dialog confirm = null; // the detail page's own: the operation screen's waiting notice has one button
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.rowWithText(d.getWindow().getDecorView(), noFault) != null
                    && d.findViewById(R.id.btn_negative).getVisibility() == android.view.View.VISIBLE) confirm = d;
        }
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_negative).performClick();
        screen = host.settle(5_000);
        assertEquals("1", host.backend.lastRequest("POST", "app-bff/v1/orders/driverCancel").field("cancelType"));
        assertEquals("9", status());
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
    }
}
