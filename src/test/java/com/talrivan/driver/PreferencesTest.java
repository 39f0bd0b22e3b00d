/*
 * Robolectric tests drive the driver app's order-preference screens through the shared host from
 * the base class. Each test logs in, moves between screens by clicks and lets the looper run with
 * settle. It then checks both the views and the JSON requests the fake backend recorded. setUp
 * seeds the person routes with three order modes, the third holding two child modes, before any
 * screen loads them. Dialogs, toasts, location and the package manager are read or changed through
 * Robolectric shadows, so each check depends on the screen having settled first.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.HomeRoutes;
import stubs.server.PersonRoutes;

/** Order preferences (J34–J37), as a logged-in approved driver from home. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends ApprovedDriverTestBase {
    /**
     * Prefix joined to a simple class name and compared with getClass().getName(), so screens of
     * the person module are recognised without importing their classes.
     */
    private static final String PKG = "com.dorrenor.module.personmodule.";
    /**
     * Bound to the backend in setUp; tests read what was saved through its maps, keyed by the
     * driver's uid.
     */
    private PersonRoutes person;

    @Before
    public void setUp() throws Exception {
        // Rows on the mode screen follow this order: row 0, 1 and 2 are the three top-level
        // entries, and the two nested entries fill the third row's child list. The appointment
        // entry differs only in its fourth flag and a hint, and the locked-switch test expects
        // that hint in a dialog.
        person = PersonRoutes.of(host.backend);
        person.setModes(PHONE,
                PersonRoutes.order("REAL_TIME", "实时单", true, true, null),
                PersonRoutes.order("APPOINTMENT", "预约单", true, false, "预约单由平台统一派单"),
                PersonRoutes.order("CONVENIENCE", "顺路单", true, true, null,
                        PersonRoutes.order("REAL_TIME_PRICE", "区域顺路单", true, true, null),
                        PersonRoutes.order("HOME_ORDER", "回家顺路单", true, true, null)));
    }

    private Activity modeSetting() throws Exception {
        // The class-name check fails here if the left button leads elsewhere, instead of failing
        // later on a missing view id.
        Activity screen = host.click(host.loginToHome(PHONE), R.id.btn_left);
        assertEquals(PKG + "ModeSettingActivity", screen.getClass().getName());
        return screen;
    }

    private Activity settings() throws Exception {
        Activity screen = host.loginToPersonalCentre(PHONE);
        // Shared entry to the settings screen, used by the time-period and navigation tests.
        return host.clickText(screen, screen.getString(R.string.str_setting));
    }

    /** The laid-out row of a list on the screen. */
    private View row(Activity screen, int recyclerId, int index) throws Exception {
        // frame runs first so the list has laid out rows. getChildAt counts attached child views,
        // which match adapter positions only while the list is scrolled to its top.
        host.frame();
        return ((RecyclerView) screen.findViewById(recyclerId)).getChildAt(index);
    }

    /** The shown dialog (latest first) that holds the view with this id. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest entry backwards, and the isShowing check skips any listed dialog
        // that is no longer on screen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        // Fails the test with the wanted id rather than with a null pointer later.
        throw new AssertionError("no dialog shows view " + id);
    }

    private static JsonObject sentOrder(JsonArray orders, int i) {
        return orders.get(i).getAsJsonObject();
    }

    private static <T extends View> List<T> views(View root, Class<T> type, List<T> out) {
        // Pre-order, depth-first: the root is checked before its children, so get(0) is the first
        // match in tree order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    /** Turns the picker's hour and minute wheels as a finger would, then confirms. */
    private Activity pickTime(int hour, int minute) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the time dialog to be the latest dialog and its hour wheel to come before its
        // minute wheel in tree order.
        List<NumberPicker> wheels = views(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        turn(wheels.get(0), hour);
        turn(wheels.get(1), minute);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return host.settle(2_000);
    }

    private static void turn(NumberPicker wheel, int value) {
        // The old value is read before setValue so the listener is told the real previous value.
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue does not notify the listener, so it is called by hand as a
        // finger's turn would.
        Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** J34: switching an order type off warns, then saves the whole setting in the stand-in. */
    @Test
    public void switchingOrderTypeOffSavesWholeSetting() throws Exception {
        Activity modes = modeSetting();
        // Row 0 is the first seeded entry, which starts switched on.
        assertEquals("实时单", ((TextView) row(modes, R.id.mode_recycler, 0).findViewById(R.id.filter_order_tv)).getText().toString());
        CompoundButton realTime = row(modes, R.id.mode_recycler, 0).findViewById(R.id.switch_filter_order_tv);
        assertTrue(realTime.isChecked());
        realTime.performClick();
        // Waits long enough for the warning dialog, the save and the reload to run.
        host.settle(3_000);
        assertEquals("不接实时单，请谨慎选择",
                ((TextView) dialogWith(R.id.tv_mode_setting_hint).findViewById(R.id.tv_mode_setting_hint)).getText().toString());
        JsonArray sent = host.backend.lastRequest("POST", "app-bff/v4/drivers/put/screen").json().getAsJsonObject().getAsJsonArray("filterOrders");
        // Three entries means the whole top-level list is sent, not only the changed one; the
        // child modes add no entries of their own.
        assertEquals(3, sent.size());
        assertFalse(sentOrder(sent, 0).get("enable").getAsBoolean());
        assertTrue(sentOrder(sent, 1).get("enable").getAsBoolean());
        assertFalse(person.modes.get(driver.uid).get(0).getAsJsonObject().get("enable").getAsBoolean());
        // Two GETs: one when the screen opened and one after the save.
        assertEquals(2, host.backend.requests("GET", "app-bff/v4/drivers/screen").size()); // reloaded after the save
    }

    /** J34 gate: a switch the platform locks shows its reason when touched, stays on, and nothing is saved. */
    @Test
    public void lockedOrderTypeShowsReasonAndStaysOn() throws Exception {
        Activity modes = modeSetting();
        CompoundButton appointment = row(modes, R.id.mode_recycler, 1).findViewById(R.id.switch_filter_order_tv);
        // A real down/up pair at (10,10), 10 ms apart, goes through the switch's touch handling;
        // performClick would call the click path directly.
        appointment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        appointment.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle(2_000);
        assertEquals("预约单由平台统一派单",
                ((TextView) dialogWith(R.id.tv_mode_setting_hint).findViewById(R.id.tv_mode_setting_hint)).getText().toString());
        assertTrue(appointment.isChecked());
        // Null means no save request was recorded at all.
        assertNull(host.backend.lastRequest("POST", "app-bff/v4/drivers/put/screen"));
    }

    /** J35: the region row opens the map with the stand-in's fences; choosing two and confirming saves their ids. */
    @Test
    public void regionScreenDrawsFencesAndSavesTwoChosen() throws Exception {
        // Three fences with three points each, so the map should draw one polygon per fence.
        person.addRegion(501, "人民广场", "310100", "上海市", "31.23,121.47;31.24,121.48;31.22,121.48");
        person.addRegion(502, "陆家嘴", "310100", "上海市", "31.23,121.50;31.24,121.51;31.22,121.51");
        person.addRegion(503, "虹桥", "310100", "上海市", "31.19,121.32;31.20,121.33;31.18,121.33");
        AppHost.allowLocation();
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Location permission and the network provider are turned on before the region screen
        // opens.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity modes = modeSetting();
        View convenience = row(modes, R.id.mode_recycler, 2);
        // The first child row of the third mode is the first nested entry from setUp.
        View regionRow = ((RecyclerView) convenience.findViewById(R.id.mode_child_recycler)).getChildAt(0);
        assertEquals("区域顺路单", text(regionRow, R.id.child_order_tv));
        regionRow.findViewById(R.id.way_layout).performClick();
        Activity region = host.settle(5_000);
        assertEquals(PKG + "RegionOrderActivity", region.getClass().getName());
        MapView map = views(region.getWindow().getDecorView(), MapView.class, new ArrayList<>()).get(0);
        assertEquals(3, map.getMap().getPolygons().size());
        // Rows 0 and 2 carry ids 501 and 503, which the set check below expects.
        row(region, R.id.region_recycler, 0).performClick();
        row(region, R.id.region_recycler, 2).performClick();
        host.settle(2_000);
        host.click(region, R.id.btn_confirm);
        JsonArray ids = host.backend.lastRequest("POST", "app-bff/v1/regionDispatch/chooseRegions").json().getAsJsonObject().getAsJsonArray("fenceIds");
        assertEquals(2, ids.size());
        assertEquals(java.util.Set.of(501L, 503L), person.chosenRegions.get(driver.uid));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A confirmed save closes the region screen.
        assertTrue(region.isFinishing());
    }

    private Activity timePeriods() throws Exception {
        // Reached through account security; the home-address row opens the time-period screen, as
        // the class-name check confirms.
        Activity account = host.click(settings(), R.id.ll_account_security);
        Activity screen = host.click(account, R.id.ll_home_address);
        assertEquals(PKG + "DriverTimePeriodSetActivity", screen.getClass().getName());
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** J36: a home address found by POI search and two work periods are saved in the stand-in. */
    @Test
    public void homeAddressAndTwoWorkPeriodsAreSaved() throws Exception {
        // Registers the one POI that the address search can return for the query typed below.
        TencentSearch.addPoi("上海市", "人民广场地铁站", "黄浦区人民大道", 31.2335, 121.4757);
        Activity periods = timePeriods();
        Activity search = host.click(periods, R.id.update_tv);
        assertEquals(PKG + "DriverAddressSetActivity", search.getClass().getName());
        ((EditText) search.findViewById(R.id.address_tv)).setText("人民广场");
        // Typing starts the search; the wait lets its result fill the list, whose row 0 is that
        // POI.
        host.settle(3_000);
        row(search, R.id.recycler_view, 0).performClick();
        // Picking a result returns to the period screen with the address filled in.
        assertEquals(periods, host.back(search));
        assertEquals("人民广场地铁站", ((TextView) periods.findViewById(R.id.address_tv)).getText().toString());

        row(periods, R.id.recycler_view, 0).findViewById(R.id.start_layout).performClick();
        pickTime(8, 0);
        row(periods, R.id.recycler_view, 0).findViewById(R.id.end_layout).performClick();
        pickTime(12, 0);
        // The operate button adds a second period row, which the next steps fill as row 1.
        row(periods, R.id.recycler_view, 0).findViewById(R.id.operate_tv).performClick();
        host.settle(2_000);
        row(periods, R.id.recycler_view, 1).findViewById(R.id.start_layout).performClick();
        pickTime(14, 30);
        row(periods, R.id.recycler_view, 1).findViewById(R.id.end_layout).performClick();
        pickTime(18, 0);
        assertEquals("14:30", text(row(periods, R.id.recycler_view, 1), R.id.start_tv));
        host.click(periods, R.id.save_btn);

        // Read from what the routes stored, so this checks the saved body rather than the screen.
        JsonObject saved = person.convenience.get(driver.uid);
        assertEquals("人民广场地铁站", saved.get("convenienceAddr").getAsString());
        assertEquals(31.2335, saved.get("convenienceLat").getAsDouble(), 1e-6);
        JsonArray sentPeriods = saved.getAsJsonArray("periods");
        assertEquals(2, sentPeriods.size());
        // Two periods, 08:00–12:00 and 14:30–18:00; only the outer ends are checked here.
        assertEquals("08:00", sentPeriods.get(0).getAsJsonObject().get("periodStart").getAsString());
        assertEquals("18:00", sentPeriods.get(1).getAsJsonObject().get("periodEnd").getAsString());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** J36 gates: an end before the start is refused and cleared; without an address nothing is saved. */
    @Test
    public void periodEndingBeforeItStartsIsRefusedAndAddressIsRequired() throws Exception {
        Activity periods = timePeriods();
        row(periods, R.id.recycler_view, 0).findViewById(R.id.start_layout).performClick();
        // A start of 18:00 and then an end of 09:00 is refused: the start stays and the end falls
        // back to its placeholder text.
        pickTime(18, 0);
        row(periods, R.id.recycler_view, 0).findViewById(R.id.end_layout).performClick();
        pickTime(9, 0);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("18:00", text(row(periods, R.id.recycler_view, 0), R.id.start_tv));
        assertEquals("结束时间", text(row(periods, R.id.recycler_view, 0), R.id.end_tv));
        // Saving without an address shows a toast and sends no request.
        host.click(periods, R.id.save_btn);
        assertEquals("请先设置顺路地址", ShadowToast.getTextOfLatestToast());
        assertNull(host.backend.lastRequest("POST", "app-bff/v1/driver/convenience/save"));
    }

    private Activity openNavigation(Activity settings) throws Exception {
        Activity nav = host.click(settings, R.id.ll_nav_setting);
        assertEquals(PKG + "NavigateSettingActivity", nav.getClass().getName());
        return nav;
    }

    /** Taps the app in the navigation chooser (opened from the subtitle) and lets the app run. */
    private Activity choose(Activity nav, String current, String app) throws Exception {
        // The subtitle shows the current app; tapping it opens the chooser dialog.
        host.clickText(nav, current);
        ListView list = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Item views are built straight from the adapter rather than read from the laid-out
            // list. performItemClick is given that view with position and id both i, and the loop
            // clicks every item whose text matches.
            View item = list.getAdapter().getView(i, null, list);
            if (app.equals(((TextView) item.findViewById(R.id.navText)).getText().toString())) list.performItemClick(item, i, i);
        }
        return host.settle(2_000);
    }

    /** J37: only an installed map app can be chosen; the choice and the switches are read back after reopening. */
    @Test
    public void navigationSettingsKeepInstalledAppAndSwitches() throws Exception {
        Activity settings = settings();
        Activity nav = openNavigation(settings);
        String inside = nav.getString(R.string.str_nav_default);
        String gaode = nav.getString(R.string.str_nav_gd);
        // The first pick fails because no package is yet installed for that app.
        choose(nav, inside, gaode);
        assertEquals(nav.getString(R.string.str_map_application_uninstalled),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registers the package with the shadow package manager so the app counts as installed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // Clears every shown dialog so the next latest-dialog lookup finds the chooser.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        // The subtitle still shows the default, since the refused pick changed nothing.
        choose(nav, nav.getString(R.string.str_nav_default), gaode);
        ((CompoundButton) nav.findViewById(R.id.auto_nav_switch)).performClick();
        ((CompoundButton) nav.findViewById(R.id.tt_switch)).performClick();
        host.back(nav);

        // Reopened from the same settings screen, so the values must come from what was stored,
        // not from the old screen's views.
        nav = openNavigation(settings);
        assertTrue(AppHost.visibleTexts(nav).toString(), AppHost.visibleTexts(nav).contains(gaode));
        // After one click each, auto-navigation is on and the other switch is off, so they started
        // off and on.
        assertTrue(((CompoundButton) nav.findViewById(R.id.auto_nav_switch)).isChecked());
        assertFalse(((CompoundButton) nav.findViewById(R.id.tt_switch)).isChecked());
    }

    /** J37 gate: where the driver's city allows no other navigation app, the chooser is hidden. */
    @Test
    public void cityWithoutOtherNavigationHidesChooser() throws Exception {
        // The backend answers that this city allows no other navigation app.
        HomeRoutes.allowOtherNavigation(host.backend, false);
        Activity nav = openNavigation(settings());
        // The city code is part of the request path.
        assertNotNull(host.backend.lastRequest("GET", "app-bff-common/v1/nevigation/other/enable/" + driver.cityCode));
        assertEquals(View.GONE, nav.findViewById(R.id.ll_choose_navigate).getVisibility());
    }

    /** J37 gate: a driver without a city code asks nothing, and the screen is not left loading. */
    @Test
    public void driverWithoutCityCodeIsNotLeftLoading() throws Exception {
        driver.cityCode = null;
        openNavigation(settings());
        // Without a code no request is made, not even one with the word null in the path.
        assertNull(host.backend.lastRequest("GET", "app-bff-common/v1/nevigation/other/enable/null"));
        // No dialog, such as a loading one, is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
