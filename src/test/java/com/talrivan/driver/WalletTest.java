/*
 * Tests the wallet screens reached from home and from the personal centre: the balance, monthly
 * bills with a month picker and a type filter, the daily board, bill and withdrawal details,
 * binding an account by SMS code, and withdrawal limits. WalletRoutes seeds amounts in hundredths
 * of a yuan, and the screens show yuan, so 12_050 appears as 120.50. Pickers are driven by setting
 * NumberPicker values and calling their change listeners, and dialogs are found by a view id they
 * hold. Every click is followed by a settle that returns the activity in front.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.RecordedRequest;

import stubs.server.WalletRoutes;

/** Issue 12, J38–J44: the wallet, reached from home through the personal centre. A tall screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WalletTest extends ApprovedDriverTestBase {

    /** Logs in, opens the personal centre from home and presses its wallet item. */
    private Activity openWallet() throws Exception {
        // The wallet item is found by its string resource's text under the decor view, not by an
        // id.
        Activity screen = host.loginToPersonalCentre(PHONE);
        AppHost.rowWithText(screen.getWindow().getDecorView(), screen.getString(R.string.str_wallet)).performClick();
        return host.settle(5_000);
    }

    /** Logs in and opens the wallet with this much withdrawable and this Alipay account bound (null: none). */
    private Activity openWallet(long withdrawable, String alipay) throws Exception {
        // Seeding happens before login so that the wallet's first load already sees the balance.
        WalletRoutes.addWithdrawable(host.backend, driver, withdrawable);
        // Passing null skips binding, so the wallet shows no linked account.
        if (alipay != null) WalletRoutes.bindAccount(host.backend, driver, alipay, "张三");
        return openWallet();
    }

    private Activity clickText(View root, String text) throws Exception {
        AppHost.rowWithText(root, text).performClick();
        return host.settle(5_000);
    }

    /** Turns the picker's wheels (year, month, day, as it shows them) to the given date, as a finger would. */
    private static void turnWheels(View root, Calendar to) {
        // Wheels are collected in view-tree order and paired with YEAR, MONTH and DAY_OF_MONTH in
        // that order, so a two-wheel picker gets only year and month.
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(root, wheels);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int i = 0; i < wheels.size(); i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            // The wheel receives the Calendar field as it stands, so the month wheel gets
            // Calendar's zero-based month.
            w.setValue(to.get(fields[i]));
            // setValue alone does not call the change listener, so the listener the shadow
            // recorded is called by hand with the old and new values.
            Shadows.shadowOf(w).getOnValueChangeListener().onValueChange(w, old, to.get(fields[i]));
        }
    }

    /** The month page of the bill period picker. */
    private static View monthPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Matched by simple class name because that page class is not referenced here; the
            // first matching page is returned.
            if (pager.getChildAt(i).getClass().getSimpleName().equals("TimePickMonthlyLayout")) return pager.getChildAt(i);
        }
        throw new AssertionError("no month page");
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        // Depth-first walk: a NumberPicker is collected and its own children are not searched.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** The last shown dialog that holds a view of this id. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first and skipping dialogs no longer showing, so after a dismiss the
        // next lookup finds the live dialog.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog with " + id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletHomeShowsTheBalanceInYuan() throws Exception {
        WalletRoutes.addWithdrawable(host.backend, driver, 12_050);
        WalletRoutes.settleOrder(host.backend, driver, "O1", 3_000, System.currentTimeMillis(), true);
        Activity wallet = openWallet();
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", wallet.getClass().getName());
        // 12_050 withdrawable plus the 3_000 settled order give 15_050, shown as 150.50, of which
        // 30.00 is frozen and 120.50 withdrawable.
        assertEquals("150.50", text(wallet, R.id.tv_amount));
        assertEquals("30.00", text(wallet, R.id.tv_frozen_cash));
        assertEquals("120.50", text(wallet, R.id.tv_withdraw_cash));
        // No account is bound, so the not-linked string is shown.
        assertEquals(wallet.getString(R.string.not_linked), text(wallet, R.id.tv_alipay_account));
    }

    @Test
    public void billsOfTheMonthOfAnotherMonthAndOfOneType() throws Exception {
        long now = System.currentTimeMillis();
        // One month back from now; used both to seed last month's order and to turn the picker.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        WalletRoutes.settleOrder(host.backend, driver, "O1", 3_000, now, true);
        WalletRoutes.fine(host.backend, driver, 500, now, "服务投诉");
        // O0 falls in last month, so its +22.00 must be absent from this month's list.
        WalletRoutes.settleOrder(host.backend, driver, "O0", 2_200, lastMonth.getTimeInMillis(), true);
        Activity bills = host.click(openWallet(), R.id.ll_bill_detail);
        assertEquals("com.dorrenor.module.personmodule.WalletListActivity", bills.getClass().getName());
        List<String> shown = AppHost.rowTexts(bills, R.id.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(List.of("订单收入", "+30.00", "罚款", "-5.00")) && !shown.contains("+22.00"));
        // This month's 3_000 income and 500 fine give totals of 30.00 and 5.00.
        assertEquals("收入 30.00元", text(bills, R.id.tv_income_money));
        assertEquals("支出 5.00元", text(bills, R.id.tv_remain_money));

        // The month picker: last month's bills.
        host.click(bills, R.id.tv_select_month);
        Dialog picker = dialogWith(R.id.tv_confirm);
        // The picker's pager holds several pages; only the month page's wheels are turned.
        turnWheels(monthPage(picker.findViewById(R.id.view_pager)), lastMonth);
        picker.findViewById(R.id.tv_confirm).performClick();
        host.settle(5_000);
        // The label adds one to Calendar.MONTH because Calendar counts months from 0.
        assertEquals((lastMonth.get(Calendar.MONTH) + 1) + "月", text(bills, R.id.tv_select_month));
        shown = AppHost.rowTexts(bills, R.id.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(List.of("订单收入", "+22.00")) && !shown.contains("+30.00"));

        // Back to this month, then the filter: only fines.
        host.click(bills, R.id.tv_select_month);
        picker = dialogWith(R.id.tv_confirm);
        // Turning back to the current month first means the fine filter runs on the month that
        // holds the fine.
        turnWheels(monthPage(picker.findViewById(R.id.view_pager)), Calendar.getInstance());
        picker.findViewById(R.id.tv_confirm).performClick();
        host.settle(5_000);
        clickText(bills.getWindow().getDecorView(), "筛选");
        // The filter is a PopupWindow, not a dialog, so it is read from the application shadow's
        // latest popup.
        PopupWindow filter = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(filter.getContentView().findViewById(R.id.rv_outlay_filter), "罚款");
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        host.settle(5_000);
        RecordedRequest last = host.backend.lastRequest("POST", "app-bff/v1/accounts/getTransactionsList");
        // typeId is sent as a JSON array holding only the fine type.
        assertEquals("[" + WalletRoutes.TYPE_FINE + "]", last.json().getAsJsonObject().get("typeId").toString());
        shown = AppHost.rowTexts(bills, R.id.recyclerView);
        assertTrue(shown.toString(), shown.contains("-5.00") && !shown.contains("+30.00"));
    }

    @Test
    public void dailyBoardTotalsTheChosenDay() throws Exception {
        long now = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls the month back as well when today is the first of a month.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        WalletRoutes.settleOrder(host.backend, driver, "O1", 3_000, now, true);
        // O2 is seeded with false and appears as 15.00 unpaid, while O1's 30.00 is income: 2
        // orders totalling 45.00 today.
        WalletRoutes.settleOrder(host.backend, driver, "O2", 1_500, now, false);
        WalletRoutes.settleOrder(host.backend, driver, "O0", 2_200, yesterday.getTimeInMillis(), true);
        Activity home = host.loginToHome(PHONE);
        Activity board = host.click(home, R.id.tv_today_order_amount);
        assertEquals("com.dorrenor.module.personmodule.BillDailyActivity", board.getClass().getName());
        assertEquals("共2单", text(board, R.id.count_tv));
        assertEquals("30.00", text(board, R.id.income_tv));
        assertEquals("15.00", text(board, R.id.unpay_tv));
        assertEquals("45.00", text(board, R.id.tv_bill_amount));

        host.click(board, R.id.tv_select_month);
        Dialog picker = dialogWith(R.id.tv_confirm);
        // The daily picker's wheels sit directly in daily_picker_layout, so no page lookup is
        // needed.
        turnWheels(picker.findViewById(R.id.daily_picker_layout), yesterday);
        picker.findViewById(R.id.tv_confirm).performClick();
        host.settle(5_000);
        assertEquals("共1单", text(board, R.id.count_tv));
        // Only O0 falls on yesterday, so the board shows one order and 22.00.
        assertEquals("22.00", text(board, R.id.tv_bill_amount));
        assertEquals((yesterday.get(Calendar.MONTH) + 1) + "月" + yesterday.get(Calendar.DAY_OF_MONTH) + "日", text(board, R.id.tv_select_month));
    }

    @Test
    public void aBillOfTheDailyBoardOpensItsDetail() throws Exception {
        WalletRoutes.settleOrder(host.backend, driver, "O1", 3_000, System.currentTimeMillis(), true);
        Activity board = host.click(host.loginToHome(PHONE), R.id.tv_today_order_amount);
        // Clicks the row whose text is 订单收入 inside the bill list.
        Activity detail = clickText(board.findViewById(R.id.bill_recycler), "订单收入");
        assertEquals("com.dorrenor.module.personmodule.WalletDetailActivity", detail.getClass().getName());
    }

    @Test
    public void aBillOpensItsDetail() throws Exception {
        WalletRoutes.fine(host.backend, driver, 500, System.currentTimeMillis(), "服务投诉");
        Activity bills = host.click(openWallet(), R.id.ll_bill_detail);
        Activity detail = clickText(bills.findViewById(R.id.recyclerView), "罚款");
        assertEquals("com.dorrenor.module.personmodule.WalletDetailActivity", detail.getClass().getName());
        List<String> texts = AppHost.visibleTexts(detail);
        // The fine's detail must show the expense heading, -5.00, the success status, the type and
        // the reason given when it was seeded.
        assertTrue(texts.toString(), texts.containsAll(List.of("支出明细", "-5.00", "交易成功", "罚款", "服务投诉")));
    }

    @Test
    public void bindingAlipayBySmsCodeShowsItMaskedOnTheWallet() throws Exception {
        Activity bind = host.click(openWallet(), R.id.ll_alipay_account);
        assertEquals("com.dorrenor.module.personmodule.BindAliPayActivity", bind.getClass().getName());
        // An agreement dialog shows first, and its agree button is pressed before the form is
        // filled.
        dialogWith(R.id.tv_content).findViewById(R.id.tv_agree).performClick();
        ((EditText) bind.findViewById(R.id.et_alipay_account)).setText("13900001111");
        ((EditText) bind.findViewById(R.id.et_new_alipay_account)).setText("张三");
        host.click(bind, R.id.btn_submit);
        // Submitting must send a verify_code request of type 3; on failure, the message lists
        // every recorded request.
        assertEquals(host.backend.requests().toString(), "3", host.backend.lastRequest("POST", "app-bff/v1/login/verify_code").field("type"));
        Dialog codeDialog = dialogWith(R.id.verificationCodeInput);
        ViewGroup boxes = codeDialog.findViewById(R.id.verificationCodeInput);
        String code = host.backend.lastCode(PHONE);
        // Each digit goes into its own box; filling the last box submits the code with no further
        // click, after which the wallet is in front.
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        Activity wallet = host.settle(5_000);
        assertEquals("com.dorrenor.module.personmodule.WalletHomeActivity", wallet.getClass().getName());
        // The bound account is shown in groups of 3, 4 and 4 digits separated by spaces.
        assertEquals("139 0000 1111", text(wallet, R.id.tv_alipay_account));
    }

    @Test
    public void withdrawingLowersTheBalanceAndOpensTheRecord() throws Exception {
        // 20_000 withdrawable is 200.00; withdrawing 50 must leave 150.00.
        Activity wallet = openWallet(20_000, "13900001111");
        Activity withdraw = host.click(wallet, R.id.btn_withdraw);
        assertEquals("com.dorrenor.module.personmodule.WithdrawActivity", withdraw.getClass().getName());
        ((EditText) withdraw.findViewById(R.id.et_withdraw_cash_amount)).setText("50");
        host.click(withdraw, R.id.btn_submit);
        // A confirmation dialog shows the amount, and its positive button sends the withdrawal.
        dialogWith(R.id.tv_withdraw_amount).findViewById(R.id.ll_positive).performClick();
        Activity detail = host.settle(5_000);
        assertEquals("com.dorrenor.module.personmodule.WithdrawDetailActivity", detail.getClass().getName());
        assertEquals("处理中", text(detail, R.id.tv_status));
        assertEquals("50.00", text(detail, R.id.tv_amount));
        Activity back = host.click(detail, R.id.btn_complete);
        assertEquals("150.00", text(back, R.id.tv_withdraw_cash));
    }

    @Test
    public void withdrawRecordsPageAndOpenTheirDetail() throws Exception {
        Activity withdraw = host.click(openWallet(200_000, "13900001111"), R.id.btn_withdraw);
        // The records are seeded after the withdraw screen opens but before the records screen, so
        // the records screen's first load sees all 12 of 1_000 each.
        WalletRoutes.recordWithdrawals(host.backend, driver, 12, 1_000);
        Activity records = clickText(withdraw.getWindow().getDecorView(), "提现记录");
        assertEquals("com.dorrenor.module.personmodule.WithdrawListActivity", records.getClass().getName());
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The first page (10) fills the tall screen, so its load-more footer shows and asks for page 2.
        List<RecordedRequest> pages = host.backend.requests("GET", "app-bff/v1/accounts/getExtractList");
        assertEquals("1", pages.get(0).query.get("pageNum"));
        assertEquals("2", pages.get(1).query.get("pageNum"));
        // Both pages end up in the adapter: 10 from page 1 plus 2 from page 2 make 12.
        assertEquals(12, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Each record is 1_000, shown as 10.00, and the first row with that text is opened.
        Activity detail = clickText(list, "10.00");
        assertEquals("com.dorrenor.module.personmodule.WithdrawDetailActivity", detail.getClass().getName());
        assertEquals("10.00", text(detail, R.id.tv_amount));
    }

    @Test
    public void withdrawOverTheWithdrawableOrUnderTheMinimumIsRefused() throws Exception {
        Activity withdraw = host.click(openWallet(20_000, "13900001111"), R.id.btn_withdraw);
        EditText amount = withdraw.findViewById(R.id.et_withdraw_cash_amount);
        // 300 is more than the 200.00 withdrawable, so the balance warning is shown.
        amount.setText("300");
        host.click(withdraw, R.id.btn_submit);
        assertEquals("可提现余额不足", ((TextView) dialogWith(R.id.tv_withdraw_warning).findViewById(R.id.tv_withdraw_warning)).getText().toString());
        // Dismissing is needed so that the next dialogWith call finds the new warning, since it
        // skips dialogs that are no longer showing.
        dialogWith(R.id.tv_withdraw_warning).dismiss();
        // 0.5 is below the 1.00 minimum, so the minimum warning is shown.
        amount.setText("0.5");
        host.click(withdraw, R.id.btn_submit);
        assertEquals("提现额度最低1.00元", ((TextView) dialogWith(R.id.tv_withdraw_warning).findViewById(R.id.tv_withdraw_warning)).getText().toString());
        // Neither refused attempt sent an extract request, and canDraw is still the seeded 20000.
        assertEquals(null, host.backend.lastRequest("POST", "app-bff/v1/accounts/extract"));
        assertEquals("20000", WalletRoutes.wallet(host.backend, driver).get("canDraw").getAsString());
    }

    @Test
    public void aWrongCodeLeavesTheAccountUnboundAndTheDriverLoggedIn() throws Exception {
        Activity bind = host.click(openWallet(), R.id.ll_alipay_account);
        dialogWith(R.id.tv_content).findViewById(R.id.tv_agree).performClick();
        ((EditText) bind.findViewById(R.id.et_alipay_account)).setText("13900001111");
        ((EditText) bind.findViewById(R.id.et_new_alipay_account)).setText("张三");
        host.click(bind, R.id.btn_submit);
        ViewGroup boxes = dialogWith(R.id.verificationCodeInput).findViewById(R.id.verificationCodeInput);
        // Always differs from the real code: 1111 if the real code is 0000, otherwise 0000.
        String wrong = host.backend.lastCode(PHONE).equals("0000") ? "1111" : "0000";
        for (int i = 0; i < wrong.length(); i++) ((TextView) boxes.getChildAt(i)).setText(wrong.substring(i, i + 1));
        // After the wrong code, the bind screen is still in front.
        assertEquals("com.dorrenor.module.personmodule.BindAliPayActivity", host.settle(5_000).getClass().getName());
        assertEquals(false, WalletRoutes.wallet(host.backend, driver).has("alipayLoginId"));
        // The cached token still equals the driver's, so the failed code did not log the driver
        // out.
        assertEquals(driver.token, com.bralevex.library.baselibrary.cache.UserCacheModel.Companion.getInstance().getUser().getToken());
    }
}
