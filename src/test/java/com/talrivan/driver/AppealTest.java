/*
 * Drives the punishment list, punishment detail, appeal form and appeal detail screens against the
 * routes in AppealRoutes and OrderHistoryRoutes. Each test seeds punishments, and sometimes trips,
 * for the approved driver. It reaches the screens through the personal centre or an ARouter path,
 * then asserts on visible texts and view state. Submissions are checked by reading back the
 * JsonObject that addPunishment returned, so the tests rely on the routes writing the submitted
 * appeal fields into that same object. host.settle follows every click that opens a screen or
 * sends a request, and its return value is taken as the activity then in front.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppealRoutes;
import stubs.server.OrderHistoryRoutes;

/** J52–J55: punishment lists (account and order tabs), punishment detail from a message, appeal create / edit, appeal detail. */
@RunWith(RobolectricTestRunner.class)
public class AppealTest extends ApprovedDriverTestBase {

    /** Logs in and opens "处置与申诉" from home's personal centre. */
    private Activity openPunishments() throws Exception {
        // The row is matched by the resource string, not a literal, so it follows the app's own
        // text for the menu item.
        Activity screen = host.loginToPersonalCentre(PHONE);
        AppHost.rowWithText(screen, screen.getString(R.string.str_punish_appeal)).performClick();
        // Returns the punishment list, which opens on its first tab.
        return host.settle(5_000);
    }

    /** Presses the button of the punishment row that shows the given reason. */
    private Activity pressRowButton(Activity screen, String reason) throws Exception {
        // The button is looked up inside the matched row. A lookup on the whole screen would
        // return the first row's button, whatever reason it shows.
        AppHost.rowWithText(screen, reason).findViewById(R.id.punish_detail_btn).performClick();
        return host.settle(5_000);
    }

    @Test
    public void accountAndOrderTabsListThePunishments() throws Exception {
        // The flag decides the tab: false lands on the first tab and true on the second, as the
        // assertions below show. Trailing strings are the order numbers listed with the
        // punishment.
        AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "多次无故取消订单", "封禁 1 天", 0);
        AppealRoutes.addPunishment(host.backend, driver, true, "订单冻结", "行程轨迹异常", "冻结订单收入", 0, "F1");
        Activity screen = openPunishments();
        assertEquals("com.bralevex.library.appeal.list.ui.NewAppealOrderListActivity", screen.getClass().getName());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("多次无故取消订单"));

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Clicking the tab's own view goes through TabLayout's listener, so the ViewPager follows.
        // The next assertion checks that it moved to page 1.
        tabs.getTabAt(1).view.performClick();
        host.settle(3_000);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("行程轨迹异常"));
        // Order punishments also show their order numbers on the row.
        assertTrue(AppHost.visibleTexts(screen).contains("F1"));
    }

    @Test
    public void punishmentOpenedFromAMessageShowsItsDetail() throws Exception {
        JsonObject p = AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "冒用他人账号", "封禁 7 天", 0);
        host.loginToHome(PHONE);
        // Navigating by route path skips the list, as opening the punishment from a message would.
        // The screen is told which punishment to load through PARAMS_ID, built from the seeded id.
        ARouter.getInstance().build("/appeal/order/detail").withString("PARAMS_ID", p.get("id").getAsString() + ":0").navigation();
        Activity screen = host.settle(5_000);
        assertEquals("com.bralevex.library.appeal.list.ui.AppealOrderDetailActivity", screen.getClass().getName());
        assertEquals("冒用他人账号", ((TextView) screen.findViewById(R.id.punish_cause)).getText().toString());
        // With no appeal on record yet, the detail button reads 申诉.
        assertEquals("申诉", ((TextView) screen.findViewById(R.id.punish_detail_btn)).getText().toString());
    }

    @Test
    public void theAppealButtonOfAPunishmentWithoutOrdersOpensTheForm() throws Exception {
        JsonObject p = AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "冒用他人账号", "封禁 7 天", 0);
        host.loginToHome(PHONE);
        ARouter.getInstance().build("/appeal/order/detail").withString("PARAMS_ID", p.get("id").getAsString() + ":0").navigation();
        // host.click clicks the view and returns the screen that settles after it.
        Activity edit = host.click(host.settle(5_000), R.id.punish_detail_btn);
        assertEquals("com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity", edit.getClass().getName());
    }

    @Test
    public void anAppealIsMadeWithCauseTripsAndText() throws Exception {
        // Two trips are seeded so the trip picker has rows. Their start places, 静安寺 and 陆家嘴, are
        // what the selection loop below matches on.
        OrderHistoryRoutes.addOrder(host.backend, driver, "F1", 6, "静安寺", "外滩", 31.22, 121.44, 31.24, 121.49, "30.00");
        OrderHistoryRoutes.addOrder(host.backend, driver, "F2", 6, "外滩", "陆家嘴", 31.24, 121.49, 31.24, 121.50, "15.00");
        JsonObject p = AppealRoutes.addPunishment(host.backend, driver, true, "订单冻结", "订单金额异常", "冻结两笔订单收入", 0, "F1", "F2");
        Activity screen = openPunishments();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        host.settle(3_000);
        Activity edit = pressRowButton(screen, "订单金额异常");
        assertEquals("com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity", edit.getClass().getName());

        edit.findViewById(R.id.select_cause).performClick();
        Activity causes = host.settle(5_000);
        // Column 1 of a CAUSES row is the text shown for the cause. The same text must then appear
        // in the form's cause field.
        AppHost.rowWithText(causes, AppealRoutes.CAUSES[1][1]).performClick();
        // Robolectric does not hand a finished activity's result back to its caller by itself, so
        // deliverResult passes the picker's result into the form.
        host.deliverResult(causes, edit);
        assertEquals(AppealRoutes.CAUSES[1][1], ((TextView) edit.findViewById(R.id.select_cause)).getText().toString());

        edit.findViewById(R.id.select_order).performClick();
        Activity trips = host.settle(5_000);
        for (String start : new String[]{"静安寺", "陆家嘴"}) {
            View row = AppHost.rowWithText(trips, start);
            // Each trip row has its own toggle. Pressing it on both rows makes two selected trips,
            // which the form sums up as 已选择2个行程.
            row.findViewById(R.id.withdrawn_btn).performClick();
        }
        trips.findViewById(R.id.commit_btn).performClick();
        host.deliverResult(trips, edit);
        assertEquals("已选择2个行程", ((TextView) edit.findViewById(R.id.select_order)).getText().toString());

        ((EditText) edit.findViewById(R.id.appeal_describe)).setText("两笔订单均为乘客要求绕路，金额正常");
        // On a successful commit the form finishes. The three fields asserted below are those the
        // route stored on the punishment object.
        edit.findViewById(R.id.commit_btn).performClick();
        host.settle(5_000);
        assertEquals("两笔订单均为乘客要求绕路，金额正常", p.get("appealContent").getAsString());
        assertEquals(2, p.get("appealOrderNoList").getAsJsonArray().size());
        assertEquals(AppealRoutes.CAUSES[1][1], p.get("appealTypeName").getAsString());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void appealDetailShowsTheStateAndReEditSendsTheChange() throws Exception {
        JsonObject p = AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "服务态度投诉", "封禁 1 天", 0);
        // Setting the appeal fields straight on the stored punishment makes it look already
        // appealed and rejected. Its row button then opens the appeal detail instead of the form.
        p.addProperty("appealId", 900);
        p.addProperty("appealState", 1);
        p.addProperty("appealStateShow", "申诉驳回");
        p.addProperty("appealTypeId", 3);
        p.addProperty("appealTypeName", "平台判定有误");
        p.addProperty("appealContent", "乘客误投诉");
        p.addProperty("auditContent", "请补充说明");
        Activity screen = openPunishments();
        Activity detail = pressRowButton(screen, "服务态度投诉");
        assertEquals("com.bralevex.library.appeal.detail.ui.AppealDetailActivity", detail.getClass().getName());
        assertEquals("申诉驳回", ((TextView) detail.findViewById(R.id.audit_status_hint)).getText().toString());
        assertEquals("乘客误投诉", ((TextView) detail.findViewById(R.id.appeal_content)).getText().toString());

        // Re-editing opens the form filled with the earlier appeal text, which the next assertions
        // confirm before changing it.
        detail.findViewById(R.id.reedit_appeal_info).performClick();
        Activity edit = host.settle(5_000);
        EditText text = edit.findViewById(R.id.appeal_describe);
        assertEquals("乘客误投诉", text.getText().toString());
        text.setText("乘客误投诉，已联系客服核实");
        edit.findViewById(R.id.commit_btn).performClick();
        host.settle(5_000);
        assertEquals("乘客误投诉，已联系客服核实", p.get("appealContent").getAsString());
        // A resubmitted appeal is stored with appealState back at 0.
        assertEquals(0, p.get("appealState").getAsInt());
    }

    @Test
    public void anAppealOfAPunishmentThatExpiredMeanwhileShowsTheExpiredDialog() throws Exception {
        // A final argument of -1 seeds an expired punishment, whose row hides its button. 0 seeds
        // an appealable one.
        AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "疲劳驾驶", "封禁 1 天", -1);
        JsonObject p = AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "超速行驶", "封禁 3 天", 0);
        Activity screen = openPunishments();
        // An expired row offers no button; pressing the appealable one opens the form.
        RecyclerView rows = (RecyclerView) OrderHistoryTest.firstOf(screen.getWindow().getDecorView(), RecyclerView.class);
        // Scrolling each row into view before the lookup makes sure it is laid out, so rowWithText
        // can find it.
        rows.scrollToPosition(1);
        host.settle(1_000);
        assertEquals(View.GONE, AppHost.rowWithText(screen, "疲劳驾驶").findViewById(R.id.punish_detail_btn).getVisibility());
        rows.scrollToPosition(0);
        host.settle(1_000);
        Activity edit = pressRowButton(screen, "超速行驶");
        // The punishment expires only after the form has opened. The app can therefore learn of it
        // from the submit alone.
        p.addProperty("punishState", -1);
        edit.findViewById(R.id.select_cause).performClick();
        Activity causes = host.settle(5_000);
        AppHost.rowWithText(causes, AppealRoutes.CAUSES[0][1]).performClick();
        host.deliverResult(causes, edit);
        ((EditText) edit.findViewById(R.id.appeal_describe)).setText("当时限速标志被遮挡");
        edit.findViewById(R.id.commit_btn).performClick();
        host.settle(5_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is searched by its text through its decor view, like any other screen.
        assertTrue(AppHost.rowWithText(dialog.getWindow().getDecorView(), "该处置已过期，无法申诉") != null);
        // No appealId on the stored punishment means the submission was not recorded.
        assertTrue(!p.has("appealId"));
    }

    @Test
    public void appealTextOverOneHundredCharactersIsCutWithAWarning() throws Exception {
        AppealRoutes.addPunishment(host.backend, driver, false, "账号封禁", "绕路投诉", "封禁 1 天", 0);
        Activity edit = pressRowButton(openPunishments(), "绕路投诉");
        EditText text = edit.findViewById(R.id.appeal_describe);
        // Exactly 100 characters fill the limit.
        text.setText("字".repeat(100));
        // The caret is placed at the end, as after typing, before one more character goes past the
        // limit.
        text.setSelection(100);
        text.getText().append("多");
        host.settle(1_000);
        assertEquals("不可超过规定字数", ShadowToast.getTextOfLatestToast());
        // The extra character is removed again, leaving the text at 100, and a toast warns about
        // it.
        assertEquals(100, text.getText().length());
    }
}
