/*
 * Robolectric tests for the messages screen and push notices. Each test seeds messages into the
 * inherited host's backend through MessageRoutes and logs in to home. It then drives views and
 * checks the visible texts together with the backend's recorded requests and stored fields. After
 * every action the test waits on host.settle and takes the activity it returns as the current
 * screen. Push payloads go straight to the push manager's sendTransmission, and posted
 * notifications are read from the notification manager's shadow.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;
import com.tencent.navix.tts.DefaultTTSPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.server.MessageRoutes;

/** Issue 9 (J26-J27): the messages screen and push notices. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ApprovedDriverTestBase {

    /**
     * Failing here on the wrong activity gives a clearer error than a missing view in a later step
     * would.
     */
    private Activity loginToHome() throws Exception {
        Activity screen = host.loginToHome(PHONE);
        assertEquals("com.torsavio.module.business.ui.activity.MainActivity", screen.getClass().getName());
        return screen;
    }

    /** Home's toolbar message icon opens the messages screen. */
    private Activity openMessages(Activity home) throws Exception {
        home.findViewById(R.id.iv_menu_icon).performClick();
        Activity screen = host.settle(5_000);
        assertEquals("com.torsavio.module.business.ui.activity.MessagesActivity", screen.getClass().getName());
        return screen;
    }

    /** The shown list of the given page (0 system, 1 notifications). */
    private static RecyclerView list(Activity messages, int page) {
        // The pager is read only for the failure message; the list is chosen by fragment class,
        // not by pager position.
        androidx.viewpager.widget.ViewPager pager = messages.findViewById(R.id.viewPager);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) messages).getSupportFragmentManager();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            boolean system = f instanceof com.bralevex.library.SystemMessageFragment;
            // A fragment with no view yet is skipped, so a page that has not been created ends in
            // the AssertionError below.
            if (f.getView() != null && (page == 0 ? system : f instanceof com.bralevex.library.MessageListFragment)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no list on page " + page + " of " + pager.getCurrentItem());
    }

    @Test
    public void systemMessagesAreListedMarkedReadAndOpenTheirScreen() throws Exception {
        // The message is seeded before login, so the screen's first load already includes it.
        MessageRoutes.addSystemMessage(host.backend, "m1", "钱包到账", "您的收入已到账，点击查看", 103, null);
        Activity messages = openMessages(loginToHome());
        List<String> texts = AppHost.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("钱包到账"));
        // Opening the screen posts updateAllRead. After that, the first stored message holds
        // msgRead 2, which is the value this test expects for a read message.
        assertNotNull(host.backend.lastRequest("POST", "app-bff/v1/message/updateAllRead"));
        assertEquals(2, host.backend.messages.get(0).get("msgRead").getAsInt());

        // Clicking the first row of the system list has to open the wallet screen.
        list(messages, 0).getChildAt(0).performClick();
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", host.settle(5_000).getClass().getName());
    }

    @Test
    public void orderMessageKeepsTheTextAroundItsOrderNumber() throws Exception {
        // The stored content has a space inside its digits. It must come back as one visible text
        // equal to what was stored, not cut or rewritten around the number.
        MessageRoutes.addSystemMessage(host.backend, "m2", "订单提醒", "订单号12 3456789012345678已完成", 101, null);
        Activity messages = openMessages(loginToHome());
        List<String> texts = AppHost.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("订单号12 3456789012345678已完成"));
    }

    @Test
    public void eventMessagesAreListedAndOpenTheirPage() throws Exception {
        // The page link points under the backend's own base URL, so the web screen's load is
        // served by the same backend.
        MessageRoutes.addEventMessage(host.backend, "e1", "春节活动", "完成20单得奖励", 1, host.backend.baseUrl() + "web/spring", false);
        Activity messages = openMessages(loginToHome());
        // The settle after the tab click lets the notification page build its view; without it,
        // list(messages, 1) would throw.
        messages.findViewById(R.id.tv_tab_notification).performClick();
        host.settle(3_000);
        assertTrue(AppHost.visibleTexts(messages).toString(), AppHost.visibleTexts(messages).contains("春节活动"));
        list(messages, 1).getChildAt(0).performClick();
        Activity page = host.settle(5_000);
        assertEquals("com.torsavio.module.business.webview.WebViewActivity", page.getClass().getName());
    }

    @Test
    public void withNoMessagesTheEmptyViewShows() throws Exception {
        // Nothing is seeded, so the list is empty and the str_no_messages text has to be visible.
        Activity messages = openMessages(loginToHome());
        assertTrue(AppHost.visibleTexts(messages).toString(),
                AppHost.visibleTexts(messages).contains(messages.getString(R.string.str_no_messages)));
    }

    @Test
    public void homeMessageCardDeletesAnEventMessage() throws Exception {
        MessageRoutes.addEventMessage(host.backend, "e2", "安全提醒", "夜间行车注意安全", 0, null, false);
        Activity home = loginToHome();
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("夜间行车注意安全"));
        com.bralevex.library.MessagesFragment card = null;
        // If more than one MessagesFragment is attached, the last one found is kept.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.bralevex.library.MessagesFragment) card = (com.bralevex.library.MessagesFragment) f;
        }
        assertNotNull("home message card", card);
        RecyclerView rows = card.getView().findViewById(R.id.recyclerView);
        View close = null;
        // The search stops at the first row whose content equals the seeded text and takes that
        // row's close button.
        for (int i = 0; i < rows.getChildCount() && close == null; i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && "夜间行车注意安全".contentEquals(content.getText())) close = rows.getChildAt(i).findViewById(R.id.iv_close);
        }
        assertNotNull("close of the message row", close);
        close.performClick();
        // Up to ten one-second settles wait for the delete request, and the loop stops as soon as
        // the request is recorded.
        for (int i = 0; i < 10 && host.backend.lastRequest("POST", "app-bff/v1/message/delete") == null; i++) host.settle(1_000);
        assertNotNull("delete requested", host.backend.lastRequest("POST", "app-bff/v1/message/delete"));
        host.settle(3_000);
        // After the delete, the backend's message list is empty and home no longer shows the row's
        // text.
        assertTrue(host.backend.messages.isEmpty());
        assertTrue(!AppHost.visibleTexts(home).contains("夜间行车注意安全"));
    }

    @Test
    public void transmittedMessageIsSpokenAndShownAsNotificationThatOpensItsScreen() throws Exception {
        Activity home = loginToHome();
        // The client id has to be registered with the backend before any push is sent.
        assertNotNull("client id registered", host.backend.lastRequest("POST", "app-bff/v1/message/save/driverCid"));
        // This notice arrives while the app is in the background with showRegion 0. The next test
        // sends one in the foreground with showRegion 1 and expects no notification.
        host.moveToBackground();
        // The recorded speech is cleared first, so the check below sees only what this push spoke.
        DefaultTTSPlayer.clearSpokenTexts();
        String payload = "{\"messageNo\":\"p1\",\"title\":\"收入到账\",\"summary\":\"您有一笔收入到账\",\"showRegion\":0,"
                + "\"broadcastFlag\":1,\"broadcastText\":\"您有一笔收入到账\",\"contextType\":2,\"context\":\"1\"}";
        assertNotNull(PushManager.Companion.getInstance().sendTransmission(payload.getBytes(StandardCharsets.UTF_8), "t1"));
        host.settle(2_000);
        assertTrue(DefaultTTSPlayer.getSpokenTexts().toString(), DefaultTTSPlayer.getSpokenTexts().contains("您有一笔收入到账"));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        // Exactly one notification is posted, and its title is the payload's title.
        assertEquals(1, shown.size());
        assertEquals("收入到账", Shadows.shadowOf(shown.get(0)).getContentTitle().toString());

        // Tapping the notification opens the wallet.
        PendingIntent tap = shown.get(0).contentIntent;
        // The PendingIntent is not sent. Its saved intent is handed directly to the click
        // receiver, which then has to open the wallet.
        Intent broadcast = Shadows.shadowOf(tap).getSavedIntent();
        new com.torsavio.module.business.broadcast.NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", host.settle(5_000).getClass().getName());
    }

    @Test
    public void transmittedNoticeInTheForegroundMarksHomeWithoutANotification() throws Exception {
        Activity home = loginToHome();
        // The red tip starts hidden, so a visible tip afterwards can only come from this push.
        assertEquals(View.GONE, home.findViewById(R.id.iv_menu_icon_red_tip).getVisibility());
        String payload = "{\"messageNo\":\"p2\",\"title\":\"系统维护\",\"summary\":\"今晚系统维护\",\"showRegion\":1,\"contextType\":0}";
        assertNotNull(PushManager.Companion.getInstance().sendTransmission(payload.getBytes(StandardCharsets.UTF_8), "t2"));
        host.settle(2_000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_menu_icon_red_tip).getVisibility());
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());
    }
}
