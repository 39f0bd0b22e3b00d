/*
 * Checks the order screen's map and navigation for a dispatched order, with the device location
 * set by hand through LocationApi. seed puts one order in the backend, places the driver near its
 * pick-up point and adds an approved driver; setUp runs it before each test. tearDown calls
 * stopAndResetLocation and clears the cached user, so no login or location carries over to the
 * next test. A new fix takes effect only after the main looper is idled, which the tests do before
 * settling and reading the tips text.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.Driver;
import stubs.server.OrderRoutes;

/** J70: the order screen's map, the route planned to the pick-up point and navigation along it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    static final String PHONE = "13812345678";
    static final String ORDER = "T20261215201";
    private AppHost host;
    private Driver driver;

    /** A driver with an order waiting for him, about 2.7 km from its pick-up point. */
    static Driver seed(AppHost host) {
        // The first coordinate pair is the pick-up point and the second the drop-off; the route
        // test expects the route to end at the pick-up pair.
        OrderRoutes.newOrder(host.backend, ORDER, "人民广场", 31.2304, 121.4737, "虹桥火车站", 31.1940, 121.3200);
        // The location is set before the driver exists, so the first route is planned from this
        // point, which the test expects as the route's first point.
        LocationApi.setCurrentLocation(new TencentLocation(31.2500, 121.4900));
        return host.addApprovedDriver(PHONE);
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        driver = seed(host);
    }

    @After
    public void tearDown() throws Exception {
        host.stopAndResetLocation();
        UserCacheModel.Companion.getInstance().clearUser();
    }

    private static NavigatorLayerRootDrive navView(Activity screen) {
        // The navigator view lives inside a NavigatorViewStub; the cast requires it to be a
        // NavigatorLayerRootDrive.
        return (NavigatorLayerRootDrive) ((NavigatorViewStub) screen.findViewById(R.id.navigator_view_stub)).getNavigatorView();
    }

    private static String tips(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString();
    }

    /** The map shows the route from the driver to the pick-up point and its end markers; the distance left follows the fixes; start navigation turns to the 3D view. */
    @Test
    public void orderMapShowsThePlannedRouteAndTheDistanceLeftFollowsTheFixes() throws Exception {
        Activity screen = host.dispatchedOrderScreen(PHONE, driver, ORDER);
        assertEquals("com.dorrenor.ordermodule.OrderOperationActivity", screen.getClass().getName());
        NavigatorLayerRootDrive nav = navView(screen);
        // One polyline runs from the driver's fix to the pick-up point, with two markers for its
        // ends.
        assertEquals(1, nav.getMapApi().getPolylines().size());
        Polyline route = nav.getMapApi().getPolylines().get(0);
        assertEquals(new LatLng(31.2500, 121.4900), route.getPoints().get(0));
        assertEquals(new LatLng(31.2304, 121.4737), route.getPoints().get(route.getPoints().size() - 1));
        assertEquals(2, nav.getMapApi().getMarkers().size());
        // The tips text begins with the distance to the pick-up point in kilometres with one
        // decimal.
        assertTrue(tips(screen), tips(screen).startsWith("距上车点2.7公里"));

        LocationApi.setCurrentLocation(new TencentLocation(31.2350, 121.4770)); // about 600 m left
        // Idling the main looper for three seconds lets the screen pick up the new fix before the
        // settle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = host.settle(2_000);
        assertTrue(tips(screen), tips(screen).startsWith("距上车点0.6公里"));

        screen = host.click(screen, R.id.rl_start_nav);
        // Start navigation switches the view to MODE_3D_TOWARDS_UP.
        assertEquals(NavMode.MODE_3D_TOWARDS_UP, navView(screen).getNavMode());
    }

    /** Within reach of the pick-up point navigation ends there; start navigation then only tells the driver to contact the passenger. */
    @Test
    public void arrivalEndsNavigationAndStartNavigationThenOnlyReminds() throws Exception {
        Activity screen = host.dispatchedOrderScreen(PHONE, driver, ORDER);
        NavigatorDrive drive = NavigatorZygote.with(screen).navigator(NavigatorDrive.class);
        // Navigation is already running once the order screen opens.
        assertTrue(drive.isNavigating());
        LocationApi.setCurrentLocation(new TencentLocation(31.2305, 121.4738)); // about 15 m away
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = host.click(host.settle(2_000), R.id.rl_start_nav);
        // Near the pick-up point, the start-navigation tap stops navigation, shows the
        // contact-the-passenger toast and leaves the map in overview mode.
        assertFalse(drive.isNavigating());
        assertEquals("您已到达指定地点附近，请联系乘客！", ShadowToast.getTextOfLatestToast());
        assertEquals(NavMode.MODE_OVERVIEW, navView(screen).getNavMode());
    }
}
