/*
 * Exercises trip reports reached from the order list: paging the report list, filling and
 * submitting a new report with a reason, a description and a gallery picture, the form's refusals,
 * and opening an existing report. Orders and reports are seeded through OrderHistoryRoutes and
 * ReportRoutes. The tests check what the screens sent by reading the backend's recorded requests
 * and its stored reports. reportFromOrderDetail is the shared way to the report entry; it ends on
 * the edit screen or on the detail screen, depending on whether the order already has a report.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.OrderHistoryRoutes;
import stubs.server.ReportRoutes;

/** J59–J60: trip report list, create and detail, reached from the order list. */
@RunWith(RobolectricTestRunner.class)
public class TripReportTest extends ApprovedDriverTestBase {

    /** From the order list: an order's detail, its "more" menu, the trip report entry. */
    private Activity reportFromOrderDetail(String startAddr) throws Exception {
        // Each settle returns the activity in front after the click; the 更多 menu opens a dialog,
        // so the report entry is looked up in the latest dialog.
        Activity screen = OrderHistoryTest.openOrderList(host);
        AppHost.rowWithText(screen, startAddr).performClick();
        screen = host.settle(5_000);
        AppHost.rowWithText(screen, "更多").performClick();
        host.settle(1_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_order_report).performClick();
        return host.settle(5_000);
    }

    @Test
    public void reportListPagesAndOpensAReport() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "R0", 6, "龙阳路", "张江", 31.20, 121.55, 31.21, 121.60, "25.00");
        // Twenty-two reports on one order; scrolling to the end of the loaded rows must lead to a
        // request for page 2.
        for (int i = 1; i <= 22; i++) ReportRoutes.addReport(host.backend, driver, "R0", "1", "乘客要求更改目的地", "第" + i + "次报备", new JsonArray());
        Activity screen = OrderHistoryTest.openOrderList(host);
        AppHost.rowWithText(screen, "报备记录").performClick();
        screen = host.settle(5_000);
        assertEquals("com.bralevex.library.order.report.ReportListActivity", screen.getClass().getName());
        assertEquals("1", host.backend.lastRequest("GET", "app-bff/v1/workOrder/list").query.get("pageNum"));
        RecyclerView list = screen.findViewById(R.id.reportListRecycler);
        // Scrolling to the last loaded item is what makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(3_000);
        assertEquals("2", host.backend.lastRequest("GET", "app-bff/v1/workOrder/list").query.get("pageNum"));

        list.scrollToPosition(0);
        host.settle(1_000);
        // The top row must be 第22次报备, the last one seeded, so the list puts the newest report
        // first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen = host.settle(5_000);
        assertEquals("com.bralevex.library.order.report.ReportDetailActivity", screen.getClass().getName());
        assertEquals("第22次报备", ((TextView) screen.findViewById(R.id.reportDetailContent)).getText().toString());
    }

    @Test
    public void anOrderWithoutAReportIsReportedAndItsDetailShown() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "R1", 6, "世纪公园", "新天地", 31.21, 121.55, 31.22, 121.48, "41.00");
        Activity edit = reportFromOrderDetail("世纪公园");
        assertEquals("com.bralevex.library.order.report.ReportEditActivity", edit.getClass().getName());

        edit.findViewById(R.id.reportEditReasonContainer).performClick();
        Activity reasons = host.settle(5_000);
        AppHost.rowWithText(reasons, "乘客携带大件行李或宠物").performClick();
        // deliverResult hands the reasons screen's result back to the edit screen, which then
        // shows the chosen reason.
        host.deliverResult(reasons, edit);
        assertEquals("乘客携带大件行李或宠物", ((TextView) edit.findViewById(R.id.reportEditReason)).getText().toString());
        ((EditText) edit.findViewById(R.id.reportEditDesc)).setText("乘客带了一只大型犬");

        // A photo from the gallery: the grid's add slot, "从相册选择", then the system picker answers.
        ((ViewGroup) edit.findViewById(R.id.reportEditImgRecycler)).getChildAt(0).performClick();
        // pressInLatestDialog presses the entry and returns the picker it starts;
        // answerWithPicture answers it with a file in the picker's external cache folder.
        Activity picker = host.pressInLatestDialog("从相册选择");
        host.answerWithPicture(picker, new File(picker.getExternalCacheDir(), "dog.png"));
        edit.findViewById(R.id.reportEditCommit).performClick();
        Activity detail = host.settle(5_000);

        JsonObject report = host.backend.reports.get(0);
        assertEquals("R1", report.get("orderNo").getAsString());
        // The chosen reason is sent as reason id "2".
        assertEquals("2", report.get("reasonId").getAsString());
        // The stored image path is report_detail_pic/ followed by the picked file's name.
        assertEquals("report_detail_pic/dog.png", report.get("imgUrl").getAsJsonArray().get(0).getAsString());
        assertEquals("com.bralevex.library.order.report.ReportDetailActivity", detail.getClass().getName());
        assertEquals("乘客带了一只大型犬", ((TextView) detail.findViewById(R.id.reportDetailContent)).getText().toString());
        assertEquals("乘客携带大件行李或宠物", ((TextView) detail.findViewById(R.id.reportDetailReason)).getText().toString());
    }

    @Test
    public void reportFormRefusesMissingFieldsAndTextOverFiveHundredCharacters() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "R2", 6, "打浦桥", "田子坊", 31.20, 121.46, 31.21, 121.47, "12.00");
        Activity edit = reportFromOrderDetail("打浦桥");
        // With nothing filled in, submitting gives the generic missing-content toast.
        edit.findViewById(R.id.reportEditCommit).performClick();
        assertEquals("请检查是否有未填内容", ShadowToast.getTextOfLatestToast());
        EditText desc = edit.findViewById(R.id.reportEditDesc);
        desc.setText("有情况");
        edit.findViewById(R.id.reportEditCommit).performClick();
        // Once a description is present, the toast names the missing reason instead.
        assertEquals("请选择报备原因", ShadowToast.getTextOfLatestToast());

        // Fills exactly 500 characters, puts the cursor at the end and appends a 501st; the screen
        // must refuse it, keep the 500 characters and show 500/500.
        String text = "长".repeat(500);
        desc.setText(text);
        desc.setSelection(500);
        desc.getText().append("多");
        host.settle(1_000);
        assertEquals("详情描述超过字符限制", ShadowToast.getTextOfLatestToast());
        assertEquals(text, desc.getText().toString());
        assertEquals("500/500", ((TextView) edit.findViewById(R.id.reportEditDescNum)).getText().toString());
        // lastRequest returns null when no such request was recorded, so none of the refused
        // attempts submitted a report.
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/workOrder"));
    }

    @Test
    public void anOrderAlreadyReportedOpensItsReport() throws Exception {
        OrderHistoryRoutes.addOrder(host.backend, driver, "R3", 6, "曹杨路", "长风公园", 31.24, 121.41, 31.22, 121.40, "18.00");
        // R3 already has a report with reason id 3, so the entry opens that report's detail
        // instead of the form, and no POST is sent.
        ReportRoutes.addReport(host.backend, driver, "R3", "3", "乘客言语或行为不当", "乘客辱骂司机", new JsonArray());
        Activity screen = reportFromOrderDetail("曹杨路");
        assertEquals("com.bralevex.library.order.report.ReportDetailActivity", screen.getClass().getName());
        assertEquals("乘客辱骂司机", ((TextView) screen.findViewById(R.id.reportDetailContent)).getText().toString());
        assertTrue(host.backend.requests("POST", "app-bff/v1/workOrder").isEmpty());
    }
}
