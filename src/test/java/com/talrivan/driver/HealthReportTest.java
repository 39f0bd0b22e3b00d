/*
 * Fills in and submits the driver's health report from the personal centre under Robolectric. It
 * then checks the report stored in the stub backend and the result, detail and refusal screens.
 * setUp tells the backend which fields the rule asks for before any screen opens. openReport and
 * fillAndSubmit build on the logged-in host from ApprovedDriverTestBase, and later screens are
 * reached again through reopenFromThePersonalCentre. Bottom sheets and pickers are driven by
 * finding text in the latest shown dialog's view tree.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.covid.view.CovidReportEditItemView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.HealthRoutes;

/** Health reports (J56–J58): from the personal centre's menu, as a logged-in approved driver. */
@RunWith(RobolectricTestRunner.class)
public class HealthReportTest extends ApprovedDriverTestBase {
    /**
     * This is the prefix of the health screens' class names, which the assertions compare with
     * getClass().getName().
     */
    private static final String PKG = "com.bralevex.library.covid.";

    @Before
    public void setUp() throws Exception {
        // The rule asks for the mask photo, the address (region picker), its detail and the nucleic acid date.
        HealthRoutes.ask(host.backend, "maskPhoto", 1);
        HealthRoutes.ask(host.backend, "contactAddress", 1);
        HealthRoutes.ask(host.backend, "detailedAddress", 1);
        HealthRoutes.ask(host.backend, "nucleicAcidDate", 0);
    }

    /**
     * A depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given one, or null. contentEquals compares characters, so styled text
     * also matches.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the entry with the text in the dialog shown last (bottom sheets, pickers). */
    private Activity pressInDialog(String text) throws Exception {
        View v = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return host.settle(3_000);
    }

    /** Home, the account icon, the personal centre's health report entry (added once the rule is enabled). */
    private Activity openReport() throws Exception {
        Activity screen = host.loginToPersonalCentre(PHONE);
        RecyclerView menu = screen.findViewById(R.id.rvFunctions);
        // The health entry is the list's last row, so the list is scrolled to its end and laid out
        // to bind that row before clickText looks for it.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        host.frame();
        return host.clickText(screen, screen.getString(R.string.str_health_report));
    }

    /**
     * Sets text straight on the item's edit field; no key events are sent.
     */
    private static void type(Activity screen, int item, String text) {
        ((CovidReportEditItemView) screen.findViewById(item)).getEdit().setText(text);
    }

    /** Fills the form the rule asks for with the temperature given, and presses submit. */
    private Activity fillAndSubmit(String temperature) throws Exception {
        Activity screen = openReport();
        assertEquals(PKG + "CovidReportEdit", screen.getClass().getName());
        // Only the fields the rule asks for (and the temperature) are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.covidReportEditPhoto).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.covidReportEditAddress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.covidReportEditHealthCode).getVisibility());
        type(screen, R.id.covidReportEditTemperature, temperature);
        // The mask photo from the gallery: uploaded, then the face check keeps it.
        ViewGroup grid = screen.findViewById(R.id.covidReportEditPhoto).findViewById(R.id.covidReportCameraItemRecycler);
        // The first cell of the photo grid opens the source choice sheet.
        grid.getChildAt(0).performClick();
        screen = pressInDialog("从相册选择");
        // answerWithPicture returns a file named face.png, which the stored report later refers to
        // as report_pic/face.png.
        screen = host.answerWithPicture(screen, new File(screen.getExternalCacheDir(), "face.png"));
        assertEquals(PKG + "CovidReportEdit", screen.getClass().getName());
        // The four-level region picker: its first entries, confirmed.
        screen = host.click(screen, R.id.covidReportEditAddress);
        // Confirming without scrolling keeps the first entry of each of the picker's four levels.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        screen = host.settle(3_000);
        type(screen, R.id.covidReportEditAddressDetail, "3号楼101");
        // The date picker opens on today; confirmed.
        screen = host.click(screen, R.id.covidReportEditDocumentDate);
        // The date picker's confirm keeps the date it opened on, which is today.
        pressInDialog(screen.getString(R.string.btn_confirm));
        // Returns whatever screen is on top after submit: the finish screen for an accepted
        // report, or the edit screen when it is refused.
        return host.click(screen, R.id.covidReportEditCommit);
    }

    @Test
    public void j56_theRuleDrivenFormIsFilledAndStoredWithThePickedRegion() throws Exception {
        Activity screen = fillAndSubmit("36.5");
        assertEquals(PKG + "CovidReportFinishActivity", screen.getClass().getName());
        // One submit must produce exactly one stored report.
        List<JsonObject> reports = HealthRoutes.reports(host.backend);
        assertEquals(1, reports.size());
        JsonObject r = reports.get(0);
        assertEquals("36.5", r.get("temperature").getAsString());
        assertEquals("report_pic/face.png", r.get("maskPhoto").getAsString());
        // contactAddress is the four picked levels joined together, while street holds the last
        // level alone.
        assertEquals("北京市北京市东城区东华门街道", r.get("contactAddress").getAsString());
        assertEquals("东华门街道", r.get("street").getAsString());
        assertEquals("3号楼101", r.get("detailedAddress").getAsString());
        // Compared with today's date formatted the same way in the device's default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), r.get("nucleicAcidDate").getAsString());
        // A first report opened without EXTRA_REPORT_TYPE sends no type (its injector sets null).
        assertTrue(r.toString(), !r.has("type"));
    }

    /** A driver with no earlier report (the backend finds none to prefill from) picks the region from the address row. */
    @Test
    public void withNoEarlierReportTheAddressRowOpensTheRegionPicker() throws Exception {
        // The prefill lookup answers not found, so the form has no earlier address to start from.
        host.backend.route("GET", "app-bff/v1/drivers/health/queryBefor", c -> {
            throw new BackendServer.ApiError(BackendServer.CODE_NOT_FOUND, "申报不存在");
        });
        Activity screen = host.click(openReport(), R.id.covidReportEditAddress);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        screen = host.settle(3_000);
        // After the confirm, the address row shows the picker's first entries joined.
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("北京市北京市东城区东华门街道"));
    }

    @Test
    public void j57_theResultShowsTheStateOfTheReport() throws Exception {
        Activity screen = fillAndSubmit("36.5");
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("申报已提交"));
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("您的健康申报正在审核中，请耐心等待"));
        // No complaints left: no complain button.
        assertEquals(View.GONE, screen.findViewById(R.id.complain).getVisibility());
    }

    /** From the result screen back home, the account icon, the health report entry again. */
    private Activity reopenFromThePersonalCentre(Activity screen) throws Exception {
        screen = host.click(screen, R.id.goToHomePage);
        screen = host.click(screen, R.id.iv_navigation_icon);
        RecyclerView menu = screen.findViewById(R.id.rvFunctions);
        // Same scroll-then-frame step as in openReport, because the entry is the list's last row.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        host.frame();
        screen = host.clickText(screen, screen.getString(R.string.str_health_report));
        return host.settle(5_000);
    }

    @Test
    public void aPassedReportOpensTheResultFromThePersonalCentre() throws Exception {
        Activity screen = fillAndSubmit("36.5");
        // The backend marks H1 as reviewed with 1 and no remark before the driver reopens the
        // report.
        HealthRoutes.review(host.backend, "H1", 1, null);
        screen = reopenFromThePersonalCentre(screen);
        // The failure message adds the latest toast and the screen, showing where the reopen ended
        // up instead.
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + screen, PKG + "CovidReportFinishActivity", screen.getClass().getName());
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("申报成功"));
    }

    @Test
    public void aFailedReportOpensTheResultWithTheRemarkFromThePersonalCentre() throws Exception {
        Activity screen = fillAndSubmit("36.5");
        // Reviewed with 2 and a remark, which must appear on the reopened screen.
        HealthRoutes.review(host.backend, "H1", 2, "口罩佩戴不规范");
        screen = reopenFromThePersonalCentre(screen);
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("口罩佩戴不规范"));
    }

    @Test
    public void j58_theDetailShowsWhatWasSent() throws Exception {
        // goToDetail on the finish screen opens the detail of the report just sent.
        Activity screen = host.click(fillAndSubmit("36.5"), R.id.goToDetail);
        assertEquals(PKG + "CovidReportDetail", screen.getClass().getName());
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("36.5"));
        assertTrue(texts.toString(), texts.contains("北京市北京市东城区东华门街道"));
        assertTrue(texts.toString(), texts.contains("3号楼101"));
        // As in the form, the detail hides the health code row that the rule does not ask for.
        assertEquals(View.GONE, screen.findViewById(R.id.covidReportDetailHealthCode).getVisibility());
    }

    @Test
    public void aTemperatureOf34BlocksSubmission() throws Exception {
        // The temperature 34 is refused, so submit leaves the driver on the edit screen with a
        // toast.
        Activity screen = fillAndSubmit("34");
        assertEquals(PKG + "CovidReportEdit", screen.getClass().getName());
        assertEquals("您的体温异常，今日无法出车，请再次确认", ShadowToast.getTextOfLatestToast());
        // No insert request reached the backend, so the refusal happens in the app before anything
        // is sent.
        assertEquals(0, host.backend.requests("POST", "app-bff/v1/drivers/health/insert").size());
    }
}
