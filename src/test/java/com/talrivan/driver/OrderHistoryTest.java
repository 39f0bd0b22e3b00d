/*
 * Robolectric tests of the trip list, the order detail, the driver's cancel and its reason, the
 * passenger chat and the fee list. Each test seeds orders for the inherited driver through
 * OrderHistoryRoutes and opens the list or one order's detail from home's personal centre. It then
 * drives views, reading dialogs, toasts and popups through Robolectric shadows. Checks cover the
 * visible texts and the backend's recorded requests and stored order fields. firstOf searches a
 * view tree breadth-first and finds input boxes that the tests reach without an id.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OrderHistoryRoutes;
import stubs.server.RecordedRequest;

/** J21–J24: order list, order detail with driver cancel, cancel reason, passenger chat. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest extends ApprovedDriverTestBase {

    /** Logs in as LoginTest does and opens the trip list from home's personal centre. */
    static Activity openOrderList(AppHost host) throws Exception {
        // The method is static and takes the host, so a test without this class's instance can
        // reuse it.
        Activity screen = host.loginToPersonalCentre(PHONE);
        // The row is found by the str_journey text, not by an id.
        AppHost.rowWithText(screen, screen.getString(R.string.str_journey)).performClick();
        return host.settle(5_000);
    }

    /** The typed-reason box: the one EditText of the reason screen (the list's footer). */
    private static EditText reasonInput(Activity screen) {
        // The first EditText in breadth-first order from the window's root is taken as the reason
        // box, so any EditText nearer the root would be taken instead.
        return (EditText) firstOf(screen.getWindow().getDecorView(), EditText.class);
    }

    /**
     * The row is found by its start address, so each test seeds a start address that no other
     * order uses.
     */
    private Activity openDetail(String startAddr) throws Exception {
        Activity screen = openOrderList(host);
        AppHost.rowWithText(screen, startAddr).performClick();
        return host.settle(5_000);
    }

    @Test
    public void orderListPagesAndOpensTheDetailWithFeesAndTrack() throws Exception {
        // Twelve completed orders with amounts built from their index: i = 12 gives "3" + 12 +
        // ".50" = "312.50", the amount checked on T12's detail below.
        for (int i = 1; i <= 12; i++) {
            OrderHistoryRoutes.addOrder(host.backend, driver, "T" + i, 6, "起点" + i, "终点" + i,
                    31.20, 121.40, 31.25, 121.45, "3" + i + ".50");
        }
        Activity screen = openOrderList(host);
        assertEquals("com.dorrenor.ordermodule.OrderListActivity", screen.getClass().getName());
        RecyclerView list = screen.findViewById(R.id.orderRecyclerView);
        // Orders come newest first, ten to a page; the next page is fetched as the list reaches its end.
        assertTrue(AppHost.visibleTexts(screen).contains("起点12"));
        RecordedRequest first = host.backend.lastRequest("GET", "app-bff/v1/orders");
        assertEquals("1", first.query.get("pageNum"));
        // Scrolling to the last of the first page's rows has to trigger the request for page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(3_000);
        assertEquals("2", host.backend.lastRequest("GET", "app-bff/v1/orders").query.get("pageNum"));

        // The list is scrolled back so the twelfth row is laid out again before rowWithText looks
        // for it.
        list.scrollToPosition(0);
        host.settle(1_000);
        AppHost.rowWithText(screen, "起点12").performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.OrderDetailActivity", screen.getClass().getName());
        assertEquals("312.50", ((TextView) screen.findViewById(R.id.tv_order_amount)).getText().toString());
        assertEquals(screen.getString(R.string.str_order_state_complete), ((TextView) screen.findViewById(R.id.tv_order_status)).getText().toString());
        // Opening the detail also fetches the trip's track from the order's locus path.
        assertNotNull(host.backend.lastRequest("GET", "app-bff/v1/orders/T12/locus"));
    }

    @Test
    public void driverCancelsAnOpenOrderWithinTheAllowedCount() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "C1", 1, "人民广场", "虹桥站", 31.23, 121.47, 31.19, 121.32, "0");
        // The confirm message shows both counts, 2 and 5. After the cancel, the first count has
        // dropped from 2 to 1.
        OrderHistoryRoutes.setCancelAllowance(host.backend, driver, 2, 5);
        Activity screen = openDetail("人民广场");
        TextView status = screen.findViewById(R.id.tv_order_status);
        // For this open order, the status text offers the cancel action instead of showing a
        // state.
        assertEquals(screen.getString(R.string.str_cancel_order_route), status.getText().toString());

        status.performClick();
        host.settle(3_000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.contains("剩余取消机会:2次") && message.contains("剩余取消机会:5次"));
        confirm.findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);

        assertEquals("com.dorrenor.ordermodule.ui.UpdateCancelReasonActivity", screen.getClass().getName());
        // After confirming, the order is stored with status 9 and the reason screen opens.
        assertEquals(9, host.backend.orders.get("C1").get("orderStatus").getAsInt());
        assertEquals(1, OrderHistoryRoutes.cancelAllowance(host.backend, driver)[0]);
    }

    @Test
    public void cancelReasonIsSentAndTheDriverReturnsHome() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "C2", 2, "静安寺", "外滩", 31.22, 121.44, 31.24, 121.49, "0");
        Activity screen = openDetail("静安寺");
        screen.findViewById(R.id.tv_order_status).performClick();
        host.settle(3_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);

        // The first entry of the reason array is picked, and it has to be stored word for word as
        // the order's cancelReason.
        String reason = screen.getResources().getStringArray(R.array.order_cancel_reason)[0];
        AppHost.rowWithText(screen, reason).performClick();
        host.settle(1_000);
        screen.findViewById(R.id.mSubmitBtn).performClick();
        screen = host.settle(5_000);

        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        JsonObject order = host.backend.orders.get("C2");
        assertEquals(reason, order.get("cancelReason").getAsString());
    }

    @Test
    public void typedCancelReasonShorterThanFiveCharactersIsRefused() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "C3", 1, "徐家汇", "陆家嘴", 31.19, 121.43, 31.24, 121.50, "0");
        Activity screen = openDetail("徐家汇");
        screen.findViewById(R.id.tv_order_status).performClick();
        host.settle(3_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        screen = host.settle(5_000);

        // Submitting with nothing selected has to produce the select-a-reason toast.
        screen.findViewById(R.id.mSubmitBtn).performClick();
        assertEquals(screen.getString(R.string.str_select_cancel_reason), ShadowToast.getTextOfLatestToast());
        // Choosing the "other" row needs a typed reason, so an empty submit produces the
        // input-a-reason toast.
        AppHost.rowWithText(screen, screen.getString(R.string.str_other)).performClick();
        host.settle(1_000);
        screen.findViewById(R.id.mSubmitBtn).performClick();
        assertEquals(screen.getString(R.string.str_input_cancel_reason), ShadowToast.getTextOfLatestToast());
        // Two characters are fewer than five. The submit is refused with the word-limit toast, and
        // no reason request reaches the backend.
        reasonInput(screen).setText("堵车");
        screen.findViewById(R.id.mSubmitBtn).performClick();
        host.settle(1_000);
        assertEquals(screen.getString(R.string.str_cancel_reason_words_limit_less), ShadowToast.getTextOfLatestToast());
        assertEquals(null, host.backend.lastRequest("POST", "app-bff/v1/orders/driverCancel/reason"));

        // Eight characters pass the limit, and the typed text is stored as the cancelReason.
        reasonInput(screen).setText("乘客要求取消订单");
        screen.findViewById(R.id.mSubmitBtn).performClick();
        host.settle(5_000);
        assertEquals("乘客要求取消订单", host.backend.orders.get("C3").get("cancelReason").getAsString());
    }

    @Test
    public void cancelIsRefusedWhenTodaysCancelsAreUsedUp() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "C4", 1, "中山公园", "五角场", 31.22, 121.42, 31.30, 121.51, "0");
        // With the first count at 0, the tap is refused with the limit toast in its "today"
        // wording. The order keeps status 1, and no cancel request is sent.
        OrderHistoryRoutes.setCancelAllowance(host.backend, driver, 0, 4);
        Activity screen = openDetail("中山公园");
        screen.findViewById(R.id.tv_order_status).performClick();
        host.settle(3_000);
        assertEquals(String.format(screen.getString(R.string.str_cancel_times_limit), screen.getString(R.string.str_today)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.backend.orders.get("C4").get("orderStatus").getAsInt());
        assertEquals(null, host.backend.lastRequest("POST", "app-bff/v1/orders/driverCancel"));
    }

    @Test
    public void chatListsMessagesSendsCopiesAndRefreshesOnPush() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "M1", 1, "南京西路", "豫园", 31.23, 121.46, 31.23, 121.49, "0");
        // The passenger's message is seeded before the chat opens, so the first load has to show
        // it.
        OrderHistoryRoutes.addPassengerMessage(host.backend, "M1", "师傅我在路口等你");
        Activity screen = openDetail("南京西路");
        screen.findViewById(R.id.iv_message).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.ConversationActivity", screen.getClass().getName());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("师傅我在路口等你"));

        // Type and send: the stand-in holds it and the list shows it, unread by the passenger.
        View panel = screen.findViewById(R.id.inputPanel);
        ((EditText) firstOf(panel, EditText.class)).setText("好的，马上到");
        AppHost.rowWithText(panel, "发送").performClick();
        host.settle(3_000);
        java.util.List<JsonObject> chat = OrderHistoryRoutes.chat(host.backend, "M1");
        // The driver's sent text has to be the backend's newest chat entry.
        assertEquals("好的，马上到", chat.get(chat.size() - 1).get("msgContent").getAsString());
        java.util.List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("好的，马上到") && texts.contains("未读"));

        // A long press offers copying the message; copying puts its text on the clipboard.
        View sent = AppHost.rowWithText(screen.getWindow().getDecorView(), "好的，马上到");
        // The long press goes to the bubble's content frame, and the popup it opens is read from
        // the application's shadow.
        sent.findViewById(R.id.contentFrameLayout).performLongClick();
        host.settle(1_000);
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("好的，马上到", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The passenger writes again; the -115 push makes the open chat fetch what came after its last message.
        OrderHistoryRoutes.addPassengerMessage(host.backend, "M1", "我穿红色外套");
        // The push connection has to be up before the -115 event is sent, or the event could not
        // be delivered.
        assertTrue(host.push.awaitConnected(driver.uid, 15_000));
        String pushed = host.push.send(driver.uid, -115, "{\"eventType\":1,\"orderNo\":\"M1\",\"driverNo\":\"" + driver.uid + "\"}");
        assertTrue(host.push.awaitAck(pushed, 10_000));
        host.settle(3_000);
        // The fetch carries messageId M2, the chat's newest message before this push, and the
        // passenger's new text then appears.
        assertEquals("M2", host.backend.lastRequest("POST", "app-bff/v1/order/im/list").field("messageId"));
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("我穿红色外套"));
    }

    @Test
    public void chatSaysWhyItsDetailsFailedToLoad() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "M3", 1, "淮海中路", "外滩", 31.22, 121.46, 31.24, 121.49, "0");
        Activity screen = openDetail("淮海中路");
        // The order is removed after the detail has loaded, so the chat's detail request fails and
        // its error text shows as a toast.
        host.backend.orders.remove("M3");
        screen.findViewById(R.id.iv_message).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.ConversationActivity", screen.getClass().getName());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** J22: the bill's fee list: a row without its own style, bound to the view of a styled row, shows the layout's style. */
    @Test
    public void plainFareRowOnARecycledViewLosesTheStyleOfTheRowBefore() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "B1", 6, "龙阳路", "世纪公园", 31.20, 121.55, 31.21, 121.55, "25.00");
        Activity screen = openDetail("龙阳路");
        screen.findViewById(R.id.tv_amount_detail_entry).performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.BillDetailActivity", screen.getClass().getName());
        RecyclerView list = screen.findViewById(R.id.fareRecycler);
        com.bralevex.library.FareAdapter fares = (com.bralevex.library.FareAdapter) list.getAdapter();
        // The list is replaced with two fee rows: a styled one (red, bold, 20sp, indent 0) and a
        // plain one whose colour and size are null.
        fares.setList(java.util.List.of(
                new com.torsavio.module.basecommon.response.order.SubListItem("合计", "25.00元", "#FF0000", true, 20, 0),
                new com.torsavio.module.basecommon.response.order.SubListItem("起步价", "13.00元", null, false, null, 0)));
        // The fresh holder is bound only to the plain row, so its style is the layout's own and
        // serves as the expected value.
        com.chad.library.adapter.base.viewholder.BaseViewHolder fresh = fares.onCreateViewHolder(list, 1);
        fares.onBindViewHolder(fresh, 1);
        com.chad.library.adapter.base.viewholder.BaseViewHolder reused = fares.onCreateViewHolder(list, 1);
        // Binding the styled row first and then the plain row to the same holder repeats what
        // recycling does to one view.
        fares.onBindViewHolder(reused, 0);
        fares.onBindViewHolder(reused, 1);
        assertEquals("起步价", ((TextView) reused.itemView.findViewById(R.id.tv_fare_key)).getText().toString());
        for (int id : new int[]{R.id.tv_fare_key, R.id.tv_fare_value}) {
            TextView want = fresh.itemView.findViewById(id), got = reused.itemView.findViewById(id);
            assertEquals(want.getCurrentTextColor(), got.getCurrentTextColor());
            // A size left over from the styled row, 20sp against 14sp, would fail this check by
            // its difference in pixels.
            assertEquals(want.getTextSize(), got.getTextSize(), 0.01f);
        }
    }

    /**
     * A breadth-first search that checks the root itself first and returns the first view of the
     * given type. If none is found, it throws an AssertionError naming the type.
     */
    static View firstOf(View root, Class<? extends View> type) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(root));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v)) return v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
