/*
 * Opens the heat-map screen from a system message under Robolectric. It checks that the map
 * centres on the driver's fix, colours the hot areas from the stub backend's orders, and fills its
 * card and spoken navigation for an area the driver drags to. setUp adds the approved driver and
 * the system message. Each test then sets or withholds the location fix before openHeatMap logs in
 * and taps that message. tearDown resets location, search places, the location helper and the
 * caches, which outlive each test's app.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bralevex.library.HeatColors;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.map.MapApi;
import com.tencent.navix.tts.DefaultTTSPlayer;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Driver;
import stubs.server.HeatMapRoutes;
import stubs.server.MessageRoutes;
import stubs.server.OrderRoutes;

/** Issue 13 (J45): the heat map opened from a system message, and navigation to a hot area. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapTest {
    private static final String PHONE = "13812345678";
    /**
     * The driver's fix; the first order is placed here as well.
     */
    private static final double LAT = 31.2310, LNG = 121.4740;
    private AppHost host;
    private Driver driver;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = host.addApprovedDriver(PHONE);
        AppHost.allowLocation();
        // This system message is the entry openHeatMap taps by its title.
        MessageRoutes.addSystemMessage(host.backend, "h1", "附近订单较多", "点击查看热力图", 116, null);
    }

    @After
    public void tearDown() {
        host.stop();
        LocationApi.setCurrentLocation(null);
        TencentSearch.clearPois();
        com.bralevex.library.LocationHelper.Companion.getInstance().destroy();
        com.bralevex.library.DriverStateCache.getInstance().clearLocation(); // statics outlive the test
        UserCacheModel.Companion.getInstance().clearUser();
    }

    /** From the app's start: home, the messages icon, then the heat-map system message. */
    private Activity openHeatMap() throws Exception {
        Activity home = host.loginToHome(PHONE);
        home.findViewById(R.id.iv_menu_icon).performClick();
        Activity screen = host.clickText(host.settle(5_000), "附近订单较多");
        assertEquals("com.dorrenor.module.personmodule.HeatOverlayTencentActivity", screen.getClass().getName());
        return screen;
    }

    private static MapApi map(Activity screen) {
        NavigatorViewStub stub = screen.findViewById(R.id.navigator_view_stub);
        // The map is reached through the navigator view held by the stub on the screen.
        return ((NavigatorLayerRootDrive) stub.getNavigatorView()).getMapApi();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void heatMapCentresOnTheDriverDrawsHotAreasAndNavigatesToOne() throws Exception {
        TencentLocation fix = new TencentLocation(LAT, LNG);
        fix.cityCode = "310100";
        LocationApi.setCurrentLocation(fix);
        // centres gives the area centres around the driver's fix. Entry 1 is where the three later
        // orders are placed.
        double[] east = HeatMapRoutes.centres(LAT, LNG)[1];
        OrderRoutes.newOrder(host.backend, "H1", "人民广场", LAT, LNG, "虹桥火车站", 31.1940, 121.3200);
        // Orders H2 to H4 share one pick-up at that centre, giving it three orders against one at
        // the driver's spot.
        for (int i = 2; i <= 4; i++) OrderRoutes.newOrder(host.backend, "H" + i, "南京东路", east[0], east[1], "外滩", 31.2400, 121.4900);
        // The search stub returns this place for the east centre, and the card's address comes
        // from it.
        TencentSearch.addPoi("上海市", "南京东路", "上海市黄浦区南京东路100号", east[0], east[1]);

        Activity screen = openHeatMap();
        MapApi map = map(screen);
        // The camera starts on the driver's fix itself, and the heat-map request names the driver.
        assertEquals(new LatLng(LAT, LNG), map.getCameraPosition().target);
        assertEquals(driver.uid, host.backend.lastRequest("GET", "app-bff-common/v1/heatMap/" + driver.uid).query.get("driverNo"));
        List<Integer> fills = new ArrayList<>();
        for (Polygon p : map.getPolygons()) fills.add(p.getFillColor());
        int other = HeatColors.Palette.defaultColor();
        // Seven areas in drawing order: the first two take the level2 and level4 colours, and the
        // other five the default colour.
        assertEquals(List.of(HeatColors.Palette.level2(), HeatColors.Palette.level4(), other, other, other, other, other), fills);

        // The driver drags the map onto the hot area east of them: its card shows the way there.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(east[0], east[1]), 13.7f));
        // Settling lets the camera move finish and the screen look up the area under the new
        // centre before the card is read.
        host.settle(3_000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomCard).getVisibility());
        assertEquals("上海市黄浦区南京东路100号", text(screen, R.id.tv_current_location));
        // The distance (1.7 km), the time (3 minutes) and the order count (the three orders H2 to
        // H4) all describe the east area.
        assertEquals("距离热区 1.7公里", text(screen, R.id.tv_distance));
        assertEquals("预计 3分钟 到达", text(screen, R.id.tv_time_hint));
        assertEquals("订单数量：3", text(screen, R.id.tv_order_desc));

        // Spoken texts are cleared first so the list holds only what starting navigation says.
        DefaultTTSPlayer.clearSpokenTexts();
        screen.findViewById(R.id.rl_start_nav).performClick();
        host.settle(2_000);
        // Starting navigation hides the heat layer, and the spoken line repeats the card's 1.7 km
        // and 3 minutes.
        assertEquals(View.GONE, screen.findViewById(R.id.heat_layer).getVisibility());
        assertEquals(List.of("开始导航，全程1.7公里，预计3分钟"), DefaultTTSPlayer.getSpokenTexts());
    }

    /** With no fix the map can't centre; the driver's refresh ends in the error, and no heat areas are asked for. */
    @Test
    public void withNoLocationTheScreenShowsItsError() throws Exception {
        // No fix is set in this test, and tearDown cleared the last one, so the screen opens
        // without a location.
        Activity screen = openHeatMap();
        screen.findViewById(R.id.btn_refresh).performClick();
        host.settle(2_000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reloadView).getVisibility());
        assertEquals(screen.getString(R.string.str_heat_overlay_load_err), text(screen, R.id.reloadBtn));
        // No heat-map request went out, so the refresh fails before the backend is asked.
        assertNull(host.backend.lastRequest("GET", "app-bff-common/v1/heatMap/" + driver.uid));
    }
}
